/*
 * Supplies a view pager with seven tab fragments titled from tabTitles. FragmentStatePagerAdapter
 * calls getItem to create a new fragment for a position. instantiateItem records each fragment's
 * tag by position, so getFragment can later look up the live instance in the FragmentManager.
 * getItemPosition reports every page as changed, so notifyDataSetChanged rebuilds all pages.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velveza.goalplus.TabWidget.ActionStepsWidget;
import com.velveza.goalplus.TabWidget.AudioAffirmationWidget;
import com.velveza.goalplus.TabWidget.GoalsWidget;
import com.velveza.goalplus.TabWidget.MyVisionBoardWidget;
import com.velveza.goalplus.TabWidget.NewsAndUpdatesWidget;
import com.velveza.goalplus.TabWidget.PurposeVisionGoalWidget;
import com.velveza.goalplus.TabWidget.RecommendationsWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabAdapter extends FragmentStatePagerAdapter {
    final int PAGE_COUNT = 3;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags;

    private String[] tabTitles = { "Today's Steps", "Goal Cards",
            "Vision Board","Life Purpose", "Affirmations",
            "Recommendations", "Resources"};

    List<Fragment> listOfFragments;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
        mContext = context;
    }

    @Override
    public int getCount() {
        // The page count follows the seven titles, so a new tab needs a title and a getItem case
        // at the same index.
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new ActionStepsWidget();
            case 1:
                return new GoalsWidget();
            case 2:
                return new MyVisionBoardWidget();
            case 3:
                return new PurposeVisionGoalWidget();
            case 4:
                return new AudioAffirmationWidget();
            case 5:
                return new RecommendationsWidget();
            // Position 6, the last tab, and any higher position end up here.
            default:
                return new NewsAndUpdatesWidget();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a restored fragment or one created by getItem; its tag is stored
        // under this position for getFragment.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    /**
     * Returns null for a position that was never instantiated or whose fragment reported no tag;
     * otherwise the result comes from the FragmentManager lookup.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // and instantiateItem then overwrites each stored tag.
        return POSITION_NONE;
    }
}
