/*
 * Shows one goal's action steps as a Monday-to-Sunday week and lets the user page between weeks by
 * swiping or tapping the arrows. onCreate reads the goal id from the Intent, loads its steps once
 * and builds the current week. After that the week is tracked only in the startDate and endDate
 * strings, both yyyy-MM-dd. initWeekView, nextWeekView and prevWeekView each compute new bounds,
 * relabel the seven day views, give the unchanged step list and new start date to a fresh adapter,
 * then update the header. Sharing captures the week layout as an image and opens ImageToShareOnFB.
 */
package com.velveza.goalplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SwipeTouch;
import com.velveza.goalplus.MyAdapters.WeeklyGoalPerformanceAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeeklyGoalPerformance extends AppCompatActivity {

    TextView txtGoalName,txtMon,txtTue,txtWed,txtThu,txtFri,txtSat,txtSun,txtDate;
    RecyclerView rvwWeekly;
    WeeklyGoalPerformanceAdapter wgpAdapter;
    Context context;
    long _mgId;
    String startDate,endDate;
    ImageView imgVwPrev,imgVwNext;
    DBHelper db;
    List<ActionStepsManager> asmData;
    LinearLayout llWeekly;
    HomeScreen hs;

    /**
     * Day-number labels indexed 0 for Monday to 6 for Sunday; the week methods write into them by
     * that index.
     */
    TextView[] arrTxtView  = new TextView[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_goal_performance);

        // setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        hs = HomeScreen.getInstance();
        context = this;
        db = DBHelper.getInstance(this);

        txtGoalName = (TextView)findViewById(R.id.txtGoalName);
        txtMon = (TextView)findViewById(R.id.txtMon);
        txtTue = (TextView)findViewById(R.id.txtTue);
        txtWed = (TextView)findViewById(R.id.txtWed);
        txtThu = (TextView)findViewById(R.id.txtThu);
        txtFri = (TextView)findViewById(R.id.txtFri);
        txtSat = (TextView)findViewById(R.id.txtSat);
        txtSun = (TextView)findViewById(R.id.txtSun);
        rvwWeekly = (RecyclerView)findViewById(R.id.rvwWeekly);
        llWeekly = (LinearLayout)findViewById(R.id.llWeekly);
        txtDate = (TextView)findViewById(R.id.txtDate);
        imgVwNext = (ImageView)findViewById(R.id.imgVwNext);
        imgVwPrev = (ImageView)findViewById(R.id.imgVwPrev);

        arrTxtView[0] = txtMon;arrTxtView[1] = txtTue;arrTxtView[2] = txtWed;
        arrTxtView[3] = txtThu;arrTxtView[4] = txtFri;arrTxtView[5] = txtSat;
        arrTxtView[6] = txtSun;

        Bundle extras = getIntent().getExtras();
        // Without extras the id stays 0, steps are loaded for id 0 and no goal name is shown.
        if(extras != null) {
            _mgId = extras.getLong("MGID");
            txtGoalName.setText(extras.getString("GOALNAME"));
        }

        // Loaded once; paging between weeks reuses this list and only changes the start date
        // passed to the adapter.
        asmData = db.getActionsSteps(_mgId);
        initWeekView();

        // A right swipe goes back a week and a left swipe forward, the same as the previous and
        // next arrow handlers.
        rvwWeekly.setOnTouchListener(new SwipeTouch(this) {
            public void onSwipeRight() {
                prevWeekView();
            }
            public void onSwipeLeft() {
                nextWeekView();
            }
            public void onSwipeUp() {}
            public void onSwipeDown() {}
        });

        hs.setWhichScreenshot("W");
    }

    private void takeScreenShot(){
        try {
            // Posting to the layout runs the capture later on the UI thread, after the current
            // click handling has returned; save failures are printed and otherwise ignored.
            llWeekly.post(new Runnable() {
                public void run() {
                    ScreenShot sc = new ScreenShot(llWeekly, context);
                    Bitmap b = sc.takeScrenshot();
                    if(b != null){
                        try {
                            sc.saveImageFile(b, "WEEKLY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        catch (Exception e){
        }
    }

    /**
     * Each call builds a new layout manager and adapter rather than updating the old ones, so the
     * list is rebound from scratch for every week shown.
     */
    public void initAdapter(String startDateTemp){
        rvwWeekly.setLayoutManager(new LinearLayoutManager(this));
        rvwWeekly.setHasFixedSize(true);

        wgpAdapter = new WeeklyGoalPerformanceAdapter(asmData,this,startDateTemp);
        rvwWeekly.setAdapter(wgpAdapter);
    }

    public void initWeekView(){
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        // move back to the Monday of the current week
        switch (cal.get(Calendar.DAY_OF_WEEK)){
            // Weeks here start on Monday, so Sunday belongs to the week that began six days
            // earlier.
            case Calendar.SUNDAY :
                cal.add(Calendar.DATE,-6);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            case Calendar.MONDAY:
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            case Calendar.TUESDAY:
                cal.add(Calendar.DATE,-1);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            case Calendar.WEDNESDAY:
                cal.add(Calendar.DATE,-2);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            case Calendar.THURSDAY:
                cal.add(Calendar.DATE,-3);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            case Calendar.FRIDAY:
                cal.add(Calendar.DATE,-4);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
            // Only SATURDAY reaches the default, five days after Monday.
            default:
                cal.add(Calendar.DATE,-5);
                date = cal.getTime();
                startDate = simpleDateFormat.format(date);
                break;
        }

        Log.d("start date",startDate + "");
        // The first pass labels Monday with the calendar as it stands, and each later pass moves
        // one day forward first, so the loop ends with cal on Sunday. Day numbers roll over at
        // month end: a Monday on the 29th of a 31-day month gives 29, 30, 31, 1, 2, 3, 4.
        for(int i = 1; i < 8; i++){
            if(i == 1){
                int day = cal.get(Calendar.DATE);
                arrTxtView[i-1].setText(String.valueOf(day)); // Monday
            }else{
                cal.add(Calendar.DATE,1);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                arrTxtView[i-1].setText(String.valueOf(day));
            }
        }

        // cal now sits on Sunday, making endDate exactly six days after startDate.
        date = cal.getTime();
        endDate = simpleDateFormat.format(date);
        initAdapter(startDate);
        setDateInfo(startDate,endDate);
    }

    /**
     * Reformats both yyyy-MM-dd strings as MMM dd, yyyy with month names in the default locale; if
     * the end fails to parse, the start date is shown on both sides.
     */
    private void setDateInfo(String startDateTemp, String endDateTemp){
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat g = new SimpleDateFormat("MMM dd, yyyy");
        Date d = null,e = null;
        try {
            d = f.parse(startDateTemp);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        startDateTemp = g.format(d);
        try {
            e = f.parse(endDateTemp);

        } catch (ParseException e1) {
            e1.printStackTrace();
            e = d;
        }
        endDateTemp = g.format(e);

        txtDate.setText(startDateTemp+" - "+endDateTemp);
    }

    /**
     * Needs endDate already set by initWeekView. Starts from the stored Sunday: one day forward
     * reaches the next Monday, which becomes startDate, and six more steps reach the new Sunday. A
     * week ending Sunday the 7th becomes Monday the 8th to Sunday the 14th.
     */
    public void nextWeekView(){
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {
            date = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        cal.setTime(date);

        for(int i = 1; i < 8; i++){
            if(i == 1){
                cal.add(Calendar.DATE,1);
                startDate = simpleDateFormat.format(cal.getTime());
                int day = cal.get(Calendar.DATE);
                arrTxtView[i-1].setText(String.valueOf(day)); // Monday
            }else{
                cal.add(Calendar.DATE,1);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                arrTxtView[i-1].setText(String.valueOf(day));
            }
        }

        date = cal.getTime();
        endDate = simpleDateFormat.format(date);
        initAdapter(startDate);
        setDateInfo(startDate, endDate);

    }

    /**
     * Starts from the stored Monday and steps back seven days to the previous Monday, then forward
     * six to its Sunday, the day before the old startDate; a week starting Monday the 15th becomes
     * the 8th to the 14th.
     */
    public void prevWeekView(){
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {
            date = simpleDateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        cal.setTime(date);

        for(int i = 1; i < 8; i++){
            if(i == 1){
                cal.add(Calendar.DATE,-7);
                startDate = simpleDateFormat.format(cal.getTime());
                int day = cal.get(Calendar.DATE);
                arrTxtView[i-1].setText(String.valueOf(day)); // Monday
            }else{
                cal.add(Calendar.DATE,1);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                arrTxtView[i-1].setText(String.valueOf(day));
            }
        }

        date = cal.getTime();
        endDate = simpleDateFormat.format(date);
        initAdapter(startDate);
        setDateInfo(startDate, endDate);
    }

    public void onClickBack(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClickNext(View view){
        nextWeekView();
    }

    public void onClickPrev(View view){
        prevWeekView();
    }
    public void onClickButtonShare(View v){
        takeScreenShot();
        Intent intent = new Intent(getApplicationContext(), ImageToShareOnFB.class);
        intent.putExtra("WhichScreenshot", "WSPR");
        startActivity(intent);
    }
}
