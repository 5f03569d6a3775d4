/*
 * Collects the name of an objective for a goal, in two modes chosen by the ISEDIT extra. In create
 * mode it forwards the typed objective to MainGoal, together with the goal name, dates and
 * category it received. In edit mode it either inserts a new objective under the goal id MGID or
 * renames the objective OBJID through DBHelper. Results go back to whichever OnResult listener was
 * last stored through getResult. Leaving in create mode reports a boolean and the typed text, and
 * a successful database write reports "REFRESH". Every callback first checks that a listener is
 * set, so one must be registered for any result to be delivered.
 */
package com.velveza.goalplus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.ObjectivesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class CreateObjective extends AppCompatActivity {
    EditText editObjective;
    TextView txtGoal, txtObjectiveLabel;
    Button btnSave;
    LinearLayout llIndicator;
    String startDate, endDate, categoryName;
    /**
     * Intent extra keys; their values must match the keys used by the activities that send or read
     * these extras.
     */
    final String GOALNAME = "GOALNAME";
    final String STARTDATE = "STARTDATE";
    final String ENDDATE = "ENDDATE";
    final String OBJECTIVE = "OBJECTIVE";
    final String CATEGORY = "CATEGORY";
    final String FIRSTCREATE = "FIRSTCREATE";

    final String ISEDIT = "ISEDIT";
    final String OBJNAME = "OBJNAME";
    final String MGID = "MGID";
    final String OBJID = "OBJID";

    DBHelper db;
    /**
     * False by default, so a launch without extras behaves as create mode.
     */
    boolean _isEdit = false;
    /**
     * Zero means "no existing objective": in edit mode it selects an insert instead of a rename.
     */
    long _objId = 0;
    String _objName;
    long _mgId;

    //Listener notified when the objective is saved or the screen is left
    public static OnResult mDialogResult;

    /**
     * Callers tell the three callbacks apart by parameter types. (boolean, String) is used when
     * leaving in create mode, (String) after inserting, and (String, String) after renaming, with
     * the new name as the second value.
     */
    public interface OnResult{
        void finish(String result);
        void finish(boolean result, String newC);
        void finish(String result, String ob);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_objective);

        //FOR CHANGING COLOR OF STATUS BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(CreateObjective.this, R.color.status_bar_color));
        }

        db = DBHelper.getInstance(this.getApplicationContext());

        editObjective = (EditText) findViewById(R.id.editObjective);
        txtGoal = (TextView) findViewById(R.id.txtGoal);
        txtObjectiveLabel = (TextView) findViewById(R.id.txtObjectiveLabel);
        btnSave = (Button) findViewById(R.id.btnSave);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);

        // With no extras, the goal fields stay null, and the create path later forwards those
        // nulls to MainGoal.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            _isEdit = extras.getBoolean(ISEDIT);

            if(_isEdit == false) {//Creating a new goal
                txtGoal.setText(extras.getString(GOALNAME));
                startDate = extras.getString(STARTDATE);
                endDate = extras.getString(ENDDATE);
                categoryName = extras.getString(CATEGORY);
                btnSave.setText("NEXT");
                llIndicator.setVisibility(View.VISIBLE);
                // OBJNAME refills the field, so a name passed back in is shown again instead of
                // starting empty.
                editObjective.setText(extras.getString(OBJNAME));
            }
            else { //Adding to or editing an existing goal
                txtGoal.setText(extras.getString(GOALNAME));
                _mgId = extras.getLong(MGID);
                btnSave.setText("SAVE");
                llIndicator.setVisibility(View.GONE);
                _objName = extras.getString(OBJNAME);
                _objId = extras.getLong(OBJID);
                // Only a non-zero OBJID marks an existing objective. With 0 the field stays empty
                // and the label keeps its layout text, so the screen adds a new objective.
                if(_objId != 0) {
                    editObjective.setText(_objName);
                    txtObjectiveLabel.setText("Edit Objective Name");
                }
            }
        }
        else
        {
            txtGoal.setText("");
        }
        // Forces the soft keyboard open on entry so typing can start at once.
        showKeyboard(getApplicationContext());
    }

    private void errorPopupMessage(String errorMessage) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Warning!")
                .setContentText(errorMessage)
                .show();
    }

    public void onClickBack(View v) {
        // In create mode the trimmed text goes to the listener so the earlier step can keep the
        // draft name; edit mode leaves without a callback.
        hideKeyboard(CreateObjective.this);

        if(_isEdit == false) {//Creating a new goal
            if(mDialogResult != null){
                mDialogResult.finish(true, editObjective.getText().toString().trim());
            }
        }

        //ADD CUSTOM TRANSITION TO ACTIVITY
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the listener call and the transition
        // below still run in this same call.
        super.onBackPressed();

        if(_isEdit == false) {//Creating a new goal
            if(mDialogResult != null){
                mDialogResult.finish(true, editObjective.getText().toString().trim());
            }
        }

        //ADD CUSTOM TRANSITION TO ACTIVITY
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    public void onClickToActionStep(View v) {
        // Trims before testing, so "   " counts as empty: the user sees the warning and the
        // keyboard reopens on the field.
        if (editObjective.getText().toString().trim().isEmpty()) {
            errorPopupMessage("Objective name is required");
            editObjective.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editObjective, 0);
        }
        else {
            if(_isEdit == false) {//Creating a new goal
                Intent i = new Intent(getApplicationContext(), MainGoal.class);
                i.putExtra(OBJECTIVE, editObjective.getText().toString().trim());
                i.putExtra(GOALNAME, txtGoal.getText().toString());
                i.putExtra(STARTDATE, startDate);
                i.putExtra(ENDDATE, endDate);
                i.putExtra(CATEGORY, categoryName);
                // Always true on this path.
                i.putExtra(FIRSTCREATE, true);
                startActivity(i);//Launch the Main Goal class
            }
            else {//Adding to or editing an existing goal
                if(_objId == 0) {//If you want to create a new objective
                    ObjectivesModel _objectives = new ObjectivesModel();

                    //current date with time
                    DateTime date = new DateTime();
                    SimpleDateFormat dateConvert;
                    dateConvert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currDate = null;

                    try {
                        // Joda formats the current time to whole seconds, then SimpleDateFormat
                        // parses it back into a java.util.Date. For example, 14:05:09.731 becomes
                        // 14:05:09, so the milliseconds are dropped.
                        currDate = dateConvert.parse(date.toString("yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    _objectives.setO_name(editObjective.getText().toString().trim());
                    _objectives.setO_mgId(_mgId);
                    // Date.toString stores the Date default text form (day name, month name, time,
                    // zone, year), not the yyyy-MM-dd pattern used above.
                    _objectives.setO_dateCreated(currDate.toString());

                    // The listener gets "REFRESH" only when the insert returns true. finish() is
                    // nested inside the listener check, so the screen closes only when a listener
                    // is set.
                    if(db.saveObjectivesExisting(_objectives)) {
                        if(mDialogResult != null){
                            mDialogResult.finish("REFRESH");
                            finish();
                        }
                    }
                }
                else {//If you want to edit the objective
                    // After a successful rename, the new trimmed name is passed as the second
                    // value so the caller can show it.
                    if(db.updateObjectiveName(_objId, editObjective.getText().toString().trim())) {
                        if(mDialogResult != null){
                            mDialogResult.finish("REFRESH", editObjective.getText().toString().trim());
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and uses the given context. toggleSoftInput flips the keyboard's current state rather
     * than setting it.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Ignores its parameter and uses this activity's focused view; nothing happens when no view
     * has focus.
     */
    public void hideKeyboard(Context context) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    public void onClickHelpObjective(View v) {
        // Hides the keyboard before the help screen opens over this one.
        hideKeyboard(getApplicationContext());
        Intent i = new Intent(getApplicationContext(), HelpInfoObjective.class);
        startActivity(i);
    }

    /**
     * An instance method that writes the static field, so one listener is shared by all instances
     * and the last registration wins.
     */
    public void getResult(OnResult dialogResult){
        mDialogResult = dialogResult;
    }
}
