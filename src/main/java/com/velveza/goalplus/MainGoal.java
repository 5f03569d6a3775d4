/*
 * Collects one action step for a goal (name, start date and time, repeat interval, weekdays or
 * monthly rule, end date, alarm reminder), checks it and saves it through DBHelper. onCreate reads
 * the intent extras into one of three modes: a first creation that carries the new goal's name,
 * objective, category and date range; adding a step to an existing objective; or editing a stored
 * step, which pre-fills the controls. The widget listeners share fields such as _repetition, the
 * sun..sat flags with weekDaysValue, and the start calendar, and changes to these controls rebuild
 * the summary text in txtLabelEndDate through setLabelEndDateSecondStep. On save,
 * onClickSaveAdvancedGoal checks the fields, converts the displayed MM-dd-yyyy dates to yyyy-MM-dd
 * and dispatches to one method per repeat type. That method fills the shared ActionStepsManager,
 * writes to the database, then either opens FinishGoalSetting or reports REFRESH through the
 * static OnResult callback.
 */
package com.velveza.goalplus;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.Category;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.DateValidator;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.TabWidget.ActionStepsWidget;
import com.velveza.goalplus.Services.Alarm_Receiver_Service;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Implements AdapterView.OnItemSelectedListener so a spinner selection can store a category name
 * in catName and in the Category instance.
 */
