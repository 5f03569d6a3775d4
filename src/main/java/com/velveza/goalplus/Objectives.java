/*
 * Shows one main goal's objectives for today in a draggable list, and lets the user add, edit,
 * delete, complete or open each objective. onCreate fills a spinner with every main goal,
 * preselects the one named by the GNAME extra and loads that goal's objectives. Picking another
 * goal reloads the list through refreshAdapter. A single EditText serves both adding and editing,
 * and isEdit and objId decide which database call onClickSaveObjective makes. flag records that
 * something changed, and the back handlers use it with the static mDialogResult callback to report
 * to the caller or to return to MainActivity.
 */
package com.velveza.goalplus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.MyAdapters.ObjectivesAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class Objectives extends AppCompatActivity implements ObjectivesAdapter.ItemClickCallback {

    DBHelper db;
    EditText editObjective;
    ImageView imgVwCancel;
    TextView txtNewGoal;
    Spinner spnrMainGoals;
    /**
     * flag turns true after a successful save, update or delete. isEdit is true while the form
     * holds an existing objective chosen through the Edit option.
     */
    boolean flag = false, isEdit = false;
    /**
     * Id of the objective being edited; 0 means none, and an update is refused while it is 0.
     */
    long objId = 0;
    final String VIEWSUBGOALS = "VIEWSUBGOALS";
    boolean isSaved = false;
    /**
     * Spinner position of the goal named in the GNAME extra. It stays 0 when there are no extras
     * or no name matches, so the first goal is used.
     */
    int index = 0;
    final String OBJNAME = "OBJNAME";
    final String OBJID = "OBJID";
    ItemTouchHelper itemTouchHelper = null;

    private RecyclerView rvwObjectives;
    private List<ObjectivesModel> arrayObjectives;
    private ObjectivesAdapter itemListAdapter;
    Bundle extras;
    /**
     * Labels for the options dialog; each label's index is the which value handled in
     * onClickOption. Slot 2 is rewritten for each item to match its done state.
     */
    CharSequence objectivesComplete[];
    Context context;
    /**
     * Id and name of the goal currently chosen in the spinner; every load and save of objectives
     * is scoped by _mgId.
     */
    long _mgId;
    String _mgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objectives);

        db = DBHelper.getInstance(this);

        // The status bar colour is set only on API 21 and later, where setStatusBarColor exists;
        // the translucent flag is cleared so the colour shows.
        if(Build.VERSION.SDK_INT >= 21){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.status_bar_color));
        }

        spnrMainGoals = (Spinner) findViewById(R.id.spnrGoals );
        editObjective = (EditText) findViewById(R.id.editObjective);
        rvwObjectives = (RecyclerView) findViewById(R.id.rvwObjectives);
        txtNewGoal = (TextView) findViewById(R.id.txtNewGoal);
        extras = getIntent().getExtras();
        context = this;

        // Attaches drag-to-reorder handling to the list; see createHelperCallback.
        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
        itemTouchHelper.attachToRecyclerView(rvwObjectives);
        objectivesComplete = new CharSequence[]{
                "Edit",
                "Delete",
                "Mark as Complete",
                "Add Action Steps",
                "Cancel"

        };

        imgVwCancel = (ImageView) findViewById(R.id.imgVwCancel);

        final List<MainGoalModel> spnrItems = db.getAllMainGoals();

        final ArrayAdapter<MainGoalModel> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spnrItems);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrMainGoals.setAdapter(dataAdapter);

        // Looks for the goal named by the GNAME extra, trimmed and compared ignoring case, and
        // stops at the first match.
        if(extras != null) {
            for (int i = 0; i < spnrItems.size(); i++) {
                if (extras.getString("GNAME").toString().trim().equalsIgnoreCase(spnrItems.get(i).getMgName().toString())) {
                    spnrMainGoals.setSelection(i);
                    index = i;
                        break;
                }
            }
        }

        // Seeds the current goal before any spinner callback runs. With no goals, getItem throws
        // and the empty catch leaves _mgId at 0 and _mgName null, which later blocks saving.
        try {
            MainGoalModel curVal = dataAdapter.getItem(index);
            this._mgId = curVal.getMgId();
            this._mgName = curVal.getMgName();
        }catch (Exception e){

        }

        spnrMainGoals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainGoalModel curVal = dataAdapter.getItem(position);
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                // Each selection switches the current goal and rebuilds the list for it.
                _mgId = curVal.getMgId();
                _mgName = curVal.getMgName();
                refreshAdapter();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loads only the current goal's objectives for today's date, formatted year-month-day.
        arrayObjectives = db.getAllObjectives(_mgId,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));


        rvwObjectives.setLayoutManager(new LinearLayoutManager(this));

        rvwObjectives.setHasFixedSize(true);
        itemListAdapter = new ObjectivesAdapter(arrayObjectives, context);
        itemListAdapter.setItemClickCallBack(this);
        rvwObjectives.setAdapter(itemListAdapter);



    }


    /**
     * Static, so the callback registered through getResult is shared by every instance of this
     * screen. The back handlers call it with VIEWSUBGOALS.
     */
    public static OnResult mDialogResult;

    public interface OnResult {
        void finish(String result);
    }

    public void getResult(OnResult dialogResult){
        mDialogResult = dialogResult;
    }



    /**
     * Reloads the current goal's objectives for today and installs a fresh adapter; the edit path
     * uses this.
     */
    public  void updateAdapter(){
        arrayObjectives = db.getAllObjectives(_mgId,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        rvwObjectives.setLayoutManager(new LinearLayoutManager(this));
        rvwObjectives.setHasFixedSize(true);
        itemListAdapter = new ObjectivesAdapter(arrayObjectives, context);
        itemListAdapter.setItemClickCallBack(this);
        rvwObjectives.setAdapter(itemListAdapter);

    }

    /**
     * Detaches the adapter before clearing the old list, so the RecyclerView is not bound to a
     * list emptied under it, then reloads as updateAdapter does.
     */
    public void refreshAdapter(){
        rvwObjectives.setAdapter(null);
        // Any exception from clearing is swallowed so the reload still runs.
        try {
            arrayObjectives.clear();
        }catch (Exception e){

        }
        arrayObjectives = db.getAllObjectives(_mgId,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));


        rvwObjectives.setLayoutManager(new LinearLayoutManager(this));
        rvwObjectives.setHasFixedSize(true);
        itemListAdapter = new ObjectivesAdapter(arrayObjectives, context);
        itemListAdapter.setItemClickCallBack(this);
        rvwObjectives.setAdapter(itemListAdapter);

    }

    /**
     * Leaves edit mode: clears the form, resets objId and shows the list again.
     */
    public void onClickCancelObjective(View v){
        editObjective.setText("");
        isEdit = false;
        objId = 0;
        rvwObjectives.setVisibility(View.VISIBLE);
        imgVwCancel.setVisibility(View.GONE);
        txtNewGoal.setText("New Objective");
    }

    public void onClickSaveObjective(View v){

        ObjectivesModel model = new ObjectivesModel();

        // Builds the creation time by formatting the current Joda time to the second and parsing
        // it back, which drops milliseconds. The stored text is Date.toString() of that value.
        Date date = null;
        DateTime dt = new DateTime();
        DateFormat cDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = cDateformat.parse(dt.toString("yyyy-MM-dd HH:mm:ss"));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        model.setO_mgId(_mgId);
        model.setO_name(editObjective.getText().toString().trim());
        model.setO_dateCreated(date.toString());

        // Blank or whitespace-only input shows a warning and reopens the keyboard on the field
        // instead of saving. The model built above is then discarded.
        if (editObjective.getText().toString().trim().isEmpty()) {
            errorPopupMessage("Objective is required");
            editObjective.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editObjective, 0);
        } else {

            // Edit mode renames objId under the current goal. A zero objective or goal id gets the
            // generic warning.
            if (isEdit) {
                if (objId != 0 && _mgId != 0) {
                    if (db.updateObjectives(objId, _mgId, editObjective.getText().toString().trim())) {

                        // On success the form returns to add mode and the list is reloaded so the
                        // new name shows.
                        objId = 0;
                        rvwObjectives.setVisibility(View.VISIBLE);
                        imgVwCancel.setVisibility(View.GONE);
                        isEdit = false;
                        txtNewGoal.setText("New Objective");
                        flag = true;

                        editObjective.setText("");
                        updateAdapter();

                    } else {
                        errorPopupMessage("Something went wrong, try again!");
                    }
                } else {
                    errorPopupMessage("Something went wrong, try again!");
                }
            } else {



                // An id of 0 stands for "no goal", so nothing is inserted without a chosen goal.
                if (_mgId == 0) {
                    errorPopupMessage("Something went wrong, try again!");
                    return;
                }

                // A returned id of 0 counts as a failed insert.
                long objectiveId = db.saveObjectives(model);

                if(objectiveId != 0) {
                    editObjective.setText("");
                    flag = true;
                    refreshAdapter();
                }else{
                    errorPopupMessage("Something went wrong, try again!");
                }
            }
        }
    }

    /**
     * Toggles the soft keyboard through the given context's input method service.
     */
    public static void showKeyboard(Context cf) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) cf.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Shows a warning dialog with the message; used here for every validation and database
     * failure.
     */
    private void errorPopupMessage(String message) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Warning!");
        alertDialog.setContentText(message);
        alertDialog.show();
    }

    @Override
    public void onClickOption(final int p) {

        final ObjectivesModel item = arrayObjectives.get(p);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(item.getO_name());
        alertDialogBuilder.setCancelable(false);


        // Slot 2 of the shared labels array is rewritten before each dialog. Items with O_done 0
        // offer completing, any other value offers undoing.
        if(item.getO_done() == 0){

            objectivesComplete[2] = "Mark as Complete";

        }else{

            objectivesComplete[2] = "Set to Undone";

        }

        alertDialogBuilder.setItems(objectivesComplete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Edit loads the name into the form, hides the list and switches saving to update
                // objId, with the cursor at the end of the text.
                if (which == 0) {

                    editObjective.setText(item.getO_name());
                    objId = item.getoId();
                    rvwObjectives.setVisibility(View.GONE);
                    imgVwCancel.setVisibility(View.VISIBLE);
                    editObjective.setSelection(editObjective.getText().length());
                    isEdit = true;
                    txtNewGoal.setText("Edit Objective");

                    db.getObjectivePerformance(10,"2017-04-15");

                }else if (which == 1) {

                    // Delete asks for confirmation first. Only a successful database delete
                    // removes the row at p from the list and the adapter.
                    SweetAlertDialog sd = new SweetAlertDialog(Objectives.this, SweetAlertDialog.WARNING_TYPE)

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

                                    boolean isDeleted = db.deleteObjectives(item.getoId(), context);

                                    if (isDeleted) {
                                        sDialog.cancel();
                                        arrayObjectives.remove(p);
                                        itemListAdapter.notifyItemRemoved(p);
                                        flag = true;

                                    }


                                }
                            });
                    sd.show();
                } else if (which == 2) {

                    // Toggle: an item with O_done 0 is saved as done 1 with addRemove 99999, and
                    // any other item as done 0 with addRemove 0. The row changes locally only if
                    // the database call succeeds.
                    int done = 99999, addRemove = 0;
                    if(arrayObjectives.get(p).getO_done() == 0) {
                        done = 1;
                        addRemove = 99999;
                    }else{
                        done = 0;
                        addRemove = 0;
                    }

                    boolean isDone = db.setDoneUndoneObjectives(done,addRemove, item.getoId());

                    if(isDone) {

                        arrayObjectives.get(p).setO_done(done);
                        itemListAdapter.notifyItemChanged(p);

                    }

                }

                else if (which == 3) {

                    // Opens the action steps screen for this objective, passing its id and name
                    // under OBJID and OBJNAME.
                    Intent intent = new Intent(Objectives.this, Activity_New_Action_Steps.class);
                    intent.putExtra(OBJID, item.getoId());
                    intent.putExtra(OBJNAME, item.getO_name());
                    startActivity(intent);

                }
                else {

                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Sizes the dialog window to its content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        alertDialog.show();

    }

    @Override
    public void onDeleteItem(int p) { }

    @Override
    public void onEditItem(int p) { }

    @Override
    public void onClickContainer(int p) {

        ObjectivesModel item = arrayObjectives.get(p);

        Intent intent = new Intent(Objectives.this,Activity_New_Action_Steps.class);
        intent.putExtra(OBJID,item.getoId());
        intent.putExtra(OBJNAME,item.getO_name());
        startActivity(intent);
    }

    public void onClickBack(View v){
        // When something changed and the screen was opened with extras, the registered callback
        // gets VIEWSUBGOALS and the screen closes; with no callback nothing happens. In every
        // other case the screen closes and starts MainActivity.
        if(flag && extras != null){

            if (mDialogResult != null) {
                mDialogResult.finish(VIEWSUBGOALS);
                finish();
            }

        }else{
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity; the branch below then makes
        // the same choice as onClickBack.
        super.onBackPressed();
        if(flag && extras != null){

            if (mDialogResult != null) {
                mDialogResult.finish(VIEWSUBGOALS);
                finish();
            }

        }else{
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }

    }

    private ItemTouchHelper.Callback createHelperCallback() {

        // Drags go up or down only. getMovementFlags passes 0 swipe directions, replacing the left
        // and right given here, so onSwiped is never reached.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT |
                        ItemTouchHelper.RIGHT) {

            // Neither field is assigned after -1, so the equality check in clearView always holds.
            int dragFrom = -1;
            int dragTo = -1;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                moveItem(fromPosition, toPosition);

                // Keeps the dragged row grey while it moves; clearView turns it white again.
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                if (dragFrom == dragTo) {
                    viewHolder.itemView.setBackgroundColor(Color.WHITE);
                    onDropped();
                }
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Greys the row when a drag starts; the idle state only passes through to super.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }

                super.onSelectedChanged(viewHolder, actionState);
            }
        };
    }

    /**
     * Removes, then reinserts at the new position. For example, [A,B,C] moving 0 to 2 becomes
     * [B,C], then [B,C,A]. The adapter is then told to animate the move.
     */
    private void moveItem(int oldPos, int newPos) {
        ObjectivesModel item = arrayObjectives.get(oldPos);
        arrayObjectives.remove(oldPos);
        arrayObjectives.add(newPos, item);
        itemListAdapter.notifyItemMoved(oldPos, newPos);
    }

    /**
     * Runs after each drag ends but has no body, so the new order lives only in arrayObjectives
     * until the next reload replaces it.
     */
    private void onDropped() {

    }

}
