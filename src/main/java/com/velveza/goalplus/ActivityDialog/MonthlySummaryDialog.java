/*
 * Shows one goal's action-step results for a month as a 6-by-7 calendar grid, with a performance
 * meter for the share of checked days, and lets the user change month or capture the view as an
 * image to share. The goal id and name arrive as intent extras. onCreate builds the first month
 * through initialDateSetting. After that, the date picker rebuilds through initialDateSetting,
 * while the buttons, swipes on the grid and flings elsewhere rebuild through onClickDatePrev and
 * onClickDateNext. Each rebuild fills three parallel 42-cell arrays from the month's first weekday
 * and length, reads statuses from DBHelper for the whole visible range, and hands the arrays to a
 * new GridCellAdapter. Prev and Next step from the month, year and previousMonth left by the last
 * rebuild, and they rely on the February length kept in daysOfMonth.
 */
package com.velveza.goalplus.ActivityDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.MonthlyImageToShareOnFB;
import com.velveza.goalplus.MyAdapters.GridCellAdapter;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class MonthlySummaryDialog extends Activity {
    /**
     * Kept as doubles so the ratio at the end of a rebuild is floating-point division. Both start
     * at 0, and every rebuild zeroes them after use, so only cells of the month just built are
     * counted.
     */
    double countMissed = 0;
    double countChecked = 0;
    /**
     * Holds the rounded whole percent (0 to 100) from the last rebuild. It picks the meter_<n>
     * background and the number shown in the meter caption.
     */
    double monthyPerformancePercentage=0;
    /**
     * Holds the date and time the activity was created. It only seeds the date picker's initial
     * selection, so the picker opens on that date whatever month the grid shows.
     */
    private Calendar _calendar;
    /**
     * month is 0-based like Calendar.MONTH (0 = January) and indexes both months and daysOfMonth.
     * previousMonth is the index of the month before it, used for the grey leading cells.
     */
    private int month, year, previousMonth;
    TextView txtMonth, txtDummy, txtGray, txtGoalName, txtMeterPercentage;
    /**
     * imageIds, dateNums and grayColor are parallel 42-element arrays, where cell i of the grid is
     * slot i and cell 0 is the Sunday on or before the 1st. Each rebuild replaces all three with
     * new arrays.
     */
    int[] imageIds;
    int[] dateNums;
    int[] grayColor;
    String goalNameString, monthString;
    int goalId;
    ImageButton imgBtnDateMonthly, imgBtnPrev, imgBtnNext;
    DBHelper db;
    HomeScreen hs;
    GridView gw;
    LinearLayout perFormanceMeter, llmain, llDate, ll, llDummy;

    /**
     * Indexed by the 0-based month to build the heading, e.g. month 2 and year 2016 give "March
     * 2016".
     */
    private final String[] months = {"January", "February", "March",
            "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    private String[] weeks = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    // days per month; February is adjusted for leap years when needed
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    GridCellAdapter adapter;
    /**
     * Bound in onCreate to the same R.id.gridView view as gw. onDateSet, onClickDatePrev and
     * onClickDateNext set their new adapters on it, so they need onCreate to have finished.
     */
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = DBHelper.getInstance(this);
        hs = HomeScreen.getInstance();

        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.monthlygoalsummary_view);

        imgBtnPrev = (ImageButton) findViewById(R.id.imgBtnPrev);
        gw = ((GridView) findViewById(R.id.gridView));
        txtGoalName = (TextView) findViewById(R.id.txtGoalName);
        imgBtnNext = (ImageButton) findViewById(R.id.imgBtnNext);
        imgBtnDateMonthly = (ImageButton) findViewById(R.id.imgBtnDateMonthly);
        perFormanceMeter = (LinearLayout) findViewById(R.id.llMonthlyPerformance);
        txtMeterPercentage = (TextView) findViewById(R.id.txtPerformanceMeter);
        llDummy = (LinearLayout) findViewById(R.id.llDummy);
        txtDummy = (TextView) findViewById(R.id.txtDummy);
        llmain = (LinearLayout) findViewById(R.id.llMain);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        ll = (LinearLayout) findViewById(R.id.ll);

        // Status bar colouring needs API 21; on older versions the window keeps its default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        // Swipe detection on the grid compares only the x positions of the finger-down and
        // finger-up events, and the sign of the travel between them picks the direction.
        gw.setOnTouchListener(new View.OnTouchListener() {

            private float x1, x2;
            // Minimum horizontal travel in pixels. E.g. down at x=400 and up at x=200 gives
            // deltaX=-200, past the threshold, so the next month is shown; a 100 px move does
            // nothing.
            static final int MIN_DISTANCE = 150;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        float deltaX = x2 - x1;
                        // Moves of 150 px or less, and any vertical motion, change nothing, so
                        // plain taps leave the month as it is.
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Left to Right swipe action
                            if (x2 > x1) {
                                onClickDatePrev(imgBtnPrev);
                            }
                            // Right to left swipe action
                            else {
                                onClickDateNext(imgBtnNext);
                            }
                        }
                        break;

                }
                // Returning true consumes every touch event on the grid, moves included. The
                // grid's own scrolling and item clicks therefore do not run, and these events
                // never reach the activity's onTouchEvent.
                return true;

            }
        });

        // Runs when the user confirms a date in the picker. Only the year and 0-based month are
        // kept, the chosen day is ignored, and the grid is rebuilt for that month.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int sYear,
                                  int sMonth, int dayOfMonth) {
                month = sMonth;
                year = sYear;
                txtMonth = (TextView) findViewById(R.id.txtMonth); // initiate a view
                // The heading is set here and set again to the same text inside
                // initialDateSetting.
                txtMonth.setText(months[month] + " " + year); // set current month

                // Fills dateNums, imageIds and grayColor and updates the meter. The adapter must
                // be created after this, since it takes the arrays this call allocates.
                initialDateSetting(month, year);
                adapter = null;
                // A new adapter is built on the freshly allocated arrays and set on the grid.
                adapter = new GridCellAdapter(MonthlySummaryDialog.this, dateNums, imageIds, grayColor);
                grid.setAdapter(adapter);
            }
        };

        imgBtnDateMonthly.setOnClickListener(new View.OnClickListener() {
            private long mLastClickTime = 0;

            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The time is recorded before the picker opens, so any tap within 1000 ms of this
                // one returns early.
                mLastClickTime = SystemClock.elapsedRealtime();

                Boolean isProUser = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("pro_user", false);

                // DatePickerDialog takes a 0-based month, matching Calendar.MONTH, so _calendar's
                // fields pass straight through; the chosen date arrives in the date listener
                // above.
                DatePickerDialog picker = new DatePickerDialog(
                        MonthlySummaryDialog.this, date,
                        _calendar.get(Calendar.YEAR),
                        _calendar.get(Calendar.MONTH),
                        _calendar.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        });

        // Assigned after the listeners are attached, which works because _calendar is only read
        // inside the click handler, and that cannot run before onCreate returns. The first grid
        // therefore shows the current month.
        _calendar = Calendar.getInstance();// get current date
        month = _calendar.get(Calendar.MONTH);
        year = _calendar.get(Calendar.YEAR);

        // Without extras, goalId stays 0 and the goal name view keeps its layout text; the grid is
        // still built and its query runs with goalId 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String goalName = (String) extras.get("goalName");
            // getInt returns 0 when the key is missing.
            goalId = extras.getInt("goalId");
            goalNameString = goalName;
            txtGoalName.setText(goalName);
        }


        // Builds the current month's arrays, heading and meter. It must run before the adapter
        // below is created, because the adapter takes those arrays.
        initialDateSetting(month, year);


        // Gridview adapter
        adapter = new GridCellAdapter(this, dateNums, imageIds, grayColor);
        // locate the grid view
        grid = (GridView) findViewById(R.id.gridView);
        // set the grid adapter
        grid.setAdapter(adapter);
    }

    /**
     * Turns the screen into a shareable image. It hides the navigation controls, puts a caption
     * row in place of the date row and shrinks the layout to its content. It then captures llmain
     * after the next layout pass has applied these changes.
     */
    public void onClickShare(View view) {

        // llDummy with txtDummy takes the place of llDate in the captured image, with a caption
        // such as "March 2016 --- <goal name>".
        llDummy.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.GONE);
        // Every rebuild assigns txtMonth, so it is bound here once onCreate has run; monthString
        // keeps the caption's month part.
        monthString = txtMonth.getText().toString().trim();
        txtDummy.setText(monthString + " --- " + txtGoalName.getText());



        // Weight 0 stops ll from stretching into spare space, so with llmain at WRAP_CONTENT the
        // capture is only as tall as its content. restoreLayout sets the weight back to 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        ll.setLayoutParams(params);

        LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        llmain.setLayoutParams(paramsMain);



        // The picker, previous and next buttons are hidden so they do not appear in the captured
        // image.
        imgBtnDateMonthly.setVisibility(View.GONE);
        imgBtnNext.setVisibility(View.GONE);
        imgBtnPrev.setVisibility(View.GONE);


        // Posted so the capture runs after the layout pass that applies the visibility and size
        // changes; capturing immediately would show the old layout. The share screen opens only
        // after the image is saved; otherwise the user is told and the normal layout is restored.
        llmain.post(new Runnable(){
            @Override
            public void run() {
                // ScreenShot is given llmain, the view to capture, and a context for saving.
                ScreenShot ss = new ScreenShot(llmain, getBaseContext());
                Bitmap bm= ss.takeScrenshot();
                // A null bitmap skips saving and falls through to the message and the layout
                // restore below.
                if (bm != null) {
                    try {
                        // The image is saved under the name "MPMeter" before the share activity
                        // starts. The return skips the failure path, and the hidden controls come
                        // back through restoreLayout when onResume runs on return.
                        ss.saveImageFile(bm, "MPMeter");
                        Intent i = new Intent(getApplicationContext(), MonthlyImageToShareOnFB.class);
                        startActivity(i);
                        return;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(MonthlySummaryDialog.this, "Could not save the image to share", Toast.LENGTH_SHORT).show();
                restoreLayout();

            }
        });

    }

    /**
     * Builds the grid for a 0-based month and year. It computes the previous month and fixes
     * February's length, then lays out day numbers with grey leading and trailing days. It then
     * loads statuses for the visible range and sets the heading and meter. The parameters shadow
     * the month and year fields, and callers pass the field values, so the two agree.
     * previousMonth and daysOfMonth are written as fields. It does not set an adapter; callers
     * create one from the new arrays afterwards.
     */
    public void initialDateSetting(int month, int year){

        /************** previous month calculation **********************/
        if (month != 0){ // using this to calculate prev month!
            // previousMonth wraps from January (0) to December (11), so January's leading cells
            // use December's 31 days.
            previousMonth = month - 1;
        }
        else{
            previousMonth = 11;
        }

        // weekday of the first day of the month
        String getDay = getDayFromDateString(year, month, 1);

//      initated arrays.
        dateNums = new int[42];// Array filled with zeros 1,2,3,4,5,6,7,8,9 ... with pre array substitution for prev days
        imageIds = new int[42]; // Array filled wit zeros "none" images 0,0,0,0,0,0,0 ....
        grayColor = new int[42]; // 0 for days of the current month, 1 for days of other months



        // isLeapYear looks only at the year passed to it, so this calendar's own current date does
        // not matter.
        GregorianCalendar gcalendar = new GregorianCalendar();

        // February's slot in the shared daysOfMonth array is rewritten for the year shown, e.g. 29
        // for 2016 and 28 for 2017. The value stays in the array until the next rewrite.
        if (month == 1) {

            // Check the year for leap year and make calculations accordingly, 29 days in February
            if (gcalendar.isLeapYear(year)) {

                daysOfMonth[month] = 29;

            } else {

                daysOfMonth[month] = 28;

            }

        }

        // For March the previous month is February (previousMonth 1), so its length is fixed here
        // for the leading cells. E.g. March 2016 starts on a Tuesday, giving leading cells 28 and
        // 29.
        if (month == 2) {

            // previous month is February, check the year for leap year
            if (gcalendar.isLeapYear(year)) {

                daysOfMonth[previousMonth] = 29;

            } else {

                daysOfMonth[previousMonth] = 28;

            }

        }

        /************** set dates on the cells of GridView. **********************/
        int dateCounter = 1;
        int prevDateCounter = 1;
        // Cell 0 is a Sunday and each row holds seven days, so 42 cells always cover the month: at
        // most 6 leading cells plus 31 days leaves at least 5 trailing cells. Only the branch
        // matching the weekday of the 1st runs, and it runs for all 42 cells.
        for (int i = 0; i < 42; i++) {

            // A month starting on Sunday has no leading cells, so day 1 goes in cell 0 and
            // dateNums[0] is 1, which the range code below tests.
            if (getDay.equalsIgnoreCase("Sun")) {


                // dateCounter walks from 1 up to the month's length. Once it passes the length,
                // the remaining cells show next-month days.
                if (daysOfMonth[month] >= dateCounter) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.
                        grayColor[i] = 1;
                        // prevDateCounter numbers the trailing cells from 1 upward. E.g. a 30-day
                        // month starting on Sunday fills cells 0 to 29, and cells 30 to 41 show 1
                        // to 12.
                        dateNums[i] = prevDateCounter;
                        prevDateCounter++;

                    } else {

                        dateNums[i] = 0;
                        grayColor[i] = 1;

                    }


                }


            } else if (getDay.equalsIgnoreCase("Mon")) {


                // For a Monday start only cell 0 is a leading cell; the i > 0 test holds day 1
                // back until cell 1.
                if ((i > 0) && (daysOfMonth[month] >= dateCounter)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;

                    } else {

                        int counter = 0;
                        // A leading cell shows the previous month's length plus counter plus i, so
                        // the last leading cell holds that length. For Monday counter is 0, and
                        // cell 0 gets 31 after a 31-day month.
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Tue")) {

                // A Tuesday start leaves cells 0 and 1 as leading cells, and day 1 lands in cell
                // 2.
                if ((daysOfMonth[month] >= dateCounter) && (i > 1)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;


                    } else {

                        int counter = -1;
                        // With counter -1 and a 31-day previous month, cell 0 gets 30 and cell 1
                        // gets 31.
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Wed")) {


                // A Wednesday start gives three leading cells, and day 1 lands in cell 3.
                if ((daysOfMonth[month] >= dateCounter) && (i > 2)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;


                    } else {

                        int counter = -2;
                        // After a 30-day month, cells 0 to 2 hold 28, 29 and 30.
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Thu")) {
                // A Thursday start gives four leading cells, and day 1 lands in cell 4.
                if ((daysOfMonth[month] >= dateCounter) && (i > 3)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;


                    } else {

                        // After a 31-day month, cells 0 to 3 hold 28 to 31.
                        int counter = -3;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Fri")) {

                // A Friday start gives five leading cells, and day 1 lands in cell 5.
                if ((daysOfMonth[month] >= dateCounter) && (i > 4)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;


                    } else {
                        // After a 28-day February, cells 0 to 4 hold 24 to 28.
                        int counter = -4;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month


                }


            } else if (getDay.equalsIgnoreCase("Sat")) {

                // A Saturday start gives six leading cells, the most any month needs, and day 1
                // lands in cell 6.
                if ((daysOfMonth[month] >= dateCounter) && (i > 5)) {


                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        prevDateCounter++;


                    } else {

                        int counter = -5;
                        // After a 31-day month, cells 0 to 5 hold 26 to 31.
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;

                    } // leading cells show the last days of the previous month


                }


            }


        } // loop through 42 elments.


        // The visible range runs from the month of cell 0 to the month of cell 41. Cell 41 is
        // always in the next month. Cell 0 is in the current month only when the 1st is a Sunday,
        // which is exactly when dateNums[0] is 1, since leading cells never hold a value below 23.
        int startMonth;
        int startYear;
        int endMonth;
        int endYear;

//      date range covered by the grid.
        if (dateNums[0] == 1) {

            // A December that starts on Sunday ends its grid in January of the next year.
            if (month == 11){

                startMonth = month;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {
                startMonth = month;
                startYear = year;
                endMonth = month + 1;
                endYear = year;

            }

        } else {

            // A January grid starts in December of the year before.
            if (month == 0) {

                startMonth = 11;
                startYear = year - 1;
                endMonth = month + 1;
                endYear = year;
            } else if (month == 11) {

                // A December grid that does not start on Sunday runs from November to January of
                // the next year.
                startMonth = month - 1;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {

                startMonth = month - 1;
                startYear = year;
                endMonth = month + 1;
                endYear = year;
            }

        }


        // Two-digit padding gives strings like 2016-02-28, the yyyy-MM-dd form also used in the
        // per-cell comparison below.
        NumberFormat formatter = new DecimalFormat("00");
        // Month fields are 0-based, hence the +1. E.g. March 2016 gives start 2016-02-28 from cell
        // 0 and end 2016-04-09 from cell 41.
        String startDateGoal = Integer.toString(startYear) + "-" + formatter.format(startMonth + 1) + "-" + formatter.format(dateNums[0]);
        String endDateGoal = Integer.toString(endYear) + "-" + formatter.format(endMonth + 1) + "-" + formatter.format(dateNums[dateNums.length - 1]);

        // c is moved to the start date by parsing the start string back. It keeps the current time
        // of day, which the yyyy-MM-dd formatting below ignores.
        Calendar c = Calendar.getInstance();
        String sStartDate = startDateGoal;
        String arrStartDate[] = sStartDate.split("-");
        c.set(Calendar.MONTH, Integer.parseInt(arrStartDate[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arrStartDate[2]));
        c.set(Calendar.YEAR, Integer.parseInt(arrStartDate[0]));
        // sdf turns each cell date and today into midnight Date values, so the difference below
        // counts whole days.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateTime dtTodayDate = new DateTime();
        Date toDay = null;
        Date splitTime = null;


        // c advances one day per cell. Cell 0 adds nothing and stays on the start date, so cell i
        // is the start plus i days, which lines up with dateNums because the grid's days are
        // contiguous.
        for (int i = 0; i < 42; i++) {
            if (i == 0) {
                c.add(Calendar.DAY_OF_MONTH, 0);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            boolean isFound = false;


            // The same query, with the same goalId and range, is evaluated for each of the 42
            // cells. The first record whose date string equals the cell's date decides that cell.
            for (ActionStepsManager am : db.getStatusByGoalIdInMonthlySummary(goalId, startDateGoal, endDateGoal)) {
                // Matching is by yyyy-MM-dd text against getDateShow(), ignoring case, so a record
                // is only found if its date string uses that form.
                if ((new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).equalsIgnoreCase(am.getDateShow())) {

                    // compare the cell date with today so dates in the future show as none

                    String dateBefore = sdf.format(c.getTime());
                    // Both strings are parsed with one pattern, so each becomes midnight of its
                    // day.
                    try {

                        splitTime = sdf.parse(dateBefore);
                        toDay = sdf.parse(dtTodayDate.toString("yyyy-MM-dd"));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // daysBetween(cell, today) is 0 for today and positive for past days, so only
                    // today and earlier days get a checked or missed icon. E.g. a cell two days
                    // ahead gives -2.
                    if (Days.daysBetween(new DateTime(splitTime), new DateTime(toDay)).getDays() >= 0) {
                        isFound = true;

                        // getDone() == 1 marks the day checked; any other value counts as missed.
                        if (am.getDone() == 1) {
                            imageIds[i] = R.mipmap.checked;

                            // Only cells of the displayed month feed the counters; grey days get
                            // icons but no count. Comparing months alone is enough, because the
                            // grid spans three consecutive months with different indices.
                            if (month == c.get(Calendar.MONTH)) {
                                countChecked++;
                            }

                        } else {
                            imageIds[i] = R.mipmap.missed;

                            if (month == c.get(Calendar.MONTH)) {
                                countMissed++;
                            }
                        }

                    } else {
                        // A record dated after today shows the none icon and is marked found, so
                        // it is neither counted nor handled by the default below.
                        imageIds[i] = R.mipmap.none;
                        isFound =true;
                    }
                    // Stops at the first matching record, so any later record for the same date is
                    // not read.
                    break;
                }

            } // day wise checking complete with if and for!
            // Days with no matching record get the none icon, so every cell leaves this pass with
            // checked, missed or none.
            if (!isFound)
                imageIds[i] = R.mipmap.none;
        } //  42 loop!





        // Both views are looked up again so txtMonth is bound before the heading is set;
        // onClickShare later reads its text.
        txtGoalName = (TextView) findViewById(R.id.txtGoalName);
        txtMonth = (TextView) findViewById(R.id.txtMonth); // initiate a view to use in gridcell adapter text.
        txtMonth.setText(months[month] + " " + year); // set current month at top of screen.

        // Divides checked days by checked plus missed days of the displayed month. E.g. 18 checked
        // and 6 missed give 0.75, rounded to 75. With no counted days, 0/0 is NaN and Math.round
        // returns 0, so the meter shows 0%.
        monthyPerformancePercentage = countChecked / (countChecked + countMissed);
        monthyPerformancePercentage = Math.round(monthyPerformancePercentage * 100);
        // The counters are fields, so they are zeroed here for the next rebuild to start from 0.
        countMissed = 0;
        countChecked = 0;

        // The background resource is found by name, e.g. meter_75. getIdentifier returns 0 when no
        // mipmap of that name exists.
        String meterName = "meter_" + (int) monthyPerformancePercentage;
        int resourceIdFBBG = getResources().getIdentifier(meterName, "mipmap", getPackageName());


        // A resource id of 0 clears the background instead of setting an image.
        perFormanceMeter.setBackgroundResource(resourceIdFBBG);


        // The caption shows the same rounded percent, e.g. "Monthly Performance Meter  (75%)".
        txtMeterPercentage.setText("Monthly Performance Meter  " + "(" + (int)monthyPerformancePercentage + "%)");
    }


    /**
     * Leaves this screen by recording "MS" on the HomeScreen object, finishing, and starting
     * MainActivity with a slide transition.
     */
    public void onClickBack(View view) {
        hs.setWhichScreenshot("MS");
        finish();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_to_right,R.anim.slide_to_left);
    }

    /**
     * The system back key takes the same steps as onClickBack instead of only finishing.
     */
    @Override
    public void onBackPressed() {
        hs.setWhichScreenshot("MS");
        finish();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_to_right,R.anim.slide_to_left);
    }


    /**
     * Returns the three-letter weekday of a date whose month is 0-based, e.g. (2016, 2, 1) gives
     * "Tue". The grid builders match these exact strings, ignoring case, to pick their layout
     * branch.
     */
    public String getDayFromDateString(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the current time, which does
        // not affect the weekday.
        cal.set(year, month, day);

        int dayOfWeekNumber = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeekNumber) {

            return "Mon";

        }else if (Calendar.TUESDAY == dayOfWeekNumber) {

            return "Tue";

        }else if (Calendar.WEDNESDAY == dayOfWeekNumber) {

            return "Wed";

        }else if (Calendar.THURSDAY == dayOfWeekNumber) {

            return "Thu";


        }else if (Calendar.FRIDAY == dayOfWeekNumber) {

            return "Fri";


        }else if (Calendar.SATURDAY == dayOfWeekNumber) {

            return "Sat";


        }else {
            // Any remaining DAY_OF_WEEK value is Sunday, so every call returns one of seven
            // strings.
            return "Sun";
        }
    }

    public void getDay(){

        Calendar cal = Calendar.getInstance();
        cal.set(2016, 8, 1);
        int dayOfWeekNumber = cal.get(Calendar.DAY_OF_WEEK);

    }

    /**
     * Moves the grid back one month and rebuilds it with the same steps as initialDateSetting,
     * then sets a new adapter on the grid. Both the previous button and a left-to-right swipe call
     * it.
     */
    public void onClickDatePrev(View view) {

        // Stepping back from January wraps to December of the previous year, with November as its
        // previous month. E.g. January 2017 becomes December 2016.
        if (month != 0) {
            month--;
            // When the new month is January, its previous month is December (11).
            if (month == 0) // January: previous month is December
                previousMonth = 11;
            else
                previousMonth = month -1;
        } else {
            month = 11;
            previousMonth = 10;
            year--;
        }


        // weekday of the first day of the month
        String getDay = getDayFromDateString(year, month, 1);

//       initated arrays.
        dateNums = new int[42];// Array filled with zeros 1,2,3,4,5,6,7,8,9 ... with pre array substitution for prev days
        imageIds = new int[42]; // Array filled wit zeros "none" images 0,0,0,0,0,0,0 ....
        grayColor = new int[42]; // 0 for days of the current month, 1 for days of other months


        GregorianCalendar gcalendar = new GregorianCalendar();

        // Stepping into February recomputes its length for the new year.
        if (month == 1) {

            // Check the year for leap year and make calculations accordingly, 29 days in February
            if (gcalendar.isLeapYear(year)) {

                daysOfMonth[month] = 29;

            } else {

                daysOfMonth[month] = 28;

            }

        }

        // Stepping back into March fixes February's length for that year before its leading cells
        // are filled.
        if (month == 2) {

            // Check the year for leap year and make calculations accordingly, 28 days in February
            if (gcalendar.isLeapYear(year)) {

                daysOfMonth[previousMonth] = 29;

            } else {

                daysOfMonth[previousMonth] = 28;

            }

        }

        /************** set dates on the cells of GridView. **********************/
        int dateCounter = 1;
        int prevDateCounter = 1;
        // Same layout as initialDateSetting. The icons written in this loop are placeholders,
        // because the status pass below assigns every cell's icon.
        for (int i = 0; i < 42; i++) {

            if (getDay.equalsIgnoreCase("Sun")) {


                if (daysOfMonth[month] >= dateCounter) {

                    dateNums[i] = dateCounter;
                    imageIds[i] = R.mipmap.checked;
                    grayColor[i] = 0;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.
                        grayColor[i] = 1;
                        dateNums[i] = prevDateCounter;
                        prevDateCounter++;
                        imageIds[i] = R.mipmap.checked;

                    } else {

                        dateNums[i] = 0;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                    }


                }


            } else if (getDay.equalsIgnoreCase("Mon")) {

                if ((i > 0) && (daysOfMonth[month] >= dateCounter)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;

                    } else {

                        int counter = 0;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        // This cell's icon is also reassigned by the status pass below.
                        imageIds[i] = R.drawable.check;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Tue")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 1)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -1;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Wed")) {


                if ((daysOfMonth[month] >= dateCounter) && (i > 2)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -2;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Thu")) {
                if ((daysOfMonth[month] >= dateCounter) && (i > 3)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -3;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Fri")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 4)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {
                        int counter = -4;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month


                }


            } else if (getDay.equalsIgnoreCase("Sat")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 5)) {


                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -5;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month


                }


            }


        } // loop through 42 elments.

        int startMonth;
        int startYear;
        int endMonth;
        int endYear;


        // Same range rule as initialDateSetting with the test inverted: the grid starts in the
        // previous month unless cell 0 is day 1.
        if (dateNums[0] != 1) {

            if (month == 0) {

                startMonth = 11;
                startYear = year - 1;
                endMonth = month + 1;
                endYear = year;

            } else if (month == 11) {

                startMonth = month - 1;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {

                startMonth = month - 1;
                startYear = year;
                endMonth = month + 1;
                endYear = year;
            }

        } else {

            if (month == 11){
                startMonth = month;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {
                startMonth = month;
                startYear = year;
                endMonth = month + 1;
                endYear = year;

            }
        }

        NumberFormat formatter = new DecimalFormat("00");
        String startDateGoal = Integer.toString(startYear) + "-" + formatter.format(startMonth + 1) + "-" + formatter.format(dateNums[0]);
        String endDateGoal = Integer.toString(endYear) + "-" + formatter.format(endMonth + 1) + "-" + formatter.format(dateNums[dateNums.length - 1]);
        // Prints the computed range to standard output.
        System.out.println("==============");
        System.out.println("Start Date " + startDateGoal + " End Date " + endDateGoal);
        System.out.println("==============");

        Calendar c = Calendar.getInstance();
        String sStartDate = startDateGoal;
        String arrStartDate[] = sStartDate.split("-");
        c.set(Calendar.MONTH, Integer.parseInt(arrStartDate[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arrStartDate[2]));
        c.set(Calendar.YEAR, Integer.parseInt(arrStartDate[0]));
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateTime dtTodayDate = new DateTime();
        Date toDay = null;
        Date splitTime = null;


        // Same status pass as initialDateSetting, with the day difference also printed to standard
        // output.
        for (int i = 0; i < 42; i++) {
            if (i == 0) {
                c.add(Calendar.DAY_OF_MONTH, 0);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            boolean isFound = false;


            for (ActionStepsManager am : db.getStatusByGoalIdInMonthlySummary(goalId, startDateGoal, endDateGoal)) {
                if ((new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).equalsIgnoreCase(am.getDateShow())) {

                    // compare the cell date with today so dates in the future show as none

                    String dateBefore = sdf.format(c.getTime());
                    try {

                        splitTime = sdf.parse(dateBefore);
                        toDay = sdf.parse(dtTodayDate.toString("yyyy-MM-dd"));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Counts whole days from the cell's date to today, negative for future cells.
                    int days = Days.daysBetween(new DateTime(splitTime), new DateTime(toDay)).getDays();
                    System.out.println("---- " + days);
                    if (days >= 0) {
                        isFound = true;

                        if (am.getDone() == 1) {
                            imageIds[i] = R.mipmap.checked;

                            if (month == c.get(Calendar.MONTH)) {
                                countChecked++;
                            }

                        } else {
                            imageIds[i] = R.mipmap.missed;

                            if (month == c.get(Calendar.MONTH)) {
                                countMissed++;
                            }
                        }

                    } else {
                        imageIds[i] = R.mipmap.none;
                        isFound =true;
                    }
                    break;
                }

            } // day wise checking complete with if and for!
            if (!isFound)
                imageIds[i] = R.mipmap.none;
        } //  42 loop!



        txtGoalName = (TextView) findViewById(R.id.txtGoalName);
        txtMonth = (TextView) findViewById(R.id.txtMonth); // initiate a view to use in gridcell adapter text.
        txtMonth.setText(months[month] + " " + year); // set current month at top of screen.

        // Same percentage and meter update as initialDateSetting, including 0% when no day of the
        // month was counted.
        monthyPerformancePercentage = countChecked / (countChecked + countMissed);
        monthyPerformancePercentage = Math.round(monthyPerformancePercentage * 100);
        System.out.println(monthyPerformancePercentage + "-----");
        countMissed = 0;
        countChecked = 0;

        String meterName = "meter_" + (int) monthyPerformancePercentage;
        int resourceIdFBBG = getResources().getIdentifier(meterName, "mipmap", getPackageName());


        perFormanceMeter.setBackgroundResource(resourceIdFBBG);


        txtMeterPercentage.setText("Monthly Performance Meter  " + "(" + (int)monthyPerformancePercentage + "%)");

        // A new adapter is built on the arrays just allocated and set on grid, which onCreate
        // bound.
        adapter = null;
        adapter = new GridCellAdapter(MonthlySummaryDialog.this, dateNums, imageIds, grayColor);
        // set the grid adapter
        grid.setAdapter(adapter);




    }

    /**
     * Moves the grid forward one month and rebuilds it like onClickDatePrev. Both the next button
     * and a right-to-left swipe call it.
     */
    public void onClickDateNext(View view) {

        // Taken before the increment, so the previous month is the one being left. From December
        // the new month is January of the next year, with previousMonth 11.
        previousMonth = month;
        if (month != 11) {
            month++;
        } else {
            month = 0;
            year++;
        }


        // weekday of the first day of the month
        String getDay = getDayFromDateString(year, month, 1);

//       initated arrays.
        dateNums = new int[42];// Array filled with zeros 1,2,3,4,5,6,7,8,9 ... with pre array substitution for prev days
        imageIds = new int[42]; // Array filled wit zeros "none" images 0,0,0,0,0,0,0 ....
        grayColor = new int[42]; // 0 for days of the current month, 1 for days of other months


        GregorianCalendar gcalendar = new GregorianCalendar();

        // Only February's own length is fixed here. Stepping into March reads February's entry as
        // it was set when February was built. That is the same year, because the grid showed
        // February just before.
        if (month == 1) {

            // Check the year for leap year and make calculations accordingly, 29 days in February
            if (gcalendar.isLeapYear(year)) {

                daysOfMonth[month] = 29;

            } else {

                daysOfMonth[month] = 28;

            }

        }

        /************** set dates on the cells of GridView. **********************/
        int dateCounter = 1;
        int prevDateCounter = 1;
        // Same layout as the other two builders, including placeholder icons that the status pass
        // replaces.
        for (int i = 0; i < 42; i++) {

            if (getDay.equalsIgnoreCase("Sun")) {


                if (daysOfMonth[month] >= dateCounter) {

                    dateNums[i] = dateCounter;
                    imageIds[i] = R.mipmap.checked;
                    grayColor[i] = 0;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.
                        grayColor[i] = 1;
                        dateNums[i] = prevDateCounter;
                        prevDateCounter++;
                        imageIds[i] = R.mipmap.checked;

                    } else {

                        dateNums[i] = 0;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                    }


                }


            } else if (getDay.equalsIgnoreCase("Mon")) {

                if ((i > 0) && (daysOfMonth[month] >= dateCounter)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;

                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;

                    } else {

                        int counter = 0;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.drawable.check;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Tue")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 1)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -1;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Wed")) {


                if ((daysOfMonth[month] >= dateCounter) && (i > 2)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -2;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Thu")) {
                if ((daysOfMonth[month] >= dateCounter) && (i > 3)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -3;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month

                }


            } else if (getDay.equalsIgnoreCase("Fri")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 4)) {

                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {
                        int counter = -4;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month


                }


            } else if (getDay.equalsIgnoreCase("Sat")) {

                if ((daysOfMonth[month] >= dateCounter) && (i > 5)) {


                    dateNums[i] = dateCounter;
                    grayColor[i] = 0;
                    imageIds[i] = R.mipmap.checked;
                    dateCounter++;


                } else {

                    if (daysOfMonth[month] < dateCounter) { // current month is filled, the remaining cells belong to the next month.

                        dateNums[i] = prevDateCounter;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;
                        prevDateCounter++;


                    } else {

                        int counter = -5;
                        dateNums[i] = daysOfMonth[previousMonth] + counter + i;
                        grayColor[i] = 1;
                        imageIds[i] = R.mipmap.checked;

                    } // leading cells show the last days of the previous month


                }


            }


        } // loop through 42 elments.

        int startMonth;
        int startYear;
        int endMonth;
        int endYear;


        // Same range rule as in onClickDatePrev.
        if (dateNums[0] != 1) {

            if (month == 0) {

                startMonth = 11;
                startYear = year - 1;
                endMonth = month + 1;
                endYear = year;

            } else if (month == 11) {

                startMonth = month - 1;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {

                startMonth = month - 1;
                startYear = year;
                endMonth = month + 1;
                endYear = year;
            }

        } else {

            if (month == 11){
                startMonth = month;
                startYear = year;
                endMonth = 0;
                endYear = year + 1;
            } else {
                startMonth = month;
                startYear = year;
                endMonth = month + 1;
                endYear = year;

            }
        }

        NumberFormat formatter = new DecimalFormat("00");
        String startDateGoal = Integer.toString(startYear) + "-" + formatter.format(startMonth + 1) + "-" + formatter.format(dateNums[0]);
        String endDateGoal = Integer.toString(endYear) + "-" + formatter.format(endMonth + 1) + "-" + formatter.format(dateNums[dateNums.length - 1]);

        Calendar c = Calendar.getInstance();
        String sStartDate = startDateGoal;
        String arrStartDate[] = sStartDate.split("-");
        c.set(Calendar.MONTH, Integer.parseInt(arrStartDate[1]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arrStartDate[2]));
        c.set(Calendar.YEAR, Integer.parseInt(arrStartDate[0]));
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateTime dtTodayDate = new DateTime();
        Date toDay = null;
        Date splitTime = null;


        for (int i = 0; i < 42; i++) {
            if (i == 0) {
                c.add(Calendar.DAY_OF_MONTH, 0);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            boolean isFound = false;


            for (ActionStepsManager am : db.getStatusByGoalIdInMonthlySummary(goalId, startDateGoal, endDateGoal)) {
                if ((new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).equalsIgnoreCase(am.getDateShow())) {

                    // compare the cell date with today so dates in the future show as none

                    String dateBefore = sdf.format(c.getTime());
                    try {

                        splitTime = sdf.parse(dateBefore);
                        toDay = sdf.parse(dtTodayDate.toString("yyyy-MM-dd"));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int days = Days.daysBetween(new DateTime(splitTime), new DateTime(toDay)).getDays();
                    System.out.println("---- " + days);
                    if (days >= 0) {
                        isFound = true;

                        if (am.getDone() == 1) {
                            imageIds[i] = R.mipmap.checked;

                            if (month == c.get(Calendar.MONTH)) {
                                countChecked++;
                            }

                        } else {
                            imageIds[i] = R.mipmap.missed;

                            if (month == c.get(Calendar.MONTH)) {
                                countMissed++;
                            }
                        }

                    } else {
                        imageIds[i] = R.mipmap.none;
                        isFound =true;
                    }
                    break;
                }

            } // day wise checking complete with if and for!
            if (!isFound)
                imageIds[i] = R.mipmap.none;
        } //  42 loop!



        txtMonth = (TextView) findViewById(R.id.txtMonth); // initiate a view to use in gridcell adapter text.
        txtMonth.setText(months[month] + " " + year); // set current month at top of screen.

        // Same percentage and meter update as the other two builders.
        monthyPerformancePercentage = countChecked / (countChecked + countMissed);
        monthyPerformancePercentage = Math.round(monthyPerformancePercentage * 100);
        countMissed = 0;
        countChecked = 0;

        String meterName = "meter_" + (int) monthyPerformancePercentage;
        int resourceIdFBBG = getResources().getIdentifier(meterName, "mipmap", getPackageName());


        perFormanceMeter.setBackgroundResource(resourceIdFBBG);


        txtMeterPercentage.setText("Monthly Performance Meter  " + "(" + (int)monthyPerformancePercentage + "%)");

        // A new adapter on the new arrays replaces the grid's current one.
        adapter = null;
        adapter = new GridCellAdapter(MonthlySummaryDialog.this, dateNums, imageIds, grayColor);
        // set the grid adapter
        grid.setAdapter(adapter);

    }


    /**
     * Touches that no child view consumed reach the activity and go to gestureDetector. The grid's
     * own listener consumes touches on the grid, so swipes there take the other path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Horizontal flings outside the grid change the month.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            String swipe = "";
            // Threshold in pixels between the fling's down and up points. E.g. moving from x=300
            // to x=200 is 100 px leftward, past 75, so the next month is shown.
            float sensitvity = 75;
            if ((e1.getX() - e2.getX()) > sensitvity) {
                // swipe left shows the next month
                onClickDateNext(imgBtnNext);
            } else if ((e2.getX() - e1.getX()) > sensitvity) {
                // swipe right shows the previous month
                onClickDatePrev(imgBtnPrev);
            }

            if ((e1.getY() - e2.getY()) > sensitvity) {
                swipe += "Swipe Up\n";
            } else if ((e2.getY() - e1.getY()) > sensitvity) {
                swipe += "Swipe Down\n";
            } else {
                swipe += "\n";
            }

            // The default onFling returns false.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    };


    /**
     * Declared after simpleOnGestureListener because field initializers run in source order.
     * Placed above it, the detector would be built with a null listener.
     */
    GestureDetector gestureDetector
            = new GestureDetector(simpleOnGestureListener);

    /**
     * Runs on first start and on each return, including from the share screen, so the controls
     * hidden by onClickShare reappear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreLayout();
    }

    /**
     * Undoes every layout change made by onClickShare. The views it uses are bound in onCreate,
     * which always runs before onResume.
     */
    private void restoreLayout() {
        // restore the layout changed for the share screenshot

        imgBtnDateMonthly.setVisibility(View.VISIBLE);
        imgBtnNext.setVisibility(View.VISIBLE);
        imgBtnPrev.setVisibility(View.VISIBLE);
        txtDummy.setText("");
        llDummy.setVisibility(View.GONE);
        llDate.setVisibility(View.VISIBLE);

        // Weight 1 lets ll take the spare height again, and llmain fills its parent again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT,(float) 1.0);
        ll.setLayoutParams(params);
        LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        llmain.setLayoutParams(paramsMain);

    }

}
