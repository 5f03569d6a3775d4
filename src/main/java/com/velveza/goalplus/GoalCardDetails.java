/*
 * Shows one main goal in two tabs: a list of its objectives and action steps, and a performance
 * report with a bar graph and a pie chart. Intent extras supply the goal id, dates, name and
 * category. The goal id is used to load rows from DBHelper into a flat list, where a header row
 * comes before each objective's steps, and GoalInfoActionStepAdapter renders that list and calls
 * back into this activity with row positions. Those callbacks open dialogs or edit screens, hand a
 * result listener to getResult on a newly built instance of the target activity class, and reload
 * or patch the list when the listener receives "REFRESH" or "UPDATE". On leaving, the screen
 * reports "REFRESH" through the static mDialogResult when _fromGC is set, and otherwise opens
 * MainActivity.
 */
package com.velveza.goalplus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SwipeTouch;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectiveActionStepsModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.MyAdapters.BarGraphAdapter;
import com.velveza.goalplus.MyAdapters.GoalInfoActionStepAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback, so row actions (options, delete, edit, add, previous
 * days) arrive here as positions into arrayObjectives, the same list the adapter was built with.
 */
public class GoalCardDetails extends AppCompatActivity implements GoalInfoActionStepAdapter.ItemClickCallback {

    // Views of Objects----------------------
    Context context;
    /**
     * Replaced by refreshAdapter on every reload, so it always wraps the current arrayObjectives
     * instance; notifyItem calls must go to this adapter after the list is changed.
     */
    private GoalInfoActionStepAdapter itemListAdapter;
    LinearLayout llGoalInfoTab, llPerformanceReportTab, llHide, llGoalInfoContent, llPerformanceReportContent, llPieChartContent, imgBtnShare, llHidePieChart, llLegend;
    /**
     * Flat display list in which a header row is followed by that objective's action-step rows.
     * Adapter positions index straight into it, so every removal here must be paired with a notify
     * call on itemListAdapter to keep the two aligned.
     */
    private List<ObjectiveActionStepsModel> arrayObjectives;
    TextView txtGoalInfo, txtPerformanceReport, txtShareGoalName, txtLegendCompleted, txtLegendInprogress, txtLegendMissed;
    Button btnWeeklySummaryDetails;
    TextView txtGoalName, txtNumObj, txtNumSteps, txtPieChart;
    /**
     * Tracks the llHide toggle; starts false because llPieChartContent begins visible.
     */
    boolean isHidePie = false;
    RecyclerView rvwGoalInfo,rvwBarGraph;
    Bundle extras;
    DBHelper db;
    Intent intentAlarmReceiver;
    ArrayList<String> PieEntryLabels;
    /**
     * Copy of the row position chosen in onClickOption, read later by the delete confirmation
     * listener, which runs after the dialog closes.
     */
    int position;
    /**
     * These pie fields are rebuilt from scratch each time the performance tab is opened.
     */
    PieChart pieChart;
    PieData pieData ;
    PieDataSet pieDataSet ;
    ArrayList<PieEntry> entries ;
    ImageView imgArrow;
    /**
     * Filled by getBundleExtras and forwarded unchanged to the edit and add screens.
     */
    String startDate, endDate, _catName;
    boolean _fromGC;
    /**
     * Goal id used for every database query on this screen; it stays 0 if the activity was started
     * without extras.
     */
    long _mgId;

    /**
     * Keys for intent extras sent to and read from other activities; a key must be spelled the
     * same on both sides, or the receiving getX call returns its default.
     */
    final String OBJNAME = "OBJNAME";
    final String GOALNAME = "GOALNAME", NUMOBJ = "NUMOBJ", NUMSTEP = "NUMSTEP", MG_ID = "MG_ID";
    final String GOALCAT = "GOALCAT" ,STARTDATE = "STARTDATE", ENDDATE = "ENDDATE", FIRSTCREATE = "FIRSTCREATE";
    final String OBJID = "OBJID", MGID = "MGID", FROMGC = "FROMGC", ISEDIT = "ISEDIT", ISEDITACTIONSTEP = "ISEDITACTIONSTEP";
    final String GOALID ="GOALID", EVERY = "EVERY", REPETITION = "REPETITION", ENDS = "ENDS", ISALARM = "ISALARM";
    final String STARTTIME = "STARTTIME", DAYS = "DAYS", ACTIONSTEPNAME = "ACTIONSTEPNAME", ASSTARTDATE = "ASSTARTDATE", ASENDDATE = "ASENDDATE";
    final String CATNAME = "CATNAME", DESCRIPTION = "DESCRIPTION", REMINDER = "REMINDER";

    // Callback used to report results back to the caller
    public interface OnResult { void finish(String result);}
    /**
     * Static, so the listener registered through getResult outlives any single instance of this
     * activity; it is read when leaving the screen and after the goal is deleted, and nothing
     * happens there when it is null.
     */
    public static OnResult mDialogResult;

