/*
 * Shows journal entries from the local database for a seven-day window and lets the user move that
 * window. onCreate sets the window to today and the six days before it. It fills the list through
 * generateData1, which turns database rows into list rows with a weekday header before each run of
 * same-date entries, and it wires up the date picker. Picking a date, or the previous and next
 * buttons handled by onClickDatePrevNext, computes a new window, rewrites the range label and
 * calls updateListViewJournalList to rebuild the adapter. All of these paths share globalEndDate,
 * which after each step holds the first day of the shown window and is the base that the previous
 * and next steps count from.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.FormatDate;
import com.velveza.goalplus.Models.ModelMyJournal;
import com.velveza.goalplus.MyAdapters.MyJournalAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class MyJournal extends Activity{
    ListView listViewJournal;
    MyJournalAdapter adapter;
    DBHelper db;

    ImageButton imgBtnDateJournal;
    ImageButton imgBtnDatePrev;
    ImageButton imgBtnDateNext;

    /**
     * Set once when the activity is created; the date picker always opens on this date, not on the
     * window currently shown.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * After onCreate and after each window change this holds the earliest day of the displayed
     * range, and onClickDatePrevNext reads it to find the neighbouring week. Some steps change
     * this object in place through a second reference before it is replaced.
     */
    Calendar globalEndDate = Calendar.getInstance();

    /**
     * yyyy-MM-dd bounds of the window last chosen through the date picker; onCreate seeds them
     * with the default window.
     */
    String startDateJournal;
    String endDateJournal;

    /**
     * yyyy-MM-dd bounds of the default window, used for the first list load.
     */
    String startDateDB;
    String endDateDB;

    TextView txtDateRange;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_journal_list);
        // The status bar colouring calls need API 21, so older devices keep the theme default.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        db = DBHelper.getInstance(MyJournal.this);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calEnd = Calendar.getInstance();
        Calendar calStart = Calendar.getInstance();
        // Going back six days gives a seven-day window that includes today: if today is the 10th,
        // the window is the 4th to the 10th.
        calStart.add(Calendar.DAY_OF_MONTH, -6);
        // globalEndDate now refers to the start Calendar, which later navigation counts from.
        globalEndDate = calStart;
        // The database query takes yyyy-MM-dd strings, while the label uses the MMM dd, yyyy form.
        startDateDB = sdf2.format(calStart.getTime());
        endDateDB = sdf2.format(calEnd.getTime());
        endDateJournal = endDateDB;
        startDateJournal = startDateDB;

        imgBtnDateJournal = (ImageButton) findViewById(R.id.imgBtnDateJournal);
        imgBtnDatePrev = (ImageButton) findViewById(R.id.imgBtnDatePrev);
        imgBtnDateNext = (ImageButton) findViewById(R.id.imgBtnDateNext);
        listViewJournal = (ListView) findViewById(R.id.listViewJournal);

        // Next starts disabled because the default window already ends today.
        imgBtnDateNext.setClickable(false);

        adapter = new MyJournalAdapter(this, generateData1(startDateDB, endDateDB));
        txtDateRange = (TextView) findViewById(R.id.txtVwRange);
        listViewJournal.setAdapter(adapter);

        txtDateRange.setText(sdf.format(calStart.getTime()) + " - " + sdf.format(calEnd.getTime()));

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                FormatDate formatDate = new FormatDate();
                // The picked date is passed as year-month-day without zero padding, with the
                // zero-based month shifted up by one. The result decides the branches below: a
                // negative value is rejected with a toast, and a value above 6 enables the next
                // button.
                int date = formatDate.getDayDifference(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                if(date < 0)
                {
                    Toast toast = Toast.makeText(MyJournal.this, "Please select date not greater than today", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    // When the value exceeds 6, next is enabled; otherwise it is disabled. Both
                    // branches set the same icon and rotation.
                    if(date > 6)
                    {
                        imgBtnDateNext.setImageResource(R.drawable.arrowdown);
                        imgBtnDateNext.setRotation(90f);
                        imgBtnDateNext.setClickable(true);
                    }
                    else
                    {
                        imgBtnDateNext.setImageResource(R.drawable.arrowdown);
                        imgBtnDateNext.setRotation(90f);
                        imgBtnDateNext.setClickable(false);
                    }

                    // calEnd is the same object as globalEndDate, so setting the picked fields
                    // here also changes globalEndDate until it is reassigned below.
                    Calendar calEnd = globalEndDate;
                    Calendar calStart = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                    calEnd.set(Calendar.MONTH, monthOfYear);
                    calEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calEnd.set(Calendar.YEAR, year);
                    String strEndDate = sdf2.format(calEnd.getTime());

                    // The picked date is formatted and split back into numbers so that calStart
                    // gets its own Calendar on the same day instead of sharing calEnd.
                    String[] items = strEndDate.split("-");
                    String month = items[1];
                    String day = items[2];
                    String strYear = items[0];

                    // Calendar.MONTH is zero-based, so the parsed month is reduced by one: 03
                    // becomes 2.
                    int monthInt = Integer.parseInt(month) - 1;
                    int dayInt = Integer.parseInt(day);
                    int yearInt = Integer.parseInt(strYear);

                    calStart.set(Calendar.MONTH, monthInt);
                    calStart.set(Calendar.DAY_OF_MONTH, dayInt);
                    calStart.set(Calendar.YEAR, yearInt);

                    // Going six days back gives a seven-day window ending on the picked day:
                    // picking the 20th gives the 14th to the 20th.
                    calStart.add(Calendar.DAY_OF_MONTH, -6);


                    String strStartDate = sdf2.format(calStart.getTime());
                    // The window start becomes the base for the previous and next buttons.
                    globalEndDate = calStart;


                    txtDateRange.setText(sdf.format(calStart.getTime()) + " - " + sdf.format(calEnd.getTime()));
                    endDateJournal = strEndDate;
                    startDateJournal = strStartDate;
                    updateListViewJournalList(startDateJournal, endDateJournal);
                }

            }


        };

        imgBtnDateJournal.setOnClickListener(new View.OnClickListener() {

            // Each listener instance keeps its own time of the last accepted click.
            long lastClickTime = 0;
            @Override
            public void onClick(View v) {

                // Clicks within 1000 ms of the last accepted one are ignored, so a quick double
                // tap opens only one picker.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                new DatePickerDialog(MyJournal.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
    }

    /**
     * Returning to this activity after it was stopped finishes it and starts it again with the
     * same intent. onCreate then runs afresh, and the window resets to the seven days ending
     * today.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Builds a fixed list of three date header rows, each followed by three entry rows, without
     * reading the database.
     */
    private ArrayList<ModelMyJournal> generateData() {
        ArrayList<ModelMyJournal> models = new ArrayList<ModelMyJournal>();
        models.add(new ModelMyJournal("January 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 1 asfasfdas asdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 2 asdfasdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 3 asfd ", "Jan 1, 2016"));
        models.add(new ModelMyJournal("January 2, 2016"));
        models.add(new ModelMyJournal("Menu Item 1 asfasfdas asdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 2 asdfasdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 3 asfd ", "Jan 1, 2016"));
        models.add(new ModelMyJournal("January 3, 2016"));
        models.add(new ModelMyJournal("Menu Item 1 asfasfdas asdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 2 asdfasdf", "Jan 1, 2016"));
        models.add(new ModelMyJournal("Menu Item 3 asfd ", "Jan 1, 2016"));
        return models;
    }

    /**
     * Only imgBtnAddJournal opens AddJournal, started as a new task; if starting it fails, the
     * error is logged and this screen stays. Any other view finishes this screen and opens
     * MainActivity with no transition animation.
     */
    public void onClickButtonJournal(View view)
    {
        switch(view.getId())
        {
            case R.id.imgBtnAddJournal:

                try {
                    Intent intent = new Intent(MyJournal.this, AddJournal.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Exception Caught", e.toString());
                }

                break;
            default:
                finish();
                startActivity(new Intent(MyJournal.this, MainActivity.class));
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Turns the database rows for the given yyyy-MM-dd range into list rows. The date variable
     * holds the previous row's date and starts as null, so the first row and every row whose date
     * differs from the one before it get a header row first. Entries that share a date therefore
     * share one header only if the query returns them next to each other.
     */
    private ArrayList<ModelMyJournal> generateData1(String startDate, String endDate) {
        ArrayList<ModelMyJournal> models = new ArrayList<ModelMyJournal>();
        String date = null;
        String dynamicDate;
        List<ModelMyJournal> list = db.getAllJournalEntryByDate(startDate, endDate);
        for (final ModelMyJournal j : list) {
            // Any exception while reading a row, such as a date that does not parse as yyyy-MM-dd,
            // is logged by the catch and that row is left out. The date parsing runs before the
            // header is added.
            try{
                if(!j.getDate().toString().equalsIgnoreCase(date))
                {
                    dynamicDate = j.getDate().toString();

                    String pattern = "yyyy-MM-dd";
                    SimpleDateFormat format = new SimpleDateFormat(pattern);

                    Date date2 = format.parse(dynamicDate);

                    String[] days = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday",
                            "Thursday", "Friday", "Saturday" };

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date2);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dow - 1 indexes
                    // days: a Friday gives 6 and days[5].
                    int dow = cal.get(Calendar.DAY_OF_WEEK);

                    String[] items = j.getDate().split("-");
                    String month = items[1];
                    String day = items[2];
                    String strYear = items[0];

                    // FormatDate gets the month, day and year as numbers; its getMonthThreeLetter
                    // text is appended after the weekday and a dash to form the header.
                    FormatDate fDate = new FormatDate(Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(strYear));
                    models.add(new ModelMyJournal(days[dow - 1] + " - " + fDate.getMonthThreeLetter()));
                    models.add(new ModelMyJournal(j.getJ_id(), j.getTitle(),j.getEntry(), j.getDate(), j.getShared()));
                    date = j.getDate();
                }
                else
                {
                    date = j.getDate();
                    models.add(new ModelMyJournal(j.getJ_id(), j.getTitle(),j.getEntry(), j.getDate(), j.getShared()));
                }
            }
            catch(Exception e)
            {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }
        return models;
    }

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started with a slide
     * transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(MyJournal.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Opens MainActivity with the same slide transition but does not finish this activity, so it
     * stays in the back stack.
     */
    public void onClickBtnBackJournal(View view)
    {
        startActivity(new Intent(MyJournal.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Moves the seven-day window one week earlier or later. Both branches start from
     * globalEndDate, the first day of the shown window, called S here. Previous shows S-7 to S-1,
     * and any other view id is treated as next and shows S+7 to S+13. Afterwards globalEndDate is
     * replaced by the new start, so repeated clicks keep stepping a week at a time.
     */
    public void onClickDatePrevNext(View view)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        switch (view.getId()) {

            case R.id.imgBtnDatePrev:
                // The current start is formatted and split into numbers so that calStart2 can be a
                // separate Calendar on the same day.
                String strGlobalEndDate2 = sdf2.format(globalEndDate.getTime());

                String[] items2 = strGlobalEndDate2.split("-");
                String month2 = items2[1];
                String day2 = items2[2];
                String strYear2 = items2[0];

                int monthInt2 = Integer.parseInt(month2) - 1;
                int dayInt2 = Integer.parseInt(day2);
                int yearInt2 = Integer.parseInt(strYear2);

                // calEnd2 is the same object as globalEndDate, so subtracting one day moves
                // globalEndDate itself to S-1, the new window end: with S on the 14th it becomes
                // the 13th.
                Calendar calEnd2 = globalEndDate;
                Calendar calStart2 = Calendar.getInstance();
                calEnd2.add(Calendar.DAY_OF_MONTH, -1);
                calStart2.set(Calendar.MONTH, monthInt2);
                calStart2.set(Calendar.DAY_OF_MONTH, dayInt2);
                calStart2.set(Calendar.YEAR, yearInt2);
                // Seven days before S is the new window start: the 7th when S is the 14th.
                calStart2.add(Calendar.DAY_OF_MONTH, -7);

                // strEndDate2 holds the start label and strStartDate2 holds the end label, so the
                // text reads start - end.
                String strEndDate2 = sdf.format(calStart2.getTime());
                String strStartDate2 = sdf.format(globalEndDate.getTime());

                txtDateRange.setText(strEndDate2 + " - " + strStartDate2);

                updateListViewJournalList(sdf2.format(calStart2.getTime()).toString(), sdf2.format(globalEndDate.getTime()).toString());
                // The new start becomes the base for the next click.
                globalEndDate = calStart2;


                // After stepping back there is a later week to return to, so next is enabled.
                imgBtnDateNext.setClickable(true);
                imgBtnDateNext.setImageResource(R.drawable.arrowdown);
                imgBtnDateNext.setRotation(90f);

                break;

            default:
                String strGlobalEndDate = sdf2.format(globalEndDate.getTime());

                String[] items = strGlobalEndDate.split("-");
                String month = items[1];
                String day = items[2];
                String strYear = items[0];

                int monthInt = Integer.parseInt(month) - 1;
                int dayInt = Integer.parseInt(day);
                int yearInt = Integer.parseInt(strYear);

                // calEnd is the same object as globalEndDate; adding 13 days moves it to S+13, the
                // new window end: with S on the 7th it becomes the 20th.
                Calendar calEnd = globalEndDate;
                Calendar calStart = Calendar.getInstance();
                calEnd.add(Calendar.DAY_OF_MONTH, 13);
                calStart.set(Calendar.MONTH, monthInt);
                calStart.set(Calendar.DAY_OF_MONTH, dayInt);
                calStart.set(Calendar.YEAR, yearInt);
                // calStart is a separate Calendar on S and moves to S+7, the new start: the 14th.
                calStart.add(Calendar.DAY_OF_MONTH, 7);

                String strStartDate = sdf.format(calStart.getTime());
                String strEndDate = sdf.format(globalEndDate.getTime());
                txtDateRange.setText(strStartDate + " - " + strEndDate);

                updateListViewJournalList(sdf2.format(calStart.getTime()).toString(), sdf2.format(globalEndDate.getTime()).toString());


                try {
                    DateTime currentDate = new DateTime();

                    sdf2.parse(sdf2.format(globalEndDate.getTime()).toString());
                    // Today is formatted as yyyy-MM-dd and parsed back, which gives today at
                    // midnight.
                    Date date2 = sdf2.parse(currentDate.toString("yyyy-MM-dd"));

                    DateTime dateTime1 = new DateTime(date2);
                    DateTime dateTime2 = new DateTime(globalEndDate);

                    // Counts the whole days from the new window end to today. Fewer than 6
                    // disables next; for example, a window ending today gives 0.
                    int days = Days.daysBetween(dateTime2, dateTime1).getDays();


                    if(days < 6)
                    {
                        imgBtnDateNext.setImageResource(R.drawable.arrowdown);
                        imgBtnDateNext.setRotation(90f);
                        imgBtnDateNext.setClickable(false);

                    }
                    else
                    {
                        imgBtnDateNext.setImageResource(R.drawable.arrowdown);
                        imgBtnDateNext.setRotation(90f);
                        imgBtnDateNext.setClickable(true);

                    }
                    // The new start becomes the base for the next click.
                    globalEndDate = calStart;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Discards the old adapter and sets a new one built by generateData1 for the given yyyy-MM-dd
     * range.
     */
    public void updateListViewJournalList(String strStartDate, String strEndDate) {
        adapter = null;
        adapter = new MyJournalAdapter(this, generateData1(strStartDate, strEndDate));
        listViewJournal.setAdapter(adapter);
    }


}