public class MainGoal extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    boolean goNextStep=false;
    long mg_id=0;


    TextView txtNewGoal, txtStartTime, txtObjective, txtActionSteps;
    /**
     * Layout sections that are shown or hidden as options change; for example llRemind is visible
     * only while the alarm is on, and llRepeatContent only while the repeat box is ticked.
     */
    LinearLayout llSaveGoalBasic, llSecondStepContent, llSecondStepSave,
                llStartTime, llAlarm, llStartDate, llActionStep, llRepeat, llRemind,
                llObjective, llRepeatContent, llEndDate, llIndicator;
    Button btnSave;
    EditText editGoalName, edtDescription, editStartDate, editEndDate, edtReminder;
    ImageButton imgBtnStartTime;

    /**
     * startDateMainGoal and endDateMainGoal hold the main goal's range as year-month-day, as their
     * split indexes show (year at 0, month at 1, day at 2). onCreate splits endDateMainGoal and
     * reads its parts without a guard, so the launching intent must supply ENDDATE.
     */
    String objectiveName, startDateMainGoal="", endDateMainGoal="", goalName;


    EditText editSecondStepStartDate, editSecondStepEndDate;
    ImageButton imgBtnStartDate, imgBtnEndDate, imgBtnStartSecondStepDate, imgBtnEndSecondStepDate;

    /**
     * Last chosen start time in 24-hour form. The edit pre-fill seeds these from the stored start
     * time so the time picker reopens on it.
     */
    int userHour;
    int userMinute;

    EditText editNum,edtActionStep;
    ProgressBar pgBr;
    /**
     * Intent extra keys. The screen that starts this activity, and FinishGoalSetting, which
     * receives GOALNAME, MG_ID, STARTDATE, ENDDATE and CATNAME, must use these same strings.
     */
    final String GOALNAME="GOALNAME";
    final String STARTDATE="STARTDATE";
    final String ENDDATE="ENDDATE";
    final String OBJECTIVE="OBJECTIVE";
    final String CATEGORY="CATEGORY";
    final String FIRSTCREATE="FIRSTCREATE";
    final String OBJID="OBJID";
    final String ISEDITACTIONSTEP="ISEDITACTIONSTEP";
    final String CATNAME="CATNAME";

    TextView txtViewCategoryType;

    final String NUMOBJ="NUMOBJ";
    final String NUMSTEP="NUMSTEP";
    HomeScreen hs;
    DBHelper db;
    ActionStepsWidget asw;
    Intent intentAlarmReceiver;
    AlarmManager alarm_Manager;
    PendingIntent pi;

    /**
     * rdOn ends the step on the date in txtOnDate. rdNever is relabelled in onCreate so that the
     * step ends on the main goal's end date. rdDayOfTheMonth and rdWeekOfTheMonth choose the
     * monthly rule.
     */
    RadioButton rdBtnAddObjective, rdBtnSpinner, rdOn, rdNever, rdDayOfTheMonth, rdWeekOfTheMonth;
    RadioGroup rdGroupEnds, rdGroupMonths;

    long _oId;
    String _oName;
    EditText txtOnDate;
    ImageButton imgOnDate;

    CheckBox checkRepeat;
    Spinner spinnerRepeat;
    LinearLayout llMonths, llWeeks;
    TextView txtRepeatsOn, txtLabelEndDate;

    String[] datas;
    List<String> catList;
    ArrayAdapter<String> dataAdapter;
    List<ObjectivesModel> listObjectives;
    TextView txtSun, txtMon, txtTue, txtWed, txtThu, txtFri, txtSat;

    final String GOALCAT="GOALCAT";
    final String GOALID="GOALID";
    final String EVERY="EVERY";
    final String REPETITION="REPETITION";
    final String ENDS="ENDS";
    final String ISALARM="ISALARM";
    final String STARTTIME="STARTTIME";
    final String DAYS="DAYS";
    final String ACTIONSTEPNAME="ACTIONSTEPNAME";
    final String ASSTARTDATE="ASSTARTDATE";
    final String ASENDDATE="ASENDDATE";
    final String DESCRIPTION="DESCRIPTION";
    final String REMINDER="REMINDER";
    final String OBJNAME="OBJNAME";
    /**
     * _boolEditNum skips one label rebuild in the editNum watcher. The edit pre-fill sets it
     * before writing the stored interval, and the watcher clears it on the next change it handles.
     */
    boolean _boolEditNum=false;
    /**
     * _rdOn tells the end-option listener not to open the end date picker when code, rather than
     * the user, checks rdOn. The listener clears it each time rdOn is chosen. _rdNever is not read
     * by any method here.
     */
    boolean _rdOn=false,_rdNever=false;
    /**
     * _onRepeat makes the next setWeekDayStartedDate call apply the stored days string _daysAS
     * after painting from the flags. It is cleared after that one use.
     */
    boolean _onRepeat=false;
    /**
     * _onMonthWeek is raised by the edit pre-fill, which writes only the start date text and
     * leaves myCalendarStartSecondStep at today. While it is set, listeners that read the calendar
     * first reload it from the start date text.
     */
    boolean _onMonthWeek=false;
    String _objName="";

    /**
     * Values of the step being edited, copied from the extras. The dates arrive as yyyy-MM-dd and
     * the start time as HH:mm.
     */
    String _startDateAS,
            _endDateAS;

    int _repetitionAS,
            _everyAS;

    String _actionStepsNameAS,
            _daysAS,
            _startTimeAS ;

    int _endsAS,
            _isAlarmAS,
            _reminderAS;

    /**
     * Database id of the step being edited. It is set on the shared ActionStepsManager just before
     * an update call.
     */
    long _goalIdAS;

    boolean _isEditActionSteps;
    /**
     * Objective that a new step is added to when the screen is neither creating a goal nor editing
     * a step.
     */
    long objID=0;

    /**
     * Each picker keeps its own Calendar, so reopening a picker starts from its last chosen date.
     * All of them start at the current moment. Setting only year, month and day leaves the current
     * time of day in place.
     */
    Calendar myCalendarStart = Calendar.getInstance();
    Calendar myCalendarStartSecondStep = Calendar.getInstance();
    Calendar myCalendarOnSecondStep = Calendar.getInstance();
    Calendar myCalendarEndSecondStep = Calendar.getInstance();
    Calendar myCalendarEnd = Calendar.getInstance();

    boolean setStartDate=true;
    String catName="";
    ProgressDialog pDialog;
    final String MG_ID="MG_ID";
    /**
     * Only the value "EDIT" lifts the start-before-today check on save. It starts as "ADD", and
     * this class never assigns it again.
     */
    String MG_OPERATION="ADD";

    /**
     * Static, so the callback registered through getResult is shared by every instance and
     * outlives any one activity. The edit and existing-objective saves call it with "REFRESH" and
     * close the screen only when it is set.
     */
    public static OnResult mDialogResult;
    Context context;

    String startDateString, endDateString;
    /**
     * Shared ActionStepsManager. The save methods overwrite its fields before each write. The
     * daily save never sets its weekday array, so a value from an earlier save stays there.
     */
    ActionStepsManager gm;
    Category cat;

    List<String> repeatList = new ArrayList<>();

    LinearLayout llDescription;

    boolean isWeekOfTheMonth=false;

    //SECOND STEP
    TextView txtAlarm;
    /**
     * Current alarm state. The txtAlarm click handler flips it and shows or hides the reminder row
     * to match.
     */
    boolean isAlarm;

    String weekDays="";
    /**
     * Seven slots, index 0 for Sunday through 6 for Saturday. Each holds the day's short name when
     * that day is selected and an empty string when it is not. The label and the saved days string
     * are both built from it.
     */
    String[] weekDaysValue;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    String[] daysList = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Selection flags, 0 or 1, that mirror weekDaysValue. They decide whether a tap turns a day on
     * or off.
     */
    int sun=0, mon=0, tue=0, wed=0, thu=0, fri=0, sat=0;
    /**
     * _startSecondStepDateString and _endSecondStepDateString hold the yyyy-MM-dd forms that are
     * saved. _endSecondStepOnDateString is the last end date picked or pre-filled for rdOn. The
     * weekly, monthly and yearly saves use it when rdOn is checked.
     */
    String _endSecondStepDateString, _endSecondStepOnDateString, _startSecondStepDateString;
    /**
     * Start time as 24-hour HH:mm, or empty when no time is chosen. Every save method substitutes
     * 08:00 when it is empty.
     */
    String  dueTime="";
    String _description;

    /**
     * DAY_OF_WEEK of the chosen start date. onClickWeekDays refuses to clear that day, so a weekly
     * step always keeps its starting weekday.
     */
    int selectedStartDate=0;

    int alarm=0;
    /**
     * _goalType is saved as the step level. When it is not 1, the plain end date picker is bounded
     * by editStartDate and editEndDate. _repetition is 1 daily, 2 weekly, 3 monthly or 4 yearly;
     * its default of 2 matches the spinner's initial index 1.
     */
    int _goalType=3, _repetition=2;
    /**
     * Feeds the monthly label. It holds the start date's day number for the day-of-month rule.
     */
    int _dayOfTheMonth=0;
    /**
     * The main goal's end date rearranged to MM-dd-yyyy. It is used for the rdNever caption, for
     * the label when no own end date applies, and for conversion on save.
     */
    String _onEndDateMainGoal="", _dayOfTheWeekString="";
    String _catName="";
    /**
     * _dayOfTheWeek is the start date's occurrence count of its weekday within the month, from 1
     * to 5. _xDaysWeeksMonthsYears records the interval whenever an end option is chosen.
     */
    int _dayOfTheWeek=0, _xDaysWeeksMonthsYears=1;
    /**
     * Stored alarm value meaning off. It is compared with _isAlarmAS during the edit pre-fill.
     */
    int noAlarm=0;
    /**
     * True when the screen creates the goal, objective and first step together. It selects which
     * DBHelper save runs and where the screen goes afterwards.
     */
    boolean firstCreate=false;


    /**
     * Binds the views, reads the mode from the extras and attaches the listeners. In edit mode it
     * then pre-fills the controls in an order that depends on the guard flags declared above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_goal);
        hs=HomeScreen.getInstance();
        context=this;

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor((ContextCompat.getColor(this, R.color.status_bar_color)));
        }
        pDialog =new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);


        asw=new ActionStepsWidget();

        // These views are bound before the extras are read because the mode setup changes their
        // visibility and text.
        txtObjective=findViewById(R.id.txtObjective);
        llIndicator=findViewById(R.id.llIndicator);
        btnSave=findViewById(R.id.btnSave);
        pgBr=findViewById(R.id.pgBr);
        txtActionSteps=findViewById(R.id.txtActionStep);

        final Bundle extras=getIntent().getExtras();
        // The extras decide the mode. FIRSTCREATE carries the new goal's own data. Otherwise OBJID
        // and OBJNAME name an existing objective, and ISEDITACTIONSTEP adds the stored values of
        // one step.
        if(extras!=null){
            firstCreate=extras.getBoolean(FIRSTCREATE);
            if(firstCreate){
                objectiveName=extras.getString(OBJECTIVE);
                startDateMainGoal=extras.getString(STARTDATE);
                endDateMainGoal=extras.getString(ENDDATE);
                catName    =extras.getString(CATEGORY);
                goalName   =extras.getString(GOALNAME);
                // The step indicator is shown only during first creation.
                llIndicator.setVisibility(View.VISIBLE);
            }else{
                _catName=extras.getString(GOALCAT);
                objID=extras.getLong(OBJID);
                startDateMainGoal=extras.getString(STARTDATE);
                endDateMainGoal=extras.getString(ENDDATE);
                llIndicator.setVisibility(View.GONE);
                _isEditActionSteps=extras.getBoolean(ISEDITACTIONSTEP);
                _objName=extras.getString(OBJNAME);
                // Edit mode: each stored field of the step arrives as an extra under the keys
                // declared above.
                if(_isEditActionSteps){
                    _goalIdAS=extras.getLong(GOALID);
                    _everyAS=extras.getInt(EVERY);
                    _repetitionAS=extras.getInt(REPETITION);
                    _endsAS=extras.getInt(ENDS);
                    _isAlarmAS=extras.getInt(ISALARM);
                    _startTimeAS=extras.getString(STARTTIME);
                    _daysAS=extras.getString(DAYS);
                    _actionStepsNameAS=extras.getString(ACTIONSTEPNAME);
                    _endDateAS=extras.getString(ASENDDATE);
                    _startDateAS=extras.getString(ASSTARTDATE);
                    _description=extras.getString(DESCRIPTION);
                    _reminderAS=extras.getInt(REMINDER);
                    txtActionSteps.setText("Edit Action Step");
                }
            }
        }else{
            txtObjective.setText("");
        }

        llMonths=findViewById(R.id.llMonths);
        llWeeks=findViewById(R.id.llWeeks);

        // One validator serves all the listeners below. validateDash checks dashed date text
        // before the listeners split it into month, day and year.
        final DateValidator dateValidator = new DateValidator();
        db=DBHelper.getInstance(this);
        // The slots start as null. The label and save loops skip null slots as well as empty ones,
        // so an untouched array yields no days.
        weekDaysValue=new String[7];
        spnrObjective=findViewById(R.id.spnrObjective);

        rdOn=findViewById(R.id.rdOn);
        rdNever=findViewById(R.id.rdNever);

        // endDateMainGoal is year-month-day. Reordering its three parts gives month-day-year, the
        // form every date field on this screen shows, so Y-M-D becomes M-D-Y.
        String [] onDate = endDateMainGoal.split("-");
        _onEndDateMainGoal=onDate[1]+"-"+onDate[2]+"-"+onDate[0];
        rdNever.setText("On "+_onEndDateMainGoal);

        rdDayOfTheMonth=findViewById(R.id.rdDayOfTheMonth);
        rdWeekOfTheMonth=findViewById(R.id.rdWeekOfTheMonth);

        imgBtnStartDate=findViewById(R.id.imgBtnStartDate);
        imgBtnEndDate=findViewById(R.id.imgBtnEndDate);
        imgBtnStartSecondStepDate=findViewById(R.id.imgBtnStartSecondStepDate);
        imgBtnEndSecondStepDate=findViewById(R.id.imgBtnEndSecondStepDate);
        imgBtnStartTime=findViewById(R.id.imgBtnStartTime);

        edtDescription=findViewById(R.id.edtDescription);
        editStartDate=findViewById(R.id.editStartDate);
        editEndDate=findViewById(R.id.editEndDate);
        edtReminder=findViewById(R.id.edtReminder);
        editSecondStepEndDate=findViewById(R.id.editSecondStepEndDate);
        editSecondStepStartDate=findViewById(R.id.editSecondStepStartDate);



        // The main goal start split as year, month and day. Only first creation reads it.
        String[] dmString=startDateMainGoal.split("-");

        // Today's date in MM-dd-yyyy, used as the default start for a new step on an existing
        // objective.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        String currentDate = dateFormat.format(date);
        String[] dsSys = currentDate.split("-");


        // A first creation starts the step on the main goal's start date. Adding to an existing
        // objective starts it today. Edit mode leaves the field empty for the pre-fill below.
        if(firstCreate){
            editSecondStepStartDate.setText(dmString[1]+"-"+dmString[2]+"-"+dmString[0]);
        }else{
            if(!_isEditActionSteps){
                editSecondStepStartDate.setText(dsSys[0]+"-"+dsSys[1]+"-"+dsSys[2]);
            }
        }

        editNum=findViewById(R.id.editNum);
        edtActionStep=findViewById(R.id.edtActionStep);

        txtViewCategoryType=findViewById(R.id.txtViewCategoryType);




        txtNewGoal=findViewById(R.id.txtNewGoal);
        txtStartTime=findViewById(R.id.txtStartTime);

        llSaveGoalBasic=findViewById(R.id.llSaveGoalBasic);
        llSecondStepContent=findViewById(R.id.llSecondStepContent);
        llSecondStepSave=findViewById(R.id.llSecondStepSave);
        llStartTime=findViewById(R.id.llStartTime);
        llAlarm=findViewById(R.id.llAlarm);
        llActionStep=findViewById(R.id.llActionStep);
        llStartDate=findViewById(R.id.llStartDate);
        llRepeat=findViewById(R.id.llRepeat);
        llRemind=findViewById(R.id.llRemind);
        llObjective=findViewById(R.id.llObjective);
        llRepeatContent=findViewById(R.id.llRepeatContent);
        llEndDate=findViewById(R.id.llEndDate);
        txtRepeatsOn=findViewById(R.id.txtRepeatsOn);
        txtLabelEndDate=findViewById(R.id.txtLabelEndDate);

        txtSun=findViewById(R.id.txtSun);
        txtMon=findViewById(R.id.txtMon);
        txtTue=findViewById(R.id.txtTue);
        txtWed=findViewById(R.id.txtWed);
        txtThu=findViewById(R.id.txtThu);
        txtFri=findViewById(R.id.txtFri);
        txtSat=findViewById(R.id.txtSat);

        txtAlarm=findViewById(R.id.txtAlarm);
        // Category and ActionStepsManager are obtained through getInstance. The save methods fill
        // gm before passing it to DBHelper.
        cat=Category.getInstance();


        gm= ActionStepsManager.getInstance();


        // Opens a time picker at the last chosen time, or at now when nothing is chosen. In edit
        // mode it uses userHour and userMinute as seeded by the pre-fill.
        imgBtnStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                if(_isEditActionSteps){
                    hour=userHour;
                    minute=userMinute;
                }else{
                    if(txtStartTime.getText().toString().isEmpty()){
                        hour= mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        minute = mcurrentTime.get(Calendar.MINUTE);
                    }else{
                        // Recovers the earlier choice from dueTime, which is HH:mm in 24-hour
                        // form, so "14:05" reopens the picker at 14 and 5.
                        String [] splitTime=dueTime.split(":");
                        userHour=Integer.parseInt(splitTime[0]);
                        userMinute=Integer.parseInt(splitTime[1]);

                        hour=userHour;
                        minute=userMinute;
                    }
                }


                TimePickerDialog mTimePicker;
                // The final false argument requests the 12-hour layout of the picker.
                mTimePicker = new TimePickerDialog(MainGoal.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        userHour=selectedHour;
                        userMinute=selectedMinute;

                        NumberFormat f = new DecimalFormat("00");

                        // The time is shown in 12-hour form while dueTime keeps 24-hour "HH:mm".
                        // For example, 14:05 shows "02:05 PM" and stores "14:05". Hour 12 shows
                        // "12 PM" and hour 0 shows "12 AM".
                        txtStartTime.setText(f.format((selectedHour > 12) ? (selectedHour-12) : (selectedHour == 0 ? 12 : selectedHour))+":"+f.format(selectedMinute)+" "+ ((selectedHour < 12) ? "AM" : "PM"));
                        dueTime = f.format(selectedHour)+":"+f.format(selectedMinute);
                        System.out.println(dueTime);
                    }
                },hour, minute, false);
                // Cancelling clears the time, so a later save falls back to 08:00.
                mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        txtStartTime.setText("");
                        dueTime="";
                    }
                });
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Toggles the alarm. Turning it off also hides the reminder row and clears the minutes, so
        // a save while it is off stores a reminder of 0.
        txtAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAlarm){
                    txtAlarm.setText("Off");
                    txtAlarm.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    isAlarm=false;
                    llRemind.setVisibility(View.GONE);
                    edtReminder.setText("");
                }else{
                    txtAlarm.setText("On");
                    txtAlarm.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    llRemind.setVisibility(View.VISIBLE);
                    isAlarm=true;
                }
            }
        });



        rdGroupEnds=findViewById(R.id.rdGroupEnds);
        txtOnDate=findViewById(R.id.txtOnDate);
        imgOnDate=findViewById(R.id.imgOnDate);

        // The own end date field stays hidden until rdOn is chosen.
        txtOnDate.setVisibility(View.GONE);
        imgOnDate.setVisibility(View.GONE);

        // Handles the end option. rdOn shows the date field and, unless code set it, opens its
        // picker. rdNever hides the field so the step ends with the main goal. Both paths rebuild
        // the summary label.
        rdGroupEnds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An empty interval is written back as 1, so the label and the later save agree on
                // the number.
                if(editNum.getText().toString().isEmpty()){
                    editNum.setText("1");
                }

                // Without a start date the label cannot be built, so both end options are
                // unchecked again and the handler stops.
                if(editSecondStepStartDate.getText().toString().trim().isEmpty()){
                    errorPopupMessage("Start date is required");
                    rdOn.setChecked(false);
                    rdNever.setChecked(false);
                    return;
                }
                // A monthly step needs the day-of-month or week-of-month rule first, because the
                // label wording depends on it.
                if(_repetition==3){
                    if(!rdDayOfTheMonth.isChecked()&&!rdWeekOfTheMonth.isChecked()){
                        errorPopupMessage("Repeat by is required");
                        rdOn.setChecked(false);
                        rdNever.setChecked(false);
                        return;
                    }
                }

                int num=0;
                if(editNum.getText().toString().isEmpty()){
                    num=1;
                }else{
                    num=Integer.parseInt(editNum.getText().toString().trim());
                }

                _xDaysWeeksMonthsYears=num;
                // Any id other than rdNever takes the rdOn branch, which checks rdOn itself.
                if (checkedId != R.id.rdNever) {
                    rdOn.setChecked(true);
                    txtOnDate.setVisibility(View.VISIBLE);
                    imgOnDate.setVisibility(View.VISIBLE);
                    setLabelEndDateSecondStep(_repetition,num, true);

                    // _rdOn is raised when code checks rdOn during the edit pre-fill. In that case
                    // the picker is not opened, and the flag is reset for the next choice.
                    if(!_rdOn){
                        imgOnDate.performClick();
                    }
                    _rdOn=false;
                } else {
                    rdNever.setChecked(true);
                    txtOnDate.setVisibility(View.GONE);
                    imgOnDate.setVisibility(View.GONE);
                    setLabelEndDateSecondStep(_repetition,num, false);
                }
            }

        });

        rdGroupMonths=findViewById(R.id.rdGroupMonths);

        // Handles the monthly rule. Day of month takes the start date's day number. Week of month
        // takes its ordinal weekday: a start on the 10th that falls on a Tuesday gives
        // DAY_OF_WEEK_IN_MONTH 2 and the text "Second Tue".
        rdGroupMonths.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int num=0;
                if(editNum.getText().toString().isEmpty()){
                    num=1;
                }else{
                    num=Integer.parseInt(editNum.getText().toString().trim());
                }

                // Without a start date there is no day to derive, so both rule radios are
                // unchecked and the handler stops.
                if(editSecondStepStartDate.getText().toString().trim().isEmpty()){
                    errorPopupMessage("Start date is required");
                    rdDayOfTheMonth.setChecked(false);
                    rdWeekOfTheMonth.setChecked(false);
                    return;
                }
                if (checkedId == R.id.rdDayOfTheMonth) {
                    rdDayOfTheMonth.setChecked(true);
                    // During the edit pre-fill the calendar still holds today, so it is reloaded
                    // from the start date text (month at 0, day at 1, year at 2) before being
                    // read. This branch then clears the flag.
                    if(_onMonthWeek){
                        String [] dateSec = editSecondStepStartDate.getText().toString().trim().split("-");
                        int sYear=Integer.parseInt(dateSec[2]);
                        int sMonth=Integer.parseInt(dateSec[0]);
                        int sDate=Integer.parseInt(dateSec[1]);

                        myCalendarStartSecondStep.set(Calendar.YEAR,sYear);
                        myCalendarStartSecondStep.set(Calendar.MONTH,sMonth-1);
                        myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, sDate);
                        _onMonthWeek=false;
                    }

                    // The day number feeds the "on day N" wording.
                    _dayOfTheMonth=myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH);
                    isWeekOfTheMonth=false;
                    if(rdOn.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, true);
                    }
                    if(rdNever.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, false);
                    }
                } else {
                    rdWeekOfTheMonth.setChecked(true);
                    // Same reload as the day-of-month branch, but this branch leaves _onMonthWeek
                    // set, so later listeners reload from the text again.
                    if(_onMonthWeek){
                        String [] dateSec = editSecondStepStartDate.getText().toString().trim().split("-");
                        int sYear=Integer.parseInt(dateSec[2]);
                        int sMonth=Integer.parseInt(dateSec[0]);
                        int sDate=Integer.parseInt(dateSec[1]);

                        myCalendarStartSecondStep.set(Calendar.YEAR,sYear);
                        myCalendarStartSecondStep.set(Calendar.MONTH,sMonth-1);
                        myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, sDate);
                    }
                    // DAY_OF_WEEK_IN_MONTH counts which occurrence of its weekday the date is:
                    // days 1 to 7 give 1, days 8 to 14 give 2, and days 29 to 31 give 5.
                    _dayOfTheWeek=myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                    isWeekOfTheMonth=true;
                    _dayOfTheWeekString=(_dayOfTheWeek==1) ? "First " :
                            ((_dayOfTheWeek==2) ? "Second " :
                            ((_dayOfTheWeek==3) ? "Third " :
                            (_dayOfTheWeek==4) ? "Fourth " : "Fifth "));

                    int dayWeek = myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one
                    // when indexing daysList.
                    _dayOfTheWeekString+=daysList[dayWeek-1];

                    if(rdOn.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, true);
                    }
                    if(rdNever.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, false);
                    }
                }
            }
        });

        checkRepeat=findViewById(R.id.checkRepeat);

        // The repeat box can only change while the start date text is valid. Ticking it swaps the
        // plain end date row for the repeat settings, and unticking swaps them back.
        checkRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!dateValidator.validateDash(editSecondStepStartDate.getText().toString().trim())){
                    errorPopupMessage("Start date is required");
                    checkRepeat.setChecked(false);
                    return;
                }
                if (((CheckBox) v).isChecked()) {
                    llRepeatContent.setVisibility(View.VISIBLE);
                    llEndDate.setVisibility(View.GONE);
                } else {
                    llRepeatContent.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.VISIBLE);
                }
            }
        });

        // Spinner positions 0 to 3 map to _repetition 1 to 4 in the listener below. The edit
        // pre-fill relies on the same mapping when it selects _repetition minus 1.
        repeatList.add("day(s)");
        repeatList.add("week(s)");
        repeatList.add("month(s)");
        repeatList.add("year(s)");

        spinnerRepeat = (Spinner) findViewById(R.id.spinnerRepeat);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, repeatList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRepeat.setAdapter(adapter);
        // Position 1, weekly, matches the default _repetition of 2.
        spinnerRepeat.setSelection(1);
        llMonths.setVisibility(View.GONE);
        llWeeks.setVisibility(View.GONE);
        txtRepeatsOn.setVisibility(View.GONE);
        txtLabelEndDate.setVisibility(View.GONE);
        // Applies the chosen repeat unit. It shows the weekday or monthly controls the unit needs,
        // sets _repetition and rebuilds the label when an end option is already chosen.
        spinnerRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An empty interval is written back as 1 before the label is built.
                if(editNum.getText().toString().isEmpty()){
                    editNum.setText("1");
                }


                int num=0;
                if(editNum.getText().toString().isEmpty()){
                    num=1;
                }else{
                    num=Integer.parseInt(editNum.getText().toString().trim());
                }
                switch (position) {
                    // Daily needs neither the weekday circles nor the monthly rule.
                    case 0:
                        // daily
                        llMonths.setVisibility(View.GONE);
                        llWeeks.setVisibility(View.GONE);
                        txtRepeatsOn.setVisibility(View.GONE);
                        _repetition=1;
                        if(rdOn.isChecked()){
                            setLabelEndDateSecondStep(_repetition,num, true);
                            txtLabelEndDate.setVisibility(View.VISIBLE);
                        }
                        if(rdNever.isChecked()){
                            setLabelEndDateSecondStep(_repetition,num, false);
                            txtLabelEndDate.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Weekly shows the weekday circles and preselects only the start date's
                    // weekday.
                    case 1:
                        // weekly
                        llMonths.setVisibility(View.GONE);
                        llWeeks.setVisibility(View.VISIBLE);
                        txtRepeatsOn.setVisibility(View.VISIBLE);
                        txtRepeatsOn.setText("Repeats on:");
                        _repetition=2;

                        // The calendar is resynced from the start date text first, so a typed date
                        // decides the preselected day as well as a picked one does. A parse
                        // failure leaves the calendar's previous date.
                        if(dateValidator.validateDash(editSecondStepStartDate.getText().toString().trim())){
                            try {
                                String[] dc = editSecondStepStartDate.getText().toString().trim().split("-");

                                int sMonth=Integer.parseInt(dc[0]);
                                int sDay=Integer.parseInt(dc[1]);
                                int sYear=Integer.parseInt(dc[2]);

                                myCalendarStartSecondStep.set(sYear,sMonth-1,sDay);
                            }catch (Exception e){

                            }

                            // All flags are cleared before one is set, so switching to weekly
                            // discards earlier weekday picks. In edit mode setWeekDayStartedDate
                            // then restores the stored days.
                            sun=0;mon=0;tue=0;wed=0;thu=0;fri=0;sat=0;

                            // For example, a start on a Friday gives DAY_OF_WEEK 6, so only fri
                            // becomes 1.
                            selectedStartDate=myCalendarStartSecondStep.get( Calendar.DAY_OF_WEEK );

                            switch(selectedStartDate){
                                case 1:
                                    sun=1;
                                    break;
                                case 2:
                                    mon=1;
                                    break;
                                case 3:
                                    tue=1;
                                    break;
                                case 4:
                                    wed=1;
                                    break;
                                case 5:
                                    thu=1;
                                    break;
                                case 6:
                                    fri=1;
                                    break;
                                case 7:
                                    sat=1;
                                    break;
                                default:
                                    break;
                            }
                            // Repaints all seven circles from the flags and, on its first call
                            // after the edit pre-fill, applies the stored days.
                            setWeekDayStartedDate();
                        }
                        if(rdOn.isChecked()){
                            txtLabelEndDate.setVisibility(View.VISIBLE);

                            setLabelEndDateSecondStep(_repetition,num, true);
                        }
                        if(rdNever.isChecked()){
                            txtLabelEndDate.setVisibility(View.VISIBLE);
                            setLabelEndDateSecondStep(_repetition,num, false);
                        }

                        break;
                    // Monthly shows the choice between day of month and week of month.
                    case 2:
                        // monthly
                        llMonths.setVisibility(View.VISIBLE);
                        llWeeks.setVisibility(View.GONE);
                        txtRepeatsOn.setVisibility(View.VISIBLE);
                        txtRepeatsOn.setText("Repeats by:");
                        _repetition=3;

                        // With a start date, day-of-month is checked by default, which runs the
                        // monthly listener above when the radio was not already checked. Edit mode
                        // skips this default because the pre-fill chooses the rule from the stored
                        // description. _onMonthWeek is cleared here in both cases.
                        if(!editSecondStepStartDate.getText().toString().trim().isEmpty()){
                            if(!_onMonthWeek){
                                rdDayOfTheMonth.setChecked(true);
                            }
                            _onMonthWeek=false;
                        }

                        // With an end option chosen, the monthly values are refreshed from
                        // myCalendarStartSecondStep and the label is rebuilt. The reload inside
                        // runs only while _onMonthWeek is still set.
                        if(rdOn.isChecked()){
                            if(rdDayOfTheMonth.isChecked()){
                                if(_onMonthWeek){
                                    String [] dateSec = editSecondStepStartDate.getText().toString().trim().split("-");
                                    int sYear=Integer.parseInt(dateSec[2]);
                                    int sMonth=Integer.parseInt(dateSec[0]);
                                    int sDate=Integer.parseInt(dateSec[1]);

                                    myCalendarStartSecondStep.set(Calendar.YEAR,sYear);
                                    myCalendarStartSecondStep.set(Calendar.MONTH,sMonth-1);
                                    myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, sDate);

                                    _onMonthWeek=false;
                                }

                                _dayOfTheWeek=myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                                _dayOfTheWeekString=(_dayOfTheWeek==1) ? "First " :
                                        ((_dayOfTheWeek==2) ? "Second " :
                                                ((_dayOfTheWeek==3) ? "Third " :
                                                        (_dayOfTheWeek==4) ? "Fourth " : "Fifth "));

                                int dayWeek = myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK);
                                _dayOfTheWeekString+=daysList[dayWeek-1];


                                setLabelEndDateSecondStep(_repetition,num, true);
                                txtLabelEndDate.setVisibility(View.VISIBLE);
                            }
                            if(rdWeekOfTheMonth.isChecked()){
                                _dayOfTheMonth=myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH);
                                setLabelEndDateSecondStep(_repetition,num, true);
                                txtLabelEndDate.setVisibility(View.VISIBLE);
                            }
                        }
                        if(rdNever.isChecked()){
                            if(rdDayOfTheMonth.isChecked()){
                                if(_onMonthWeek){
                                    String [] dateSec = editSecondStepStartDate.getText().toString().trim().split("-");
                                    int sYear=Integer.parseInt(dateSec[2]);
                                    int sMonth=Integer.parseInt(dateSec[0]);
                                    int sDate=Integer.parseInt(dateSec[1]);

                                    myCalendarStartSecondStep.set(Calendar.YEAR,sYear);
                                    myCalendarStartSecondStep.set(Calendar.MONTH,sMonth-1);
                                    myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, sDate);
                                }
                                _dayOfTheWeek=myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                                _dayOfTheWeekString=(_dayOfTheWeek==1) ? "First " :
                                        ((_dayOfTheWeek==2) ? "Second " :
                                                ((_dayOfTheWeek==3) ? "Third " :
                                                        (_dayOfTheWeek==4) ? "Fourth " : "Fifth "));

                                int dayWeek = myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK);
                                _dayOfTheWeekString+=daysList[dayWeek-1];


                                setLabelEndDateSecondStep(_repetition,num, false);
                                txtLabelEndDate.setVisibility(View.VISIBLE);
                            }
                            if(rdWeekOfTheMonth.isChecked()){
                                _dayOfTheMonth=myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH);
                                setLabelEndDateSecondStep(_repetition,num, false);
                                txtLabelEndDate.setVisibility(View.VISIBLE);
                            }
                        }


                        break;
                    // Yearly is also the branch for any other position. Its label uses the start
                    // date's month and day.
                    default:
                        // yearly
                        llMonths.setVisibility(View.GONE);
                        llWeeks.setVisibility(View.GONE);
                        txtRepeatsOn.setVisibility(View.GONE);
                        _repetition=4;
                        if(rdOn.isChecked()){
                            setLabelEndDateSecondStep(_repetition,num, true);
                        }
                        if(rdNever.isChecked()){
                            setLabelEndDateSecondStep(_repetition,num, false);
                            txtLabelEndDate.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Rebuilds the label as the interval is typed. An empty field counts as 1, and a typed 0
        // is replaced by 1.
        editNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = 0;
                if(editNum.getText().toString().isEmpty()){
                    number=1;
                }else{
                    number=Integer.parseInt(editNum.getText().toString().trim());
                }

                // Writing "1" back re-enters this watcher once, and that nested call sees a
                // non-zero value.
                if(number==0 && (!editNum.getText().toString().isEmpty())){
                    editNum.setText("1");
                    number=1;
                }

                // _boolEditNum suppresses the rebuild caused by the edit pre-fill writing the
                // stored interval. After that the flag is cleared, so later typing rebuilds as
                // usual.
                if(!editNum.getText().toString().isEmpty()&&!editSecondStepStartDate.getText().toString().isEmpty()){
                    if(!_boolEditNum){
                        if(rdOn.isChecked()){
                            setLabelEndDateSecondStep(_repetition,number, true);
                        }else{
                            setLabelEndDateSecondStep(_repetition,number, false);
                        }
                    }
                    _boolEditNum=false;
                }
            }
        });



        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarStart.set(Calendar.YEAR, year);
                myCalendarStart.set(Calendar.MONTH, monthOfYear);
                myCalendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDate(setStartDate);
            }

        };

        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDate(setStartDate);
            }

        };

        // Sends the picked plain end date to setEndDate, which fills editSecondStepEndDate.
        final DatePickerDialog.OnDateSetListener dateEndSecondStep = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarEndSecondStep.set(Calendar.YEAR, year);
                myCalendarEndSecondStep.set(Calendar.MONTH, monthOfYear);
                myCalendarEndSecondStep.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setEndDate();
            }

        };
        // A new start date resets the weekday selection to its own weekday, writes the text field
        // and refreshes both monthly values before rebuilding the label.
        final DatePickerDialog.OnDateSetListener dateStartSecondStep = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarStartSecondStep.set(Calendar.YEAR, year);
                myCalendarStartSecondStep.set(Calendar.MONTH, monthOfYear);
                myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Only the new start's weekday stays selected. A start on a Sunday (DAY_OF_WEEK 1)
                // sets sun to 1 and clears the other six.
                sun=0;mon=0;tue=0;wed=0;thu=0;fri=0;sat=0;

                selectedStartDate=myCalendarStartSecondStep.get( Calendar.DAY_OF_WEEK );
                switch(myCalendarStartSecondStep.get( Calendar.DAY_OF_WEEK )){
                    case 1:
                        sun=1;
                        break;
                    case 2:
                        mon=1;
                        break;
                    case 3:
                        tue=1;
                        break;
                    case 4:
                        wed=1;
                        break;
                    case 5:
                        thu=1;
                        break;
                    case 6:
                        fri=1;
                        break;
                    case 7:
                        sat=1;
                        break;
                    default:
                        break;
                }
                setWeekDayStartedDate();
                // The text must be written before the _onMonthWeek reload below, because that
                // reload reads the field.
                setSecondStepDate(true);

                int num=0;
                if(editNum.getText().toString().isEmpty()){
                    num=1;
                }else{
                    num=Integer.parseInt(editNum.getText().toString().trim());
                }

                if(_onMonthWeek){
                    String [] dateSec = editSecondStepStartDate.getText().toString().trim().split("-");
                    int sYear=Integer.parseInt(dateSec[2]);
                    int sMonth=Integer.parseInt(dateSec[0]);
                    int sDate=Integer.parseInt(dateSec[1]);

                    myCalendarStartSecondStep.set(Calendar.YEAR,sYear);
                    myCalendarStartSecondStep.set(Calendar.MONTH,sMonth-1);
                    myCalendarStartSecondStep.set(Calendar.DAY_OF_MONTH, sDate);
                }

                // Both monthly values are refreshed here whatever the current rule, so switching
                // rules later needs no new start date.
                _dayOfTheWeek=myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                _dayOfTheWeekString=(_dayOfTheWeek==1) ? "First " :
                        ((_dayOfTheWeek==2) ? "Second " :
                        ((_dayOfTheWeek==3) ? "Third " :
                        (_dayOfTheWeek==4) ? "Fourth " : "Fifth "));

                int dayWeek = myCalendarStartSecondStep.get(Calendar.DAY_OF_WEEK);
                _dayOfTheWeekString+=daysList[dayWeek-1];
                _dayOfTheMonth=myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH);


                // The label is rebuilt here only when one of the monthly radios is checked.
                if(rdOn.isChecked()){
                    if(rdDayOfTheMonth.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, true);
                    }
                    if(rdWeekOfTheMonth.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, true);
                    }
                }

                if(rdNever.isChecked()){
                    if(rdDayOfTheMonth.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, false);
                    }
                    if(rdWeekOfTheMonth.isChecked()){
                        setLabelEndDateSecondStep(_repetition,num, false);
                    }
                }

            }

        };

        // The picked own end date goes to txtOnDate through setSecondStepDate, which also rebuilds
        // the label.
        final DatePickerDialog.OnDateSetListener dateOnSecondStep = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendarOnSecondStep.set(Calendar.YEAR, year);
                myCalendarOnSecondStep.set(Calendar.MONTH, monthOfYear);
                myCalendarOnSecondStep.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                setSecondStepDate(false);
            }

        };


        // Opens the start date picker, limited to the main goal's date range.
        imgBtnStartSecondStepDate.setOnClickListener(new View.OnClickListener() {

            private long lastClickTime = 0l;

            @Override
            public void onClick(View v) {

                // Ignores taps within 1000 ms of the previous one, measured on the elapsedRealtime
                // clock, so a quick double tap opens one dialog.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                // A valid typed date moves the picker to that date. An invalid or empty field
                // opens the picker at the calendar's last value with the same bounds.
                if(dateValidator.validateDash(editSecondStepStartDate.getText().toString().trim())){


                    try {
                        String[] dc = editSecondStepStartDate.getText().toString().trim().split("-");

                        int sMonth=Integer.parseInt(dc[0]);
                        int sDay=Integer.parseInt(dc[1]);
                        int sYear=Integer.parseInt(dc[2]);

                        myCalendarStartSecondStep.set(sYear,sMonth-1,sDay);
                    }catch (Exception e){

                    }
                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateStartSecondStep, myCalendarStartSecondStep
                            .get(Calendar.YEAR), myCalendarStartSecondStep.get(Calendar.MONTH),
                            myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH));


                    // min date: main goal start
                    Calendar cal3  =  Calendar.getInstance(); // locale-specific
                    // The minimum is the main goal's start day at the current time of day, moved
                    // one second earlier. startDateMainGoal is year-month-day, so month is index 1
                    // and day index 2.
                    String[] dateStart = startDateMainGoal.split("-");
                    int sMonth=Integer.parseInt(dateStart[1]);
                    int sDay=Integer.parseInt(dateStart[2]);
                    int sYear=Integer.parseInt(dateStart[0]);
                    cal3.set(sYear,sMonth-1,sDay);
                    long timeInMilliseconds3 = cal3.getTimeInMillis();
                    timeInMilliseconds3-=1000;
                    dpd.getDatePicker().setMinDate(timeInMilliseconds3);

                    // max date: main goal end
                    Calendar cal2  =  Calendar.getInstance(); // locale-specific
                    String[] dateEnd = endDateMainGoal.split("-");

                    int endMonth=Integer.parseInt(dateEnd[1]);
                    int endDay=Integer.parseInt(dateEnd[2]);
                    int endYear=Integer.parseInt(dateEnd[0]);
                    // The maximum is one day past the main goal's end. Calendar is lenient by
                    // default, so day 31 plus 1 in a 31-day month rolls over to the 1st of the
                    // next month.
                    cal2.set(endYear,endMonth-1,endDay+1);
                    long timeInMilliseconds2 = cal2.getTimeInMillis();
                    dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                    dpd.show();

                }else{
                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateStartSecondStep, myCalendarStartSecondStep
                            .get(Calendar.YEAR), myCalendarStartSecondStep.get(Calendar.MONTH),
                            myCalendarStartSecondStep.get(Calendar.DAY_OF_MONTH));

                    // min date: main goal start
                    Calendar cal3  =  Calendar.getInstance(); // locale-specific
                    String[] dateStart = startDateMainGoal.split("-");
                    int sMonth=Integer.parseInt(dateStart[1]);
                    int sDay=Integer.parseInt(dateStart[2]);
                    int sYear=Integer.parseInt(dateStart[0]);
                    cal3.set(sYear,sMonth-1,sDay);
                    long timeInMilliseconds3 = cal3.getTimeInMillis();
                    timeInMilliseconds3-=1000;
                    dpd.getDatePicker().setMinDate(timeInMilliseconds3);

                    // max date: main goal end
                    Calendar cal2  =  Calendar.getInstance(); // locale-specific
                    String[] dateEnd = endDateMainGoal.split("-");

                    int endMonth=Integer.parseInt(dateEnd[1]);
                    int endDay=Integer.parseInt(dateEnd[2]);
                    int endYear=Integer.parseInt(dateEnd[0]);
                    cal2.set(endYear,endMonth-1,endDay+1);
                    long timeInMilliseconds2 = cal2.getTimeInMillis();
                    dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                    dpd.show();
                }



            }

        });

        // Opens the plain end date picker. Its bounds come from editStartDate and editEndDate
        // rather than from the main goal.
        imgBtnEndSecondStepDate.setOnClickListener(new View.OnClickListener() {

            private long lastClickTime = 0l;

            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // A valid typed date moves the picker to it. A non-empty invalid value shows an
                // error instead of a picker. An empty field opens the picker at the calendar's
                // last value.
                if(dateValidator.validateDash(editSecondStepEndDate.getText().toString().trim())){
                    try {
                        String[] dc = editSecondStepEndDate.getText().toString().trim().split("-");

                        int sMonth=Integer.parseInt(dc[0]);
                        int sDay=Integer.parseInt(dc[1]);
                        int sYear=Integer.parseInt(dc[2]);

                        myCalendarEndSecondStep.set(sYear,sMonth-1,sDay);
                    }catch (Exception e){

                    }

                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateEndSecondStep, myCalendarEndSecondStep
                            .get(Calendar.YEAR), myCalendarEndSecondStep.get(Calendar.MONTH),
                            myCalendarEndSecondStep.get(Calendar.DAY_OF_MONTH));

                    // These bounds are read from editStartDate and editEndDate in MM-dd-yyyy form.
                    // They apply only when _goalType is not 1 and both fields are filled.
                    if(_goalType!=1 && !editEndDate.getText().toString().trim().isEmpty() && !editStartDate.getText().toString().trim().isEmpty()){
                        //set max date
                        Calendar cal2  =  Calendar.getInstance(); // locale-specific
                        String[] dateEnd = editEndDate.getText().toString().trim().split("-");

                        // These fields are month-day-year, so the indexes differ from those used
                        // for the main goal strings.
                        int endMonth=Integer.parseInt(dateEnd[0]);
                        int endDay=Integer.parseInt(dateEnd[1]);
                        int endYear=Integer.parseInt(dateEnd[2]);

                        // The same one-day-past maximum and one-second-earlier minimum as the
                        // start picker uses.
                        cal2.set(endYear,endMonth-1,endDay+1);
                        long timeInMilliseconds2 = cal2.getTimeInMillis();

                        dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                        //set min date
                        Calendar cal3  =  Calendar.getInstance(); // locale-specific
                        String[] dateStart = editStartDate.getText().toString().trim().split("-");

                        int sMonth=Integer.parseInt(dateStart[0]);
                        int sDay=Integer.parseInt(dateStart[1]);
                        int sYear=Integer.parseInt(dateStart[2]);

                        cal3.set(sYear,sMonth-1,sDay);

                        long timeInMilliseconds3 = cal3.getTimeInMillis();
                        timeInMilliseconds3 -= 1000;
                        dpd.getDatePicker().setMinDate(timeInMilliseconds3);
                    }

                    dpd.show();


                }else if(!editSecondStepEndDate.getText().toString().trim().isEmpty()){
                    errorPopupMessage("Invalid End Date Format");
                }else{
                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateEndSecondStep, myCalendarEndSecondStep
                            .get(Calendar.YEAR), myCalendarEndSecondStep.get(Calendar.MONTH),
                            myCalendarEndSecondStep.get(Calendar.DAY_OF_MONTH));

                    if(_goalType!=1 && !editEndDate.getText().toString().trim().isEmpty() && !editStartDate.getText().toString().trim().isEmpty()){
                        //set max date
                        Calendar cal2  =  Calendar.getInstance(); // locale-specific
                        String[] dateEnd = editEndDate.getText().toString().trim().split("-");

                        int endMonth=Integer.parseInt(dateEnd[0]);
                        int endDay=Integer.parseInt(dateEnd[1]);
                        int endYear=Integer.parseInt(dateEnd[2]);

                        cal2.set(endYear,endMonth-1,endDay+1);
                        long timeInMilliseconds2 = cal2.getTimeInMillis();

                        dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                        //set min date
                        Calendar cal3  =  Calendar.getInstance(); // locale-specific
                        String[] dateStart = editStartDate.getText().toString().trim().split("-");

                        int sMonth=Integer.parseInt(dateStart[0]);
                        int sDay=Integer.parseInt(dateStart[1]);
                        int sYear=Integer.parseInt(dateStart[2]);

                        cal3.set(sYear,sMonth-1,sDay);

                        long timeInMilliseconds3 = cal3.getTimeInMillis();
                        timeInMilliseconds3 -= 1000;
                        dpd.getDatePicker().setMinDate(timeInMilliseconds3);
                    }

                    dpd.show();

                }

            }

        });

        // Opens the picker for the rdOn end date. It is bounded below by the step's start date and
        // above by the main goal's end.
        imgOnDate.setOnClickListener(new View.OnClickListener() {

            private long lastClickTime = 0l;

            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // A non-empty invalid value shows an error. An empty field opens the picker at the
                // calendar's last value with the same bounds.
                if(dateValidator.validateDash(txtOnDate.getText().toString().trim())){
                    try {
                        String[] dc = txtOnDate.getText().toString().trim().split("-");

                        int sMonth=Integer.parseInt(dc[0]);
                        int sDay=Integer.parseInt(dc[1]);
                        int sYear=Integer.parseInt(dc[2]);

                        myCalendarOnSecondStep.set(sYear,sMonth-1,sDay);
                    }catch (Exception e){

                    }

                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateOnSecondStep, myCalendarOnSecondStep
                            .get(Calendar.YEAR), myCalendarOnSecondStep.get(Calendar.MONTH),
                            myCalendarOnSecondStep.get(Calendar.DAY_OF_MONTH));



                    // max date: main goal end
                    Calendar cal2  =  Calendar.getInstance(); // locale-specific
                    String[] dateEnd = endDateMainGoal.split("-");

                    int endMonth=Integer.parseInt(dateEnd[1]);
                    int endDay=Integer.parseInt(dateEnd[2]);
                    int endYear=Integer.parseInt(dateEnd[0]);

                    // The same one-day-past maximum as the start picker, so the main goal's last
                    // day stays selectable.
                    cal2.set(endYear,endMonth-1,endDay+1);
                    long timeInMilliseconds2 = cal2.getTimeInMillis();

                    dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                    Calendar cal3  =  Calendar.getInstance(); // locale-specific
                    // The step's start date (month-day-year) is the lower bound, so the picker
                    // offers no end before the start.
                    String[] dateStart = editSecondStepStartDate.getText().toString().trim().split("-");

                    int sMonth=Integer.parseInt(dateStart[0]);
                    int sDay=Integer.parseInt(dateStart[1]);
                    int sYear=Integer.parseInt(dateStart[2]);

                    cal3.set(sYear,sMonth-1,sDay);

                    long timeInMilliseconds3 = cal3.getTimeInMillis();
                    timeInMilliseconds3 -= 1000;
                    dpd.getDatePicker().setMinDate(timeInMilliseconds3);


                    dpd.show();

                }else if(!txtOnDate.getText().toString().trim().isEmpty()){
                    errorPopupMessage("Invalid End Date Format");
                }else{
                    DatePickerDialog dpd = new DatePickerDialog(MainGoal.this, dateOnSecondStep, myCalendarOnSecondStep
                            .get(Calendar.YEAR), myCalendarOnSecondStep.get(Calendar.MONTH),
                            myCalendarOnSecondStep.get(Calendar.DAY_OF_MONTH));


                    // max date: main goal end
                    Calendar cal2  =  Calendar.getInstance(); // locale-specific
                    String[] dateEnd = endDateMainGoal.split("-");

                    int endMonth=Integer.parseInt(dateEnd[1]);
                    int endDay=Integer.parseInt(dateEnd[2]);
                    int endYear=Integer.parseInt(dateEnd[0]);

                    cal2.set(endYear,endMonth-1,endDay+1);
                    long timeInMilliseconds2 = cal2.getTimeInMillis();

                    dpd.getDatePicker().setMaxDate(timeInMilliseconds2);

                    Calendar cal3  =  Calendar.getInstance(); // locale-specific
                    String[] dateStart = editSecondStepStartDate.getText().toString().trim().split("-");

                    int sMonth=Integer.parseInt(dateStart[0]);
                    int sDay=Integer.parseInt(dateStart[1]);
                    int sYear=Integer.parseInt(dateStart[2]);

                    cal3.set(sYear,sMonth-1,sDay);

                    long timeInMilliseconds3 = cal3.getTimeInMillis();
                    timeInMilliseconds3 -= 1000;
                    dpd.getDatePicker().setMinDate(timeInMilliseconds3);

                    dpd.show();
                }

            }

        });
        // Focus starts on the step name field.
        edtActionStep.requestFocus();

        // Edit pre-fill. The guard flags are raised first, so the listeners triggered by the
        // writes below reload dates from the text, restore the stored days, skip one label rebuild
        // and do not open the end picker.
        if(_isEditActionSteps){
            _boolEditNum=true;
            _onRepeat=true;
            _onMonthWeek=true;
            edtActionStep.setText(_actionStepsNameAS);
            // The start text must be in place before the radios below fire their listeners, which
            // require it and reload the calendar from it.
            setSecondStepDateForEdit(true);

            // The stored start time is HH:mm. It seeds userHour and userMinute for the time picker
            // and is shown in 12-hour form, as the picker callback does.
            String [] timeSplit = _startTimeAS.split(":");
            userHour=Integer.parseInt(timeSplit[0]);
            userMinute=Integer.parseInt(timeSplit[1]);

            NumberFormat f = new DecimalFormat("00");

            txtStartTime.setText(f.format((userHour > 12) ? (userHour-12) : (userHour == 0 ? 12 : userHour))+":"+f.format(userMinute)+" "+ ((userHour < 12) ? "AM" : "PM"));

            dueTime = f.format(userHour)+":"+f.format(userMinute);

            // This write triggers the editNum watcher, which skips its rebuild because
            // _boolEditNum is set.
            editNum.setText(String.valueOf(_everyAS));

            _repetition=_repetitionAS;
            // The spinner position is _repetition minus 1, so a stored 3 selects month(s).
            spinnerRepeat.setSelection(_repetition-1);

            // Each case raises _rdOn before checking rdOn, so the end picker does not open. It
            // then writes the stored end date into txtOnDate and rebuilds the label. In the
            // monthly case the rule radio is set before rdOn, because the end listener refuses an
            // end option while no monthly rule is chosen.
            switch (_repetition) {
                case 1:
                    _rdOn=true;
                    rdOn.setChecked(true);
                    rdNever.setChecked(false);
                    setSecondStepDateForEdit(false);
                    break;
                case 2:
                    // Weekly and monthly also paint the stored weekdays from _daysAS.
                    setStartingDate();
                    _rdOn=true;
                    rdOn.setChecked(true);
                    rdNever.setChecked(false);
                    setSecondStepDateForEdit(false);

                    break;
                case 3:
                    setStartingDate();
                    // The stored description is the label text. Among monthly labels only the
                    // week-of-month wording contains the word "the" ("Monthly on the Second Tue,
                    // ..."), while the day-of-month wording reads "Monthly on day 10, ...".
                    // Finding the word therefore selects rdWeekOfTheMonth.
                    String [] daysDescription = _description.split(" ");
                    boolean isFound=false;
                    for(String c:daysDescription){
                        if (c.equalsIgnoreCase("the")) {
                            isFound=true;
                            break;
                        }
                    }
                    if(isFound){
                        rdWeekOfTheMonth.setChecked(true);
                    }else{
                        rdDayOfTheMonth.setChecked(true);
                    }
                    _rdOn=true;
                    rdOn.setChecked(true);
                    rdNever.setChecked(false);
                    setSecondStepDateForEdit(false);

                    break;
                case 4:
                    _rdOn=true;
                    rdOn.setChecked(true);
                    rdNever.setChecked(false);
                    setSecondStepDateForEdit(false);
                    break;
                default:
                    _rdOn=true;
                    rdOn.setChecked(true);
                    rdNever.setChecked(false);
                    setSecondStepDateForEdit(false);
                    break;
            }


            // The same month-day-year rearrangement as earlier, applied again after the radios
            // have changed.
            String [] onDateEndMainGoal = endDateMainGoal.split("-");
            _onEndDateMainGoal=onDateEndMainGoal[1]+"-"+onDateEndMainGoal[2]+"-"+onDateEndMainGoal[0];
            rdNever.setText("On "+_onEndDateMainGoal);

            // isAlarm is set to the opposite of the wanted state because the performClick below
            // flips it. A stored value equal to noAlarm ends as Off. Any other value ends as On,
            // with the reminder row shown and the stored minutes filled in; a stored 0 is shown as
            // an empty field.
            if(_isAlarmAS==noAlarm){
                isAlarm=true;
            }else{
                isAlarm=false;
                edtReminder.setText(_reminderAS==0 ? "" : String.valueOf(_reminderAS));
            }
            txtAlarm.performClick();


        }

    }

    /**
     * Marks the days listed in _daysAS, a dash-joined string such as "Mon-Wed", as selected; that
     * example fills slots 1 and 3. It clears weekDaysValue first but only ever turns days on, so
     * flags and circles of unlisted days keep their earlier state. Any token other than Sun to
     * Fri, including Sat, marks Saturday.
     */
    public void setStartingDate(){
        for(int i=0;i<7;i++){
            weekDaysValue[i]="";
        }
        String[] split = _daysAS.split("-");
        for (String c : split) {
            if (c.equalsIgnoreCase("Sun")) {
                txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[0]="Sun";
                sun=1;
            }else if (c.equalsIgnoreCase("Mon")) {
                txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[1]="Mon";
                mon=1;
            }else if(c.equalsIgnoreCase("Tue")){
                txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[2]="Tue";
                tue=1;
            }else if(c.equalsIgnoreCase("Wed")){
                txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[3]="Wed";
                wed=1;
            }else if(c.equalsIgnoreCase("Thu")){
                txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[4]="Thu";
                thu=1;
            }else if(c.equalsIgnoreCase("Fri")){
                txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[5]="Fri";
                fri=1;
            }else {
                txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                weekDaysValue[6]="Sat";
                sat=1;
            }
        }
    }

    /**
     * Click handler for the seven weekday circles. It toggles the tapped day's flag, circle and
     * weekDaysValue slot, then rebuilds the label. The start date's own weekday cannot be turned
     * off: tapping a selected Monday while selectedStartDate is 2 returns without change. Any view
     * id not matched by the first six cases is treated as Saturday.
     */
    public void onClickWeekDays(View v){
        // A start date is required because both the label and the locked weekday come from it.
        if(editSecondStepStartDate.getText().toString().trim().isEmpty()){
            errorPopupMessage("Start date is required");
            return;
        }


        int num=0;
        switch (v.getId()) {
            case R.id.txtSun:
                if(sun==1){
                    if(selectedStartDate==1){
                        return;
                    }
                    txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[0]="";
                    sun=0;
                }else{
                    txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[0]="Sun";
                    sun=1;
                }
                break;
            case R.id.txtMon:
                if(mon==1){
                    if(selectedStartDate==2){
                        return;
                    }
                    txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[1]="";
                    mon=0;
                }else{
                    txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[1]="Mon";
                    mon=1;
                }
                break;
            case R.id.txtTue:
                if(tue==1){
                    if(selectedStartDate==3){
                        return;
                    }
                    txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[2]="";
                    tue=0;
                }else{
                    txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[2]="Tue";
                    tue=1;
                }
                break;
            case R.id.txtWed:
                if(wed==1){
                    if(selectedStartDate==4){
                        return;
                    }
                    txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[3]="";
                    wed=0;
                }else{
                    txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[3]="Wed";
                    wed=1;
                }
                break;
            case R.id.txtThu:
                if(thu==1){
                    if(selectedStartDate==5){
                        return;
                    }
                    txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[4]="";
                    thu=0;
                }else{
                    txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[4]="Thu";
                    thu=1;
                }
                break;
            case R.id.txtFri:
                if(fri==1){
                    if(selectedStartDate==6){
                        return;
                    }
                    txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[5]="";
                    fri=0;
                }else{
                    txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[5]="Fri";
                    fri=1;
                }
                break;
            default:
                if(sat==1){
                    if(selectedStartDate==7){
                        return;
                    }
                    txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle));
                    weekDaysValue[6]="";
                    sat=0;
                }else{
                    txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[6]="Sat";
                    sat=1;
                }
                break;
        }

        // The interval is read after the toggle, so the rebuilt label reflects the new selection.
        if(editNum.getText().toString().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }
        // When neither end option is checked, rdOn reads false and the label uses the main goal's
        // end date.
        setLabelEndDateSecondStep(_repetition,num, (rdOn.isChecked()));
    }

    /**
     * Repaints every circle and weekDaysValue slot from the sun..sat flags. When _onRepeat is set,
     * it then applies the stored days from _daysAS as setStartingDate does and clears the flag, so
     * only the first call after the edit pre-fill uses the stored days.
     */
    public void setWeekDayStartedDate(){
        //****************SUN
        if(sun==0){
            txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[0]="";
        }
        if(sun==1){
            txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[0]="Sun";
        }
        //end Sun
        //*********************MON
        if(mon==0){
            txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[1]="";
        }
        if(mon==1){
            txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[1]="Mon";
        }
        //END MON
        //**************TUE
        if(tue==0){
            txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[2]="";
        }
        if(tue==1){
            txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[2]="Tue";
        }
        //END TUE
        //************wed
        if(wed==0){
            txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[3]="";
        }
        if(wed==1){
            txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[3]="Wed";
        }
        //END WED
        //***********THU
        if(thu==0){
            txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[4]="";
        }
        if(thu==1){
            txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[4]="Thu";
        }
        //END THU
        //********FRI
        if(fri==0){
            txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[5]="";
        }
        if(fri==1){
            txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[5]="Fri";
        }
        //END FRI
        //**********SAT
        if(sat==0){
            txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle));
            weekDaysValue[6]="";
        }
        if(sat==1){
            txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
            weekDaysValue[6]="Sat";
        }
        //END sat
        if(_onRepeat){
            for(int i=0;i<7;i++){
                weekDaysValue[i]="";
            }

            String[] split = _daysAS.split("-");
            for (String c : split) {
                if (c.equalsIgnoreCase("Sun")) {
                    txtSun.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[0]="Sun";
                    sun=1;
                }else if (c.equalsIgnoreCase("Mon")) {
                    txtMon.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[1]="Mon";
                    mon=1;
                }else if(c.equalsIgnoreCase("Tue")){
                    txtTue.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[2]="Tue";
                    tue=1;
                }else if(c.equalsIgnoreCase("Wed")){
                    txtWed.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[3]="Wed";
                    wed=1;
                }else if(c.equalsIgnoreCase("Thu")){
                    txtThu.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[4]="Thu";
                    thu=1;
                }else if(c.equalsIgnoreCase("Fri")){
                    txtFri.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[5]="Fri";
                    fri=1;
                }else {
                    txtSat.setBackground(getResources().getDrawable(R.drawable.draw_circle_on));
                    weekDaysValue[6]="Sat";
                    sat=1;
                }
            }

            _onRepeat=false;
        }



    }

    /**
     * Builds the summary that is both shown and saved as the step description. rep selects the
     * wording, num gives the interval, and hasEndDate chooses txtOnDate or the main goal's end as
     * the end date. Both are MM-dd-yyyy and are rewritten with the full month name, as in "March
     * 05, <year>".
     */
    public void setLabelEndDateSecondStep(int rep, int num, boolean hasEndDate){

        txtLabelEndDate.setVisibility(View.VISIBLE);

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

        String tempEndDate="";
        try {
            // A parse failure, such as an empty txtOnDate, leaves tempEndDate empty, and the label
            // then ends with "until ".
            Date d = sdf.parse((hasEndDate ? txtOnDate.getText().toString().trim() :_onEndDateMainGoal));

            sdf = new SimpleDateFormat("MMMM dd, yyyy");
            tempEndDate = sdf.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch(rep){
            case 1:
                if(num==1){
                    txtLabelEndDate.setText("Daily, until "+tempEndDate);
                }else{
                    txtLabelEndDate.setText("Every "+num+" days, until "+tempEndDate);
                }
                break;
            case 2:
                StringBuilder buff = new StringBuilder();
                try {
                    // Joins the selected days as " Sun, Mon," and drops the final comma, giving "
                    // Sun, Mon". With num 1 this reads "Weekly on  Sun, Mon, until ..." with two
                    // spaces; with num 2 it reads "Every 2 weeks on Sun, Mon, until ...".
                    for (String ex: weekDaysValue){
                        if (ex != null && !ex.isEmpty()) {
                            buff.append(' ');
                            buff.append(ex);
                            buff.append(',');
                        }
                    }

                    if (buff.length() != 0) {
                        buff.deleteCharAt(buff.length() - 1);
                    }

                    if(num==1){
                        txtLabelEndDate.setText("Weekly on "+buff.toString()+", until "+tempEndDate);
                    }else{
                        txtLabelEndDate.setText("Every "+num+" weeks on"+buff.toString()+", until "+tempEndDate);
                    }
                }catch (Exception e){e.printStackTrace();}
                break;
            case 3:
                // isWeekOfTheMonth picks the ordinal wording built by the monthly listeners, for
                // example "Monthly on the Second Tue". Otherwise it uses the day number, for
                // example "Every 2 months on day 10".
                if(isWeekOfTheMonth){
                    String dmsTemp =_dayOfTheWeek+"";
                    if(num==1){
                        txtLabelEndDate.setText("Monthly on the "+_dayOfTheWeekString+", until "+tempEndDate);
                    }else{
                        txtLabelEndDate.setText("Every "+num+" months on the "+_dayOfTheWeekString+", until "+tempEndDate);
                    }
                }else{
                    String dmsTemp =_dayOfTheMonth+"";
                    if(num==1){
                        txtLabelEndDate.setText("Monthly on day "+dmsTemp+", until "+tempEndDate);
                    }else{
                        txtLabelEndDate.setText("Every "+num+" months on day "+dmsTemp+", until "+tempEndDate);
                    }
                }
                break;
            // Yearly and any other rep use the start date's month name and day: a start on day 10
            // of a month gives "Annually on <month name> 10".
            default:
                SimpleDateFormat sdfs= new SimpleDateFormat("MM-dd-yyyy");

                String tempEndDate2="";
                try {
                    Date d = sdfs.parse((editSecondStepStartDate.getText().toString().trim()));

                    sdfs = new SimpleDateFormat("MMMM dd");
                    tempEndDate2 = sdfs.format(d);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(num==1){
                    txtLabelEndDate.setText("Annually on "+tempEndDate2+", until "+tempEndDate);
                }else{
                    txtLabelEndDate.setText("Every "+num+" years on "+tempEndDate2+", until "+tempEndDate);
                }
                break;
        }
    }

    /**
     * Registers the callback that the edit and existing-objective saves call with "REFRESH". It is
     * stored in a static field, so it also applies to any later instance until it is replaced.
     */
    public void getResult(OnResult dialogResult) {
        mDialogResult = dialogResult;
    }

    /**
     * Receives "REFRESH" and the MainGoalModel built by the save. The activity finishes right
     * after the call.
     */
    public interface OnResult {
        void finish(String result, MainGoalModel mf);
    }

    /**
     * Toggles the soft keyboard through the context's InputMethodManager. Because it toggles, a
     * keyboard that is already shown may be hidden instead.
     */
    public static void showKeyboard(Context ctx){
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Shows a warning dialog with msg. The dialog does not block, so callers return right after it
     * to stop their work.
     */
    private void errorPopupMessage(String msg){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Warning!");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.show();
    }
    private void setDate(boolean startDate) {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");

        Date d = null;
        if(startDate){
            startDateString=sdf.format(myCalendarStart.getTime());

            try {
                d = sdf.parse(startDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            editStartDate.setText(timestamps);
        }else{
            endDateString=sdf.format(myCalendarEnd.getTime());
            try {
                d = sdf.parse(endDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            editEndDate.setText(timestamps);
        }
    }

    /**
     * Writes the picked plain end date into editSecondStepEndDate as MM-dd-yyyy and keeps a
     * yyyy-MM-dd copy in _endSecondStepDateString. The format-then-parse round trip drops the
     * calendar's time of day. On save, setSecondStepDateReverse overwrites that copy from the end
     * option.
     */
    private void setEndDate(){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");

        Date d = null;

        _endSecondStepDateString=sdf.format(myCalendarEndSecondStep.getTime());

        try {
            d = sdf.parse(_endSecondStepDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timestamps = sdf2.format(d);
        editSecondStepEndDate.setText(timestamps);
    }

    /**
     * The same conversion for the step's start (true) or rdOn end (false). The end branch also
     * stores _endSecondStepOnDateString and rebuilds the label, because the summary names the end
     * date.
     */
    private void setSecondStepDate(boolean startDate) {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");

        Date d = null;
        if(startDate){
            _startSecondStepDateString=sdf.format(myCalendarStartSecondStep.getTime());

            try {
                d = sdf.parse(_startSecondStepDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            editSecondStepStartDate.setText(timestamps);
        }else{
            _endSecondStepOnDateString=sdf.format(myCalendarOnSecondStep.getTime());
            try {
                d = sdf.parse(_endSecondStepOnDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            txtOnDate.setText(timestamps);

            int num=0;
            if(editNum.getText().toString().isEmpty()){
                num=1;
            }else{
                num=Integer.parseInt(editNum.getText().toString().trim());
            }
            setLabelEndDateSecondStep(_repetition,num, true);
        }
    }

    /**
     * Edit counterpart of setSecondStepDate that reads the stored yyyy-MM-dd strings instead of a
     * calendar. Parsing and formatting again normalizes them, so a one-digit month or day gains a
     * leading zero. The calendars are not touched, which is why _onMonthWeek later syncs the start
     * calendar from the text.
     */
    private void setSecondStepDateForEdit(boolean startDate) {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");

        Date d = null;
        if(startDate){
            try {
                _startSecondStepDateString=sdf.format(sdf.parse(_startDateAS));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            try {
                d = sdf.parse(_startSecondStepDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            editSecondStepStartDate.setText(timestamps);
        }else{
            try {
                _endSecondStepOnDateString=sdf.format(sdf.parse(_endDateAS));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                d = sdf.parse(_endSecondStepOnDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String timestamps = sdf2.format(d);
            txtOnDate.setText(timestamps);

            int num=0;
            if(editNum.getText().toString().isEmpty()){
                num=1;
            }else{
                num=Integer.parseInt(editNum.getText().toString().trim());
            }
            setLabelEndDateSecondStep(_repetition,num, true);
        }
    }

    /**
     * Converts the displayed MM-dd-yyyy dates back to yyyy-MM-dd for saving. The start comes from
     * its field. The end comes from the main goal's end for rdNever or from txtOnDate for rdOn.
     * Save calls it only after checking both formats.
     */
    private void setSecondStepDateReverse(boolean startDate) {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");

        Date d = null;
        if(startDate){
            String date = editSecondStepStartDate.getText().toString().trim();
            try {
                d = sdf2.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            _startSecondStepDateString=sdf.format(d);
        }else{
            String date = (rdNever.isChecked()) ? _onEndDateMainGoal : txtOnDate.getText().toString().trim();
            try {
                d = sdf2.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            _endSecondStepDateString=sdf.format(d);
        }
    }

    /**
     * Closes the screen with the slide animation after hiding the keyboard. Nothing is saved.
     */
    public void onClickBack(View v){
        hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * super.onBackPressed already finishes the activity. The extra finish and the transition make
     * it slide out the same way onClickBack does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        backPressed();
    }

    public void backPressed(){
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Colours the selected item's text and records its name in catName and in the Category
     * instance. datas is reset.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#ef6c00"));
        this.catName=parent.getItemAtPosition(position).toString();
        cat.setCategoryName(this.catName);

        datas=null;
    }

    public void onClickSave(View v){
        onClickSaveAdvancedGoal();
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a warning: step name,
     * start date present, monthly rule when editing a monthly step, an end option, a date for
     * rdOn, then both date formats. It then converts the dates, checks the ranges and dispatches
     * to the save method for _repetition.
     */
    public void onClickSaveAdvancedGoal(){
        final DateValidator dateValidator = new DateValidator();

        if(edtActionStep.getText().toString().trim().isEmpty()){
            errorPopupMessage("Action step is required");
            edtActionStep.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtActionStep, 0);
            return;
        }

        if(editSecondStepStartDate.getText().toString().trim().isEmpty()){
            errorPopupMessage("Start date is required");
            editSecondStepStartDate.requestFocus();
            showKeyboard(getApplicationContext());
            return;
        }

        // The monthly rule is demanded here only in edit mode. For a new step, choosing an end
        // option already required it.
        if(_repetition==3){
            if(_isEditActionSteps){
                if(!rdDayOfTheMonth.isChecked()&&!rdWeekOfTheMonth.isChecked()){
                    errorPopupMessage("Please select day of month or day of week");
                    editSecondStepStartDate.requestFocus();
                    showKeyboard(getApplicationContext());
                    return;
                }
            }
        }

        // One of the two end options must be checked, because the saved end date comes from
        // whichever is chosen.
        if(!rdOn.isChecked()&&!rdNever.isChecked()){
            errorPopupMessage("End date is required");
            return;
        }

        if(rdOn.isChecked()){
            if(txtOnDate.getText().toString().trim().isEmpty()){
                errorPopupMessage("End date is required");
                editSecondStepEndDate.requestFocus();
                showKeyboard(getApplicationContext());
                return;
            }
        }

        if(editSecondStepStartDate.getText().toString().trim().length()>0){
            if(!dateValidator.validateDash(editSecondStepStartDate.getText().toString().trim())){
                errorPopupMessage("Invalid start date format");
                editSecondStepStartDate.requestFocus();
                return;
            }
        }

        if(rdOn.isChecked()){
            if(txtOnDate.getText().toString().trim().length()>0){
                if(!dateValidator.validateDash(txtOnDate.getText().toString().trim())){
                    errorPopupMessage("Invalid end date format");
                    editSecondStepEndDate.requestFocus();
                    return;
                }
            }
        }

        // Both conversions must run before the range checks, which parse the yyyy-MM-dd fields
        // they set.
        setSecondStepDateReverse(true);//start date
        setSecondStepDateReverse(false);//end date


        //Check if start date >= today
        //Check if end date >= start date
        Date sysDate;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // range1 and range2 start at 0 days (now to now), so if parsing below throws, neither
        // range check rejects.
        Days  range1  = Days.daysBetween(new DateTime(),new DateTime());
        Date sdt, sysDt, edt;
        Days  range2  = Days.daysBetween(new DateTime(),new DateTime());
        try {
            DateTime dt = new DateTime();
            sdt = dateFormat.parse( _startSecondStepDateString );
            //get today date
            sysDt = dateFormat.parse( dt.toString("yyyy-MM-dd") );
            edt = dateFormat.parse( _startSecondStepDateString );

            sysDate = edt;
            DateTime st = new DateTime(sysDate);
            sysDate = dateFormat.parse( _endSecondStepDateString );
            DateTime ed = new DateTime(sysDate);

             // range1 counts days from today to the start, range2 from the start to the end. A
             // start 3 days before today gives -3. Equal dates give 0 and pass.
             range1 = Days.daysBetween(new DateTime(sysDt),new DateTime(sdt));
             range2 = Days.daysBetween(st, ed);

        }catch (Exception e){
            e.printStackTrace();
        }

        // A past start is refused only when adding: MG_OPERATION must not be EDIT and the screen
        // must not be editing a step.
        if(range1.getDays()<0 && !(MG_OPERATION.equalsIgnoreCase("EDIT")) && !(_isEditActionSteps)){
            errorPopupMessage("Invalid date range");
            return;
        }
        if(range2.getDays()<0){
            errorPopupMessage("Invalid date range");
            return;
        }





        // For a monthly step the radio chooses between the day-of-month save and the week-of-month
        // save.
        if(_repetition==1){
            dailyAdvInvOn();
        }else if (_repetition == 2) {
            weeklyAdvInOn();
        }else if (_repetition == 3) {
            if(rdDayOfTheMonth.isChecked()){
                monthlyAdvInOn();
            }else{
                monthlyAdvInOnWeekOfTheMonth();
            }

        }else {
            yearlyAdvInOn();
        }
    }
    /**
     * Saves a daily step. It builds the goal and objective models for first creation, fills the
     * shared ActionStepsManager from the form, writes through DBHelper according to the mode, then
     * opens FinishGoalSetting or reports through the callback. The weekly, monthly and yearly
     * methods follow the same steps with their own DBHelper calls.
     */
    public void dailyAdvInvOn(){
        MainGoalModel m = new MainGoalModel();
        m.setMgCatName(this.catName);
        m.setMgName(this.goalName);

        DateTime dt = new DateTime();

        // Formatting the Joda current time and parsing it back gives a Date without milliseconds.
        // Its toString becomes the created time of both the goal and the objective.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date, sysDate;
        try {
            sysDate = dateFormat.parse( dt.toString("yyyy-MM-dd HH:mm:ss") );
        }catch (Exception e){
            sysDate = null;
            e.printStackTrace();
        }

        date = sysDate;

        m.setMgDateCreated(date.toString());
        m.setMgStartDate(this.startDateMainGoal);
        m.setMgEndDate(this.endDateMainGoal);

        ObjectivesModel o = new ObjectivesModel();
        o.setO_name(this.objectiveName);
        o.setO_dateCreated(date.toString());

        gm.setGoalName(edtActionStep.getText().toString().trim());
        gm.setDescription(txtLabelEndDate.getText().toString().trim());
        // The daily save stores _endSecondStepDateString for both end options.
        // setSecondStepDateReverse has already filled it from the rdNever or rdOn date.
        gm.setStartDate(_startSecondStepDateString);
        gm.setEndDate(_endSecondStepDateString);
        // An unset start time is saved as 08:00.
        gm.setStartTime((dueTime.isEmpty()) ? "08:00" : dueTime);
        gm.setAlarm(isAlarm);

        int num=0;
        if(editNum.getText().toString().trim().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }

        gm.setEvery(num);
        gm.setgLevel(this._goalType);
        gm.setRepetition(this._repetition);
        // Ends is 1 for an own end date and 0 for ending with the main goal.
        gm.setEnds( (rdOn.isChecked()) ? 1L : 0L );
        // Reminder minutes are saved only while the alarm is on. An empty field, or an alarm that
        // is off, stores 0.
        if(isAlarm){
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }else{
            gm.setReminder(Long.parseLong("0"));
        }

        gm.setCompleted(false);
        // A daily step is stored with all seven days.
        gm.setDays("Sun-Mon-Tue-Wed-Thu-Fri-Sat");
        gm.setGoalType("");

        long row=0;
        int addedMin=0;
        // addedMin stays 0 when the reminder field is empty or not a number.
        try {
            addedMin=Integer.parseInt(edtReminder.getText().toString().trim());
        }catch (Exception e){

        }

        // Only first creation saves the goal, objective and step together. The returned value is
        // checked as non-zero and passed on as MG_ID.
        if(firstCreate){
            row = db.saveGoalDaily(m, o, gm, context);
        }



        java.util.Calendar sysCalen = java.util.Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d =null;

        String _due = _startSecondStepDateString+" "+((dueTime.isEmpty()) ? "08:00" : dueTime)+":00";


        try {
            d = dateFormat.parse(_due);
            sysCalen.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // reminder offset before the due time
        if(addedMin!=0){
            int value=0;
            value=addedMin;
            sysCalen.add(java.util.Calendar.MINUTE, - (value));

        }
        // The step's alarm is set (or set again) once it is stored.
        if(isAlarm){
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        // First creation closes this screen and opens FinishGoalSetting with the goal's name, id,
        // dates and category; a zero result leaves the screen open. Otherwise the step is updated
        // by _goalIdAS or added to objID. The screen closes only when that write succeeds and a
        // callback is registered.
        if(firstCreate){
            if(row!=0){
                finish();
                Intent i = new Intent(context, FinishGoalSetting.class);
                i.putExtra(GOALNAME,m.getMgName());
                i.putExtra(MG_ID,row);
                i.putExtra(STARTDATE,m.getMgStartDate());
                i.putExtra(ENDDATE,m.getMgEndDate());

                i.putExtra(CATNAME,m.getMgCatName());
                hideKeyboard(this);
                startActivity(i);
            }
        }else{
            if(_isEditActionSteps){
                gm.setG_Id(_goalIdAS);
                if(db.updateActionsSteps(gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }else if(!firstCreate){
                if(db.saveGoalDailyExisting(objID,gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }


        }

    }

    /**
     * Weekly save. It differs from the daily save in the stored end date, which follows the end
     * option, and in the days, which come from the weekday selection.
     */
    public void weeklyAdvInOn(){
        MainGoalModel m = new MainGoalModel();
        m.setMgName(goalName);
        m.setMgCatName(catName);


        DateTime dt = new DateTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date, sysDate;
        try {
            sysDate = dateFormat.parse( dt.toString("yyyy-MM-dd HH:mm:ss") );
        }catch (Exception e){
            sysDate = null;
            e.printStackTrace();
        }

        date = sysDate;

        m.setMgStartDate(startDateMainGoal);
        m.setMgEndDate(endDateMainGoal);
        m.setMgDateCreated(date.toString());

        ObjectivesModel o = new ObjectivesModel();
        o.setO_dateCreated(date.toString());
        o.setO_name(objectiveName);




        gm.setGoalName(edtActionStep.getText().toString().trim());
        gm.setDescription(txtLabelEndDate.getText().toString().trim());
        gm.setStartDate(_startSecondStepDateString);
        // rdNever stores the main goal's end converted on save. rdOn stores the last end date
        // picked or pre-filled.
        gm.setEndDate( (rdNever.isChecked()) ? _endSecondStepDateString : _endSecondStepOnDateString );
        gm.setStartTime((dueTime.isEmpty()) ? "08:00" : dueTime);
        gm.setAlarm(isAlarm);

        int num=0;
        if(editNum.getText().toString().trim().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }

        gm.setEvery(num);
        gm.setgLevel(this._goalType);
        gm.setRepetition(this._repetition);
        gm.setEnds( (rdOn.isChecked()) ? 1L : 0L );
        if(isAlarm){
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }else{
            gm.setReminder(Long.parseLong("0"));
        }

        gm.setCompleted(false);

        // Joins the selected days with dashes, so Monday and Wednesday give "Mon-Wed", the form
        // setStartingDate splits when the step is edited.
        StringBuilder buff = new StringBuilder();
        try {
            for (String ex: weekDaysValue) {
                if (ex != null && !ex.isEmpty()) {
                    buff.append(ex);
                    buff.append('-');
                }
            }

            if (buff.length() != 0) {
                buff.deleteCharAt(buff.length() - 1);
            }
            
        }catch (Exception ex){}

        gm.setDays(buff.toString());
        gm.setWeekDaysValue(weekDaysValue);
        gm.setGoalType("");

        long row=0;
        int addedMin=0;
        try {
            addedMin=Integer.parseInt(edtReminder.getText().toString().trim());
        }catch (Exception e){

        }

        // First creation of a weekly step goes through saveGoalWeekly. The update and
        // existing-objective calls below are the weekly variants as well.
        if(firstCreate){
            row = db.saveGoalWeekly(m, o, gm, context);
        }


        java.util.Calendar sysCalen = java.util.Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d =null;

        String _due = _startSecondStepDateString+" "+((dueTime.isEmpty()) ? "08:00" : dueTime)+":00";


        try {
            d = dateFormat.parse(_due);
            sysCalen.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // reminder offset before the due time
        if(addedMin!=0){
            int value=0;
            value=addedMin;
            sysCalen.add(java.util.Calendar.MINUTE, - (value));

        }
        // The step's alarm is set (or set again) once it is stored.
        if(isAlarm){
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        if(firstCreate){
            if(row!=0){
                finish();
                Intent i = new Intent(context, FinishGoalSetting.class);
                i.putExtra(GOALNAME,m.getMgName());
                i.putExtra(MG_ID,row);
                i.putExtra(STARTDATE,m.getMgStartDate());
                i.putExtra(ENDDATE,m.getMgEndDate());

                i.putExtra(CATNAME,m.getMgCatName());
                hideKeyboard(this);
                startActivity(i);
            }
        }else{

            if(_isEditActionSteps){
                gm.setG_Id(_goalIdAS);
                if(db.updateActionsStepsWeekly(gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH", m);
                        finish();
                    }
                }
            }else if(!firstCreate){
                if(db.saveGoalWeeklyExisting(objID,gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH", m);
                        finish();
                    }
                }
            }

        }

    }

    /**
     * Monthly save for the day-of-month rule. It follows the weekly steps but uses the monthly
     * DBHelper calls.
     */
    public void monthlyAdvInOn(){
        MainGoalModel m = new MainGoalModel();
        m.setMgName(goalName);
        m.setMgCatName(catName);

        DateTime dt = new DateTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date, sysDate;
        try {
            sysDate = dateFormat.parse( dt.toString("yyyy-MM-dd HH:mm:ss") );
        }catch (Exception e){
            sysDate = null;
            e.printStackTrace();
        }

        date = sysDate;

        m.setMgDateCreated(date.toString());
        m.setMgStartDate(startDateMainGoal);
        m.setMgEndDate(endDateMainGoal);

        ObjectivesModel o = new ObjectivesModel();
        o.setO_name(objectiveName);
        o.setO_dateCreated(date.toString());


        gm.setGoalName(edtActionStep.getText().toString().trim());
        gm.setDescription(txtLabelEndDate.getText().toString().trim());
        gm.setStartDate(_startSecondStepDateString);
        gm.setEndDate((rdNever.isChecked()) ? _endSecondStepDateString : _endSecondStepOnDateString);
        gm.setStartTime((dueTime.isEmpty()) ? "08:00" : dueTime);
        gm.setAlarm(isAlarm);

        int num=0;
        if(editNum.getText().toString().trim().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }

        gm.setEvery(num);
        gm.setgLevel(this._goalType);
        gm.setRepetition(this._repetition);
        gm.setEnds( (rdOn.isChecked()) ? 1L : 0L );
        if(isAlarm){
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }else{
            gm.setReminder(Long.parseLong("0"));
        }

        gm.setCompleted(false);
        // The days string holds whatever weekdays are still selected. The monthly rule itself is
        // carried by the description label.
        StringBuilder buff = new StringBuilder();
        for (String ex: weekDaysValue) {
            if (ex != null && !ex.isEmpty()) {
                buff.append(ex);
                buff.append('-');
            }
        }

        if (buff.length() != 0) {
            buff.deleteCharAt(buff.length() - 1);
        }

        gm.setDays(buff.toString());
        gm.setWeekDaysValue(weekDaysValue);
        gm.setGoalType("");

        long row=0;
        int addedMin=0;
        try {
            addedMin=Integer.parseInt(edtReminder.getText().toString().trim());
        }catch (Exception e){

        }

        if(firstCreate){
            row = db.saveGoalMonthly(m, o, gm, context);
        }


        java.util.Calendar sysCalen = java.util.Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d =null;

        String _due = _startSecondStepDateString+" "+((dueTime.isEmpty()) ? "08:00" : dueTime)+":00";


        try {
            d = dateFormat.parse(_due);
            sysCalen.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // reminder offset before the due time
        if(addedMin!=0){
            int value=0;
            value=addedMin;
            sysCalen.add(java.util.Calendar.MINUTE, - (value));

        }
        // The step's alarm is set (or set again) once it is stored.
        if(isAlarm){
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        if(firstCreate){
            if(row!=0){
                finish();
                Intent i = new Intent(context, FinishGoalSetting.class);
                i.putExtra(GOALNAME,m.getMgName());
                i.putExtra(MG_ID,row);
                i.putExtra(STARTDATE,m.getMgStartDate());
                i.putExtra(ENDDATE,m.getMgEndDate());

                i.putExtra(CATNAME,m.getMgCatName());
                hideKeyboard(this);
                startActivity(i);
            }
        }else{
            if(_isEditActionSteps){
                gm.setG_Id(_goalIdAS);
                // Editing uses the day-of-month update, matching the rule that dispatched here.
                if(db.updateActionsStepsMonthlyDayOfMonth(gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }else if(!firstCreate){
                if(db.saveGoalMonthlyExisting(objID,gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }


        }

    }

    /**
     * Monthly save for the week-of-month rule, using the week-day variants of the DBHelper calls.
     * On first creation a zero result is only logged and the screen stays open.
     */
    public void monthlyAdvInOnWeekOfTheMonth(){
        MainGoalModel m = new MainGoalModel();
        m.setMgName(goalName);
        m.setMgCatName(catName);

        DateTime dt = new DateTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date, sysDate;
        try {
            sysDate = dateFormat.parse( dt.toString("yyyy-MM-dd HH:mm:ss") );
        }catch (Exception e){
            sysDate = null;
            e.printStackTrace();
        }

        date = sysDate;

        m.setMgDateCreated(date.toString());
        m.setMgStartDate(startDateMainGoal);
        m.setMgEndDate(endDateMainGoal);

        ObjectivesModel o = new ObjectivesModel();
        o.setO_name(objectiveName);
        o.setO_dateCreated(date.toString());


        gm.setGoalName(edtActionStep.getText().toString().trim());
        gm.setDescription(txtLabelEndDate.getText().toString().trim());
        gm.setStartDate(_startSecondStepDateString);
        gm.setEndDate((rdNever.isChecked()) ? _endSecondStepDateString : _endSecondStepOnDateString);
        gm.setStartTime((dueTime.isEmpty()) ? "08:00" : dueTime);
        gm.setAlarm(isAlarm);

        int num=0;
        if(editNum.getText().toString().trim().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }

        gm.setEvery(num);
        gm.setgLevel(this._goalType);
        gm.setRepetition(this._repetition);
        gm.setEnds( (rdOn.isChecked()) ? 1L : 0L );
        if(isAlarm){
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }else{
            gm.setReminder(Long.parseLong("0"));
        }

        gm.setCompleted(false);
        StringBuilder buff = new StringBuilder();
        for (String ex: weekDaysValue) {
            if (ex != null && !ex.isEmpty()) {
                buff.append(ex);
                buff.append('-');
            }
        }

        if (buff.length() != 0) {
            buff.deleteCharAt(buff.length() - 1);
        }

        gm.setDays(buff.toString());
        gm.setWeekDaysValue(weekDaysValue);
        gm.setGoalType("");

        long row=0;
        int addedMin=0;
        try {
            addedMin=Integer.parseInt(edtReminder.getText().toString().trim());
        }catch (Exception e){

        }

        if(firstCreate){
            row = db.saveGoalMonthlyWeekDay(m, o, gm, context);
        }


        java.util.Calendar sysCalen = java.util.Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d =null;

        String _due = _startSecondStepDateString+" "+((dueTime.isEmpty()) ? "08:00" : dueTime)+":00";


        try {
            d = dateFormat.parse(_due);
            sysCalen.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // reminder offset before the due time
        if(addedMin!=0){
            int value=0;
            value=addedMin;
            sysCalen.add(java.util.Calendar.MINUTE, - (value));

        }
        // The step's alarm is set (or set again) once it is stored.
        if(isAlarm){
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        if(firstCreate){
            if(row!=0){
                finish();
                Intent i = new Intent(context, FinishGoalSetting.class);
                i.putExtra(GOALNAME,m.getMgName());
                i.putExtra(MG_ID,row);
                i.putExtra(STARTDATE,m.getMgStartDate());
                i.putExtra(ENDDATE,m.getMgEndDate());

                i.putExtra(CATNAME,m.getMgCatName());
                hideKeyboard(this);
                startActivity(i);
            }else{
                Log.d("Error","Error");
            }
        }else{
            if(_isEditActionSteps){

                gm.setG_Id(_goalIdAS);
                // Editing uses the day-of-week update, matching the rule that dispatched here.
                if(db.updateActionsStepsMonthlyDayOfWeek(gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }else if(!firstCreate){
                if(db.saveGoalMonthlyWeekDayExisting(objID,gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }
        }

    }

    /**
     * Yearly save, which also handles any _repetition other than 1 to 3. On first creation a zero
     * result is only logged.
     */
    public void yearlyAdvInOn(){
        MainGoalModel m = new MainGoalModel();
        m.setMgName(goalName);
        m.setMgCatName(catName);

        DateTime dt = new DateTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date, sysDate;
        try {
            sysDate = dateFormat.parse( dt.toString("yyyy-MM-dd HH:mm:ss") );
        }catch (Exception e){
            sysDate = null;
            e.printStackTrace();
        }

        date = sysDate;

        m.setMgDateCreated(date.toString());
        m.setMgStartDate(startDateMainGoal);
        m.setMgEndDate(endDateMainGoal);

        ObjectivesModel o = new ObjectivesModel();
        o.setO_name(objectiveName);
        o.setO_dateCreated(date.toString());


        gm.setGoalName(edtActionStep.getText().toString().trim());
        gm.setDescription(txtLabelEndDate.getText().toString().trim());
        gm.setStartDate(_startSecondStepDateString);
        gm.setEndDate((rdNever.isChecked()) ? _endSecondStepDateString : _endSecondStepOnDateString);
        gm.setStartTime((dueTime.isEmpty()) ? "08:00" : dueTime);
        gm.setAlarm(isAlarm);

        int num=0;
        if(editNum.getText().toString().trim().isEmpty()){
            num=1;
        }else{
            num=Integer.parseInt(editNum.getText().toString().trim());
        }

        gm.setEvery(num);
        gm.setgLevel(this._goalType);
        gm.setRepetition(this._repetition);
        gm.setEnds( (rdOn.isChecked()) ? 1L : 0L );
        if(isAlarm){
            if(edtReminder.getText().toString().trim().equalsIgnoreCase("")){
                gm.setReminder(Long.parseLong("0"));
            }else{
                gm.setReminder(Long.parseLong(edtReminder.getText().toString()));
            }
        }else{
            gm.setReminder(Long.parseLong("0"));
        }

        gm.setCompleted(false);
        StringBuilder buff = new StringBuilder();
        try {
            for (String ex: weekDaysValue) {
                if (ex != null && !ex.isEmpty()) {
                    buff.append(ex);
                    buff.append('-');
                }
            }

            if (buff.length() != 0) {
                buff.deleteCharAt(buff.length() - 1);
            }
        }catch (Exception ex){}

        gm.setDays(buff.toString());
        gm.setWeekDaysValue(weekDaysValue);
        gm.setGoalType("");

        long row=0;
        int addedMin=0;
        try {
            addedMin=Integer.parseInt(edtReminder.getText().toString().trim());
        }catch (Exception e){

        }

        if(firstCreate){
            row = db.saveGoalYearly(m, o, gm, context);
        }


        java.util.Calendar sysCalen = java.util.Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d =null;

        String _due = _startSecondStepDateString+" "+((dueTime.isEmpty()) ? "08:00" : dueTime)+":00";


        try {
            d = dateFormat.parse(_due);
            sysCalen.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // reminder offset before the due time
        if(addedMin!=0){
            int value=0;
            value=addedMin;
            sysCalen.add(java.util.Calendar.MINUTE, - (value));

        }
        // The step's alarm is set (or set again) once it is stored.
        if(isAlarm){
            startService(new Intent(context, Alarm_Receiver_Service.class));
        }

        if(firstCreate){
            if(row!=0){
                finish();
                Intent i = new Intent(context, FinishGoalSetting.class);
                i.putExtra(GOALNAME,m.getMgName());
                i.putExtra(MG_ID,row);
                i.putExtra(STARTDATE,m.getMgStartDate());
                i.putExtra(ENDDATE,m.getMgEndDate());

                i.putExtra(CATNAME,m.getMgCatName());
                hideKeyboard(this);
                startActivity(i);
            }else{
                Log.d("Error", "Error");
            }
        }else{
            if(_isEditActionSteps){
                gm.setG_Id(_goalIdAS);
                // Editing uses the yearly update, and adding to an existing objective uses the
                // yearly existing save below.
                if(db.updateActionsStepsYearly(gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }else if(!firstCreate){
                if(db.saveGoalYearlyExisting(objID,gm,context,_objName)){
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH",m);
                        finish();
                    }
                }
            }


        }

    }

    /**
     * Hides the soft keyboard for the window of the focused view. With no focused view it does
     * nothing.
     */
    public void hideKeyboard(Context context) {
        if(getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    Spinner spnrObjective;

    /**
     * Opens the action step help screen after hiding the keyboard.
     */
    public void onClickHelpActionStep(View v){
        hideKeyboard(getApplicationContext());
        startActivity(new Intent(getApplicationContext(), HelpInfoActionStep.class));
    }


    /**
     * No action when the selection is cleared, so catName keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }




}
