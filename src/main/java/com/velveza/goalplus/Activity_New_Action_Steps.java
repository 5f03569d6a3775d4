/*
 * Runs an Android form that creates an action step under an objective stored in the database.
 * onCreate loads the objectives into a spinner, seeds both date labels with today, and checks the
 * box for today's weekday. After that the date pickers, the weekday checkboxes and the alarm
 * toggle keep three things in step: the date labels, which boxes are checked or enabled, and the
 * hyphen-joined `days` string. onClickSave reads the labels back, parses and validates them, and
 * fills the ActionStepsManager instance. It then hands that instance to DBHelper.saveNewGoal and
 * starts Alarm_Receiver_Service when the alarm toggle is on. `days` has no initial value, so
 * setInitCheckBoxOnCreate must run in onCreate before any save or checkbox event reads it.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.Category;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.FormatDate;
import com.velveza.goalplus.CustomDialog.CustomDialogDescription;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.Services.Alarm_Receiver_Service;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

public class Activity_New_Action_Steps extends Activity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Callback type with an int result. Its listener is kept in mDialogResult by getResult.
     */
    public static interface OnResult {

        abstract public void finish(int result);
    }

    /**
     * Static, so one listener is shared by every instance of this activity, and each call to
     * getResult replaces the previous one.
     */
    public static  OnResult mDialogResult;

    /**
     * Holds the date picked most recently, whether it was for the start or the end. It opens each
     * new date dialog and is what updateLabel formats. Until a date is picked it holds the current
     * moment, so both labels start at today.
     */
    Calendar myCalendar = Calendar.getInstance();

    EditText edtDescription, edtReminder;
    private ImageView imgVwAddNewGoalIcon;
    AutoCompleteTextView edtGoalName;
    private TextView txtViewCategoryType;
    TextView txtStartDate, txtEndDate, txtStartTime, txtRemindMe;
    FormatDate fd;

    Category cat;
    Bundle extra;

    AlarmManager alarm_Manager;
    private ToggleButton tggleAlarm;

    /**
     * Checked weekdays in fixed Monday-to-Sunday order, each followed by a hyphen, for example
     * "Mon-Wed-". An empty string means no day is chosen, and onClickSave then refuses to save.
     */
    private String days;
    /**
     * 0 targets the start-date label and 1 the end-date label. Each date button sets it before
     * opening its dialog, because the shared date listener reads it only when the user confirms.
     */
    private int whichButton=0;

    CheckBox chckMon,chckTue,chckWed,chckThu,chckFri,chckSat,chckSun;
    SimpleDateFormat sdf;

    /**
     * Suggestion list for the goal-name field. onItemSelected swaps it for each category, and it
     * is null for categories without a list.
     */
    ArrayAdapter adapterCategoryAutoComplete;
    String[] datas;
    String catName;

    PendingIntent pi;
    /**
     * Set to 1 by onClickSave when the chosen start date and time is not after the current minute.
     */
    int noAlarm=0;
    Intent intentAlarmReceiver;

    Context context;
    Dialog dialogDescription;

    DBHelper db;
    ActionStepsManager gm;
    List<ObjectivesModel> listObjectives;

    Spinner spnrObjective;
    /**
     * Fields of the objective selected in the spinner. They are cached on selection so that
     * onClickSave can attach the step to that objective with setoId.
     */
    long _oId;
    String _oName, _description;
    long _oMgId;

    ArrayAdapter<ObjectivesModel> dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Android requires window features to be requested before setContentView adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_action_steps);
        
        context = this;
        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // system bar backgrounds and the translucent status flag is cleared.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context,R.color.status_bar_color));
        }
        // getExtras returns null when the launching intent carries no extras. In that case the
        // first objective stays selected.
        extra = getIntent().getExtras();

        edtGoalName = (AutoCompleteTextView) findViewById(R.id.edtGoalName);

        fd = new FormatDate();
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        db = DBHelper.getInstance(getApplicationContext());
        gm = ActionStepsManager.getInstance();
        cat = Category.getInstance();

        spnrObjective = (Spinner)findViewById(R.id.spnrObjective);
        spnrObjective.setOnItemSelectedListener(this);

        // The spinner shows each ObjectivesModel through its toString. onItemSelected reuses that
        // same text as the category name, so the display text decides which icon and suggestions
        // appear.
        listObjectives = db.getAllObjectives();

        dataAdapter = new ArrayAdapter<ObjectivesModel>(context,
                android.R.layout.simple_spinner_item, listObjectives);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnrObjective.setAdapter(dataAdapter);

        int position=0;
        // Any extras bundle must carry OBJNAME, because getString returns null for a missing key
        // and the toString call would then throw. The match is trimmed on the extra's side only
        // and ignores case, and the first matching objective wins.
        if(extra!=null){
            for(int i=0; i<listObjectives.size(); i++){
                if (extra.getString("OBJNAME").toString().trim().equalsIgnoreCase(listObjectives.get(i).getO_name().toString())) {
                    spnrObjective.setSelection(i);
                    position = i;
                    break;
                }
            }
        }

        // With no objectives, getItem on the empty list throws and the catch swallows it. _oId
        // then stays 0 and the name and description stay null.
        try{
            ObjectivesModel mp = dataAdapter.getItem(position);
            _oId = mp.getoId();
            _oName = mp.getO_name();
            _oMgId = mp.getO_mgId();
            _description = mp.getO_description();
        }catch (Exception e){

        }

        // Replaces the listener set earlier on the spinner. It first delegates to the activity's
        // onItemSelected for the icon, category and suggestions, and then caches the objective.
        // Its black text colour runs after the orange one set by the delegate, so the selection
        // ends up black.
        spnrObjective.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Activity_New_Action_Steps.this.onItemSelected(parent, view, pos, id);
                ObjectivesModel mp = dataAdapter.getItem(pos);
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                _oId = mp.getoId();
                _oName = mp.getO_name();
                _oMgId = mp.getO_mgId();
                _description = mp.getO_description();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });




        edtDescription = (EditText) findViewById(R.id.edtDescription);
        imgVwAddNewGoalIcon = (ImageView) findViewById(R.id.imgVwAddNewGoalIcon);
        txtViewCategoryType = (TextView) findViewById(R.id.txtViewCategoryType);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);
        txtRemindMe=(TextView)findViewById(R.id.txtRemindMe);
        txtStartTime=(TextView)findViewById(R.id.txtStartTime);


        edtReminder=(EditText)findViewById(R.id.edtReminder);
        tggleAlarm= (ToggleButton) findViewById(R.id.tggleAlarm);
        // Default start time, zero-padded HH:mm. onClickSave parses it together with the start
        // date as "yyyy-MM-dd HH:mm".
        txtStartTime.setText("08:00");

        chckMon = (CheckBox)findViewById(R.id.chckMon);
        chckTue = (CheckBox)findViewById(R.id.chckTue);
        chckWed = (CheckBox)findViewById(R.id.chckWed);
        chckThu = (CheckBox)findViewById(R.id.chckThu);
        chckFri = (CheckBox)findViewById(R.id.chckFri);
        chckSat = (CheckBox)findViewById(R.id.chckSat);
        chckSun = (CheckBox)findViewById(R.id.chckSun);

        chckMon.setOnCheckedChangeListener(this);
        chckTue.setOnCheckedChangeListener(this);
        chckWed.setOnCheckedChangeListener(this);
        chckThu.setOnCheckedChangeListener(this);
        chckFri.setOnCheckedChangeListener(this);
        chckSat.setOnCheckedChangeListener(this);
        chckSun.setOnCheckedChangeListener(this);
        tggleAlarm.setOnClickListener(this);

        // All boxes start unchecked and disabled. setInitCheckBoxOnCreate then checks only the
        // start date's weekday and leaves it disabled, so the default one-day range can't be
        // edited until a date is picked.
        chckMon.setChecked(false);
        chckTue.setChecked(false);
        chckWed.setChecked(false);
        chckThu.setChecked(false);
        chckFri.setChecked(false);
        chckSat.setChecked(false);
        chckSun.setChecked(false);

        chckMon.setEnabled(false);
        chckTue.setEnabled(false);
        chckWed.setEnabled(false);
        chckThu.setEnabled(false);
        chckFri.setEnabled(false);
        chckSat.setEnabled(false);
        chckSun.setEnabled(false);

        // The reminder field stays locked until the alarm toggle is switched on in onClick.
        edtReminder.setEnabled(false);
        txtRemindMe.setVisibility(View.GONE);

        // No earlier step in onCreate assigns adapterCategoryAutoComplete. The list the user
        // actually sees is attached later in onItemSelected.
        edtGoalName.setAdapter(adapterCategoryAutoComplete);
        // A threshold of 1 shows suggestions after a single typed character.
        edtGoalName.setThreshold(1);

        ImageButton btnStartDate = (ImageButton) findViewById(R.id.imgBtnStartDate);
        ImageButton btnEndDate = (ImageButton) findViewById(R.id.imgBtnEndDate);
        ImageButton btnStartTime = (ImageButton)findViewById(R.id.imgBtnStartTime);

        // Both labels get today's date from myCalendar. setInitCheckBoxOnCreate parses the start
        // label, so it has to run after updateLabel(0).
        updateLabel(0);
        updateLabel(1);
        setInitCheckBoxOnCreate(txtStartDate);

        // Shared by both date buttons. updateLabel must write the new date before setDays runs,
        // because setDays parses both labels to work out the range. For example, picking an end
        // date three days after the start gives a range of 3.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel(whichButton);
                setDays(whichButton);
            }
        };

        
        btnStartDate.setOnClickListener(new View.OnClickListener() {

            // Each button keeps its own timestamp, so tapping start and then end quickly still
            // opens both dialogs. Only repeat taps on the same button are ignored.
            private long lastClickTime=0;
            @Override
            public void onClick(View v) {
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The dialog opens on myCalendar's value, which is the last date picked for either
                // label, not necessarily the date this label shows.
                whichButton=0;
                new DatePickerDialog(Activity_New_Action_Steps.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

       btnEndDate.setOnClickListener(new View.OnClickListener() {
           private long lastClickTime=0;
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                whichButton=1;
                new DatePickerDialog(Activity_New_Action_Steps.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The picker opens at the current time rather than at the label's time. Its 12-hour
        // display doesn't change the stored form: 9:05 PM arrives as hourOfDay 21 and minute 5 and
        // is written as "21:05".
        btnStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Activity_New_Action_Steps.this,
                        new TimePickerDialog.OnTimeSetListener() {
                           
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                NumberFormat f = new DecimalFormat("00");
                                txtStartTime.setText(f.format(hourOfDay) + ":" + f.format(minute));

                            }
                        }, mHour, mMinute, false);
                tpd.setTitle("Select Time");
                tpd.show();
            }
        });


        // Opens the suggestion list on every touch. Returning false lets normal touch handling,
        // such as focus and cursor placement, continue.
        edtGoalName.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtGoalName.showDropDown();
                return false;
            }
        });


        //Show Popupwindow onKey delete
        edtGoalName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reopens the suggestions after a delete leaves the field blank. Returning false
                // still lets the key edit the text.
                if (keyCode == KeyEvent.KEYCODE_DEL){
                    if (edtGoalName.getText().toString().trim().equals("") || edtGoalName==null)
                        edtGoalName.showDropDown();
                }
                return false;
            }
        });

        // Returning false leaves the keyboard's default action in place.
        edtGoalName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Keeps the keyboard hidden on entry. Turning the alarm on switches the mode to always
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Takes a View so it can serve as an android:onClick handler. It opens the description dialog
     * with the current trimmed text and writes whatever the dialog returns back into
     * edtDescription.
     */
    public void Show_DialogDescription(View v){
        String goalName = edtDescription.getText().toString().trim();
        CustomDialogDescription dialog = new CustomDialogDescription(this, goalName, "Goal Description");

        dialog.show();

        dialog.setDialogResult(new CustomDialogDescription.OnMyDialogResult(){
            public void finish(String result){
                edtDescription.setText(result);
            }
        });
    }


    /**
     * Stores the listener in the static mDialogResult, replacing any earlier one.
     */
    public void getResult(Activity_New_Action_Steps.OnResult listener){
        mDialogResult = listener;
    }


    /**
     * Any view id other than back or home falls to the default branch and saves.
     */
    public void onClickButtonsGoal(View v){
        switch(v.getId()){
            case R.id.imgBtnBackGoal:
                backConfirmation();
                break;
            case R.id.imgBtnHomegoal:
                homeConfirmation(Activity_New_Action_Steps.this, MainActivity.class);
                break;
            default: //save button
                onClickSave(Activity_New_Action_Steps.this, MainActivity.class);
                break;
        }
    }

    /**
     * The dialog can't be dismissed by tapping outside it. Yes finishes the activity with a slide
     * animation, and No only closes the dialog.
     */
    private void backConfirmation(){
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to cancel this activity?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Yes starts gotoClass with no transition animation. This activity is not finished, so it
     * stays in the back stack.
     */
    private void homeConfirmation(final Context context, final Class gotoClass){
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to cancel this goal entry?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(context, gotoClass);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    private void errorPopupMessage(String popupMessage){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Warning!");
        pDialog.setContentText(popupMessage);
        pDialog.show();
    }

    /**
     * Collects the time-of-day gap and the day counts, validates them in a fixed order, fills gm
     * and saves it. It then starts the alarm service if needed and opens gotoClass without
     * finishing this activity. Each failed check shows a warning and returns before anything is
     * written.
     */
    private void onClickSave(final Context context, final Class gotoClass){
        int diff_hrs = 0;
        int diff_mins = 0;
        try{
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat myFormat2 = new SimpleDateFormat("MM-dd-yyyy HH:mm");

            Date date = new Date();

            // Formatting the current time and parsing it back drops the seconds, so the gap is
            // counted from the start of the current minute.
            String currentDate = myFormat.format(date).toString();
            String currentDate2 = myFormat2.format(date).toString();
            String dateLater = txtStartDate.getText().toString() + " " + txtStartTime.getText().toString();

            Date date1 = myFormat.parse(currentDate);
            Date date2 = myFormat.parse(dateLater);

            DateTime dt1 = new DateTime(date1);
            DateTime dt2 = new DateTime(date2);

            // Joda counts whole units and truncates toward zero, and Java's % keeps the sign. For
            // example, at 10:00 with a start of 09:30 today, hours are 0 and minutes -30. A start
            // of 11:00 gives hours 1 and minutes 60 % 60 = 0.
            diff_hrs = Hours.hoursBetween(dt1, dt2).getHours()%24;
            diff_mins = Minutes.minutesBetween(dt1, dt2).getMinutes()%60;
        }catch (Exception e){
            e.printStackTrace();
            Log.d("error", "err");
        }

        // daysCount is the number of days from today to the start date, and rDays the number from
        // the start to the end. If parsing fails, both stay 0 and the date checks below pass.
        int daysCount = 0;
        int rDays=0;

        try{
            DateTime start_date_out1 = new DateTime();

            Date t1 = sdf.parse(txtStartDate.getText().toString());
            // Formatting today and parsing it back gives midnight, so the current time of day
            // can't cut a whole day off the count.
            Date t2 = sdf.parse(start_date_out1.toString("yyyy-MM-dd"));

            Date stdate = sdf.parse(txtStartDate.getText().toString());
            Date enddate = sdf.parse(txtEndDate.getText().toString());


            DateTime start_date_out = new DateTime(stdate);

            DateTime start_date_out2 = new DateTime(enddate);


            daysCount = Days.daysBetween(new DateTime(t2), new DateTime(t1)).getDays();
            rDays = Days.daysBetween(start_date_out, start_date_out2).getDays();

        }catch (Exception e){
            e.printStackTrace();
        }


        // Checks run in this order: name, start not in the past, end not before start, at least
        // one weekday.
        if(edtGoalName.getText().toString().trim().length() == 0){
            errorPopupMessage("Goal Name is Required");
            return;
        }

        if (daysCount < 0) {
            errorPopupMessage("Start date must be equal or ahead of the current date");
            return;
        }else if(rDays < 0){
            errorPopupMessage("Invalid date range");
            return;
        }else if(days.equals("")){
            errorPopupMessage("Please select at least one day");
            return;
        }

        // For a start of today, this holds only when neither gap is positive. With the 09:30
        // example above, 0 and -30 give 1. A start at 10:30 gives minutes 30 and leaves noAlarm at
        // 0.
        if (daysCount==0 && diff_hrs <= 0 && diff_mins <= 0) {
            noAlarm = 1;
        }

        // Every field that saveNewGoal may read is set on gm here, so values left on it by earlier
        // use are overwritten.
        gm.setGoalName(edtGoalName.getText().toString().trim());

        if(edtDescription.getText().toString().trim().length()==0){
            gm.setDescription(""); //empty
        }

        else {
            gm.setDescription(edtDescription.getText().toString().trim());
        }



        gm.setStartDate(txtStartDate.getText().toString());
        gm.setEndDate(txtEndDate.getText().toString());
        gm.setStartTime(txtStartTime.getText().toString());

        gm.setAlarm(tggleAlarm.isChecked());
        gm.setoId(_oId);

        // The reminder is 0 when the alarm is off or the field is blank. Any other text goes to
        // Long.parseLong, which throws NumberFormatException unless the text is an integer.
        if(!tggleAlarm.isChecked()) {
            gm.setReminder(Long.parseLong("0"));
        }else
        {
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }

        gm.setCompleted(false);
        // The hyphen-joined day string is converted by gm.getDays before it is stored.
        gm.setDays(gm.getDays(days));
        gm.setGoalType("");

        // The row is saved first, so the service starts only after the new step exists.
        db.saveNewGoal(gm);
        if(tggleAlarm.isChecked()) {
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        startActivity(new Intent(context, gotoClass));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back shows an exit confirmation instead of closing at once.
        AskOption().show();
    }

    /**
     * 0 writes the start label; any other value writes the end label.
     */
    private void updateLabel(int whichDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(whichDate==0)
            txtStartDate.setText(sdf.format(myCalendar.getTime()));
        else
            txtEndDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Works out the day range between the two labels and the start date's weekday, then rewrites
     * the label picked by whichDate and rebuilds the checkboxes. DAY_OF_WEEK runs from 1 for
     * Sunday to 7 for Saturday. A failed parse leaves the range or the weekday at 0.
     */
    private void setDays(int whichDate){
        int startDate=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date t1 = sdf.parse(txtStartDate.getText().toString());
            Date t2 = sdf.parse(txtEndDate.getText().toString());
            DateTime dt1 = new DateTime(t1);
            DateTime dt2 = new DateTime(t2);
            startDate = Days.daysBetween(dt1, dt2).getDays();

        } catch (Exception e) {
            e.printStackTrace();
        }


        int day=0;
        try {
            Date startDate2 = sdf.parse(txtStartDate.getText().toString());
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(startDate2);
            day = c.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Writes the same text updateLabel has just written, since myCalendar has not changed in
        // between.
        if(whichDate==0)
            txtStartDate.setText(sdf.format(myCalendar.getTime()));
        else
            txtEndDate.setText(sdf.format(myCalendar.getTime()));
        setToCheckBoxOnDateRange(startDate, day);
    }



    /**
     * Resets all seven boxes and then checks and enables only the weekdays the range covers.
     * Clearing a checked box fires onCheckedChanged, so days is rebuilt on each clear. A negative
     * range returns with every box off, and by then days has already become empty whenever any box
     * was checked.
     */
    private void setToCheckBoxOnDateRange(int dateRange, int day){
        chckMon.setChecked(false);
        chckTue.setChecked(false);
        chckWed.setChecked(false);
        chckThu.setChecked(false);
        chckFri.setChecked(false);
        chckSat.setChecked(false);
        chckSun.setChecked(false);

        chckMon.setEnabled(false);
        chckTue.setEnabled(false);
        chckWed.setEnabled(false);
        chckThu.setEnabled(false);
        chckFri.setEnabled(false);
        chckSat.setEnabled(false);
        chckSun.setEnabled(false);

        if(dateRange<0)
            return;
        // A single-day range checks only the start weekday and leaves it disabled, so that one day
        // can't be unchecked. Any value that isn't Mon through Sat checks Sunday.
        if(dateRange==0){
            if(gm.getDay(day).equalsIgnoreCase("Mon"))
                chckMon.setChecked(true);

            else if(gm.getDay(day).equalsIgnoreCase("Tue"))
                chckTue.setChecked(true);

            else if(gm.getDay(day).equalsIgnoreCase("Wed"))
                chckWed.setChecked(true);

            else if(gm.getDay(day).equalsIgnoreCase("Thu"))
                chckThu.setChecked(true);

            else if(gm.getDay(day).equalsIgnoreCase("Fri"))
                chckFri.setChecked(true);

            else if(gm.getDay(day).equalsIgnoreCase("Sat"))
                chckSat.setChecked(true);

            else
                chckSun.setChecked(true);
        }
        else if(dateRange<7){
            // Covers start through start plus dateRange, both ends included. For example, Friday
            // to Monday is a range of 3 and checks and enables Fri, Sat, Sun and Mon, leaving the
            // other three cleared and disabled.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = sdf.parse(txtStartDate.getText().toString());
                GregorianCalendar c = new GregorianCalendar();
                c.setTime(startDate);
                for(int count=0; count<=dateRange;count++){
                    String repeatTime = new DateTime(startDate).plusDays(count).toString("yyyy-MM-dd");


                    c.setTime(sdf.parse(repeatTime));
                    if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Mon")){
                        chckMon.setChecked(true);
                        chckMon.setEnabled(true);
                    }

                    else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Tue")){
                        chckTue.setChecked(true);
                        chckTue.setEnabled(true);
                    }

                    else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Wed")){
                        chckWed.setChecked(true);
                        chckWed.setEnabled(true);
                    }

                    else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Thu")){
                        chckThu.setChecked(true);
                        chckThu.setEnabled(true);
                    }

                    else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Fri")){
                        chckFri.setChecked(true);
                        chckFri.setEnabled(true);
                    }

                    else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Sat")){
                        chckSat.setChecked(true);
                        chckSat.setEnabled(true);
                    }

                    else {
                        chckSun.setChecked(true);
                        chckSun.setEnabled(true);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            chckMon.setChecked(true);
            chckTue.setChecked(true);
            chckWed.setChecked(true);
            chckThu.setChecked(true);
            chckFri.setChecked(true);
            chckSat.setChecked(true);
            chckSun.setChecked(true);

            chckMon.setEnabled(true);
            chckTue.setEnabled(true);
            chckWed.setEnabled(true);
            chckThu.setEnabled(true);
            chckFri.setEnabled(true);
            chckSat.setEnabled(true);
            chckSun.setEnabled(true);
        }



        // Rebuilt from the boxes in Monday-first order, whatever order they were checked in. The
        // Friday-to-Monday example gives "Mon-Fri-Sat-Sun-".
        days="";
        if(chckMon.isChecked())
            days+="Mon-";
        if(chckTue.isChecked())
            days+="Tue-";
        if(chckWed.isChecked())
            days+="Wed-";
        if(chckThu.isChecked())
            days+="Thu-";
        if(chckFri.isChecked())
            days+="Fri-";
        if(chckSat.isChecked())
            days+="Sat-";
        if(chckSun.isChecked())
            days+="Sun-";
    }



    /**
     * Builds the exit dialog without showing it; onBackPressed calls show. No setCancelable call
     * is made, so Back or a tap outside also closes it.
     */
    private AlertDialog AskOption()
    {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                //set message and title
                .setTitle("Warning!")
                .setMessage("Are you sure you want to exit?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                    }

                })



                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .create();
        return myQuittingDialogBox;

    }

    /**
     * Builds, without showing, a warning dialog that can be closed only with its Ok button.
     */
    private AlertDialog errorMessage(String msg) {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                //set message and title
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create();
        return myQuittingDialogBox;

    }

    /**
     * Every case rebuilds the whole string from all seven boxes, so the result depends only on
     * their current states and not on which box changed. It also runs for the setChecked calls
     * made in setToCheckBoxOnDateRange.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chckMon:

            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";

            }
            break;
            case R.id.chckTue:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;
            case R.id.chckWed:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;
            case R.id.chckThu:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;
            case R.id.chckFri:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;
            case R.id.chckSat:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;
            case R.id.chckSun:
            {
                days="";
                if(chckMon.isChecked())
                    days+="Mon-";
                if(chckTue.isChecked())
                    days+="Tue-";
                if(chckWed.isChecked())
                    days+="Wed-";
                if(chckThu.isChecked())
                    days+="Thu-";
                if(chckFri.isChecked())
                    days+="Fri-";
                if(chckSat.isChecked())
                    days+="Sat-";
                if(chckSun.isChecked())
                    days+="Sun-";
            }
            break;



        }

    }

    /**
     * Only the alarm toggle registers this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tggleAlarm:
                // Turning the alarm on unlocks the reminder field, focuses it and forces the
                // keyboard open.
                if (tggleAlarm.isChecked()==true) {

                    gm.setAlarm(true);
                    edtReminder.setEnabled(true);
                    txtRemindMe.setVisibility(View.VISIBLE);
                    edtReminder.setHint("ex. 5");
                    edtReminder.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else{
                    // Clearing the text means a hidden reminder value can't be saved later.
                    // onClickSave also stores 0 whenever the toggle is off.
                    gm.setAlarm(false);
                    txtRemindMe.setVisibility(View.GONE);
                    edtReminder.setEnabled(false);
                    edtReminder.setText("");
                    edtReminder.setHint("");
                }
        }
    }
    /**
     * Checks the weekday of the date in the given view and sets days to that one weekday. If
     * parsing fails, c keeps the current time, so days gets today's weekday while no box is
     * checked.
     */
    private void setInitCheckBoxOnCreate(TextView time){
        days="";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar c = new GregorianCalendar();
        try {
            c.setTime(sdf.parse(time.getText().toString()));
            if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Mon"))
                chckMon.setChecked(true);

            else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Tue"))
                chckTue.setChecked(true);

            else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Wed"))
                chckWed.setChecked(true);

            else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Thu"))
                chckThu.setChecked(true);

            else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Fri"))
                chckFri.setChecked(true);

            else if(gm.getDay(c.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Sat"))
                chckSat.setChecked(true);

            else
                chckSun.setChecked(true);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Overwrites the value the checkbox listener produced when the box above was checked,
        // giving a single "Xxx-" entry.
        days= gm.getDay(c.get(Calendar.DAY_OF_WEEK))+"-";
    }


    /**
     * Uses the selected objective's display text as the category name and matches it, ignoring
     * case, against a fixed set of names. Each match sets the icon, the category label and a
     * string-array suggestion list for the goal name. Both "Self Development" and
     * "SelfDevelopment" match the same branch. The orange colour set here is later overridden by
     * the spinner's own listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#ef6c00"));

        catName = adapterView.getItemAtPosition(position).toString();
        cat.setCategoryName(catName);
        datas = null;

        if(cat.getCategoryName().equalsIgnoreCase("Exercise")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.exercise_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Exercise);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Health")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.health_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Health);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Spiritual")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.spiritual_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Spiritual);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Career")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.career_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Career);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Financial")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.financial_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Financial);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Business")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.business_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Business);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Travel")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.leisure_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Travel);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Relationship")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.relationship_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Relationship);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Family")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.family_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Family);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }
        else if(cat.getCategoryName().equalsIgnoreCase("Self Development") || cat.getCategoryName().equalsIgnoreCase("SelfDevelopment")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.selfdev_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.SelfDevelopment);
            adapterCategoryAutoComplete = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas);
        }



        else {
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.others_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = null;
            adapterCategoryAutoComplete = null;
        }

        // Passing a null adapter removes whatever suggestion list the field had before.
        edtGoalName.setAdapter(adapterCategoryAutoComplete);
        edtGoalName.setThreshold(1);
    }

    /**
     * Nothing is reset here, so the previously cached objective fields stay in use.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {



    }



}
