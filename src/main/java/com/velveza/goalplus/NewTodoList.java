/*
 * Form for creating or editing one to-do task: a title, a due date, an optional due time, a
 * category chosen from a spinner filled by DBHelper, and a notification flag. Intent extras switch
 * it into edit mode, which fills in the fields and keeps the task id and done state; with no
 * extras it creates a new task. The date and time pickers keep each value in two forms: a readable
 * string in the text views, and a storage string in dueDate ("yyyy-MM-dd") or dueTime ("HH:mm").
 * onClickSave checks these against the clock and writes through DBHelper, and when notification is
 * checked it schedules an alarm broadcast for the task.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.TodoListModel;
import com.velveza.goalplus.Receivers.AlarmTotoListReceiver;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class NewTodoList extends Activity implements AdapterView.OnItemSelectedListener {

    EditText txtTaskTitle;
    TextView txtDueDate,txtDuetime,txtNewTask,txtEditCategory,txtDeleteCategory;
    Calendar myCalendar;
    ImageButton imgBtnDate,imgBtnCategory,imgBtnTime;
    /**
     * dueDate and dueTime hold the storage forms, and an empty string means unset; catName follows
     * the spinner through onItemSelected and names the category for saving, renaming and deleting.
     */
    String dueDate = "",dueTime = "",catName = "";
    Context context;
    Spinner spnrCatList;
    List<String> catList;
    ArrayAdapter<String> dataAdapter;
    /**
     * 24-hour due time, read by the "already passed" check in onClickSave; it is seeded from the
     * extras or set by the time picker.
     */
    int userHour,userMinute;
    /**
     * isEdit becomes true only when extras are present; it makes the pickers open at the stored
     * values and makes save update instead of insert.
     */
    boolean on=false,isEdit = false;
    CheckBox chckNotification,chckTask;
    /**
     * Parsed from the extras; tId is the key for update and delete and is also the alarm request
     * code.
     */
    int tId,tDone;
    LinearLayout llDelete;
    DBHelper db;
    Intent intentAlarmReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newtodolist_layout);

        context = this;
        myCalendar = Calendar.getInstance();
        // Shared database helper used for every task and category read and write on this screen.
        db = DBHelper.getInstance(this);

        spnrCatList = findViewById(R.id.spnrCatList);
        spnrCatList.setOnItemSelectedListener(this);

        llDelete = findViewById(R.id.llDelete);
        chckTask = findViewById(R.id.chckTask);
        chckNotification = findViewById(R.id.chckNotification);
        txtNewTask = findViewById(R.id.txtNewTask);
        txtEditCategory = findViewById(R.id.txtEditCategory);
        txtDeleteCategory = findViewById(R.id.txtDeleteCategory);

        txtNewTask.setText(Html.fromHtml("<u>add new task category</u>"));
        txtEditCategory.setText(Html.fromHtml("<u>edit task category</u>"));
        txtDeleteCategory.setText(Html.fromHtml("<u>delete task category</u>"));

        // The adapter is built over this same list, so changes made through the adapter and
        // changes to catList act on one collection.
        catList = db.getTodoCategories();

        dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, catList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCatList.setAdapter(dataAdapter);

        // Status bar colouring needs API 21 or newer, so older devices keep their default colour.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context,R.color.status_bar_color));
        }
        imgBtnDate = findViewById(R.id.imgBtnDate);
        imgBtnCategory = findViewById(R.id.imgBtnCategory);
        imgBtnTime = findViewById(R.id.imgBtnTime);
        txtDueDate = findViewById(R.id.txtDueDate);
        txtDuetime = findViewById(R.id.txtDueTime);
        txtTaskTitle = findViewById(R.id.txtTaskTitle);

        // Extras mean edit mode; every value arrives as a string under the keys TaskTitle,
        // DueDate1 (display form), Notify, DueTime, TaskId, Done, DueDate (storage form) and
        // Category.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            txtTaskTitle.setText(extras.getString("TaskTitle"));

            txtDueDate.setText(extras.getString("DueDate1"));

            // If Notify is missing or not a number, the exception is swallowed and the checkbox
            // stays unchecked.
            try {
                if (Integer.parseInt(extras.getString("Notify")) == 1){
                    chckNotification.setChecked(true);
                    on = true;
                }
            }catch (Exception e){

            }

            // Turns the stored 24-hour time into 12-hour display text; for example "13:05" becomes
            // "01:05 PM", "00:30" becomes "12:30 AM" and "12:00" stays "12:00 PM".
            if(!extras.getString("DueTime").isEmpty()){
                DecimalFormat f = new DecimalFormat("00");
                String[] arr = extras.getString("DueTime").toString().split(":");
                int hour = Integer.parseInt(arr[0]);
                int min = Integer.parseInt(arr[1]);

                txtDuetime.setText(f.format(hour > 12 ? hour-12 : (hour == 0 ? 12 : hour)) +":"+f.format(min) +" "+ (hour < 12 ?"AM":"PM") );
            }

            // TaskId and Done must parse as integers, or onCreate throws NumberFormatException.
            tId = Integer.parseInt(extras.getString("TaskId"));
            tDone = Integer.parseInt(extras.getString("Done"));
            dueTime = extras.getString("DueTime");
            dueDate = extras.getString("DueDate");

            // Seeds userHour and userMinute from the stored time, so the save check uses them even
            // if the time picker is never reopened.
            if(!dueTime.isEmpty()) {
                String[] arr = dueTime.toString().split(":");

                userHour = Integer.parseInt(arr[0]);
                userMinute = Integer.parseInt(arr[1]);
            }

            llDelete.setVisibility(View.VISIBLE);
            // The done checkbox is shown only for a task already marked done, and it starts
            // checked in that case.
            chckTask.setVisibility(tDone == 1 ? View.VISIBLE : View.INVISIBLE);
            chckTask.setChecked(tDone == 1 ? true : false);

            isEdit = true;

            // The category from the extras is trimmed and matched without regard to case; the
            // first match is selected, and with no match the spinner keeps its default position.
            for(int i = 0; i < catList.size(); i++){
                if(extras.getString("Category").toString().trim().equalsIgnoreCase(catList.get(i).toString())){
                    spnrCatList.setSelection(i);
                    break;
                }
            }
        }

        // Writes the picked date into myCalendar so the next picker opens there, shows it as "EEE,
        // MMMM dd, yyyy" and stores it as "yyyy-MM-dd" in dueDate.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMM dd, yyyy");
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                txtDueDate.setText(sdf.format(myCalendar.getTime()));
                dueDate = f.format(myCalendar.getTime());
            }

        };

        imgBtnDate.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted tap, kept per listener, so the one-second check below can
            // drop double taps.
            long lastClickTime = 0;
                @Override
                public void onClick(View v) {
                    hideKeyboard(context);

                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    int year = 0,month = 0,day = 0;

                    // Edit mode opens the picker at the stored dueDate; the month is lowered by
                    // one because Calendar months start at zero, so a stored month "03" becomes 2.
                    if(isEdit && !txtDueDate.getText().toString().isEmpty()){
                        String arr[] = dueDate.toString().split("-");
                        year = Integer.parseInt(arr[0]);
                        month = Integer.parseInt(arr[1]) - 1;
                        day = Integer.parseInt(arr[2]);
                    }else{
                        // Otherwise the picker opens at myCalendar, which holds the current date
                        // or the last date picked.
                        year = myCalendar.get(Calendar.YEAR);
                        month = myCalendar.get(Calendar.MONTH);
                        day = myCalendar.get(Calendar.DAY_OF_MONTH);
                    }

                    new DatePickerDialog(NewTodoList.this,date,year,month,day).show();
                }
            });

        imgBtnTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               Calendar mcurrentTime = Calendar.getInstance();

               int hour = 0,minute = 0;
               // Edit mode with a displayed time opens the picker at the stored dueTime; otherwise
               // it opens at the current time.
               if(isEdit && !txtDuetime.getText().toString().isEmpty()){
                   String arr[] = dueTime.toString().split(":");
                   hour = Integer.parseInt(arr[0]);
                   minute = Integer.parseInt(arr[1]);
               }else{
                   hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                   minute = mcurrentTime.get(Calendar.MINUTE);
               }


                // The false flag asks for a 12-hour picker, but the callback always receives 0–23
                // hours; 21:05 shows as "09:05 PM" and is stored as "21:05".
                TimePickerDialog timePicker = new TimePickerDialog(NewTodoList.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        userHour = selectedHour;
                        userMinute = selectedMinute;

                        DecimalFormat f = new DecimalFormat("00");
                        txtDuetime.setText(f.format( selectedHour >12?selectedHour-12:(selectedHour == 0 ? 12 : selectedHour)) +":"+f.format(selectedMinute) +" "+(selectedHour < 12 ? "AM":"PM"));

                        dueTime = f.format(selectedHour) +":"+ f.format(selectedMinute);

                    }
                }, hour, minute, false);

                // Cancelling the time picker clears the time, which leaves the task with a date
                // only; userHour and userMinute keep their old values, but save ignores them while
                // the time text is empty.
                timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        txtDuetime.setText("");
                        dueTime = "";

                    }
                });

                timePicker.setTitle("Select Time");
                timePicker.show();
            }
        });

        // Shows the soft keyboard and puts focus on the title for typing straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        txtTaskTitle.requestFocus();
    }

    /**
     * Hides the keyboard only when some view has focus, using the activity's own focused window
     * token.
     */
    public void hideKeyboard(Context context) {
        if (NewTodoList.this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) NewTodoList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(NewTodoList.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Runs the checks in order; the first that fails shows a warning dialog and nothing is
     * written.
     */
    public void onClickSave(View view){
        db.getTodoCategories();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        int inDays = 0;

        Calendar c = Calendar.getInstance();
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMinute = c.get(Calendar.MINUTE);

        // inDays counts days from today to dueDate, so a date two days ahead gives 2 and yesterday
        // gives -1; a parse failure leaves 0, which treats the date as today.
        if(!dueDate.isEmpty()){
            try{
                    DateTime now = new DateTime();

                    Date startDate = dateFormatter.parse(dueDate);
                    Date endDate = dateFormatter.parse(now.toString("yyyy-MM-dd"));
                    inDays = Days.daysBetween(new DateTime(endDate), new DateTime(startDate)).getDays();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }


        if (txtTaskTitle.getText().toString().trim().length() == 0) {
            errorMessage("Task Title is Required").show();
        } else if (txtDueDate.getText().toString().trim().length() == 0) {
            errorMessage("Due Date is Required").show();
        }else if(inDays < 0){
            errorMessage("Due date is less than the current date").show();
        }else if(!txtDuetime.getText().toString().isEmpty() && txtDuetime.getText().toString().trim().length() == 0){
            errorMessage("Due Time is Required").show();
        }else if(!txtDuetime.getText().toString().isEmpty() && ((userHour < curHour && inDays <= 0) || (userHour == curHour  && userMinute < curMinute && inDays <= 0))) {
            errorMessage("Due Time has already passed").show();
        }else{

                // The model takes the storage strings, not the display text, plus the spinner
                // category and today as the entry date.
                TodoListModel model = new TodoListModel();
                model.settTitle(txtTaskTitle.getText().toString().trim());
                model.settDate(dueDate);
                model.settTime(dueTime);
                model.setCatName(catName);
                model.setDateEntered(new DateTime().toString("yyyy-MM-dd"));
                if(chckNotification.isChecked()){
                    model.settNotify(1);

                }else{
                    model.settNotify(0);
                }

            // The update path keys on tId and takes the done state from the checkbox; a reminder
            // is set only if notification is checked, and the screen closes only when the update
            // succeeds.
            if(isEdit){
                    model.settId(tId);
                    model.settDone(chckTask.isChecked() ? 1 : 0);

                    if(db.updateTodoList(model)){
                        if(chckNotification.isChecked()){
                            setReminder(dueDate, dueTime, model.gettTitle(), tId);
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                    }else{
                        Toast.makeText(NewTodoList.this, "Something went wrong when updating todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                        return;
                    }

                }else{

                    // The value returned by saveTodoList is turned into an int through a string; 0
                    // is treated as failure, and any other value is used as the new task id and
                    // alarm request code.
                    int result = Integer.parseInt(""+ db.saveTodoList(model));
                    if(result != 0){
                        if(chckNotification.isChecked()){
                            setReminder(dueDate, dueTime, model.gettTitle(), result);
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                    }else{
                        Toast.makeText(NewTodoList.this, "Something went wrong when saving todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

        }
    }

    /**
     * Builds a warning dialog that can't be dismissed by back or outside taps, only by its Ok
     * button; callers must call show().
     */
    private AlertDialog errorMessage(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(NewTodoList.this)
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {

                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create();

        return alertDialog;
    }

    /**
     * Asks for confirmation before leaving; Yes closes the screen with the slide animation, and No
     * keeps the entry.
     */
    public void onClickBack(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(NewTodoList.this);
        builder.setTitle("Are you sure?");
        builder.setMessage("Do you want to cancel your todo-list entry?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Back press goes through the same confirmation instead of closing at once, so the super call
     * is left out on purpose.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewTodoList.this);
        builder.setTitle("Are you sure?");
        builder.setMessage("Do you want to cancel your todo-list entry?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps catName equal to the selected spinner text, which is what save and the category
     * dialogs act on.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
        catName = parent.getItemAtPosition(position).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    /**
     * Deletes by tId; the delete row is made visible only in edit mode, so this acts on the task
     * that was loaded.
     */
    public void onClickDelete(View view){
        if(db.deleteTodoList(tId)){
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }else{
            Toast.makeText(NewTodoList.this, "Something went wrong when deleting todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Add dialog: an empty name is rejected, checkTaskCategory returning true means the name
     * already exists, and a successful insert reloads the spinner before the dialog closes.
     */
    public void onClickAddCategory(View v){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.taskcategory_dialog,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        final EditText txtInputCat = dialogView.findViewById(R.id.txtInputCat);

        dialogView.findViewById(R.id.txtAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtInputCat.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getBaseContext(), "Task Category Name is Required", Toast.LENGTH_LONG).show();
                    txtInputCat.requestFocus();
                }else if(db.checkTaskCategory(txtInputCat.getText().toString().trim())){
                    Toast.makeText(getBaseContext(), "Task Category Name is already exists", Toast.LENGTH_LONG).show();
                    txtInputCat.requestFocus();
                }else{
                    if(db.saveNewTaskCategory(txtInputCat.getText().toString().trim())) {
                        refreshSpinner(txtInputCat.getText().toString().trim());

                        dialog.dismiss();
                    }else{
                        Toast.makeText(getBaseContext(), "Something went wrong when inserting new task category, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialogView.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Reuses the add dialog layout with new labels, filled with the selected category and the
     * cursor at the end of the text.
     */
    public void onClickEditCategory(View v){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.taskcategory_dialog,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        final EditText txtInputCat = dialogView.findViewById(R.id.txtInputCat);
        TextView txtAdd = dialogView.findViewById(R.id.txtAdd);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);

        txtAdd.setText("UPDATE");
        txtTitle.setText("Edit Task Category");
        txtInputCat.setText(catName);
        txtInputCat.setSelection(txtInputCat.getText().length());

        dialogView.findViewById(R.id.txtAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtInputCat.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getBaseContext(), "Task Category Name is Required", Toast.LENGTH_LONG).show();
                    txtInputCat.requestFocus();
                }else if(!db.checkEditTaskCategory(txtInputCat.getText().toString().trim(),catName)){
                    Toast.makeText(getBaseContext(), "Task Category Name is already exists", Toast.LENGTH_LONG).show();
                    txtInputCat.requestFocus();
                }else{
                    // Renames the category currently in catName to the trimmed input.
                    if(db.updateTaskCategory(txtInputCat.getText().toString().trim(),catName)){

                        refreshSpinner(txtInputCat.getText().toString().trim());

                        dialog.dismiss();
                    }else{
                        Toast.makeText(getBaseContext(), "Something went wrong when inserting new task category, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialogView.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Confirmation warns that tasks in the selected category are deleted too; on success the name
     * is removed from the adapter, which also removes it from its backing list.
     */
    public void onClickDeleteCategory(View view){
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("All task with \""+catName.toUpperCase()+
                        " CATEGORY \" is also deleted, this cannot be undone.")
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
                        if(db.deleteTaskCategory(catName)){
                            dataAdapter.remove(catName);
                            dataAdapter.notifyDataSetChanged();
                        }
                        sDialog.cancel();
                    }
                })
                .show();
    }

    public void refreshSpinner(String category){
        // The old list is cleared first because it is the backing list of the adapter being
        // replaced.
        catList.clear();

        catList = db.getTodoCategories();
        dataAdapter = null;
        dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, catList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCatList.setAdapter(dataAdapter);
    }

    /**
     * Builds a local-time Calendar from "yyyy-MM-dd" and "HH:mm"; with no time the alarm is set
     * for midnight at the start of the due day, so a date-only task due today gets no alarm.
     */
    public void setReminder(String dueDate,String dueTime,String title,int tdId){
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        String[] strDate = dueDate.split("-");
        String[] dTime = new String[2];

        if(dueTime.isEmpty()){
            dTime[0] = "0";
            dTime[1] = "0";
        }else{
            dTime = dueTime.split(":");
        }
        calendar.set(Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[2]),
                Integer.parseInt(dTime[0]), Integer.parseInt(dTime[1]), 0);
        // A time already past sets no alarm.
        if(calendar.getTimeInMillis() <= now){
            return;
        }
        intentAlarmReceiver = new Intent(this, AlarmTotoListReceiver.class);
        intentAlarmReceiver.putExtra("todoId", tdId);
        intentAlarmReceiver.putExtra("title", title);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The request code is the task id and FLAG_UPDATE_CURRENT is used, so rescheduling the
        // same task reuses one PendingIntent with fresh extras, and AlarmManager replaces the
        // earlier alarm for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                PendingIntent.getBroadcast(this, tdId, intentAlarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
