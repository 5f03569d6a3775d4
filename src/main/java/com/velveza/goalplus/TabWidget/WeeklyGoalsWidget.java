/*
 * Shows a Sunday-to-Saturday summary of goal statuses. For each goal active in the week, it reads
 * one status per day from DBHelper and builds a status string for SummaryGoalsAdapter. It also
 * tallies checked ("1") and missed ("0") results per weekday into Chck and Mssd.
 * setValueDailyPercentage turns those tallies into per-day percentages, an overall percentage, a
 * meter image and a rating, writing them through text views registered on the HomeScreen
 * singleton. onCreateView loads the current week; the previous and next buttons call
 * updateWeeklySummary to move the shared startDateOnSunday calendar and fill the date strings,
 * then updateWeeklyGoalSummary, which queries with those strings and rebuilds the list.
 */
package com.velveza.goalplus.TabWidget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.MyAdapters.SummaryGoalsAdapter;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields keep state across button clicks: the calendar position of the shown week, the date
 * strings one method sets and the next reads, and the per-day tallies.
 */
public class WeeklyGoalsWidget extends Fragment {

    /**
     * Bundle key under which newInstance stores the goalState argument.
     */
    public static final String ARG_PAGE = "AllGoals";

    ListView listViewMyGoal, lvw;
    List<ActionStepsManager> myGoalsList;
    SummaryGoalsAdapter adapter;
    DBHelper db;
    View view;
    /**
     * Per-day flag, set to 1 when any goal has a checked or missed status that day;
     * setValueDailyPercentage zeroes it again before computing.
     */
    int[] countNone = {0, 0, 0, 0, 0, 0, 0};//sunday, monday, tuesday, wednesday, thursday, friday, saturday
    /**
     * Replaced in onCreateView by the same Calendar object as globalEndDate; from then on it sits
     * on the Saturday that ends the shown week, and both update methods move it in place.
     */
    Calendar startDateOnSunday = Calendar.getInstance();
    Calendar globalEndDate = Calendar.getInstance();
    CountCheckGoal ccg;
    ViewGroup container;
    /**
     * The *WhenClickPrev strings and dateStop (after onCreateView) use the "MMM dd, yyyy" display
     * form, while the *ForDB strings use yyyy-MM-dd for database queries.
     */
    String startDateDB, endDateDB, checkDayPoint, dateStop, endDateWhenClickPrev, startDateWhenClickPrev;
    String startDateWeekly, endDateWeekly, endDateForDB, startDateForDB;
    /**
     * Set once the view exists, so setUserVisibleHint only captures a screenshot when there is a
     * layout to capture.
     */
    boolean firstLoaded = false;
    /**
     * Their values (all 0) are copied into Chck and Mssd when the fragment is built; afterwards
     * only the arrays change.
     */
    int countSunCheck = 0, countMonCheck = 0, countTueCheck = 0, countWedCheck = 0, countThuCheck = 0, countFriCheck = 0, countSatCheck = 0;
    int countSunMissed = 0, countMonMissed = 0, countTueMissed = 0, countWedMissed = 0, countThuMissed = 0, countFriMissed = 0, countSatMissed = 0;
    int countDays = 0;
    /**
     * Totals across all goals, indexed by DAY_OF_WEEK - 1, so Sunday is 0 and Saturday is 6.
     */
    int Chck[] = {countSunCheck, countMonCheck, countTueCheck, countWedCheck, countThuCheck, countFriCheck, countSatCheck};
    int Mssd[] = {countSunMissed, countMonMissed, countTueMissed, countWedMissed, countThuMissed, countFriMissed, countSatMissed};
    private int mPage;
    private TextView txtSunNum, txtMonNum, txtTueNum, txtWedNum, txtThuNum, txtFriNum, txtSatNum,
                     txtDateRange, txtSunPrcnt, txtMonPrcnt, txtTuePrcnt, txtWedPrcnt,
                     txtThuPrcnt, txtFriPrcnt, txtSatPrcnt, txtOverAll, txtWkPerformanceMeter, txtResult;
    LinearLayout imgBtnPrevWk, imgBtnNextWk, llWkPerformanceMeter, llWkPerformanceMeter1;
    private HomeScreen hs;
    private ImageView imgVwRight;


