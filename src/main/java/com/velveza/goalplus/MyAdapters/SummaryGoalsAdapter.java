/*
 * Shows one weekly summary row per ActionStepsManager goal: the goal name, a checked, missed or
 * empty icon for each day, and the share of tracked days that were completed. getView stores the
 * current item in the shared field gm and then calls initializeListViewContents, which reads gm,
 * so those two steps must stay in that order. Each position is its own view type, so a recycled
 * row only comes back for the same position, and rows are filled only when first inflated. The
 * constructor also fetches the ActionStepsManager, CountCheckGoal and HomeScreen singletons.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.MyGoals;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("ResourceType")
public class SummaryGoalsAdapter extends ArrayAdapter<ActionStepsManager>{

    private List<ActionStepsManager> items;
    private Toast toast = null;
    private long lastClickTime = 0;
    private ActionStepsManager gm, gmEdit, gmSecond;
    private HomeScreen hs;
    private MyGoals myGoals;
    CountCheckGoal ccg;

    int countSunCheck = 0;
    int countMonCheck = 0;
    int countTueCheck = 0;
    int countWedCheck = 0;
    int countThuCheck = 0;
    int countFriCheck = 0;
    int countSatCheck = 0;
    int countSunMissed = 0;
    int countMonMissed = 0;
    int countTueMissed = 0;
    int countWedMissed = 0;
    int countThuMissed = 0;
    int countFriMissed = 0;
    int countSatMissed = 0;

    int countDays = 0;

    /**
     * Java copies the int values into the arrays, so these hold the counters' values at
     * construction and do not follow later changes to the count fields.
     */
    int[] Chck = {countSunCheck, countMonCheck, countTueCheck, countWedCheck, countThuCheck,
            countFriCheck, countSatCheck};

    int[] Mssd = {countSunMissed, countMonMissed, countTueMissed, countWedMissed, countThuMissed,
            countFriMissed, countSatMissed};

    /**
     * getContext() is usable in this initializer because the super constructor has already set the
     * context.
     */
    DBHelper db = DBHelper.getInstance(getContext());

    public SummaryGoalsAdapter(Activity context, int resource, List<ActionStepsManager> objects, ListView lstView){
        super(context, resource, objects);
        this.items = objects;
        gmEdit = ActionStepsManager.getInstance();
        ccg = CountCheckGoal.getInstance();
        hs = HomeScreen.getInstance();
    }

    @Override
    public View getView(final int position, View rtnView, ViewGroup parent) {
        final View view;
        // Assigned before the null check so gm always refers to this position's item when
        // initializeListViewContents reads it.
        gm = items.get(position);

        // Only a newly inflated row is bound; a reused view is returned unchanged.
        if(rtnView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.weekly_summary_row, null);

            TextView goalname = (TextView)view.findViewById(R.id.txtVwGoal);
            ImageView sunPercent = (ImageView)view.findViewById(R.id.imgVwSun);
            ImageView satPercent = (ImageView)view.findViewById(R.id.imgVwSat);
            ImageView monPercent = (ImageView)view.findViewById(R.id.imgVwMon);
            ImageView tuePercent = (ImageView)view.findViewById(R.id.imgVwTue);
            ImageView wedPercent = (ImageView)view.findViewById(R.id.imgVwWed);
            ImageView thuPercent = (ImageView)view.findViewById(R.id.imgVwThu);
            ImageView friPercent = (ImageView)view.findViewById(R.id.imgVwFri);
            TextView percentage = (TextView)view.findViewById(R.id.txtWkPercentage);

            initializeListViewContents(goalname,sunPercent,satPercent,monPercent,tuePercent,
                    wedPercent, thuPercent,friPercent,percentage);
        }
        else
            view = rtnView;

        return view;
    }


    @Override
    public int getItemViewType(int position) {
        // With one type per position, ListView hands a recycled row back only to the position that
        // built it, which is why getView can skip rebinding.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // ListView needs at least one view type, so an empty list still reports 1.
        if (getCount() < 1){
            return 1;
        }
        else
            return getCount();
    }
    @Override
    public int getCount() {
        return super.getCount();
    }

    private void initializeListViewContents(TextView goalname, ImageView sunPercent,ImageView satPercent,
                                            ImageView monPercent,ImageView tuePercent,ImageView wedPercent,
                                            ImageView thuPercent,ImageView friPercent,TextView percenatge){

        if (gm != null){
            int z = 0;
            int m = 0;
            // The array follows the ImageViews' day names from Sun to Sat, and stats character x
            // drives the x-th image.
            ImageView[] ImageViewId = {sunPercent,monPercent,tuePercent,wedPercent,thuPercent,friPercent,satPercent};
            goalname.setText(gm.getGoalName().toString());
            countDays = gm.getStats().length();
            for(int x = 0;x < gm.getStats().length();x ++){
                // '1' shows checked and '0' shows missed; any other character shows none and
                // counts toward neither z nor m.
                if (gm.getStats().charAt(x) == '1'){
                    ImageViewId[x].setImageResource(R.mipmap.checked);
                    z ++;
                }
                else if (gm.getStats().charAt(x) == '0'){
                    ImageViewId[x].setImageResource(R.mipmap.missed);
                    m ++;
                }
                else{
                    ImageViewId[x].setImageResource(R.mipmap.none);
                }
            }
            // The cast keeps the fraction: stats "1101--x" gives z=3 and m=1, so rate is 0.75,
            // which is rounded to 75 and displayed as "75".
            double rate = (double) z / (z + m);
            double roundedRate = Math.round(rate * 100);
            DecimalFormat df = new DecimalFormat("#.#");
            percenatge.setText(df.format(roundedRate));
        }
    }
}
