/*
 * Shows a monthly summary list of goals in a ListView. It formats today's date, asks DBHelper for
 * the goals in the monthly summary, and copies only each goal's id, name and end date into new row
 * objects. The rows go to MonthlyGoalSummaryAdapter, along with the ListView itself. The fragment
 * also implements item selection callbacks, printing the selected item's text to standard output.
 * newInstance stores a page number in the arguments under the "MonthlyGoal" key.
 */
package com.velveza.goalplus.TabWidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.MyAdapters.MonthlyGoalSummaryAdapter;
import com.velveza.goalplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthlyGoalSummaryWidget extends Fragment implements AdapterView.OnItemSelectedListener{
    private int mPage;
    ListView listViewMyGoal;

    DBHelper db;
    HomeScreen hs;
    CountCheckGoal ccg;


    public static final String ARG_PAGE ="MonthlyGoal";
    /*Returns a new instance of this fragment for the given page number.*/
    public static MonthlyGoalSummaryWidget newInstance(int page)
    {
        // The page is stored under "MonthlyGoal", a different key from the "AllGoals" key the
        // other tab fragments use.
        Bundle args  =  new Bundle();
        args.putInt(ARG_PAGE,page);
        MonthlyGoalSummaryWidget fragment = new MonthlyGoalSummaryWidget();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        // The layout is inflated before the query runs, so the ListView is still found and shown
        // if the query throws.
        View v  =   inflater.inflate(R.layout.monthlygoalsummary_layout,container,false);

        List<ActionStepsManager> obj = new ArrayList<>();
        db      =   DBHelper.getInstance(getContext());
        try
        {
            SimpleDateFormat sdf        =   new SimpleDateFormat("yyyy-MM-dd");
            Date curDate        =   new Date();
            String currDate     =   sdf.format(curDate);
            // The query receives today's date as text, with a four-digit year, two-digit month and
            // two-digit day joined by hyphens.
            List<ActionStepsManager> lstObj = db.getAllGoalsForMonthlySummary(currDate);

            for (ActionStepsManager actionObj : lstObj)
            {
                // Only the id, name and end date are copied. Every other field of the row keeps
                // the value of a fresh ActionStepsManager.
                ActionStepsManager mm = new ActionStepsManager();
                mm.setG_Id(actionObj.getG_Id());
                mm.setGoalName(actionObj.getGoalName());
                mm.setEndDate(actionObj.getEndDate());
                obj.add(mm);
            }

        }
        catch (Exception ex)
        {
            // A failure is only logged. Rows added before it stay in obj, so the list may be
            // partial or empty, and a null message prints as "null".
            Log.d("Error -> ", String.valueOf(ex.getMessage()));
        }
        listViewMyGoal  =  (ListView)v.findViewById(R.id.listviewgoals);
        listViewMyGoal.setAdapter(new MonthlyGoalSummaryAdapter(getActivity(),R.layout.monthlygoalsrow_layout,obj, listViewMyGoal));
        // At most one row can be checked, and the list starts scrolled to its first row.
        listViewMyGoal.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewMyGoal.setSelection(0);

        return  v;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The printed text is whatever toString returns for the adapter's item at that position.
        String selectedGoal = parent.getItemAtPosition(position).toString();
        System.out.println(selectedGoal);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
