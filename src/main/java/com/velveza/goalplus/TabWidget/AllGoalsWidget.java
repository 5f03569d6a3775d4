/*
 * Shows a list of goals read from the database for today's date. It formats the current date as
 * text, passes it to the DBHelper query, and copies each returned ActionStepsManager into a new
 * row object. Each row also gets an included flag, set when its goal id is found in the shared
 * CountCheckGoal goalId collection. The rows are handed to MyAllGoalsAdapter on the inflated
 * ListView. newInstance stores a page number in the arguments, and onCreate reads it back.
 */
package com.velveza.goalplus.TabWidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.MyAdapters.MyAllGoalsAdapter;
import com.velveza.goalplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllGoalsWidget extends Fragment{
    private int mPage;
    ListView lvw;
    HomeScreen hs;
    DBHelper db;
    CountCheckGoal ccg;
    public static final String ARG_PAGE ="AllGoals";
    /*Returns a new instance of this fragment for the given page number.*/
    public static AllGoalsWidget newInstance(int page)
    {
        // The page number goes into the fragment arguments under ARG_PAGE so that onCreate can
        // read it back, even after the fragment is recreated.
        Bundle args  =  new Bundle();
        args.putInt(ARG_PAGE,page);
        AllGoalsWidget fragment = new AllGoalsWidget();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This requires the fragment to be created through newInstance. Without arguments,
        // getArguments() returns null and this line throws.
        mPage        =      getArguments().getInt(ARG_PAGE);

    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        List<ActionStepsManager> obj = new ArrayList<>();
        hs = HomeScreen.getInstance();
        db = DBHelper.getInstance(getContext());
        ccg = CountCheckGoal.getInstance();
        try {
            // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
            // hyphens, which is the text the query receives.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date();
            String currDate = sdf.format(curDate);
            List<ActionStepsManager> lstObj = db.getAllGoalsToDoInActiveOrActive(currDate);

            for (ActionStepsManager actionObj : lstObj) {
                // Only the fields set below are copied. Any other field keeps whatever a fresh
                // ActionStepsManager holds.
                ActionStepsManager mm = new ActionStepsManager();
                mm.setG_Id(actionObj.getG_Id());
                mm.setGoalName(actionObj.getGoalName());
                mm.setDescription(actionObj.getDescription());
                mm.setStartDate(actionObj.getStartDate());
                mm.setEndDate(actionObj.getEndDate());
                mm.setStartTime(actionObj.getStartTime());
                mm.setAlarm(actionObj.isAlarm());
                mm.setReminder(actionObj.getReminder());
                mm.setGoalType(actionObj.getGoalType());
                mm.setDays(actionObj.getDays());
                // For example, if goalId holds ids 3 and 7, the row for goal 7 is flagged true and
                // the row for goal 5 is flagged false.
                if (ccg.goalId.contains(actionObj.getG_Id())) {
                    mm.setIsIncluded(true);
                }
                else {
                    mm.setIsIncluded(false);
                }
                obj.add(mm);
            }
        }
        catch (Exception e) {
            // Any exception is only logged, and the list is still shown. Rows added before the
            // failure stay in obj, so the list may be partial or empty. String.valueOf prints a
            // null message as "null".
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View v  =   inflater.inflate(R.layout.all_goals,container,false);
        ListView lvw  =  (ListView)v.findViewById(R.id.listViewMyGoal);
        lvw.setAdapter(new MyAllGoalsAdapter(getActivity(),R.layout.all_goals_row,obj,lvw));
        // Single choice mode lets at most one row be checked, and setSelection(0) starts the list
        // at its first row.
        lvw.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvw.setSelection(0);
        return  v;
    }
}
