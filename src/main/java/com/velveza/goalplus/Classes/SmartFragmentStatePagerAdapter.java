/*
 * Extends the support FragmentStatePagerAdapter to remember which fragment is live at each page
 * position, so callers can reach a page's fragment directly. Entries are added when the pager
 * instantiates a page and removed when it destroys one.
 */
package com.velveza.goalplus.Classes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter
{
	private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * Returns null for a position never instantiated or already destroyed.
	 */
	public Fragment getRegisteredFragment(int position)
	{
		return registeredFragments.get(position);
	}

}
