/*
 * Lists the main goals from the database in a RecyclerView and opens a detail screen when a goal
 * card is tapped. onCreateView inflates the layout into the view field and loads the list, unless
 * the flag isViewShown is already true. setUserVisibleHint reloads the same view whenever the
 * fragment becomes visible while resumed. Both paths replace the goals list and the adapter
 * together, so adapter positions index goals directly. A tap on a card starts GoalCardDetails with
 * the goal's data as extras and registers a callback that reloads the list when it receives
 * "REFRESH".
 */
package com.velveza.goalplus.TabWidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.GoalCardDetails;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.MyAdapters.MainGoalAdapter;
import com.velveza.goalplus.R;

import java.util.List;

public class GoalsWidget extends Fragment implements MainGoalAdapter.ItemClickCallback {
    private int mPage;
    HomeScreen hs;
    DBHelper db;
    private Context context;
    CharSequence[] setComplete;
    public static final String ARG_PAGE = "AllGoals";
    ListView lvw;
    RecyclerView rvwGoals;
    CountCheckGoal ccg;
    private ProgressDialog pDialog;
    private ProgressBar pgBr;
    List<MainGoalModel> goals;
    MainGoalAdapter mainGoalAdapter;
    final String VIEWSUBGOALS = "VIEWSUBGOALS";
    final String MG_ID = "MG_ID", MG_NAME = "MG_NAME", MG_DESC = "MG_DESC", MG_STARTDATE = "MG_STARTDATE",
            MG_ENDDATE = "MG_ENDDATE", MG_OPERATION = "MG_OPERATION", MG_CATNAME = "MG_CATNAME";
    final String GOALNAME = "GOALNAME", NUMOBJ = "NUMOBJ", NUMSTEP = "NUMSTEP", STARTDATE = "STARTDATE", ENDDATE = "ENDDATE", FROMGC = "FROMGC";
    private boolean isViewShown = false;
    CharSequence[] option = null;
    ItemTouchHelper itemTouchHelper = null;
    View view;
    /*Returns a new instance of this fragment for the given page number.*/

    public static GoalsWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        GoalsWidget fragment = new GoalsWidget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are five menu labels, in the order Edit, Delete, Mark as Complete, Add Objective,
        // Cancel.
        setComplete = new CharSequence[]{"Edit", "Delete", "Mark as Complete", "Add Objective", "Cancel"};
        // The dialog is built with the host activity, which is already attached by onCreate. Being
        // cancelable lets the user dismiss it with back.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // reload the goals when the fragment is visible and resumed
        if (this.isVisible() && this.isResumed()) {
            pgBr = (ProgressBar) view.findViewById(R.id.pgBr);
            rvwGoals = (RecyclerView) view.findViewById(R.id.rvwGoals);
            rvwGoals.setLayoutManager(new LinearLayoutManager(getContext()));
            // Fixed size tells the RecyclerView that adapter changes do not resize the
            // RecyclerView itself.
            rvwGoals.setHasFixedSize(true);

            // The whole list is fetched again and the adapter is replaced, not notified, so the
            // old adapter's positions are dropped.
            goals = db.getAllMainGoalsInfo();
            mainGoalAdapter = new MainGoalAdapter(goals, getContext());
            // Registering this fragment routes card taps to onClickContainer, onEditItem and
            // onDeleteItem.
            mainGoalAdapter.setItemClickCallBack(this);
            rvwGoals.setAdapter(mainGoalAdapter);
            // The load runs synchronously above, so the progress bar is hidden as soon as the
            // adapter is set.
            pgBr.setVisibility(View.GONE);
            // The flag records that the list was loaded by a visibility change. onCreateView
            // checks it before loading again.
            isViewShown = true;
        } else {
            isViewShown = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // db is set here and never in setUserVisibleHint, which only reaches it after this method
        // has run.
        db = DBHelper.getInstance(getContext());
        view = inflater.inflate(R.layout.layout_goals, container, false);

        if (!isViewShown) {
            pgBr = (ProgressBar) view.findViewById(R.id.pgBr);
            rvwGoals = (RecyclerView) view.findViewById(R.id.rvwGoals);
            rvwGoals.setLayoutManager(new LinearLayoutManager(getContext()));
            rvwGoals.setHasFixedSize(true);

            goals = db.getAllMainGoalsInfo();
            mainGoalAdapter = new MainGoalAdapter(goals, getContext());
            mainGoalAdapter.setItemClickCallBack(this);
            rvwGoals.setAdapter(mainGoalAdapter);
            pgBr.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public void onEditItem(int position) {

    }
    @Override
    public void onDeleteItem(int position) {

    }

    @Override
    public void onClickContainer(int position) {
        // This instance supplies the class for the Intent, and getResult is then called on the
        // same instance.
        GoalCardDetails gcd = new GoalCardDetails();

        Intent gCard = new Intent(getContext(), gcd.getClass());
        // Here position indexes goals, which is the list backing the current adapter, so the
        // extras describe the tapped card.
        gCard.putExtra(GOALNAME,goals.get(position).getMgName());
        gCard.putExtra(NUMOBJ,goals.get(position).getCountObjectives());
        gCard.putExtra(NUMSTEP,goals.get(position).getCountActionSteps());
        gCard.putExtra(MG_ID,goals.get(position).getMgId());
        gCard.putExtra(STARTDATE,goals.get(position).getMgStartDate());
        gCard.putExtra(ENDDATE,goals.get(position).getMgEndDate());
        gCard.putExtra(FROMGC,true);
        // The key here is the literal "CATNAME", not the MG_CATNAME constant, so the receiver must
        // read "CATNAME".
        gCard.putExtra("CATNAME",goals.get(position).getMgCatName());
        getContext().startActivity(gCard);
        gcd.getResult(new GoalCardDetails.OnResult() {
            @Override
            public void finish(String isRefresh) {
                // The comparison ignores case, so "refresh" also reloads. Any other string leaves
                // the list as it is, and a null value would throw here.
                if (isRefresh.equalsIgnoreCase("REFRESH")){
                    goals = db.getAllMainGoalsInfo();
                    mainGoalAdapter = new MainGoalAdapter(goals, getContext());
                    // GoalsWidget.this is needed because inside the anonymous OnResult class,
                    // plain this refers to the callback object.
                    mainGoalAdapter.setItemClickCallBack(GoalsWidget.this);
                    rvwGoals.setAdapter(mainGoalAdapter);
                }
            }
        });
    }
}