    /**
     * Creates the fragment with goalState stored under ARG_PAGE in its arguments.
     */
    public static WeeklyGoalsWidget newInstance(int goalState) {
        WeeklyGoalsWidget fragment = new WeeklyGoalsWidget();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, goalState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Only after onCreateView has run, so view is set; any failure, such as a missing layout,
        // is swallowed.
        if (visible && firstLoaded) {
            Log.d("kkkk", "WS");
            try {
                final LinearLayout llWeeklySummary = (LinearLayout) view.findViewById(R.id.llTop);
                // Posting defers the capture to a later turn of the UI thread, after the current
                // work, including text just set by a button click, has finished.
                llWeeklySummary.post(new Runnable() {
                    @Override
                    public void run() {
                        ScreenShot sc = new ScreenShot(llWeeklySummary, getContext());
                        Bitmap b = sc.takeScrenshot();
                        if (b != null) {
                            try {
                                sc.saveImageFile(b, "WEEKLY");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = container;
        // Local list, separate from the myGoalsList field, which is first assigned in
        // updateWeeklyGoalSummary.
        List<ActionStepsManager> myGoalsList = new ArrayList<ActionStepsManager>();
        firstLoaded = true;
        db = DBHelper.getInstance(getContext());
        ccg = CountCheckGoal.getInstance();
        hs = HomeScreen.getInstance();
        // The arrays live on the fragment, so without this reset a second onCreateView on the same
        // instance would add to the earlier week's counts.
        for (int i = 0; i < 7; i++) {
            Chck[i] = 0;
            Mssd[i] = 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            String endDate = sdf.format(cal.getTime());
            // The seven days from today-6 to today always contain exactly one Sunday, which starts
            // the week shown.
            cal.add(Calendar.DATE, -6);

            String startDate = "";
            // Example: on a Wednesday, today-6 is a Thursday; the loop passes Thursday, Friday and
            // Saturday and finds Sunday (today-3), then the inner loop adds six days to reach
            // Saturday (today+3).
            for (int i = 1; i <= 7; i++) {
                int checkDay = cal.get(Calendar.DAY_OF_WEEK);

                if (checkDay == Calendar.SUNDAY) {

                    startDate = sdf.format(cal.getTime());

                    for (int j = 2; j < 8; j++) {
                        cal.add(Calendar.DATE, 1);

                        if (j == 7) {
                            endDate = sdf.format(cal.getTime());
                            // Setting i to 8 both ends the outer loop and stops the step below
                            // from moving the calendar past Saturday.
                            i = 8;
                            dateStop = endDate;
                            break;
                        }

                    }

                }
                if (i != 8)
                    cal.add(Calendar.DATE, 1);
            }

            // Asks for goals in the Sunday-to-Saturday range just found.
            List<ActionStepsManager> list = db.getAllGoalsToDoInActiveOrActive(startDate, endDate);

            for (ActionStepsManager am : list) {

                String stats = "";
                // declare action step object
                ActionStepsManager asi = new ActionStepsManager();
                asi.setG_Id(am.getG_Id());

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal1 = Calendar.getInstance();

                // Each goal gets a fresh calendar over the same window, so the day walk repeats
                // identically for every goal.
                cal1.add(Calendar.DATE, -6);
                for (int i = 1; i <= 7; i++) {
                    int checkDay = cal1.get(Calendar.DAY_OF_WEEK);

                    String[] splitDate1 = sdf1.format(cal1.getTime()).split("-");
                    if (checkDay == Calendar.SUNDAY) {
                        String stat = db.getStatusByGoalId(am.getG_Id(), sdf1.format(cal1.getTime()));

                        // stats gains one entry per day from Sunday to Saturday in order;
                        // setValueDailyPercentage maps its positions back to days 0 to 6.
                        stats += stat;

                        if (stat.equalsIgnoreCase("1"))
                            Chck[checkDay - 1] += 1;

                        if (stat.equalsIgnoreCase("0"))
                            Mssd[checkDay - 1] += 1;

                        if (stat.equalsIgnoreCase("0") || stat.equalsIgnoreCase("1")) {//day has a checked or missed status
                            countNone[checkDay - 1] = 1;
                        }

                        for (int j = 2; j < 8; j++) {
                            cal1.add(Calendar.DATE, 1);

                            checkDay = cal1.get(Calendar.DAY_OF_WEEK);
                            splitDate1 = sdf1.format(cal1.getTime()).split("-");
                            stat = db.getStatusByGoalId(am.getG_Id(), sdf1.format(cal1.getTime()));

                            // Every branch appends, so all six following days are added; the final
                            // else is never reached here, because the six days after a Sunday are
                            // Monday to Saturday.
                            if (checkDay == Calendar.MONDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.TUESDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.WEDNESDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.THURSDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.FRIDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.SATURDAY) {
                                stats += stat;
                            } else {
                                stats += stat;
                            }

                            if (stat.equalsIgnoreCase("1"))
                                Chck[checkDay - 1] += 1;

                            if (stat.equalsIgnoreCase("0"))
                                Mssd[checkDay - 1] += 1;

                            if (stat.equalsIgnoreCase("0") || stat.equalsIgnoreCase("1")) {
                                countNone[checkDay - 1] = 1;
                            }

                            if (j == 7) {
                                i = 8;
                                break;
                            }

                        } //for j

                    }//if checkDay == 1

                    if (i != 8)
                        cal1.add(Calendar.DATE, 1);
                }//for i

                asi.setStats(stats);
                asi.setGoalName(am.getGoalName());
                asi.setDescription(am.getDescription());
                asi.setStartDate(am.getStartDate());
                asi.setEndDate(am.getEndDate());
                asi.setStartTime(am.getStartTime());
                asi.setAlarm(am.isAlarm());
                asi.setReminder(am.getReminder());
                asi.setGoalType(am.getGoalType());
                asi.setDays(am.getDays());
                // set if check or not
                if (ccg.goalId.contains(am.getG_Id()) == true) {
                    asi.setIsIncluded(true);
                } else {
                    asi.setIsIncluded(false);
                }
                myGoalsList.add(asi);

            }//end for

        } catch (Exception e) {
            // Any exception ends the loop; goals already added stay in the list and are still
            // shown.
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        view = inflater.inflate(R.layout.weekly_summary, container, false);

        listViewMyGoal = (ListView) view.findViewById(R.id.ListViewSummary);

        // The adapter gets the local list built above, whose stats strings drive each row.
        adapter = new SummaryGoalsAdapter(getActivity(), R.layout.weekly_summary_row, myGoalsList, listViewMyGoal);

        listViewMyGoal.setAdapter(adapter);
        listViewMyGoal.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewMyGoal.setSelection(0);


        txtSunNum = (TextView) view.findViewById(R.id.txtSunNum);
        txtMonNum = (TextView) view.findViewById(R.id.txtMonNum);
        txtTueNum = (TextView) view.findViewById(R.id.txtTueNum);
        txtWedNum = (TextView) view.findViewById(R.id.txtWedNum);
        txtThuNum = (TextView) view.findViewById(R.id.txtThuNum);
        txtFriNum = (TextView) view.findViewById(R.id.txtFriNum);
        txtSatNum = (TextView) view.findViewById(R.id.txtSatNum);
        txtSunPrcnt = (TextView) view.findViewById(R.id.txtSunPrcnt);
        txtMonPrcnt = (TextView) view.findViewById(R.id.txtMonPrcnt);
        txtTuePrcnt = (TextView) view.findViewById(R.id.txtTuePrcnt);
        txtWedPrcnt = (TextView) view.findViewById(R.id.txtWedPrcnt);
        txtThuPrcnt = (TextView) view.findViewById(R.id.txtThuPrcnt);
        txtFriPrcnt = (TextView) view.findViewById(R.id.txtFriPrcnt);
        txtSatPrcnt = (TextView) view.findViewById(R.id.txtSatPrcnt);
        txtOverAll = (TextView) view.findViewById(R.id.txtOverAll);
        txtWkPerformanceMeter = (TextView) view.findViewById(R.id.txtWkMeterPerformance);
        llWkPerformanceMeter = (LinearLayout) view.findViewById(R.id.llWkPerformanceMeter);
        llWkPerformanceMeter1 = (LinearLayout) view.findViewById(R.id.llWkPerformanceMeter1);

        imgBtnPrevWk = (LinearLayout) view.findViewById(R.id.imgBtnPrevWk);
        imgBtnNextWk = (LinearLayout) view.findViewById(R.id.imgBtnNextWk);
        txtDateRange = (TextView) view.findViewById(R.id.txtDateRange);
        // The current week is the latest one, so Next starts disabled and Previous enables it.
        imgBtnNextWk.setEnabled(false);

        txtResult = (TextView) view.findViewById(R.id.txtResult);
        imgVwRight = (ImageView) view.findViewById(R.id.imgVwRight);

        imgBtnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so a day that updateWeeklySummary does not set stays blank instead
                // of showing the old week's value.
                txtSunNum.setText("");
                txtMonNum.setText("");
                txtTueNum.setText("");
                txtWedNum.setText("");
                txtThuNum.setText("");
                txtFriNum.setText("");
                txtSatNum.setText("");

                txtSunPrcnt.setText("");
                txtMonPrcnt.setText("");
                txtTuePrcnt.setText("");
                txtWedPrcnt.setText("");
                txtThuPrcnt.setText("");
                txtFriPrcnt.setText("");
                txtSatPrcnt.setText("");


                // startDateOnSunday is on a Saturday (DAY_OF_WEEK 7), so this passes -7, landing
                // on the previous Saturday; updateWeeklySummary then steps back six more days to
                // that week's Sunday.
                updateWeeklySummary((-1*(startDateOnSunday.get(Calendar.DAY_OF_WEEK))));
                // Uses the display strings updateWeeklySummary has just set for the new week.
                txtDateRange.setText(startDateWhenClickPrev + " - " + endDateWhenClickPrev);
                imgVwRight.setImageResource(R.mipmap.right_weekly);
                imgBtnNextWk.setEnabled(true);

                // Passes the same Calendar, now on the new week's Saturday, which
                // updateWeeklyGoalSummary moves back to Sunday and forward again for each goal.
                updateWeeklyGoalSummary(listViewMyGoal, startDateOnSunday);
            }
        });
        imgBtnNextWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSunNum.setText("");
                txtMonNum.setText("");
                txtTueNum.setText("");
                txtWedNum.setText("");
                txtThuNum.setText("");
                txtFriNum.setText("");
                txtSatNum.setText("");

                txtSunPrcnt.setText("");
                txtMonPrcnt.setText("");
                txtTuePrcnt.setText("");
                txtWedPrcnt.setText("");
                txtThuPrcnt.setText("");
                txtFriPrcnt.setText("");
                txtSatPrcnt.setText("");

                // With 0, updateWeeklySummary steps one day forward from the shown Saturday to the
                // next week's Sunday.
                updateWeeklySummary(0);
                txtDateRange.setText(startDateWhenClickPrev + " - " + endDateWhenClickPrev);

                updateWeeklyGoalSummary(listViewMyGoal, startDateOnSunday);

                System.out.println(endDateWhenClickPrev + " " + dateStop);
                // dateStop holds the current week's Saturday in the same display form, so reaching
                // it turns Next off again.
                if (endDateWhenClickPrev.equalsIgnoreCase(dateStop)) {
                    imgVwRight.setImageResource(R.mipmap.right_weekly_disabled);
                    imgBtnNextWk.setEnabled(false);
                }
            }
        });

        // setValueDailyPercentage writes through these HomeScreen getters, so the views must be
        // registered before it is called.
        hs.setTxtSunPrcnt(txtSunPrcnt);
        hs.setTxtMonPrcnt(txtMonPrcnt);
        hs.setTxtTuePrcnt(txtTuePrcnt);
        hs.setTxtWedPrcnt(txtWedPrcnt);
        hs.setTxtThuPrcnt(txtThuPrcnt);
        hs.setTxtFriPrcnt(txtFriPrcnt);
        hs.setTxtSatPrcnt(txtSatPrcnt);
        hs.setTxtOverAllPrcnt(txtOverAll);
        hs.setTxtWkMeterPercentage(txtWkPerformanceMeter);
        hs.setTxtResult(txtResult);

        hs.setLlWkPerformanceMeter(llWkPerformanceMeter);

        try {
            // Exceptions are ignored, which can leave some percentage fields blank.
            setValueDailyPercentage(myGoalsList);
        } catch (Exception e) {
                    /*do nothing*/
        }


        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy"),
                new_sdf = new SimpleDateFormat("yyyy-MM-dd"),
                new_sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance(),
                cal2 = Calendar.getInstance(),
                cal1 = Calendar.getInstance();

        // cal and cal1 both start at today-6; cal1 only finds the Sunday for the start of the
        // range text.
        cal.add(Calendar.DATE, -6);
        cal1.add(Calendar.DATE, -6);

        // Both fields hold this same object, so the walk below leaves them both on the Saturday of
        // the current week.
        globalEndDate = cal;
        startDateOnSunday = cal;

        // Taken before cal moves: today-6 and today in yyyy-MM-dd form.
        startDateDB = new_sdf.format(cal.getTime());
        endDateDB = new_sdf.format(cal2.getTime());

        startDateWeekly = startDateDB;
        endDateWeekly = endDateDB;

        // Moves cal1 to the week's Sunday without writing any views.
        for (int i = 1; i <= 7; i++) {
            int checkDay = cal1.get(Calendar.DAY_OF_WEEK);

            String[] splitDate1 = new_sdf1.format(cal1.getTime()).split("-");
            if (checkDay == Calendar.SUNDAY) {
                break;
            }
            cal1.add(Calendar.DATE, 1);
        }

        // Fills each day's number from the dd part of the yyyy-MM-dd string, Sunday to Saturday.
        for (int i = 1; i <= 7; i++) {
            int checkDay = cal.get(Calendar.DAY_OF_WEEK);

            String[] splitDate = new_sdf.format(cal.getTime()).split("-");
            if (checkDay == Calendar.SUNDAY) {
                txtSunNum.setText(splitDate[2]);

                // Allows up to seven steps, but Saturday is reached after six and breaks out.
                for (int j = i + 1; j < i + 8; j++) {
                    cal.add(Calendar.DATE, 1);

                    checkDay = cal.get(Calendar.DAY_OF_WEEK);
                    splitDate = new_sdf.format(cal.getTime()).split("-");

                    if (checkDay == Calendar.MONDAY) {
                        txtMonNum.setText(splitDate[2]);
                    } else if (checkDay == Calendar.TUESDAY) {
                        txtTueNum.setText(splitDate[2]);
                    } else if (checkDay == Calendar.WEDNESDAY) {
                        txtWedNum.setText(splitDate[2]);
                    } else if (checkDay == Calendar.THURSDAY) {
                        txtThuNum.setText(splitDate[2]);
                    } else if (checkDay == Calendar.FRIDAY) {
                        txtFriNum.setText(splitDate[2]);
                    } else if (checkDay == Calendar.SATURDAY) {
                        txtSatNum.setText(splitDate[2]);

                        txtDateRange.setText(sdf.format(cal1.getTime()) + " - " + sdf.format(cal.getTime()));
                        // Overwrites the yyyy-MM-dd value set earlier with the display form that
                        // the Next button compares against.
                        dateStop = sdf.format(cal.getTime());
                        i = 8; //stop loop
                        break;
                    }

                }
            }
            if (i != 8)
                cal.add(Calendar.DATE, 1);
        }

        return view;
    }

    /**
     * For Calculation of PM Performance
     */
    private void setValueDailyPercentage(List<ActionStepsManager> myGoalsList) {
        // With no goals, the meter shows computePercentage(0), that is "meter_0", with fixed
        // texts.
        if (myGoalsList.size() == 0) {

            int processPath = computePercentage(0);

            String name = "meter_" + processPath;
            int ID = getContext().getResources().getIdentifier(name, "mipmap", getContext().getPackageName());
            hs.getLlWkPerformanceMeter().setBackgroundResource(ID);

            hs.getTxtWkMeterPercentage().setText("Weekly Performance Meter  (0)");
            hs.getTxtResult().setText("Not Good");
            return;
        }
        // Zeroes countNone for as many days as the first goal's stats string has entries.
        for(int i = 0; i < myGoalsList.get(0).getStats().length(); i++){
            int[] chk = countNone;
            countNone[i] = 0;
        }

        double sumAllChck = 0;
        double sumAllMssd = 0;
        // The per-day percentages use the weekly totals in Chck and Mssd, not the goal's own
        // stats, so each goal rewrites the same values and adds the same amounts to both sums;
        // with equal stats lengths the goal count cancels out of the overall ratio.
        for (int j = 0; j < myGoalsList.size(); j++) {

            DecimalFormat formatter = new DecimalFormat("#.#");

            // Position i must match the day index used for Chck and Mssd, which holds when each
            // daily status contributes one character.
            for(int i = 0; i < myGoalsList.get(j).getStats().length();i++) {/*get all task chk and missed per day*/

                double percentService = 0;
                try {
                    // Example: Chck 3 and Mssd 1 give 3/4*100 = 75, shown as "75"; with 0 and 0
                    // the double division gives NaN, and Math.round(NaN) is 0, so the day shows
                    // "0".
                    percentService = ((double) Chck[i] / ((double) Chck[i]
                            + (double) (Mssd[i]))) * 100;
                    // sumAllMssd holds checked plus missed, the denominator of the overall rate,
                    // despite its name.
                    sumAllMssd += (Double.valueOf(Chck[i]) + Double.valueOf(Mssd[i]));
                    sumAllChck += Double.valueOf(Chck[i]);
                } catch (ArithmeticException e) {
                    percentService = 0;
                }


                // Index 0 is Sunday through index 6, Saturday, matching DAY_OF_WEEK - 1.
                if (i == 0) {
                    hs.getTxtSunPrcnt().setText(formatter.format(Math.round(percentService)));
                } else if (i == 1) {
                    hs.getTxtMonPrcnt().setText(formatter.format(Math.round(percentService)));
                } else if (i == 2) {
                    hs.getTxtTuePrcnt().setText(formatter.format(Math.round(percentService)));
                } else if (i == 3) {
                    hs.getTxtWedPrcnt().setText(formatter.format(Math.round(percentService)));
                } else if (i == 4) {
                    hs.getTxtThuPrcnt().setText(formatter.format(Math.round(percentService)));
                } else if (i == 5) {
                    hs.getTxtFriPrcnt().setText(formatter.format(Math.round(percentService)));
                } else {
                    hs.getTxtSatPrcnt().setText(formatter.format(Math.round(percentService)));
                }

            }
        }

        // Example: 6 checked out of 10 statuses give 60; with no statuses at all the result is
        // NaN.
        double dailyPercentage = (sumAllChck / sumAllMssd) * 100;
        // Math.round(NaN) is 0, so a week with no statuses uses "meter_0", while the text below
        // shows "NaN%".
        int processPath = computePercentage((int) Math.round(dailyPercentage));

        String name = "meter_" + processPath;
        // getIdentifier returns 0 when no mipmap of that name exists.
        int ID = getContext().getResources().getIdentifier(name, "mipmap", getContext().getPackageName());
        hs.getLlWkPerformanceMeter().setBackgroundResource(ID);
        hs.getTxtWkMeterPercentage().setText("Weekly Performance Meter  (" + Math.round(dailyPercentage) + "%)");

        String result = "";
        // Each band includes its upper bound: 25 is "Not Good", 50 is "Weak Sauce", 75 is "Step It
        // Up", and anything above 75 is "Beast Mode". A week with nothing checked or missed (0/0)
        // is "Not Good" too.
        if (dailyPercentage <= 25 || Double.isNaN(dailyPercentage)) {
            result = "Not Good";
        } else if (dailyPercentage <= 50) {
            result = "Weak Sauce";
        } else if (dailyPercentage <= 75) {
            result = "Step It Up";
        } else {
            result = "Beast Mode";
        }
        hs.getTxtResult().setText(result);


    }//end method

    /**
     * Moves the shared calendar to the Sunday of the target week, fills the day numbers and sets
     * the start and end strings in both display and yyyy-MM-dd form; it must run before
     * updateWeeklyGoalSummary, which queries with startDateForDB and endDateForDB.
     */
    public void updateWeeklySummary(int addBy) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"),
                         sdf2 = new SimpleDateFormat("MMM dd, yyyy");

        // An alias, not a copy, so every change below moves startDateOnSunday itself.
        Calendar cal = startDateOnSunday;
        System.out.println("Startdate " + sdf.format(startDateOnSunday.getTime()));
        cal.add(Calendar.DATE, addBy);

        // Example from a Saturday: addBy -7 then -6 reaches the Sunday 13 days earlier; addBy 0
        // then +1 reaches the next day, the following Sunday.
        if (addBy != 0)
            cal.add(Calendar.DATE, -6);
        else
            cal.add(Calendar.DATE, 1);

        for (int i = 1; i <= 7; i++) {
            int checkDay = cal.get(Calendar.DAY_OF_WEEK);

            String[] splitDate = sdf.format(cal.getTime()).split("-");
            if (checkDay == Calendar.SUNDAY) {
                txtSunNum.setText(splitDate[2]);
                startDateWhenClickPrev = sdf2.format(cal.getTime());
                startDateForDB = sdf.format(cal.getTime());
                if (startDateWhenClickPrev.equalsIgnoreCase((new SimpleDateFormat("yyyy-MM-dd")).format(new Date()))) {
                    return;

                } else {
                    // The walk starts on a Sunday, so i is 1 and j runs from 2 to 7: six steps,
                    // ending on Saturday.
                    for (int j = i + 1; j < 8; j++) {
                        cal.add(Calendar.DATE, 1);

                        checkDay = cal.get(Calendar.DAY_OF_WEEK);
                        splitDate = sdf.format(cal.getTime()).split("-");

                        if (checkDay == Calendar.MONDAY) {
                            txtMonNum.setText(splitDate[2]);
                            // Each branch moves the end date forward, so after the loop it holds
                            // Saturday.
                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                        } else if (checkDay == Calendar.TUESDAY) {
                            txtTueNum.setText(splitDate[2]);
                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                        } else if (checkDay == Calendar.WEDNESDAY) {
                            txtWedNum.setText(splitDate[2]);
                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                        } else if (checkDay == Calendar.THURSDAY) {
                            txtThuNum.setText(splitDate[2]);
                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                        } else if (checkDay == Calendar.FRIDAY) {
                            txtFriNum.setText(splitDate[2]);
                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                        } else if (checkDay == Calendar.SATURDAY) {
                            txtSatNum.setText(splitDate[2]);

                            endDateWhenClickPrev = sdf2.format(cal.getTime());
                            endDateForDB = sdf.format(cal.getTime());
                            // Leaves the calendar on Saturday, where both buttons expect it for
                            // their next click.
                            i = 8; //stop loop
                            break;
                        }

                    }
                }
            }
            if (i != 8)
                cal.add(Calendar.DATE, 1);
        }


        // Saves a fresh screenshot of the week now shown.
        setUserVisibleHint(true);
    }

    /**
     * Rebuilds the tallies and list for the dates set by updateWeeklySummary; cal must be that
     * week's Saturday, and it is back on Saturday when the method finishes.
     */
    public void updateWeeklyGoalSummary(ListView mListView, Calendar cal) {

        for (int i = 0; i < 7; i++) {
            Chck[i] = 0;
            Mssd[i] = 0;
        }

        // The field now holds the new week's list; onCreateView used only a local one.
        myGoalsList = new ArrayList<ActionStepsManager>();
        try {

            // Relies on the yyyy-MM-dd strings set by the preceding updateWeeklySummary call.
            List<ActionStepsManager> list = db.getAllGoalsToDoInActiveOrActive(startDateForDB, endDateForDB);

            for (ActionStepsManager am : list) {

                String stats = "";
                // declare action step object
                ActionStepsManager asi = new ActionStepsManager();
                asi.setG_Id(am.getG_Id());

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                // Alias of the passed Calendar: each goal moves it back six days and forward six
                // again, so it is back on Saturday for the next goal and for the next button
                // press.
                Calendar cal1 = cal;

                // From Saturday, minus six is that week's Sunday, so the Sunday branch matches on
                // the first pass.
                cal1.add(Calendar.DATE, -6);
                for (int i = 1; i <= 7; i++) {
                    int checkDay = cal1.get(Calendar.DAY_OF_WEEK);

                    String[] splitDate1 = sdf1.format(cal1.getTime()).split("-");
                    if (checkDay == Calendar.SUNDAY) {
                        String stat = db.getStatusByGoalId(am.getG_Id(), sdf1.format(cal1.getTime()));

                        stats += stat;

                        if (stat.equalsIgnoreCase("1"))
                            Chck[checkDay - 1] += 1;

                        if (stat.equalsIgnoreCase("0"))
                            Mssd[checkDay - 1] += 1;

                        if (stat.equalsIgnoreCase("0") || stat.equalsIgnoreCase("1")) {//day has a checked or missed status
                            countNone[checkDay - 1] = 1;
                        }



                        // i is 1 here, so j runs 2 to 7 and the six steps end on Saturday.
                        for (int j = i + 1; j < 8; j++) {

                            cal1.add(Calendar.DATE, 1);

                            checkDay = cal1.get(Calendar.DAY_OF_WEEK);
                            splitDate1 = sdf1.format(cal1.getTime()).split("-");
                            stat = db.getStatusByGoalId(am.getG_Id(), sdf1.format(cal1.getTime()));

                            if (checkDay == Calendar.MONDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.TUESDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.WEDNESDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.THURSDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.FRIDAY) {
                                stats += stat;
                            } else if (checkDay == Calendar.SATURDAY) {
                                stats += stat;
                            } else {
                                stats += stat;
                            }

                            if (stat.equalsIgnoreCase("1"))
                                Chck[checkDay - 1] += 1;

                            if (stat.equalsIgnoreCase("0"))
                                Mssd[checkDay - 1] += 1;

                            if (stat.equalsIgnoreCase("0") || stat.equalsIgnoreCase("1")){
                                countNone[checkDay - 1] = 1;
                            }

                            if (j == 7) {
                                i = 8;
                                break;
                            }

                        } //for ends
                    }

                    if (i != 8)
                        cal1.add(Calendar.DATE, 1);
                }//for i

                asi.setStats(stats);
                asi.setGoalName(am.getGoalName());
                asi.setDescription(am.getDescription());
                asi.setStartDate(am.getStartDate());
                asi.setEndDate(am.getEndDate());
                asi.setStartTime(am.getStartTime());
                asi.setAlarm(am.isAlarm());
                asi.setReminder(am.getReminder());
                asi.setGoalType(am.getGoalType());
                asi.setDays(am.getDays());
                // set if check or not
                if (ccg.goalId.contains(am.getG_Id()) == true) {
                    asi.setIsIncluded(true);
                } else {
                    asi.setIsIncluded(false);
                }
                myGoalsList.add(asi);
            }//end for

        } catch (Exception e) {
            // Any exception ends the loop; goals already added are still shown.
            Log.d("Error", String.valueOf(e.getMessage()));
        }

        adapter = null;
        // A new adapter over the rebuilt list replaces the old one, so the rows show the new
        // week's stats.
        adapter = new SummaryGoalsAdapter(getActivity(), R.layout.weekly_summary_row, myGoalsList, mListView);

        mListView.setAdapter(adapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setSelection(0);

        /*
            calculate
        */
        try{
            // Recomputes the percentages, meter and rating from the new tallies; failures are
            // ignored.
            setValueDailyPercentage(myGoalsList);
        }
        catch (Exception e){
            /*do nothing*/
        }

        // Saves a screenshot of the updated summary.
        setUserVisibleHint(true);

    }

    /**
     * Returns its argument unchanged, so the meter image name is the rounded percentage itself,
     * e.g. 60 gives "meter_60".
     */
    private int computePercentage(int dailyPercentage) {
        return dailyPercentage;
    }
}
