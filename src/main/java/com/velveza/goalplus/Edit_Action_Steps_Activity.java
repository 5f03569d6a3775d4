/*
 * Loads one stored goal by the id held in the shared ActionStepsManager, fills a form with its
 * name, description, category, date range, start time, alarm, reminder and weekdays, and writes
 * the edited values back through DBHelper.updateGoalRevise. The form's state lives in the widgets
 * plus a few fields: myCalendar and whichButton are shared by both date pickers, goalType follows
 * the category spinner, and days is a hyphen-terminated list rebuilt from the weekday checkboxes.
 * The weekday boxes are enabled only for weekdays that fall inside the start-to-end range, so
 * every date change recomputes which boxes may stay checked. onCreate must run setDaysDefault
 * before the stored days are checked, because that method clears every box. Saving checks the
 * name, then the range, then that at least one day is chosen, and only then updates the record and
 * navigates away.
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
import com.velveza.goalplus.Services.Alarm_Receiver_Service;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * The activity is its own listener for three kinds of event: category spinner selection
 * (onItemSelected), weekday checkbox changes (onCheckedChanged) and clicks on the alarm toggle
 * (onClick, registered only on tggleAlarm).
 */
public class Edit_Action_Steps_Activity extends Activity implements
        AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    /**
     * Whether the alarm is on; its state decides at save time whether the reminder is kept and
     * whether Alarm_Receiver_Service is started.
     */
    private ToggleButton tggleAlarm;

    Context context;
    /**
     * Set to true only after a delete succeeds in the confirmation dialog.
     */
    boolean isDelete = false;
    FormatDate fd;
    /**
     * The start and end dates exactly as read from the database, in yyyy-MM-dd form;
     * setDaysDefault works from these rather than from the labels. They stay null if loading the
     * goal fails before they are assigned.
     */
    String startDateDefault,endDateDefault;

    EditText edtReminder;
    TextView txtRemindMe;
    AutoCompleteTextView edtGoalName;
    EditText edtDescription;
    TextView txtStartDate,txtEndDate,txtStartTime;

    Dialog dialogDescription;
    Intent intentAlarmReceiver;
    PendingIntent pi;
    AlarmManager alarm_Manager;
    /**
     * Enabled means the weekday occurs between the start and end dates; checked means the user
     * chose it. The range methods keep a checked box from staying enabled-false, except right
     * after onCreate re-checks stored days.
     */
    CheckBox chckMon,chckTue,chckWed,chckThu,chckFri,chckSat,chckSun;

    /**
     * Suggestions for the goal name, built from the string array of the current category;
     * onItemSelected sets it to null for categories without a list.
     */
    ArrayAdapter adapterCategoryAutoComplete;
    SimpleDateFormat sdf;

    DBHelper db;
    Category cat;
    ActionStepsManager gm;

    List<String> catList;
    ArrayAdapter<String> dataAdapter;
    Spinner spnrCatList;
    private ImageView imgVwAddNewGoalIcon;
    private TextView txtViewCategoryType;
    String catName,goalType;

    /**
     * Holds the last date picked with either date button, or the current moment if none has been
     * picked yet; both pickers open on it and updateLabel formats it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Tells the shared date listener which label to write: 0 for the start date, any other value
     * for the end date.
     */
    private int whichButton = 0;
    /**
     * Chosen weekdays in Monday-to-Sunday order, each followed by a hyphen, for example
     * "Mon-Thu-". An empty string means no day is chosen, which onClickSave rejects.
     */
    private String days="";

    /**
     * Captured once in onCreate so the save writes back to the record that was loaded.
     */
    long goalId;
    /**
     * The suggestion strings for the current category, or null when it has none.
     */
    String[] datas;

    Boolean defaultValueIsAlarm;//true or false
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; the platform refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_goal_layout);
        // setStatusBarColor exists only from API level 21, so older devices keep their default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        context = this;
        //autocomplete
        edtGoalName = (AutoCompleteTextView)findViewById(R.id.edtGoalName);

        fd = new FormatDate();
        //end autocomplete
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // One DBHelper instance obtained with the application context, so it does not hold on to
        // this activity.
        db = DBHelper.getInstance(getApplicationContext());

        // gm is a shared instance, not a fresh one; the id it already holds selects which goal is
        // edited, and save writes the new values into it.
        gm = ActionStepsManager.getInstance();
        cat = Category.getInstance();

        spnrCatList = (Spinner)findViewById(R.id.spnrCatList);
        spnrCatList.setOnItemSelectedListener(this);
        // The spinner shows the categories in database order; setCategory relies on the last entry
        // being the one chosen for "others".
        catList = db.getGoalCategories();
        dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,catList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCatList.setAdapter(dataAdapter);

        imgVwAddNewGoalIcon = (ImageView)findViewById(R.id.imgVwAddNewGoalIcon);
        txtViewCategoryType = (TextView)findViewById(R.id.txtViewCategoryType);

        txtStartDate = (TextView)findViewById(R.id.txtStartDate);
        txtEndDate = (TextView)findViewById(R.id.txtEndDate);
        txtRemindMe = (TextView)findViewById(R.id.txtRemindMe);
        txtStartTime = (TextView)findViewById(R.id.txtStartTime);
        edtReminder = (EditText)findViewById(R.id.edtReminder);
        edtDescription = (EditText)findViewById(R.id.edtDescription);


        tggleAlarm = (ToggleButton) findViewById(R.id.tggleAlarm);

        txtStartTime.setText("08:00");
        chckMon = (CheckBox)findViewById(R.id.chckMon);
        chckTue = (CheckBox)findViewById(R.id.chckTue);
        chckWed = (CheckBox)findViewById(R.id.chckWed);
        chckThu = (CheckBox)findViewById(R.id.chckThu);
        chckFri = (CheckBox)findViewById(R.id.chckFri);
        chckSat = (CheckBox)findViewById(R.id.chckSat);
        chckSun = (CheckBox)findViewById(R.id.chckSun);


        // These listeners are attached before any checkbox state is set below, so every later
        // setChecked call that changes a box also runs onCheckedChanged and rebuilds days.
        chckMon.setOnCheckedChangeListener(this);
        chckTue.setOnCheckedChangeListener(this);
        chckWed.setOnCheckedChangeListener(this);
        chckThu.setOnCheckedChangeListener(this);
        chckFri.setOnCheckedChangeListener(this);
        chckSat.setOnCheckedChangeListener(this);
        chckSun.setOnCheckedChangeListener(this);

        tggleAlarm.setOnClickListener(this);

        // All weekdays start unchecked and disabled; only weekdays inside the stored range, or
        // stored as chosen, become enabled again.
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

        txtRemindMe.setVisibility(View.GONE);

        goalId = gm.getG_Id();
        // If this lookup returns null or any getter fails, the catch at the end of the try logs it
        // and every remaining step inside the try is skipped, leaving the form with whatever
        // gm_Revise already holds.
        ActionStepsManager gmDestroy = db.getGoalById(gm.getG_Id());

        // A separate copy fills the form so that the shared gm is not overwritten until the user
        // saves.
        ActionStepsManager gm_Revise = new ActionStepsManager();

        try{
            gm_Revise.setGoalName(gmDestroy.getGoalName());
            gm_Revise.setDescription(gmDestroy.getDescription());
            gm_Revise.setStartDate(gmDestroy.getStartDate());
            startDateDefault = gmDestroy.getStartDate();
            gm_Revise.setEndDate(gmDestroy.getEndDate() );
            endDateDefault = gmDestroy.getEndDate();
            gm_Revise.setStartTime(gmDestroy.getStartTime());
            gm_Revise.setAlarm(gmDestroy.isAlarm());
            gm_Revise.setReminder(gmDestroy.getReminder());
            gm_Revise.setGoalType(gmDestroy.getGoalType());
            goalType = gmDestroy.getGoalType();
            gm_Revise.setDays(gmDestroy.getDays());

            // String.split drops trailing empty strings, so a stored "Mon-Wed-" becomes ["Mon",
            // "Wed"] with no empty last element.
            String[] days = gm_Revise.getDays().split("-");
            // Runs before the stored days are applied because it unchecks and disables every box;
            // the checks below then re-enable and check each stored day, even one outside the
            // stored range.
            setDaysDefault();

            if(Arrays.asList(days).contains("Mon")){
                chckMon.setChecked(true);
                chckMon.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Tue")){
                chckTue.setChecked(true);
                chckTue.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Wed")){
                chckWed.setChecked(true);
                chckWed.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Thu")){
                chckThu.setChecked(true);
                chckThu.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Fri")){
                chckFri.setChecked(true);
                chckFri.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Sat")){
                chckSat.setChecked(true);
                chckSat.setEnabled(true);
            }

            if(Arrays.asList(days).contains("Sun")){
                chckSun.setChecked(true);
                chckSun.setEnabled(true);
            }

            // Selects the stored category in the spinner; when the spinner reports that selection,
            // onItemSelected repeats the icon and adapter work done below and may replace
            // goalType.
            setCategory(gm_Revise.getGoalType());

            // The stored goal type picks the icon, the category label and the suggestion list;
            // both spellings of self development map to the same list, and any unknown type falls
            // to the else branch.
            if(gm_Revise.getGoalType().equalsIgnoreCase("Exercise")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.exercise_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Exercise);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }

            else if(gm_Revise.getGoalType().equalsIgnoreCase("Health")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.health_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Health);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Spiritual")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.spiritual_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Spiritual);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Career")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.career_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Career);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Financial")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.financial_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Financial);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Business")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.business_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Business);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Travel")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.leisure_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Travel);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Relationship")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.relationship_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Relationship);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("Family")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.family_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.Family);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else if(gm_Revise.getGoalType().equalsIgnoreCase("SelfDevelopment") || gm_Revise.getGoalType().equalsIgnoreCase("Self Development")){
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.selfdev_ico);
                txtViewCategoryType.setText(gm_Revise.getGoalType());

                datas = getResources().getStringArray(R.array.SelfDevelopment);
                adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
            }
            else{
                imgVwAddNewGoalIcon.setImageResource(R.mipmap.others_ico);
                txtViewCategoryType.setText("Other");
            }
        }
        catch (Exception e){
            // String.valueOf keeps the log call from failing when the exception carries no
            // message.
            Log.d("Error",String.valueOf(e.getMessage()));
        }

        ImageButton imgBtnStartDate,imgBtnEndDate;

        imgBtnStartDate = (ImageButton)findViewById(R.id.imgBtnStartDate);
        imgBtnEndDate = (ImageButton)findViewById(R.id.imgBtnEndDate);

        ImageButton imgBtnStartTime = (ImageButton)findViewById(R.id.imgBtnStartTime);

        updateLabel(0);
        updateLabel(1);

        // One listener serves both date buttons: it stores the picked date in myCalendar, writes
        // it to the label chosen by whichButton, and then setDays recomputes which weekdays are
        // available. The label must be written before setDays, since setDays reads the range back
        // from both labels.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(whichButton);
                setDays(whichButton);
            }

        };

        imgBtnStartDate.setOnClickListener(new View.OnClickListener() {

            // Each button keeps its own last-click time; a second tap within 1000 ms is ignored so
            // two pickers cannot open at once.
            private long mLastClickTime = 0;
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Set before the dialog opens so the shared listener writes the start label.
                whichButton = 0;
                new DatePickerDialog(Edit_Action_Steps_Activity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        imgBtnEndDate.setOnClickListener(new View.OnClickListener() {

            private long mLastClickTime = 0;
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Set before the dialog opens so the shared listener writes the end label.
                whichButton = 1;
                new DatePickerDialog(Edit_Action_Steps_Activity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        imgBtnStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The time picker opens at the current clock time, not at the time shown in the label.
            final Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);

            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(Edit_Action_Steps_Activity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // onTimeSet reports the hour as 0-23 even though the dialog uses 12-hour
                        // display, and the "00" pattern pads both parts, so 7 and 5 become
                        // "07:05".
                        NumberFormat formatter = new DecimalFormat("00");
                        String hours = formatter.format(hour), minute = formatter.format(min);
                        txtStartTime.setText(hours + ":" + minute);
                }
            }, hour, minute, false);//24 hour false
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Each touch attaches the current category's suggestions and opens the list; returning
        // false lets the field still take focus and place the cursor.
        edtGoalName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtGoalName.setAdapter(adapterCategoryAutoComplete);
                // With a threshold of 1, suggestions filter after the first typed character.
                edtGoalName.setThreshold(1);
                edtGoalName.showDropDown();
                return false;
            }
        });

        edtGoalName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // When the delete key leaves the field empty, the full suggestion list is shown
                // again; returning false lets the delete itself still happen.
                if(keyCode == KeyEvent.KEYCODE_DEL){
                        if(edtGoalName.getText().toString().trim().equals("") || edtGoalName == null){
                            edtGoalName.showDropDown();
                        }
                }

                return false;
            }
        });

        edtGoalName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        // Keeps the keyboard closed when the form opens; the alarm toggle switches it to visible
        // when the reminder field needs input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edtGoalName.setText(gm_Revise.getGoalName());
        edtDescription.setText(gm_Revise.getDescription());
        txtStartDate.setText(gm_Revise.getStartDate() );
        txtEndDate.setText(endDateDefault );
        txtStartTime.setText(gm_Revise.getStartTime());

        // With the alarm on, the toggle is checked and the reminder field is editable; with it
        // off, the field is disabled and its label hidden.
        if(gm_Revise.isAlarm() == true){
            tggleAlarm.setChecked(gm_Revise.isAlarm());
            edtReminder.setEnabled(true);
            txtRemindMe.setVisibility(View.VISIBLE);
        }else{
            edtReminder.setEnabled(false);
            txtRemindMe.setVisibility(View.GONE);
        }

        // A stored reminder of 0 is shown as an empty field, matching onClickSave, which stores 0
        // for an empty field.
        if(gm_Revise.getReminder() == 0){
            edtReminder.setText("");
        }
        else {
            edtReminder.setText(gm_Revise.getReminder() + "");
        }

    }

    /**
     * Opens a description dialog filled with the current trimmed text; when the dialog reports a
     * result, that result replaces the description field.
     */
    public void Show_DialogDescription(View v){
        String data = edtDescription.getText().toString().trim();
        final CustomDialogDescription dialog = new CustomDialogDescription(Edit_Action_Steps_Activity.this, data, "Goal Description");
        dialog.show();
        dialog.setDialogResult(new CustomDialogDescription.OnMyDialogResult() {
            @Override
            public void finish(String result) {
                edtDescription.setText(result);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id: back asks before finishing, home asks before opening
     * MainActivity, delete asks for confirmation, and every other id goes straight to saving.
     */
    public void onClickButtonsGoal(View view){
        switch (view.getId()){
            case R.id.imgBtnBackGoal:

                backConfirmation();

                break;

            case R.id.imgBtnHomegoal:

                homeConfirmation(Edit_Action_Steps_Activity.this,MainActivity.class);
                break;

            case R.id.imgBtnDelete:
                // The confirmation dialog removes the goal by the id held in the shared gm. Only a
                // successful delete closes the dialog and opens MainActivity; a failed delete
                // leaves the dialog open.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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

                                if(db.deleteGoal(gm.getG_Id())){
                                    sDialog.cancel();
                                    isDelete = true;
                                    Edit_Action_Steps_Activity.this.startActivity(new Intent(context, MainActivity.class));
                                    Edit_Action_Steps_Activity.this.overridePendingTransition(0,0);
                                }
                            }
                        })
                        .show();
                if(isDelete){isDelete = false;}
                break;
            default:
                onClickSave(Edit_Action_Steps_Activity.this,MainActivity.class);
                break;
        }
    }

    /**
     * Asks before leaving; "Yes" finishes this activity with the slide animation, "No" only closes
     * the dialog.
     */
    private void backConfirmation(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to cancel this activity?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Edit_Action_Steps_Activity.this.finish();
                Edit_Action_Steps_Activity.this.overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Asks before leaving; "Yes" starts clss from context without finishing this activity and with
     * no transition animation.
     */
    private void homeConfirmation(final Context context, final Class clss){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to cancel this goal entry?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Edit_Action_Steps_Activity.this.startActivity(new Intent(context, clss));
                Edit_Action_Steps_Activity.this.overridePendingTransition(0,0);

            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setAlarm(){
        if(tggleAlarm.isChecked()){

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateString = format.format(new Date()).toString();
                String dateTime = txtStartDate.getText().toString() + " "
                        + txtStartTime.getText().toString();
                format.parse(dateString);
                format.parse(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("error", "err");
            }

            Date s = null;
            Date e = null;

            try {
                Date date = new Date();
                String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(date).toString();
                e = new SimpleDateFormat("yyyy-MM-dd").parse(todayDate);
                s = new SimpleDateFormat("yyyy-MM-dd").parse(txtStartDate.getText().toString());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            DateTime end = new DateTime(e);

            if (Days.daysBetween(new DateTime(s), end).getDays() < 0) {
                txtStartDate.getText().toString();
            }
        }
    }

    /**
     * Validates the form, then copies it into the shared gm and updates the database; on success
     * it starts class_. daysInBetween is end minus start in whole days, so a start three days
     * after the end gives -3 and is rejected.
     */
    private void onClickSave(Context context, Class class_){
        //validate
        int daysInBetween;

        try {
            DateTime now = DateTime.now();
            Date finalDate = sdf.parse(txtStartDate.getText().toString());
            Date myDate = sdf.parse(now.toString("yyyy-MM-dd"));
            Date start = sdf.parse(txtStartDate.getText().toString());
            Date end = sdf.parse(txtEndDate.getText().toString());

            DateTime sdt = new DateTime(start);
            DateTime sed = new DateTime(end);
            Days.daysBetween(new DateTime(myDate), new DateTime(finalDate)).getDays();
            daysInBetween = Days.daysBetween(sdt, sed).getDays();

        } catch (Exception e) {
            e.printStackTrace();
            // If either label cannot be parsed, the range counts as 0 days and passes the range
            // check.
            daysInBetween = 0;
        }

        // Checks run in this order and only the first failure is shown: empty name, then end
        // before start, then no weekday chosen.
        if(edtGoalName.getText().toString().trim().length() == 0){
            errorMessage("Goal Name is Required").show();
        }
        else if (daysInBetween < 0) {

            errorMessage("Invalid date range").show();

        }
        else if(days.equals("")){
            errorMessage("Please select at least one day").show();
        }
        else {
            //save

                gm.setGoalName(edtGoalName.getText().toString().trim());
                // Restores the id captured in onCreate, so the update targets the loaded record.
                gm.setG_Id(goalId);

                // A blank description is stored as an empty string rather than as whitespace.
                if(edtDescription.getText().toString().trim().length() == 0){
                    gm.setDescription("");
                }
                else{
                    gm.setDescription(edtDescription.getText().toString().trim());
                }

                gm.setStartDate(txtStartDate.getText().toString());
                gm.setEndDate(txtEndDate.getText().toString());
                gm.setStartTime(txtStartTime.getText().toString());

                gm.setAlarm(tggleAlarm.isChecked());


                // The reminder is 0 when the alarm is off or the field is empty; otherwise the
                // untrimmed field text must parse as a long.
                if(tggleAlarm.isChecked() == false){
                    gm.setReminder(Long.parseLong("0"));
                }else{

                    if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                        gm.setReminder(Long.parseLong("0"));
                    }
                    else {
                        gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
                    }
                }

                // The hyphen list built from the checkboxes is passed through gm.getDays before
                // being stored.
                gm.setDays(gm.getDays(days));
                gm.getDays(days);
                // goalType comes from the spinner selection, or from the stored goal if no
                // category has been selected yet.
                gm.setGoalType(goalType);

                // The alarm service is started only when the update succeeds and the alarm is on;
                // on failure the form stays open.
                if(db.updateGoalRevise(gm)){
                    if(tggleAlarm.isChecked()){
                        startService(new Intent(context, Alarm_Receiver_Service.class));
                    }
                    this.startActivity(new Intent(context, class_));
                    /* Disable entrance activity animation */
                    this.overridePendingTransition(0,0);
                }else{
                    System.out.println("Error Update Goal");
                }

        }//end else validation

    }
    /**
     * Back never leaves directly; it shows the exit question from AskOption and skips the default
     * handling.
     */
    @Override
    public void onBackPressed(){
        AskOption().show();

        return;
    }
    /**
     * Formats myCalendar as yyyy-MM-dd into the start label for 0 and the end label for any other
     * value.
     */
    private void updateLabel(int whichButton) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if(whichButton == 0)
            txtStartDate.setText(sdf.format(myCalendar.getTime()));
        else
            txtEndDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Computes the day count between the two labels and the start date's weekday, then lets
     * setToCheckBoxOnDateRange enable the weekdays in that range. If a label cannot be parsed,
     * daysInBetween and dayResult stay 0.
     */
    private void setDays(int whichButton) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        int daysInBetween = 0;

        try {
            Date start = sdf.parse(txtStartDate.getText().toString());
            Date end = sdf.parse(txtEndDate.getText().toString());

            DateTime sdt = new DateTime(start);
            DateTime sed = new DateTime(end);

            daysInBetween = Days.daysBetween(sdt, sed).getDays();

        } catch (Exception e) {

            e.printStackTrace();
        }

        int dayResult = 0;

        try {
            Date dateStart = sdf.parse(txtStartDate.getText().toString());

            Calendar caln = new GregorianCalendar();
            caln.setTime(dateStart);

            // DAY_OF_WEEK gives a Calendar weekday constant from 1 to 7, which gm.getDay turns
            // into a short name.
            dayResult = caln.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        // Writes the same value updateLabel already wrote, so the label matches myCalendar either
        // way.
        if(whichButton == 0)
            txtStartDate.setText(sdf.format(myCalendar.getTime()));
        else
            txtEndDate.setText(sdf.format(myCalendar.getTime()));

        // The range and weekday passed here were read from the labels after the new date was
        // written, so they reflect the user's latest pick.
        setToCheckBoxOnDateRange(daysInBetween, dayResult);

    }

    /**
     * The same range calculation as setDays, but on the stored dates and before any user edit.
     * dayResult is the stored start date's weekday, or 0 if it cannot be parsed.
     */
    private void setDaysDefault() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Stays 0 if either stored date is missing or cannot be parsed, because the catch takes
        // any exception, including a null date.
        int daysInBetween = 0;

        try {
            Date start = sdf.parse(startDateDefault);
            Date end = sdf.parse(endDateDefault);

            DateTime sdt = new DateTime(start);
            DateTime sed = new DateTime(end);

            daysInBetween = Days.daysBetween(sdt, sed).getDays();

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Stays 0 when the start date cannot be parsed.
        int dayResult = 0;

        try {
            Calendar caln = new GregorianCalendar();
            caln.setTime(sdf.parse(startDateDefault));
            dayResult = caln.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Runs the stored-date variant, which leaves every box unchecked and does not rebuild
        // days.
        setToCheckBoxOnDateRangeDefault(daysInBetween, dayResult);

    }

    /**
     * Disables every weekday, then enables those the range covers and unchecks the rest. A
     * negative range returns at once, leaving all boxes disabled with their checks and days
     * unchanged. Ranges of 1 to 6 days enable only the weekdays walked through; 7 or more cover
     * every weekday, so all are enabled and every check is kept.
     */
    private void setToCheckBoxOnDateRange(int daysInBetween, int dayResult){

        chckMon.setEnabled(false);
        chckTue.setEnabled(false);
        chckWed.setEnabled(false);
        chckThu.setEnabled(false);
        chckFri.setEnabled(false);
        chckSat.setEnabled(false);
        chckSun.setEnabled(false);

        if (daysInBetween < 0) {

            return;

        }
        else if (daysInBetween == 0) {

            // A one-day range unchecks every box, then checks and enables just the start date's
            // weekday. Any value that is not Mon to Sat is treated as Sunday.
            chckMon.setChecked(false);
            chckTue.setChecked(false);
            chckWed.setChecked(false);
            chckThu.setChecked(false);
            chckFri.setChecked(false);
            chckSat.setChecked(false);
            chckSun.setChecked(false);
            if (gm.getDay(dayResult).equalsIgnoreCase("Mon")) {
                chckMon.setChecked(true);
                chckMon.setEnabled(true);
            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Tue")) {
                chckTue.setChecked(true);
                chckTue.setEnabled(true);
            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Wed")) {
                chckWed.setChecked(true);
                chckWed.setEnabled(true);
            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Thu")) {
                chckThu.setChecked(true);
                chckThu.setEnabled(true);
            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Fri")) {
                chckFri.setChecked(true);
                chckFri.setEnabled(true);
            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Sat")) {
                chckSat.setChecked(true);
                chckSat.setEnabled(true);
            }else{
                chckSun.setChecked(true);
                chckSun.setEnabled(true);
            }

        }
        else if (daysInBetween<7) {

            // Walks each calendar day from the start label up to and including the end, so a
            // difference of 2 starting on a Friday enables Friday, Saturday and Sunday.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date dateStart = sdf.parse(txtStartDate.getText().toString());

                Calendar caln = new GregorianCalendar();
                caln.setTime(dateStart);
                for (int i = 0; i <= daysInBetween; i++) {

                    // Each step is offset from the parsed start date and reparsed, so caln always
                    // holds a whole date in the same format.
                    DateTime dt = new DateTime(dateStart);

                    caln.setTime(sdf.parse(dt.plusDays(i).toString("yyyy-MM-dd")));

                    if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Mon")) {
                            chckMon.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Tue")) {

                            chckTue.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Wed")) {

                            chckWed.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Thu")) {

                            chckThu.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Fri")) {

                            chckFri.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Sat")) {

                            chckSat.setEnabled(true);
                    } else {
                            chckSun.setEnabled(true);
                    }

                }

                // A weekday not reached by the walk is unchecked, so no chosen day can fall
                // outside a range shorter than a week.
                if(chckMon.isEnabled() == false){
                    chckMon.setChecked(false);
                }

                if(chckTue.isEnabled() == false){
                    chckTue.setChecked(false);
                }

                if(chckWed.isEnabled() == false){
                    chckWed.setChecked(false);
                }

                if(chckThu.isEnabled() == false){
                    chckThu.setChecked(false);
                }

                if(chckFri.isEnabled() == false){
                    chckFri.setChecked(false);
                }

                if(chckSat.isEnabled() == false){
                    chckSat.setChecked(false);
                }

                if(chckSun.isEnabled() == false){
                    chckSun.setChecked(false);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        else {
            chckMon.setEnabled(true);
            chckTue.setEnabled(true);
            chckWed.setEnabled(true);
            chckThu.setEnabled(true);
            chckFri.setEnabled(true);
            chckSat.setEnabled(true);
            chckSun.setEnabled(true);

        }

        // Rebuilt here as well as in onCheckedChanged, because when no checkbox changed state no
        // listener call occurs.
        days = "";

        if(chckMon.isChecked()){
            days = days + "Mon-";
        }

        if(chckTue.isChecked()) {
            days = days + "Tue-";
        }

        if(chckWed.isChecked()) {
            days = days + "Wed-";
        }

        if(chckThu.isChecked()) {
            days = days + "Thu-";
        }

        if(chckFri.isChecked()) {
            days = days + "Fri-";
        }

        if(chckSat.isChecked()) {
            days = days + "Sat-";
        }

        if(chckSun.isChecked()) {
            days = days + "Sun-";
        }
    }

    /**
     * Resets every box to unchecked and disabled, then enables the weekdays covered by the stored
     * range, reading the start from startDateDefault instead of the label. A negative range falls
     * into the second branch, where the loop condition 0 <= -2 already fails, so every box stays
     * disabled.
     */
    private void setToCheckBoxOnDateRangeDefault(int daysInBetween, int dayResult){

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


       // A one-day range enables just the stored start date's weekday. Any value that is not
       // Mon to Sat is treated as Sunday.
       if (daysInBetween == 0) {

            if (gm.getDay(dayResult).equalsIgnoreCase("Mon")) {
                    chckMon.setEnabled(true);

            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Tue")) {
                    chckTue.setEnabled(true);

            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Wed")) {
                    chckWed.setEnabled(true);

            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Thu")) {
                    chckThu.setEnabled(true);

            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Fri")) {
                    chckFri.setEnabled(true);

            }
            else if (gm.getDay(dayResult).equalsIgnoreCase("Sat")) {
                    chckSat.setEnabled(true);

            }else{
                    chckSun.setEnabled(true);
            }

        }
         else if (daysInBetween<7) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date dateStart = sdf.parse(startDateDefault);

                Calendar caln = new GregorianCalendar();
                caln.setTime(dateStart);
                // Counts both ends, so a stored difference of 3 walks four dates.
                for (int i = 0; i <= daysInBetween; i++) {

                    DateTime dt = new DateTime(dateStart);

                    caln.setTime(sdf.parse(dt.plusDays(i).toString("yyyy-MM-dd")));

                    System.out.println(gm.getDay(caln.get(Calendar.DAY_OF_WEEK)));
                    if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Mon")) {
                            chckMon.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Tue")) {

                            chckTue.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Wed")) {

                            chckWed.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Thu")) {

                            chckThu.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Fri")) {

                            chckFri.setEnabled(true);
                    } else if (gm.getDay(caln.get(Calendar.DAY_OF_WEEK)).equalsIgnoreCase("Sat")) {

                            chckSat.setEnabled(true);
                    } else {
                            chckSun.setEnabled(true);
                    }

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        else {
            // A stored range of 7 days or more contains every weekday, so all boxes are enabled.
            chckMon.setEnabled(true);
            chckTue.setEnabled(true);
            chckWed.setEnabled(true);
            chckThu.setEnabled(true);
            chckFri.setEnabled(true);
            chckSat.setEnabled(true);
            chckSun.setEnabled(true);

        }
    }

    /**
     * Builds but does not show the exit question; the caller calls show. "Yes" finishes with the
     * slide animation, "No" only closes the dialog.
     */
    private AlertDialog AskOption() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                .setTitle("Warnings")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Edit_Action_Steps_Activity.this.finish();
                        Edit_Action_Steps_Activity.this.overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                    }

                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create();
        return myQuittingDialogBox;

    }

    /**
     * Builds a warning that cannot be dismissed by tapping outside and closes only through "Ok";
     * the caller shows it.
     */
    private AlertDialog errorMessage(String msg) {
        AlertDialog msgBox = new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                }).create();
        return msgBox;

    }

    /**
     * Ignores which box changed and rebuilds days from all seven boxes in Monday-to-Sunday order,
     * so checking Sat and then Wed still gives "Wed-Sat-".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        days = "";
        if(chckMon.isChecked()){
            days = days + "Mon-";
        }

        if(chckTue.isChecked()){
            days = days + "Tue-";
        }

        if(chckWed.isChecked()){
            days = days + "Wed-";
        }

        if(chckThu.isChecked()){
            days = days + "Thu-";
        }

        if(chckFri.isChecked()){
            days = days + "Fri-";
        }

        if(chckSat.isChecked()){
            days = days + "Sat-";
        }

        if(chckSun.isChecked()){
            days = days + "Sun-";
        }

    }

    /**
     * Registered only on the alarm toggle. Turning it on enables the reminder field, focuses it
     * and shows the keyboard; turning it off hides the label and clears the field so a stale
     * reminder is not saved.
     */
    @Override
    public void onClick(View view) {
        // Is the toggle button on?
        boolean on = tggleAlarm.isChecked();

        if (on) {
            // Sets the flag on the shared gm at once; onClickSave sets it again from the toggle
            // before updating.
            gm.setAlarm(true);
            edtReminder.setEnabled(true);
            txtRemindMe.setVisibility(View.VISIBLE);
            edtReminder.setHint("ex. 5");
            edtReminder.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        } else {
            gm.setAlarm(false);
            txtRemindMe.setVisibility(View.GONE);
            edtReminder.setEnabled(false);
            edtReminder.setText("");
            edtReminder.setHint("");
        }

    }

    /**
     * Searches the spinner entries ignoring case; on a match it selects that entry and sets
     * catName and goalType. When the name is "others" and the first entry does not match, the loop
     * stops at index 0 and selects the last entry, setting the shared category but not goalType.
     * Any other unmatched name changes nothing.
     */
    private void setCategory(String catgryName){
        for(int counter = 0; counter< catList.size(); counter++){
            if(catgryName.equalsIgnoreCase(catList.get(counter).toString())){
                spnrCatList.setSelection(counter);
                catName = catgryName;
                goalType = catName;
                break;
            }
            else if(catgryName.equalsIgnoreCase("others")){
                spnrCatList.setSelection(catList.size()-1);
                catName = catgryName;
                cat.setCategoryName(catName);
                break;
            }
        }
    }
    /**
     * Runs for the initial selection as well as user choices. The chosen entry becomes catName,
     * the shared category name and goalType, so the saved goal type always follows the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#ef6c00"));

        catName = parent.getItemAtPosition(position).toString();
        cat.setCategoryName(catName);

        goalType = catName;
        // Cleared first so a category without a list does not keep the previous category's
        // suggestions.
        datas = null;
        if(goalType.equalsIgnoreCase("Exercise")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.exercise_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Exercise);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }

        else if(goalType.equalsIgnoreCase("Health")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.health_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Health);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Spiritual")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.spiritual_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Spiritual);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Career")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.career_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Career);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Financial")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.financial_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Financial);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Business")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.business_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Business);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Travel")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.leisure_ico);
            txtViewCategoryType.setText(cat.getCategoryName());

            datas = getResources().getStringArray(R.array.Travel);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Relationship")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.relationship_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Relationship);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Family")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.family_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.Family);

            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else if(goalType.equalsIgnoreCase("Self Development") || cat.getCategoryName().equalsIgnoreCase("SelfDevelopment")){
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.selfdev_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = getResources().getStringArray(R.array.SelfDevelopment);
            adapterCategoryAutoComplete = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        }
        else{
            imgVwAddNewGoalIcon.setImageResource(R.mipmap.others_ico);
            txtViewCategoryType.setText(cat.getCategoryName());
            datas = null;
            adapterCategoryAutoComplete = null;
        }

        // Attaches the new suggestions at once, so typing filters them without waiting for the
        // next touch on the field.
        edtGoalName.setAdapter(adapterCategoryAutoComplete);
        edtGoalName.setThreshold(1);
    }

    /**
     * When nothing is selected, goalType and the icon keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