    /**
     * Option labels for the two dialogs; the branches in onClickOption and onClickOptionGoal pick
     * actions by index, so reordering these arrays means reordering those branches too.
     */
    CharSequence[] setComplete, setCompleteGoal;

    /**
     * Shared singletons: asm carries the selected action step to ListDatedGoal, and hs receives a
     * screenshot marker before this screen closes.
     */
    private ActionStepsManager asm;
    HomeScreen hs;

    /**
     * Wires up views, reads extras, builds the goal list and installs the tab, toggle and swipe
     * listeners; the performance report is only built when its tab is clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_card_details);
        // setStatusBarColor exists only from Lollipop, and the system-bar-background flag must be
        // set and the translucent flag cleared for the colour to show.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));   }

        //Singleton
        asm = ActionStepsManager.getInstance();
        hs = HomeScreen.getInstance();

        context = this;
        db = DBHelper.getInstance(this);
        rvwGoalInfo = (RecyclerView) findViewById(R.id.rvwGoalInfo);
        rvwBarGraph = (RecyclerView) findViewById(R.id.rvwBarGraph);
        txtGoalName = (TextView) findViewById(R.id.txtGoalName);
        txtNumObj = (TextView) findViewById(R.id.txtNumObj);
        txtNumSteps = (TextView) findViewById(R.id.txtNumSteps);
        pieChart = (PieChart) findViewById(R.id.pieChart1);
        llGoalInfoTab = (LinearLayout) findViewById(R.id.llGoalInfoTab);
        llHide = (LinearLayout) findViewById(R.id.llHide);
        llPieChartContent= (LinearLayout) findViewById(R.id.llPieChartContent);
        llPerformanceReportTab = (LinearLayout) findViewById(R.id.llPerformanceReportTab);
        llGoalInfoContent = (LinearLayout) findViewById(R.id.llGoalInfoContent);
        llPerformanceReportContent = (LinearLayout) findViewById(R.id.llPerformanceReportContent);
        txtGoalInfo = (TextView) findViewById(R.id.txtGoalInfo);
        txtPerformanceReport = (TextView) findViewById(R.id.txtPerformanceReport);
        txtPieChart = (TextView ) findViewById(R.id.txtPieChart);
        imgBtnShare = (LinearLayout) findViewById(R.id.imgBtnShare);
        btnWeeklySummaryDetails = (Button)findViewById(R.id.btnWeeklySummaryDetails);
        txtShareGoalName = (TextView) findViewById(R.id.txtShareGoalName);

        // getting bundle
        getBundleExtras();

        // Recycler view----------------------------
        rvwGoalInfo.setLayoutManager(new LinearLayoutManager(this));
        rvwGoalInfo.setHasFixedSize(true);
        // Must run after getBundleExtras, because data() queries by _mgId; before that call _mgId
        // is still 0.
        arrayObjectives = data(_mgId);
        itemListAdapter = new GoalInfoActionStepAdapter(arrayObjectives, context);
        // Every row action from the adapter is routed to the ItemClickCallback methods of this
        // activity.
        itemListAdapter.setItemClickCallBack(GoalCardDetails.this);
        rvwGoalInfo.setAdapter(itemListAdapter);
        //-----------------------------------------------

        // this arrys of string are for the alert dialog options
        setComplete = new CharSequence[] {"Edit", "Delete", "Add Action Step", "Cancel"};
        // Indices used by onClickOptionGoal: 0 Edit, 1 Delete, 2 Add Objective, 3 Order of
        // Priority, 4 Change Category, 5 Cancel (falls to the else branch).
        setCompleteGoal = new CharSequence[] {"Edit", "Delete", "Add Objective", "Change Order of Priority", "Change Goal Category", "Cancel"};

        llLegend = (LinearLayout) findViewById(R.id.llLegend);
        llHidePieChart = (LinearLayout)findViewById(R.id.llHidePieChart);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);

        // The goal info tab is the one shown on open; the report content stays hidden until its
        // tab is clicked.
        llGoalInfoContent.setVisibility(View.VISIBLE);
        llGoalInfoTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The share button is hidden here and shown only on the report tab, so only the
                // report can be captured by onClickButtonShare.
                imgBtnShare.setVisibility(View.INVISIBLE);
                rvwGoalInfo.scrollToPosition(0);
                txtGoalInfo.setBackgroundResource(R.drawable.linear_border_bottom_tab_goalcarddetails);
                txtPerformanceReport.setBackgroundResource(0);
                llGoalInfoContent.setVisibility(View.VISIBLE);
                llPerformanceReportContent.setVisibility(View.GONE);
            }
        });

        // Hide and display PieChart Content
        llHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the pie content's visibility and the arrow's rotation together; 360
                // degrees looks the same as 0, while 180 turns the arrow over.
                if (isHidePie) {
                    llPieChartContent.setVisibility(View.VISIBLE);
                    isHidePie = false;
                    llHide.setRotation(360);
                } else {
                    llPieChartContent.setVisibility(View.GONE);
                    isHidePie = true;
                    llHide.setRotation(180);
                }
            }
        });

        // Each click reloads the bar graph and pie chart from the database, so the report shows
        // the latest state; it also resets the pie to visible, whatever the toggle state was
        // before.
        llPerformanceReportTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                imgBtnShare.setVisibility(View.VISIBLE);
                txtGoalInfo.setBackgroundResource(0);
                txtPerformanceReport.setBackgroundResource(R.drawable.linear_border_bottom_tab_goalcarddetails);
                llGoalInfoContent.setVisibility(View.GONE);
                llPerformanceReportContent.setVisibility(View.VISIBLE);

                // Filling up bar graph ---------------------------
                List<ObjectivesModel> list = db.getObjectivesForBarGraph(_mgId);
                // A new adapter and layout manager are built on each tab click, replacing the
                // previous ones.
                BarGraphAdapter PRAdapter = new BarGraphAdapter(list, context);
                rvwBarGraph.setLayoutManager(new LinearLayoutManager(context));
                rvwBarGraph.setHasFixedSize(true);
                rvwBarGraph.setAdapter(PRAdapter);
                // Filling up bar graph ----------------------------

                // Show and Hide pie chart -----------------------------
                pieChart.setVisibility(View.VISIBLE);
                llLegend.setVisibility(View.VISIBLE);
                imgArrow.setRotation(360);
                txtPieChart.setText("Hide Pie Chart");
                // The listener is reassigned on every tab click, replacing the earlier one rather
                // than stacking; it reads the chart's current visibility instead of keeping its
                // own flag.
                llHidePieChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pieChart.getVisibility() == View.VISIBLE) {
                            pieChart.setVisibility(View.GONE);
                            llLegend.setVisibility(View.GONE);
                            imgArrow.setRotation(180);
                            txtPieChart.setText("Show Pie Chart");
                        } else {
                            pieChart.setVisibility(View.VISIBLE);
                            llLegend.setVisibility(View.VISIBLE);
                            imgArrow.setRotation(360);
                            txtPieChart.setText("Hide Pie Chart");
                        }
                    }
                });
                // Show and Hide pie chart -----------------------------

                // Fill Up Pie Chart Here ----------------------------------
                // get percentage -----------------------------

                int[] getPercentages = db.getPieChartValue(_mgId);

                // getPercentages[0] >> total count action steps
                // getPercentages[1] >> missed actionsteps
                // getPercentages[2] >> completed action steps

                float tempTotal = (float)getPercentages[0];
                // The counts are cast to float so the percentage math below does not use integer
                // division.
                float tempMissed = (float)getPercentages[1];
                float tempCompleted = (float)getPercentages[2];
                // In-progress is whatever is neither missed nor completed: total 10, missed 2,
                // completed 5 gives 10 - (2 + 5) = 3.
                float tempInProgress = tempTotal - (tempMissed + tempCompleted);

                // Legend
                txtLegendCompleted = (TextView) findViewById(R.id.txtLegendCompleted);
                txtLegendInprogress = (TextView) findViewById(R.id.txtLegendInProgress);
                txtLegendMissed = (TextView) findViewById(R.id.txtLegendMissed);

                // "#.##" keeps at most two decimals and drops trailing zeros, so 1/3 of 100 prints
                // as "33.33" and 50.0 prints as "50".
                DecimalFormat df = new DecimalFormat("#.##");
                // These are float divisions. A total of 0 is divided as 1, so every share shows as 0.
                if (tempTotal == 0) tempTotal = 1;
                // Worked example with total 10, completed 5, in-progress 3, missed 2: the legend
                // shows "50% Completed", "30% In-Progress" and "20% Missed".
                txtLegendCompleted.setText(df.format((((float)getPercentages[2] / (float) tempTotal)*100)) + "% Completed");
                txtLegendInprogress.setText(df.format((((float)tempInProgress / (float) tempTotal)*100)) + "% In-Progress");
                txtLegendMissed.setText( df.format((((float)getPercentages[1] / (float) tempTotal)*100)) +"% Missed");
                // Legend

                Description description = new Description();
                description.setText("");
                description.setYOffset(10f);
                pieChart.setRotationEnabled(true);
                pieChart.setHoleRadius(40f);
                pieChart.setDescription(description);
                pieChart.setCenterTextSize(14f);
                // With percent values on, the chart works out each slice's share itself; drawing
                // of the values is turned off on the data set below.
                pieChart.setUsePercentValues(true);
                entries = new ArrayList<>();

                // Only categories with a positive count get a slice. Entries, labels and colours
                // are built under the same three conditions in the same order, so index i refers
                // to the same category in all three lists; with missed = 0, each list has two
                // items: completed first, then in-progress.
                if (tempCompleted > 0)
                    entries.add(new PieEntry(tempCompleted, 0));
                if (tempInProgress > 0)
                    entries.add(new PieEntry(tempInProgress, 1));
                if (tempMissed > 0)
                    entries.add(new PieEntry(tempMissed, 2));
                PieEntryLabels = new ArrayList<String>();
                if (tempCompleted > 0)
                    PieEntryLabels.add("Completed");
                if (tempInProgress > 0)
                    PieEntryLabels.add("In Progress");
                if (tempMissed > 0)
                    PieEntryLabels.add("Missed");

                // The data set label is not shown, because the chart legend is disabled below.
                pieDataSet = new PieDataSet(entries, "Lose 10 pounds in 62 days");
                pieDataSet.setDrawValues(false);
                ArrayList<Integer> colors = new ArrayList<>();
                if (tempCompleted > 0)
                    colors.add(Color.parseColor("#78D08E")); // completed
                if (tempInProgress > 0)
                    colors.add(Color.parseColor("#f6A15B")); // in-progress
                if (tempMissed > 0)
                    colors.add(Color.parseColor("#D44728")); // missed

                // Colours are matched to entries by index, which is why the colour list uses the
                // same conditions as the entries.
                pieDataSet.setColors(colors);

                pieDataSet.setSliceSpace(1f);
                pieDataSet.setValueTextSize(10f);
                pieDataSet.setValueFormatter(new PercentFormatter());
                // Fill Up Pie Chart Here ----------------------------------
                pieDataSet.setValueTextColor(Color.WHITE);
                pieData = new PieData(pieDataSet);
                pieChart.setData(pieData);
                // Animates the slices in along the Y axis over 1000 ms whenever the tab is opened.
                pieChart.animateY(1000);
                // Passing null clears any slice left highlighted from a previous render before the
                // redraw.
                pieChart.highlightValues(null);
                pieChart.invalidate();

                // The chart's own legend is disabled; the three percentage TextViews filled above
                // act as the visible legend. Custom entries are still built from the labels and
                // colours.
                Legend legend = pieChart.getLegend();
                legend.setEnabled(false);

                List<LegendEntry> list1 = new ArrayList<>();
                // Relies on PieEntryLabels and colors having the same length, which holds because
                // both use the same three conditions.
                for (int i = 0; i < PieEntryLabels.size(); i++) {
                    LegendEntry str = new LegendEntry();
                    str.formColor = colors.get(i);
                    str.label = PieEntryLabels.get(i);
                    list1.add(str);
                }
                legend.setCustom(list1);
                legend.setTextSize(12f);
                legend.setXEntrySpace(70);
                legend.setYEntrySpace(1);
                legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            }
        });

        // Swipe Listener-------------------
        rvwGoalInfo.setOnTouchListener(new SwipeTouch(GoalCardDetails.this) {
            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
                // Swiping left on the goal list opens the report by simulating a tab click, so the
                // same loading code runs.
                llPerformanceReportTab.performClick();
            }
            @Override
            public void onSwipeUp() {
            }
            @Override
            public void onSwipeDown() {
            }
        });
        rvwBarGraph.setOnTouchListener(new SwipeTouch(GoalCardDetails.this) {
            @Override
            public void onSwipeRight() {
                // Swiping right on the bar graph returns to the goal info tab through its click
                // handler.
                llGoalInfoTab.performClick();
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }
        });
        // End of Swipe Listener-------------------
    }
    //--------------------------------------------------------------------

    /* ---- LIST ---- */
    // A header row is inserted before the first action step of each objective
    private ArrayList<ObjectiveActionStepsModel> data(long _mgId){
        // Turns the database rows, which arrive one per action step, into the display list.
        // Example: rows (o1,a), (o1,b), (o2,c) become [header o1, a, b, header o2, c]. The rows
        // must arrive grouped by objective id, since a header is added whenever the id differs
        // from the previous row's id.
        ArrayList<ObjectiveActionStepsModel> valArray = new ArrayList<>();
        long previousId = 0;
        // Briefly points the field at the raw database rows; callers assign the returned list back
        // to arrayObjectives.
        arrayObjectives = db.getObjectiveActionSteps(_mgId);
        for (ObjectiveActionStepsModel objectiveStep: arrayObjectives) {
            // A row that throws while being copied is skipped without notice, and the loop goes on
            // with the next row.
            try {
                if(objectiveStep.getoId()!=previousId){
                    // The two-argument model is the header row; the full copy right after it holds
                    // the first action step of that objective.
                    valArray.add(new ObjectiveActionStepsModel(objectiveStep.getoId(), objectiveStep.getO_name()));
                    valArray.add(new ObjectiveActionStepsModel(objectiveStep.getoId(), objectiveStep.getO_name(), objectiveStep.getO_priority(), objectiveStep.getO_done(), objectiveStep.getAs_gId(), objectiveStep.getAs_every(), objectiveStep.getAs_repetition(), objectiveStep.getAs_days(), objectiveStep.getAs_ends(), objectiveStep.getAs_enddate(), objectiveStep.getAs_isAlarm(), objectiveStep.getAs_starttime(), objectiveStep.getAs_iscompleted(), objectiveStep.getAs_Name(), objectiveStep.getAs_description(), objectiveStep.getAs_startDate(), objectiveStep.getAs_reminder()));
                    previousId = objectiveStep.getoId();
                }
                else{
                    // Same objective as the previous row, so only the action-step row is added,
                    // with no new header.
                    previousId = objectiveStep.getoId();
                    valArray.add(new ObjectiveActionStepsModel(objectiveStep.getoId(), objectiveStep.getO_name(), objectiveStep.getO_priority(), objectiveStep.getO_done(), objectiveStep.getAs_gId(), objectiveStep.getAs_every(), objectiveStep.getAs_repetition(), objectiveStep.getAs_days(), objectiveStep.getAs_ends(), objectiveStep.getAs_enddate(), objectiveStep.getAs_isAlarm(), objectiveStep.getAs_starttime(), objectiveStep.getAs_iscompleted(), objectiveStep.getAs_Name(), objectiveStep.getAs_description(), objectiveStep.getAs_startDate(), objectiveStep.getAs_reminder()));
                }
            }
            catch (Exception e){}
        }
        return valArray;
    }

