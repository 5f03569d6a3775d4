/*
 * Collects a goal name, category label, start date and end date, either to create a new goal or to
 * edit an existing one. Two date-picker buttons open dialogs bounded by the other field's date and
 * today's date. Each picked date goes through calStart or calEnd, then setDate, which keeps a
 * yyyy-MM-dd string and shows MM-dd-yyyy in the field. onClickToObjective validates the inputs and
 * then either opens CreateObjective with the values as extras or updates the stored goal through
 * DBHelper. It then reports back through the static OnResult callback.
 */
package com.velveza.goalplus;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.Category;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.DateValidator;
import com.velveza.goalplus.Models.MainGoalModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class CreateGoal extends AppCompatActivity {

    LinearLayout llIndicator;
    ImageButton imgBtnStart,imgBtnEnd;
    TextView txtCategory;
    TextView txtGoalLabel;
    String objName;
    Button btnNext;
    EditText editGoal,editStartDate,editEndDate;
    DBHelper dbHelper;
    Bundle _extras;

    Category cat = Category.getInstance();
    final DateValidator dateValidator   = new DateValidator();

    /**
     * Static, so whichever instance last called getResult sets the callback for every instance. In
     * edit mode a successful save reports and closes only when this is non-null.
     */
    public static OnResult mDialogResult;

    /**
     * Hold the dates the pickers open on and write into; setDate formats them for the fields and
     * the stored strings.
     */
    Calendar calStart = Calendar.getInstance();
    Calendar calEnd   = Calendar.getInstance();

    /**
     * Keys for intent extras. Edit mode also reads the literal key "MGID" from the launching
     * intent.
     */
    final String GOALNAME = "GOALNAME";
    final String STARTDATE = "STARTDATE";
    final String ENDDATE = "ENDDATE";
    final String CATEGORY = "CATEGORY";
    final String ISEDIT = "ISEDIT";
    final String OBJNAME = "OBJNAME";
    final String GOALCAT = "GOALCAT";

    String _dateStart,_dateEnd,_catName,_goalName;

    /**
     * Dates in yyyy-MM-dd form, the format passed on in extras and saved. They stay null until a
     * date is picked or edit mode fills them; onClickToObjective then falls back to parsing the
     * fields.
     */
    String startDateString;
    String endDateString;

    /**
     * Id of the goal being edited. It is used only when _isEdit is true, for the duplicate-name
     * check and the update, and stays 0 otherwise.
     */
    long _mgId;

    boolean _isEdit =  false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal);
        // Window.setStatusBarColor exists only from API 21. The bar-background flag must be set
        // and translucency cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        dbHelper    = DBHelper.getInstance(this);

        txtCategory = (TextView) findViewById(R.id.txtCategory);
        editGoal    = (EditText) findViewById(R.id.editGoal);
        editStartDate = (EditText) findViewById(R.id.editStartDate);
        editEndDate = (EditText) findViewById(R.id.editEndDate);
        imgBtnStart = (ImageButton) findViewById(R.id.imgBtnStart);
        imgBtnEnd = (ImageButton) findViewById(R.id.imgBtnEnd);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        // Category label from the shared Category instance; edit mode overwrites it with the
        // GOALCAT extra.
        txtCategory.setText(cat.getCategoryName());
        btnNext   = (Button) findViewById(R.id.btnNext);

        _extras = getIntent().getExtras();
        txtGoalLabel = (TextView) findViewById(R.id.txtGoalLabel);
        // With no extras, _isEdit stays false and none of the edit-only extras are read.
        if (_extras != null) {
            _isEdit = _extras.getBoolean(ISEDIT);
        }

        // Edit mode pre-fills the name, both dates and the category, hides the indicator and
        // relabels the button. Each setDateEdit call sets its own field and string, so their order
        // does not matter.
        if(_isEdit){
            _dateStart  = _extras.getString(STARTDATE);
            _dateEnd    = _extras.getString(ENDDATE);
            _mgId       = _extras.getLong("MGID");
            _goalName   = _extras.getString("GOALNAME");
            _catName    = _extras.getString("GOALCAT");

            editGoal.setText(_goalName);
            setDateEdit(false);
            setDateEdit(true);
            txtGoalLabel.setText("Edit Goal Name");
            txtCategory.setText(_catName);
            llIndicator.setVisibility(View.GONE);

            btnNext.setText("Save");

        }

        // DatePicker gives a zero-based month, which is what Calendar.MONTH expects. setDate(true)
        // then refreshes startDateString and the start field.
        final DatePickerDialog.OnDateSetListener startDatePicker = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calStart.set(Calendar.YEAR, year);
                calStart.set(Calendar.MONTH, monthOfYear);
                calStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                setDate(true);
            }

        };

        final DatePickerDialog.OnDateSetListener endDatePicker = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calEnd.set(Calendar.YEAR, year);
                calEnd.set(Calendar.MONTH, monthOfYear);
                calEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                setDate(false);
            }

        };

        // Per-listener debounce. A click within 1000 ms of the last accepted click returns early,
        // so one tap cannot open two dialogs.
        imgBtnStart.setOnClickListener(new View.OnClickListener() {
            long lastClickTime = 0l;


            @Override
            public void onClick(View v) {
                hideKeyboard(getApplicationContext());
                if(SystemClock.elapsedRealtime() - lastClickTime  < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Today's date as MM-dd-yyyy, the same format the fields show, so both branches
                // split and parse it the same way.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                String cDate=df.format(c.getTime());
                // If the start field passes validateDash, the dialog opens on that date and uses
                // it as the lower bound. Otherwise both come from today.
                if(dateValidator.validateDash(editStartDate.getText().toString().trim())){
                    try {
                        // Splitting on dashes gives month, day and year. A month text of 3 becomes
                        // Calendar month 2 through the month - 1 below. A parse failure is
                        // swallowed and leaves calStart at its previous value.
                        String[] parts = editStartDate.getText().toString().trim().split("-");

                        int month = Integer.parseInt(parts[0]);
                        int day = Integer.parseInt(parts[1]);
                        int year = Integer.parseInt(parts[2]);

                        calStart.set(year,month - 1,day);
                    } catch (Exception e){

                    }

                    DatePickerDialog startDate = new DatePickerDialog(CreateGoal.this, startDatePicker,
                            calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH),
                            calStart.get(Calendar.DAY_OF_MONTH));

                    // minDate keeps the current time of day, because set(y, m, d) replaces only
                    // the date fields. The bound is therefore that day at the current clock time,
                    // minus 1000 ms.
                    Calendar minDate = Calendar.getInstance();

                    String[] partsMinDate = editStartDate.getText().toString().trim().split("-");

                    int monthMinDate = Integer.parseInt(partsMinDate[0]);
                    int dayMinDate = Integer.parseInt(partsMinDate[1]);
                    int yearMinDate = Integer.parseInt(partsMinDate[2]);

                    minDate.set(yearMinDate, monthMinDate - 1, dayMinDate); //Create and Set the date here

                    startDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);
                    // A non-empty end field caps the start picker at the day after the end date.
                    // Calendar is lenient, so day 30 + 1 in a 30-day month rolls to day 1 of the
                    // next month.
                    if(!editEndDate.getText().toString().trim().isEmpty()){
                        String[] partsMaxDate = editEndDate.getText().toString().trim().split("-");
                        int monthMaxDate = Integer.parseInt(partsMaxDate[0]);
                        int dayMaxDate = Integer.parseInt(partsMaxDate[1]);
                        int yearMaxDate = Integer.parseInt(partsMaxDate[2]);

                        minDate.set(yearMaxDate, monthMaxDate - 1, dayMaxDate + 1);
                        startDate.getDatePicker().setMaxDate(minDate.getTimeInMillis());
                    }

                    startDate.show();
                }else{
                    // With no valid start text, the dialog opens on today and its lower bound is
                    // today, so the start cannot be set before the current day.
                    try {
                        String[] parts = cDate.split("-");

                        int month = Integer.parseInt(parts[0]);
                        int day = Integer.parseInt(parts[1]);
                        int year = Integer.parseInt(parts[2]);

                        calStart.set(year,month - 1,day);
                    } catch (Exception e){

                    }
                    DatePickerDialog startDate = new DatePickerDialog(CreateGoal.this, startDatePicker,
                            calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH),
                            calStart.get(Calendar.DAY_OF_MONTH));

                    Calendar minDate = Calendar.getInstance();

                    String[] partsMinDate = cDate.split("-");

                    int monthMinDate = Integer.parseInt(partsMinDate[0]);
                    int dayMinDate = Integer.parseInt(partsMinDate[1]);
                    int yearMinDate = Integer.parseInt(partsMinDate[2]);

                    minDate.set(yearMinDate, monthMinDate - 1, dayMinDate); //Create and Set the date here

                    startDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);

                    if(!editEndDate.getText().toString().trim().isEmpty()){
                        String[] partsMaxDate = editEndDate.getText().toString().trim().split("-");
                        int monthMaxDate = Integer.parseInt(partsMaxDate[0]);
                        int dayMaxDate = Integer.parseInt(partsMaxDate[1]);
                        int yearMaxDate = Integer.parseInt(partsMaxDate[2]);

                        minDate.set(yearMaxDate, monthMaxDate - 1, dayMaxDate + 1);
                        startDate.getDatePicker().setMaxDate(minDate.getTimeInMillis());
                    }

                    startDate.show();
                }

            }

        });

        // Same 1000 ms debounce as the start button, tracked separately.
        imgBtnEnd.setOnClickListener(new View.OnClickListener() {
            long lastClickTime = 0l;

            @Override
            public void onClick(View v) {
                hideKeyboard(getApplicationContext());
                if(SystemClock.elapsedRealtime() - lastClickTime  < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                String cDate=df.format(c.getTime());
                // A valid end field opens the dialog on that date; otherwise it opens on today.
                if(dateValidator.validateDash(editEndDate.getText().toString().trim())){
                    try {
                        String[] parts = editEndDate.getText().toString().trim().split("-");

                        int month = Integer.parseInt(parts[0]);
                        int day = Integer.parseInt(parts[1]);
                        int year = Integer.parseInt(parts[2]);

                        calEnd.set(year,month - 1,day);
                    } catch (Exception e){

                    }
                    DatePickerDialog endDate = new DatePickerDialog(CreateGoal.this, endDatePicker,
                            calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH),
                            calEnd.get(Calendar.DAY_OF_MONTH));
                    Calendar minDate = Calendar.getInstance();

                    String[] partsMinDate = editEndDate.getText().toString().trim().split("-");

                    int monthMinDate = Integer.parseInt(partsMinDate[0]);
                    int dayMinDate = Integer.parseInt(partsMinDate[1]);
                    int yearMinDate = Integer.parseInt(partsMinDate[2]);

                    // The end picker's lower bound is the start date when the start field is
                    // valid. Otherwise it is the end field's own date. No upper bound is set for
                    // the end date.
                    if(dateValidator.validateDash(editStartDate.getText().toString().trim())){
                        String[] partsMaxDate = editStartDate.getText().toString().trim().split("-");
                        int monthMaxDate = Integer.parseInt(partsMaxDate[0]);
                        int dayMaxDate = Integer.parseInt(partsMaxDate[1]);
                        int yearMaxDate = Integer.parseInt(partsMaxDate[2]);

                        minDate.set(yearMaxDate, monthMaxDate - 1, dayMaxDate); //Create and Set the date here
                        endDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);
                    }else{
                        minDate.set(yearMinDate, monthMinDate - 1, dayMinDate); //Create and Set the date here
                        endDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);
                    }

                    endDate.show();
                }else{
                    try {
                        String[] parts = cDate.split("-");

                        int month = Integer.parseInt(parts[0]);
                        int day = Integer.parseInt(parts[1]);
                        int year = Integer.parseInt(parts[2]);

                        calEnd.set(year,month - 1,day);
                    } catch (Exception e){

                    }
                    DatePickerDialog endDate = new DatePickerDialog(CreateGoal.this, endDatePicker,
                            calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH),
                            calEnd.get(Calendar.DAY_OF_MONTH));

                    // In this branch the fallback lower bound is today's date, taken from cDate.
                    Calendar minDate = Calendar.getInstance();

                    String[] partsMinDate = cDate.split("-");

                    int monthMinDate = Integer.parseInt(partsMinDate[0]);
                    int dayMinDate = Integer.parseInt(partsMinDate[1]);
                    int yearMinDate = Integer.parseInt(partsMinDate[2]);

                    // With a valid start date, that date becomes the lower bound even if it is
                    // earlier than today.
                    if(dateValidator.validateDash(editStartDate.getText().toString().trim())){
                        String[] partsMaxDate = editStartDate.getText().toString().trim().split("-");
                        int monthMaxDate = Integer.parseInt(partsMaxDate[0]);
                        int dayMaxDate = Integer.parseInt(partsMaxDate[1]);
                        int yearMaxDate = Integer.parseInt(partsMaxDate[2]);

                        minDate.set(yearMaxDate, monthMaxDate - 1, dayMaxDate); //Create and Set the date here
                        endDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);
                    }else{
                        minDate.set(yearMinDate, monthMinDate - 1, dayMinDate); //Create and Set the date here
                        endDate.getDatePicker().setMinDate(minDate.getTimeInMillis()-1000);
                    }

                    endDate.show();
                }
            }

        });



        // Toggles the soft keyboard as the screen opens, ready for typing the goal name.
        showKeyboard(getApplicationContext());
    }

    /**
     * Stores the caller's callback in the static field, replacing any earlier one.
     */
    public void getResult(OnResult mDialogResult){
        CreateGoal.mDialogResult = mDialogResult;
    }

    /**
     * In this file finish is called only after a successful edit. It receives "UPDATE", the start
     * and end dates in yyyy-MM-dd, and the saved name.
     */
    public interface OnResult{
        void finish(String result,String start,String end,String goal);
    }

    /**
     * Hides the keyboard before closing, then slides out with the same animation as onBackPressed.
     */
    public void onClickBack(View view){
        hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Shows a warning-style SweetAlertDialog with a fixed title and the given text.
     */
    private void errorPopupMessage(String message){
        new SweetAlertDialog(CreateGoal.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Warning!")
                .setContentText(message)
                .show();
    }

    /**
     * Computes the day span first, then checks in a fixed order: empty name, duplicate name, empty
     * start, empty end, negative span. Only the first failure is shown. For example, a start on
     * day 10 and an end on day 9 give totalDays -1 and "Invalid date range"; equal dates give 0
     * and pass.
     */
    public void onClickToObjective(View view){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date _startDate;
        Date _endDate;
        int totalDays = 0;

        try{
            // Dates shown but not picked since the screen was recreated are read from their fields.
            if (startDateString == null) startDateString = format.format(new SimpleDateFormat("MM-dd-yyyy").parse(editStartDate.getText().toString().trim()));
            if (endDateString == null) endDateString = format.format(new SimpleDateFormat("MM-dd-yyyy").parse(editEndDate.getText().toString().trim()));
            // Both strings are yyyy-MM-dd, so the parsed dates fall at midnight in the default
            // time zone.
            _startDate = format.parse(startDateString);
            _endDate = format.parse(endDateString);

            DateTime startDateLocal = new DateTime(_startDate);

            DateTime endDateLocal = new DateTime(_endDate);

            // Joda's daysBetween counts whole days from start to end and is negative when the end
            // is earlier.
            totalDays = Days.daysBetween(startDateLocal,endDateLocal).getDays();

        }catch (Exception e){
            // Any parse failure, including an empty field, sets -1. If neither field is empty, a
            // bad date then ends at "Invalid date range".
            totalDays = -1;
        }
       // The name check comes first. On failure, focus moves back to the name field and the
       // keyboard is forced open.
       if(editGoal.getText().toString().trim().isEmpty()){
            errorPopupMessage("Goal name is required");
            editGoal.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editGoal, InputMethodManager.SHOW_FORCED);
        }else if(dbHelper.checkMainGoalName(editGoal.getText().toString().trim()) && !_isEdit){
            // For a new goal, any existing goal with the same name blocks creation.
            errorPopupMessage("Goal name is already exists");
            editGoal.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editGoal, InputMethodManager.SHOW_FORCED);
        }else if(dbHelper.checkMainGoalNameIfEdit(editGoal.getText().toString().trim(),_mgId) && _isEdit){
            // When editing, the duplicate check is given _mgId along with the name.
            errorPopupMessage("Goal name is already exists");
            editGoal.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editGoal, InputMethodManager.SHOW_FORCED);
        } else if(editStartDate.getText().toString().trim().isEmpty()){
            errorPopupMessage("Start date is required");
        } else if(editEndDate.getText().toString().trim().isEmpty()){
           errorPopupMessage("End date is required");
        }else if(totalDays < 0){
            errorPopupMessage("Invalid date range");
        } else{
            // New-goal path: the trimmed name, both yyyy-MM-dd strings, the category label and
            // objName go to CreateObjective as extras. objName is null until the callback below
            // has set it.
            if(!_isEdit){
                CreateObjective createObjective = new CreateObjective();
                Intent moveToCreateObj = new Intent(CreateGoal.this,createObjective.getClass());
                moveToCreateObj.putExtra(GOALNAME,editGoal.getText().toString().trim());
                moveToCreateObj.putExtra(STARTDATE,startDateString);
                moveToCreateObj.putExtra(ENDDATE,endDateString);
                moveToCreateObj.putExtra(CATEGORY,txtCategory.getText().toString().trim());
                moveToCreateObj.putExtra(OBJNAME,objName);
                moveToCreateObj.putExtra(ISEDIT,false);
                startActivity(moveToCreateObj);
                // The callback is handed to a separately constructed CreateObjective through
                // getResult. Only finish(boolean, String) acts: on true it stores the returned
                // name in objName and clears _isEdit, so a later tap sends that name in the
                // OBJNAME extra. The other two overloads do nothing.
                createObjective.getResult(new CreateObjective.OnResult() {
                    @Override
                    public void finish(String result) {
                        if(result.equalsIgnoreCase("REFRESH")){

                        }
                    }

                    @Override
                    public void finish(boolean result,String _objName) {
                        if(result){
                            _isEdit = false;
                            objName = _objName;
                        }
                    }

                    @Override
                    public void finish(String start, String end) {

                    }
                });
            }else{
                // Edit path: builds a model with only the name, dates and id. The category is not
                // set here.
                MainGoalModel mg = new MainGoalModel();
                mg.setMgName(editGoal.getText().toString().trim());
                mg.setMgStartDate(startDateString);
                mg.setMgEndDate(endDateString);
                mg.setMgId(_mgId);
                // If the update fails, or no callback is registered, the screen stays open and
                // shows no message.
                if(dbHelper.updateMainGoal(mg)) {
                    if(mDialogResult != null){
                        mDialogResult.finish("UPDATE",mg.getMgStartDate(),mg.getMgEndDate(),mg.getMgName());
                        finish();
                    }
                }
            }
        }

    }

    /**
     * Formats the calendar to yyyy-MM-dd for the stored string, then parses that string back and
     * formats it as MM-dd-yyyy for the field. The round trip drops the time of day, and parsing
     * its own output is not expected to fail.
     */
    private void setDate(boolean isStart){
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat sdfView = new SimpleDateFormat("MM-dd-yyyy");
        if(isStart){
            startDateString = sdf.format(calStart.getTime());
            Date startDate = null;
            try {
                startDate = sdf.parse(startDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String startDateStringView = sdfView.format(startDate);
            editStartDate.setText(startDateStringView);
        }else{
            endDateString = sdf.format(calEnd.getTime());
            Date endDate = null;
            try {
                endDate = sdf.parse(endDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String endDateStringView = sdfView.format(endDate);

            editEndDate.setText(endDateStringView);
        }
    }

    /**
     * Edit-mode counterpart of setDate, reading from the extras rather than the calendars. If
     * _dateStart or _dateEnd fails to parse, the field is left blank but the raw extra is still
     * kept as the stored string. onClickToObjective then uses that string rather than re-reading
     * the empty field.
     */
    private void setDateEdit(boolean isStart){
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat sdfView = new SimpleDateFormat("MM-dd-yyyy");
        if(isStart){
            Date startDate = null;

            try {
                startDate = sdf.parse(_dateStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String startDateStringView = startDate == null ? "" : sdfView.format(startDate);

            startDateString = _dateStart;

            editStartDate.setText(startDateStringView);
        }else{
            Date endDate = null;
            try {
                endDate = sdf.parse(_dateEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String endDateStringView = endDate == null ? "" : sdfView.format(endDate);

            endDateString = _dateEnd;

            editEndDate.setText(endDateStringView);
        }
    }

    /**
     * super.onBackPressed already finishes the activity. The explicit finish and transition apply
     * the slide animation on the way out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * toggleSoftInput flips the keyboard's state rather than only showing it, so the result
     * depends on whether it is already visible.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Uses this activity's focused view and input service, not the passed context. Nothing happens
     * when no view has focus.
     */
    public void hideKeyboard(Context act) {
        View view = null;
        if (( view = getCurrentFocus()) != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, then opens the goal help screen, started from the application context.
     */
    public void onClickHelpGoal(View view){
        hideKeyboard(getApplicationContext());
        startActivity(new Intent(getApplicationContext(),HelpInfoGoal.class));
    }
}