    /**
     * Missing keys fall back to Bundle defaults: 0 for getInt and getLong, false for getBoolean,
     * null for getString. With no extras at all, nothing is set and _mgId stays 0.
     */
    public void getBundleExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            txtGoalName.setText(extras.getString(GOALNAME));
            txtNumObj.setText(String.valueOf(extras.getInt(NUMOBJ)));
            txtNumSteps.setText(String.valueOf(extras.getInt(NUMSTEP)));
            startDate = extras.getString(STARTDATE);
            endDate = extras.getString(ENDDATE);
            _mgId = extras.getLong(MG_ID);
            _fromGC = extras.getBoolean(FROMGC);
            _catName = extras.getString(CATNAME);
        }
    }

    /**
     * Stores the listener in the static field; a caller must do this on an instance of this class
     * if it wants the "REFRESH" notice on exit or after deletion.
     */
    public void getResult(OnResult myDialogResult) {
        mDialogResult = myDialogResult;
    }

    /**
     * Target of a layout click. When opened from a goal card (_fromGC), finish() is called only if
     * a listener is registered; otherwise this screen closes and MainActivity is started.
     */
    public void onClickBack(View view) {
        // Both exit paths set this marker on the shared HomeScreen before leaving.
        hs.setWhichScreenshot("X");
        if (_fromGC) {
            if (mDialogResult != null) {
                mDialogResult.finish("REFRESH");
                finish();
            }
        } else {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the code after it then notifies the
        // listener or starts MainActivity.
        super.onBackPressed();
        hs.setWhichScreenshot("X");
        if (_fromGC) {
            if (mDialogResult != null) {
                mDialogResult.finish("REFRESH");
                finish();
            }
        }
        else{
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Posting to the view's queue runs the capture after pending layout. The weekly summary button
     * is hidden so it is left out of the bitmap, and it is shown again only after a successful
     * save.
     */
    private void takeScreenShot() {
        llPerformanceReportContent.post(new Runnable() {
            public void run() {
                btnWeeklySummaryDetails.setVisibility(View.INVISIBLE);
                ScreenShot ss = new ScreenShot(llPerformanceReportContent,getBaseContext());
                Bitmap b = ss.takeScrenshot();
                if (b != null) {
                    try {
                        ss.saveImageFile(b, "MPMeter");
                        ss.saveImageFile(b, "MPMeter");
                        btnWeeklySummaryDetails.setVisibility(View.VISIBLE);
                        txtShareGoalName.setText("Goal Summary");
                        // The share screen is started without extras, right after the image is
                        // saved.
                        Intent intent = new Intent(getApplicationContext(), GoalPerformanceReportImageToShareOnFB.class);
                        startActivity(intent);

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Target of a layout click that opens the goal options dialog; the branch taken depends on the
     * index of the tapped item in setCompleteGoal.
     */
    public void onClickOptionGoal(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(txtGoalName.getText().toString());
        builder.setCancelable(false);
        builder.setItems(setCompleteGoal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // This instance is never shown; it supplies the class for the Intent and an
                    // object to pass the result listener to through getResult.
                    CreateGoal createGoal = new CreateGoal();
                    Intent intent = new Intent(context, createGoal.getClass());
                    intent.putExtra(ISEDIT, true);
                    intent.putExtra(STARTDATE, startDate);
                    intent.putExtra(ENDDATE, endDate);
                    intent.putExtra(MGID, _mgId);
                    intent.putExtra(GOALNAME, txtGoalName.getText().toString().trim());
                    intent.putExtra(GOALCAT, _catName);
                    startActivity(intent);

                    // Return Result Update Activity
                    createGoal.getResult(new CreateGoal.OnResult() {
                        @Override
                        public void finish(String result, String updatedStartDate, String updatedEndDate, String updatedGoalName) {
                            // On "UPDATE", the name and dates are taken from the edit screen and
                            // the list is reloaded, so later intents send the updated dates.
                            if(result.equalsIgnoreCase("UPDATE")){
                                txtGoalName.setText(updatedGoalName.toString().trim());
                                startDate = updatedStartDate;
                                endDate = updatedEndDate;
                                // Update Adapter to reflect changes on start date, end date and goal name
                                refreshAdapter();
                            }
                        }
                    });
                }
                else if (which == 1) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("This cannot be undone!")
                            .setCancelText("No")
                            .setConfirmText("Yes, Delete it!")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // On a successful delete the listener is told to refresh and
                                    // the screen closes, but only when a listener is registered; a
                                    // failed delete just closes the confirmation.
                                    if(db.deleteMainGoal(_mgId, context)){
                                        sDialog.dismiss();
                                        if (mDialogResult != null) {
                                            mDialogResult.finish("REFRESH");
                                            finish();
                                        }
                                    }
                                    else{sDialog.cancel();}
                                }
                            })
                            .show();
                }
                else if (which == 2) {
                    CreateObjective createObjective = new CreateObjective();
                    Intent intent = new Intent(context, createObjective.getClass());
                    intent.putExtra(MGID, _mgId);
                    intent.putExtra(ISEDIT, true);
                    intent.putExtra(GOALNAME, txtGoalName.getText().toString());
                    startActivity(intent);

                    createObjective.getResult(new CreateObjective.OnResult() {
                        @Override
                        public void finish(String result) {
                            if(result.equalsIgnoreCase("REFRESH")) {
                                refreshAdapter();
                                // The counter is bumped from its displayed text instead of
                                // recounted, which relies on txtNumObj always holding a plain
                                // integer.
                                int numObj = Integer.parseInt(txtNumObj.getText().toString());
                                txtNumObj.setText(String.valueOf(numObj + 1));
                            }
                        }

                        @Override
                        public void finish(boolean result, String str) {

                        }

                        @Override
                        public void finish(String result, String txtEdit) {

                        }
                    });
                }
                else if (which ==3){
                    // Opened with no extras and no result listener, so nothing on this screen
                    // refreshes afterwards.
                    OrderOfPriorityGoalCard orderOfPriority = new OrderOfPriorityGoalCard();
                    Intent intent = new Intent(context, orderOfPriority.getClass());
                    startActivity(intent);
                }
                else if (which ==4){

                    ChangeCategory changeCategory = new ChangeCategory();
                    Intent intent = new Intent(context, changeCategory.getClass());
                    intent.putExtra(CATNAME, _catName);
                    intent.putExtra(MGID, _mgId);
                    startActivity(intent);

                    // Only the cached category name changes; later edit and add intents send it as
                    // GOALCAT.
                    changeCategory.getResult(new ChangeCategory.OnResult() {
                        @Override
                        public void finish(String result, String catName) {
                            if(result.equalsIgnoreCase("REFRESH")){
                                _catName = catName;
                            }
                        }
                    });
                }
                else {
                    // The Cancel item, and any index not matched above, closes the dialog.
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.show();
    }


    // Options for the objectives and action steps of the card
    @Override
    public void onClickOption(final int pos)
    {
        // The row at pos is treated as an objective; its name and id drive every option, and pos
        // is also copied into the position field for the delete listener.
        final ObjectiveActionStepsModel objective = arrayObjectives.get(pos);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(objective.getO_name());
        builder.setCancelable(false);

        position = pos;
        builder.setItems(setComplete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    CreateObjective createObjective = new CreateObjective();
                    Intent intent = new Intent(context, createObjective.getClass());
                    intent.putExtra(ISEDIT, true);
                    intent.putExtra(OBJNAME, objective.getO_name());
                    intent.putExtra(OBJID, objective.getoId());
                    startActivity(intent);

                    // Return Result Update Activity
                    createObjective.getResult(new CreateObjective.OnResult() {
                        @Override
                        public void finish(String result, String txtEdit) {
                            if(result.equalsIgnoreCase("REFRESH")){
                                // apply the edited objective name
                                arrayObjectives.get(pos).setO_name(txtEdit);
                                itemListAdapter.notifyItemChanged(pos);
                            }
                        }
                        @Override
                        public void finish(String result) {

                        }

                        @Override
                        public void finish(boolean result, String str) {

                        }

                    });
                }
                else if (which == 1) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("This cannot be undone!")
                            .setCancelText("No")
                            .setConfirmText("Yes, Delete it!")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The objective's database delete must succeed before any row
                                    // is removed from the list.
                                    if(db.deleteObjectives(objective.getoId(), context)){
                                        sDialog.cancel();
                                        try {
                                            // Delete an item in arrylist in specific position
                                            arrayObjectives.remove(position);
                                            itemListAdapter.notifyItemRemoved(position);
                                            int numObj = Integer.parseInt(txtNumObj.getText().toString());
                                            txtNumObj.setText(String.valueOf(numObj - 1));
                                            // remove all action steps of the same objective ID
                                            while(position < arrayObjectives.size() && objective.getoId() == arrayObjectives.get(position).getoId()){ // loop stops when next ID is different
                                                arrayObjectives.remove(position);
                                                itemListAdapter.notifyItemRemoved(position);
                                            }
                                            // Recounts from the list, overwriting the single
                                            // decrement made above so that both counters match the
                                            // remaining rows.
                                            countObjectivesActionSteps();
                                        }
                                        catch (Exception e){e.printStackTrace();}
                                    }
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
                else if (which == 2) {
                    // Adds an action step under this objective; ISEDITACTIONSTEP false and
                    // FIRSTCREATE false select add mode on the next screen.
                    MainGoal mainGoal = new MainGoal();
                    Intent intent = new Intent(context, mainGoal.getClass());
                    intent.putExtra(STARTDATE, startDate);
                    intent.putExtra(ENDDATE, endDate);
                    intent.putExtra(OBJID, objective.getoId());
                    intent.putExtra(FIRSTCREATE, false);
                    intent.putExtra(ISEDITACTIONSTEP, false);

                    intent.putExtra(GOALCAT, _catName);
                    intent.putExtra(OBJNAME, objective.getO_name());
                    startActivity(intent);

                    mainGoal.getResult(new MainGoal.OnResult() {
                        @Override
                        public void finish(String result, MainGoalModel goal) {
                            if(result.equalsIgnoreCase("REFRESH")){
                                refreshAdapter();
                                // After a successful add, the step counter is bumped from its text
                                // instead of recounted.
                                int numSteps = Integer.parseInt(txtNumSteps.getText().toString());
                                txtNumSteps.setText(String.valueOf(numSteps + 1));
                            }
                        }
                    });
                }
                else {
                    // The Cancel item, and any index not matched above, closes the dialog.
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.show();
    }

    /**
     * Counts header rows as objectives and all other rows as action steps; [H1, a, b, H2, c] gives
     * 2 objectives and 3 steps.
     */
    public void countObjectivesActionSteps(){
        int objCount = 0;
        int actionStepsCount = 0;
        // header rows are objectives, the rest are action steps
        for (ObjectiveActionStepsModel asOBJ: arrayObjectives) {
            if(asOBJ.isHeader()){
                objCount++;
            }
            else{
                ++actionStepsCount;
            }
        }
        txtNumObj.setText(String.valueOf(objCount));
        txtNumSteps.setText(String.valueOf(actionStepsCount));
    }

    @Override
    public void onClickDeleteActionStep(final int pos) {
        // Deletes one action-step row by its goal id. The header row of its objective stays in
        // place, even if no steps remain under it.
        final ObjectiveActionStepsModel actionStepOBJ = arrayObjectives.get(pos);
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("This cannot be undone!")
                .setCancelText("No")
                .setConfirmText("Yes, Delete it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if(db.deleteGoal(actionStepOBJ.getAs_gId())){
                            sDialog.cancel();
                            actionStepOBJ.getAs_isAlarm();
                            try {
                                // Delete an item in arrylist in specific position
                                arrayObjectives.remove(pos);
                                itemListAdapter.notifyItemRemoved(pos);
                                int numSteps = Integer.parseInt(txtNumSteps.getText().toString());
                                txtNumSteps.setText(String.valueOf(numSteps - 1));
                            }
                            catch (Exception e){e.printStackTrace();}
                        }
                        sDialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onClickPreviousDays(int pos) {
        // The step's id and name are handed over through the ActionStepsManager singleton rather
        // than extras; only the GCARD flag travels in the Intent.
        final ObjectiveActionStepsModel actionstep = arrayObjectives.get(pos);
        asm.setG_Id(actionstep.getAs_gId());
        asm.setGoalName(actionstep.getAs_Name());
        Intent intent = new Intent(context, ListDatedGoal.class);
        intent.putExtra("GCARD", true);
        startActivity(intent);
    }

    @Override
    public void onClickEditActionStep(int pos) {
        // Copies every action-step field into extras with ISEDITACTIONSTEP true, so the next
        // screen opens pre-filled for editing this step (GOALID) instead of adding a new one.
        final ObjectiveActionStepsModel actionstep = arrayObjectives.get(pos);
        MainGoal mainGoal = new MainGoal();
        Intent intent = new Intent(context, mainGoal.getClass());
        intent.putExtra(STARTDATE, startDate);
        intent.putExtra(ENDDATE, endDate);
        intent.putExtra(OBJID, actionstep.getoId());
        intent.putExtra(FIRSTCREATE, false);
        intent.putExtra(ISEDITACTIONSTEP, true);

        intent.putExtra(GOALID, actionstep.getAs_gId());
        intent.putExtra(EVERY, actionstep.getAs_every());
        intent.putExtra(REPETITION, actionstep.getAs_repetition());
        intent.putExtra(ENDS, actionstep.getAs_ends());
        intent.putExtra(ISALARM, actionstep.getAs_isAlarm());
        intent.putExtra(STARTTIME, actionstep.getAs_starttime());
        intent.putExtra(DAYS, actionstep.getAs_days());
        intent.putExtra(ACTIONSTEPNAME, actionstep.getAs_Name());
        intent.putExtra(ASSTARTDATE, actionstep.getAs_startDate());
        intent.putExtra(ASENDDATE, actionstep.getAs_enddate());
        intent.putExtra(DESCRIPTION, actionstep.getAs_description());
        intent.putExtra(REMINDER, actionstep.getAs_reminder());

        intent.putExtra(GOALCAT, _catName);
        intent.putExtra(OBJNAME, actionstep.getO_name());
        startActivity(intent);

        mainGoal.getResult(new MainGoal.OnResult() {
            @Override
            public void finish(String result, MainGoalModel goal) {
                // Editing does not change how many rows there are, so only the list is reloaded
                // and the counters are left alone.
                if(result.equalsIgnoreCase("REFRESH")){
                    refreshAdapter();
                }
            }
        });
    }

    @Override
    public void onClickAddActionStep(int pos) {
        // Same flow as "Add Action Step" in onClickOption: add mode for the objective at pos, then
        // a reload and a step-count increment on "REFRESH".
        final ObjectiveActionStepsModel objective = arrayObjectives.get(pos);
        MainGoal mainGoal = new MainGoal();
        Intent intent = new Intent(context, mainGoal.getClass());
        intent.putExtra(STARTDATE, startDate);
        intent.putExtra(ENDDATE, endDate);
        intent.putExtra(OBJID, objective.getoId());
        intent.putExtra(FIRSTCREATE, false);
        intent.putExtra(ISEDITACTIONSTEP, false);

        intent.putExtra(GOALCAT, _catName);
        intent.putExtra(OBJNAME, objective.getO_name());
        startActivity(intent);

        mainGoal.getResult(new MainGoal.OnResult() {
            @Override
            public void finish(String result, MainGoalModel goal) {
                if(result.equalsIgnoreCase("REFRESH")){
                    refreshAdapter();
                    int numSteps = Integer.parseInt(txtNumSteps.getText().toString());
                    txtNumSteps.setText(String.valueOf(numSteps + 1));
                }
            }
        });
    }

    @Override
    public void onClickAddObjective(int pos) {
        // Same flow as "Add Objective" in the goal options dialog: a reload on "REFRESH" and an
        // objective-count increment.
        CreateObjective createObjective = new CreateObjective();
        Intent intent = new Intent(context, createObjective.getClass());
        intent.putExtra(MGID, _mgId);
        intent.putExtra(ISEDIT, true);
        intent.putExtra(GOALNAME, txtGoalName.getText().toString());
        startActivity(intent);

        createObjective.getResult(new CreateObjective.OnResult() {
            @Override
            public void finish(String result) {
                if(result.equalsIgnoreCase("REFRESH")) {
                    refreshAdapter();
                    int numObj = Integer.parseInt(txtNumObj.getText().toString());
                    txtNumObj.setText(String.valueOf(numObj + 1));
                }
            }

            @Override
            public void finish(boolean result, String str) {

            }

            @Override
            public void finish(String result, String txtEdit) {

            }
        });
    }

    /**
     * Detaches the adapter before the list is cleared, so the RecyclerView never binds rows from a
     * list that is being emptied. It then reloads through data(), which assigns a new list, and
     * attaches a new adapter and callback, so all positions start fresh.
     */
    public void refreshAdapter () {
        rvwGoalInfo.setAdapter(null);
        // Refresh ArrayList for Adapter
        try {
            // Any exception from clear() is ignored, since data() below replaces the list anyway.
            arrayObjectives.clear();
        } catch (Exception e) {
        }
        arrayObjectives = data(_mgId);

        // Rebuild rvwGoalInfo with the reloaded data
        rvwGoalInfo.setLayoutManager(new LinearLayoutManager(this));
        rvwGoalInfo.setHasFixedSize(true);
        itemListAdapter = new GoalInfoActionStepAdapter(arrayObjectives, context);
        itemListAdapter.setItemClickCallBack(this);
        rvwGoalInfo.setAdapter(itemListAdapter);
    }

    /**
     * Target of a layout click; the weekly report receives the goal id and the trimmed goal name.
     */
    public void onClickWeeklySummary(View view) {
        Intent intent = new Intent(GoalCardDetails.this, WeeklyGoalPerformance.class);
        intent.putExtra(MGID, _mgId);
        intent.putExtra(GOALNAME,txtGoalName.getText().toString().trim());
        startActivity(intent);

    }

    /**
     * Target of a layout click; the share button is visible only on the report tab, so the capture
     * is always of the performance report content.
     */
    public void onClickButtonShare(View view) {
        takeScreenShot();
    }
}
