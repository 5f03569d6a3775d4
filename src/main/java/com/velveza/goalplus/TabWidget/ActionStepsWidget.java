/*
 * Lists today's action steps, queried by today's yyyy-MM-dd date, in a RecyclerView and handles
 * row events through ActionStepsAdapter's callbacks. Ticking a step toggles its done flag in the
 * database and recounts done and total steps into the shared CountCheckGoal. The row menu deletes
 * a step, opens ListDatedGoal, flips its alarm flag, or opens OrderOfPriority. The list loads in
 * onCreateView, or in setUserVisibleHint and refreshAdapter once the view exists, and each load
 * refills CountCheckGoal's goalId with the same step ids. Deleting feeds the new counts to the
 * HomeScreen performance meter.
 */
package com.velveza.goalplus.TabWidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Congratulations;
import com.velveza.goalplus.ListDatedGoal;
import com.velveza.goalplus.MyAdapters.ActionStepsAdapter;
import com.velveza.goalplus.OrderOfPriority;
import com.velveza.goalplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActionStepsWidget extends Fragment implements ActionStepsAdapter.ItemClickCallback{

    public static final String ARG_PAGE = "MyGoals";
    private int mPage;
    private ActionStepsManager gmEdit;
    DBHelper db;
    HomeScreen hs;
    Intent intentAlarmReceiver;
    CountCheckGoal ccg;
    private RecyclerView rvwListItems;
    View view;
    CharSequence[] setAlarmOn, setAlarmOff;
    private List<ActionStepsManager> actionStepsManagers;
    private ItemTouchHelper itemTouchHelper;
    private ActionStepsAdapter actionStepsAdapter;
    boolean firstLoaded = false;
    private long lastClickTime = 0;
    CharSequence[] option = null;
    /**
     * True once setUserVisibleHint has loaded the list into an existing view, which makes
     * onCreateView skip its own load; a hint that arrives before the view exists sets it false.
     */
    private boolean isViewShown = false;

    /**
     * Builds the fragment with its page number stored under ARG_PAGE in the arguments bundle.
     */
    public static ActionStepsWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ActionStepsWidget fragment = new ActionStepsWidget();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every visibility hint, true or false; whenever a view already exists it reloads
     * today's steps into a new adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null view means onCreateView has run, so db, ccg and view are set.
        if (this.getView() != null) {
            // goalId is emptied first so the refill below holds only today's ids, with no repeats
            // from an earlier load.
            ccg.goalId.clear();
            actionStepsManagers.clear();
            actionStepsAdapter = null;
            itemTouchHelper = null;
            rvwListItems = null;
            actionStepsManagers = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            actionStepsAdapter = new ActionStepsAdapter(actionStepsManagers,getActivity());
            actionStepsAdapter.setItemClickCallBack(null);
            actionStepsAdapter.setItemClickCallBack(ActionStepsWidget.this);
            rvwListItems = (RecyclerView) view.findViewById(R.id.rvwListActionSteps);
            rvwListItems.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvwListItems.setHasFixedSize(true);
            rvwListItems.setAdapter(actionStepsAdapter);
            try {
                // A second query yields the ids for ccg.goalId; an exception here is logged and
                // leaves that list partly filled.
                List<ActionStepsManager> listToDo = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                for (ActionStepsManager gm : listToDo) {
                    ccg.goalId.add(gm.getG_Id());
                }
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
            isViewShown = true;
        } else {
            isViewShown = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gmEdit is the shared ActionStepsManager instance: the Previous Days entry writes the
        // chosen step's id and name into it, and computePercentage stores the meter percentage
        // there.
        gmEdit = ActionStepsManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // HomeScreen and CountCheckGoal come from getInstance, so the meter views and the counts
        // and ids written here live on shared instances.
        hs = HomeScreen.getInstance();
        db = DBHelper.getInstance(getContext());
        ccg = CountCheckGoal.getInstance();
        ccg.goalId.clear();
        view = inflater.inflate(R.layout.fragment_action_steps, container, false);
        // The third entry turns the step's alarm on or off (alarmButtonDialog), by its flag.
        setAlarmOn = new CharSequence[] {"Delete","Previous Days", "Alarm On", "Change Order of Priority", "Cancel"};
        setAlarmOff = new CharSequence[] {"Delete","Previous Days" , "Alarm Off", "Change Order of Priority", "Cancel"};

        rvwListItems = (RecyclerView) view.findViewById(R.id.rvwListActionSteps);
        rvwListItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvwListItems.setHasFixedSize(true);

        // Loads only while isViewShown is false, that is, when no visibility hint has loaded the
        // list yet.
        if(!isViewShown){
            actionStepsManagers = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            actionStepsAdapter = new ActionStepsAdapter(actionStepsManagers, getActivity());
            actionStepsAdapter.setItemClickCallBack(ActionStepsWidget.this);
            rvwListItems.setAdapter(actionStepsAdapter);
            try {
                List<ActionStepsManager> listToDo = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                for (ActionStepsManager gm : listToDo) {
                    ccg.goalId.add(gm.getG_Id());
                }
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }

        return view;
    }

    private void moveItem(int oldPos, int newPos) {

        ActionStepsManager manager = actionStepsManagers.get(oldPos);
        actionStepsManagers.remove(oldPos);
        actionStepsManagers.add(newPos, manager);
        actionStepsAdapter.notifyItemMoved(oldPos, newPos);
    }

    private void onDropped() {

        db.updatePriorityActionSteps(actionStepsManagers);
    }

    /**
     * Toggles the done flag of the tapped step. The database is written first, and the item and
     * row change only if setToDone returns true. All rows are then recounted into ccg.checkItem
     * and ccg.totalItems; for example, 3 of 4 done gives 3 and 4.
     */
    @Override
    public void onCheckComplete(int position) {
        ActionStepsManager gm = actionStepsManagers.get(position);
        long done = gm.getDone();
        int counter = 0, counter2 = 0;
        // Any value other than 0 counts as done and is set back to 0.
        if (done==0){
            if (db.setToDone(gm.getGtId(), 1)){
                actionStepsManagers.get(position).setDone(1);
                actionStepsAdapter.notifyItemChanged(position);
                for (ActionStepsManager gmm : actionStepsManagers) {
                    if(gmm.getDone() == 1){
                        counter++;
                    }else{
                        counter2++;
                    }
                }

                ccg.checkItem = counter;
                ccg.totalItems = counter+counter2;
                // Only a tick that leaves every step done opens Congratulations; unticking never
                // does.
                if(ccg.totalItems == ccg.checkItem){
                    getContext().startActivity(new Intent(getContext(),Congratulations.class));
                }
            }
        }else {
            if(db.setToDone(gm.getGtId(),0)){
                actionStepsManagers.get(position).setDone(0);
                actionStepsAdapter.notifyItemChanged(position);
                for (ActionStepsManager gmm : actionStepsManagers) {
                    if(gmm.getDone() == 1){
                        counter++;
                    }else{
                        counter2++;
                    }
                }
                ccg.checkItem = counter;
                ccg.totalItems = counter+counter2;
            }
        }

    }

    /**
     * Opens the row's menu. The chosen index picks the action: 0 delete, 1 previous days, 2 alarm
     * toggle, 3 priority order, 4 cancel. The third entry's label follows the step's current alarm
     * flag.
     */
    @Override
    public void onClickOption(final int position) throws IndexOutOfBoundsException {

        final ActionStepsManager item = actionStepsManagers.get(position);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setTitle(item.getGoalName());
        // With cancelable off, back and outside taps leave the menu open until an entry is chosen.
        builder1.setCancelable(false);

        if(item.isAlarm())
            option = setAlarmOff;
        else
            option = setAlarmOn;

        builder1.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete asks for confirmation, and only a confirmed, successful db.deleteGoal
                // removes the row.
                if (which == 0) {


                    final SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Are you sure?")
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

                                    if (db.deleteGoal(item.getG_Id())) {

                                        sDialog.cancel();

                                        try {

                                            // position was captured when the menu opened; if the
                                            // list has changed since, removal can throw, and the
                                            // catch below logs it.
                                            actionStepsManagers.remove(position);

                                            actionStepsAdapter.notifyItemRemoved(position);

                                            // Recount after removal: deleting an undone step from
                                            // 2 done of 5 gives checkItem 2 and totalItems 4, so
                                            // the meter shows 50%.
                                            int counter = 0, counter2 = 0;

                                            Iterator actionStepsManagerIterator =  actionStepsManagers.iterator();

                                            while (actionStepsManagerIterator.hasNext()) {

                                                ActionStepsManager item = (ActionStepsManager)actionStepsManagerIterator.next();

                                                if (item.getDone() == 1) {
                                                    counter++;

                                                } else {
                                                    counter2++;
                                                }
                                            }

                                            ccg.checkItem = counter;
                                            ccg.totalItems = counter+counter2;

                                            // The meter image is found by name among mipmap
                                            // resources, for example meter_50 for 50%;
                                            // getIdentifier returns 0 when no image has that name.
                                            String getPos = "meter_"+computePercentage(ccg.checkItem);
                                            int imgIdentifier = getContext().getResources().getIdentifier(getPos, "mipmap", getContext().getPackageName());

                                            hs.getLlPerformanceMeter().setBackgroundResource(imgIdentifier);
                                            hs.getTxtMeterPercentage().setText("Daily Performance Meter  (" + computePercentage(ccg.checkItem) +"%)");

                                        } catch (IndexOutOfBoundsException e) {

                                            e.printStackTrace();
                                        }


                                    }
                                }

                            }).show();



                } else if(which==1){

                    // The chosen step's id and name go on the shared gmEdit before ListDatedGoal
                    // opens.
                    gmEdit.setG_Id(item.getG_Id());
                    gmEdit.setGoalName(item.getGoalName());

                    // The activity shown is created by the system from the intent. This instance
                    // only supplies the class and registers, through getResult, a callback that
                    // reloads the list when "REFRESH" comes back.
                    ListDatedGoal alarmReceiver = new ListDatedGoal();

                    Intent intent2 = new Intent(getContext(), alarmReceiver.getClass());

                    getContext().startActivity(intent2);

                    alarmReceiver.getResult(new ListDatedGoal.OnResult() {
                        @Override
                        public void finish(String data) {
                            if(data.equalsIgnoreCase("REFRESH")){
                                refreshAdapter();
                            }
                        }
                    });



                } else if (which == 2) {
                    alarmButtonDialog(item, position);
                }
                else if (which == 3) {

                    // As with ListDatedGoal, this instance supplies the class and a callback that
                    // reloads the list on "REFRESH".
                    OrderOfPriority orderOfPriority = new OrderOfPriority();
                    Intent intentOrderPriority = new Intent(getContext(), orderOfPriority.getClass());

                    getContext().startActivity(intentOrderPriority);

                    orderOfPriority.getResult(new OrderOfPriority.OnResult() {
                        @Override
                        public void finish(String data) {
                            if(data.equalsIgnoreCase("REFRESH")){
                                refreshAdapter();
                            }
                        }
                    });


                } else {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        final AlertDialog alert = builder1.create();
        alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.show();

    }

    /**
     * Reloads today's steps into a new adapter on the view's RecyclerView and refills ccg.goalId,
     * as setUserVisibleHint does; the "REFRESH" callbacks of ListDatedGoal and OrderOfPriority
     * call it. It reads the view field, so onCreateView must have run.
     */
    public void refreshAdapter() {
        ccg.goalId.clear();
        actionStepsManagers.clear();
        actionStepsAdapter = null;
        itemTouchHelper = null;
        rvwListItems = null;
        actionStepsManagers = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        actionStepsAdapter = new ActionStepsAdapter(actionStepsManagers,getActivity());
        actionStepsAdapter.setItemClickCallBack(null);
        actionStepsAdapter.setItemClickCallBack(ActionStepsWidget.this);
        rvwListItems = (RecyclerView) view.findViewById(R.id.rvwListActionSteps);
        rvwListItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvwListItems.setHasFixedSize(true);
        rvwListItems.setAdapter(actionStepsAdapter);
        try {
            List<ActionStepsManager> listToDo = db.getAllGoalsToDo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            for (ActionStepsManager gm : listToDo) {
                ccg.goalId.add(gm.getG_Id());
            }
        } catch (Exception e) {
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        isViewShown = true;
    }

    /**
     * Turns checkedGoals out of ccg.totalItems into a whole percent, also stored in gmEdit: 1 of 3
     * gives 33.3, rounded to 33, and 2 of 3 gives 67. With totalItems 0 the double division is
     * 0.0/0, which is NaN, and Math.round(NaN) is 0, so an emptied list shows 0%.
     */
    private int computePercentage(int checkedGoals){
        double d = checkedGoals;
        int round = (int) (double) Math.round((d / ccg.totalItems) * 100);
        gmEdit.setGoalPercentage(round);
        return round;
    }

    @Override
    public void onDeleteItem(int position) {

    }

    @Override
    public void onEditItem(int position) {

    }
    /**
     * A tap on the row body shows the step's details.
     */
    @Override
    public void onClickRowForDescription(int position) {
        ActionStepsManager gmEdit = actionStepsManagers.get(position);
        descriptionDialog(gmEdit);
    }

    /**
     * Flips the step's stored alarm flag through db.setAlarm, 1 for on and 0 for off, and updates
     * the item only if that succeeds; the row is redrawn either way. No alarm is set or cancelled
     * here: RingtoneService reads the flag when an alarm fires and skips the tone and notification
     * when it is off.
     */
    private void alarmButtonDialog(final ActionStepsManager gmEdit, int position){
        if(gmEdit.isAlarm()){
            if(db.setAlarm(gmEdit.getG_Id(), 0)){
                actionStepsManagers.get(position).setAlarm(false);
            }
        }else{
            if(db.setAlarm(gmEdit.getG_Id(), 1)){
                actionStepsManagers.get(position).setAlarm(true);
            }

        }

        actionStepsAdapter.notifyItemChanged(position);

    }

    /**
     * Shows the step's fields in a dialog. Stored yyyy-MM-dd dates become month name, day and
     * year, and the 24-hour HH:mm start time becomes 12-hour form; for example, 14:30 becomes
     * 02:30 PM.
     */
    private void descriptionDialog(ActionStepsManager gmEdit){

        SimpleDateFormat formatter1 = new SimpleDateFormat("MMMM dd, yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter3 = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat formatter4 = new SimpleDateFormat("HH:mm");
        Date startDate = null, endDate = null, startTime;

        // One try covers all three parses: a bad start date blanks all three, a bad end date
        // blanks end date and time, and a bad time blanks only the time. Null values print as
        // empty text.
        try {
            startDate = formatter2.parse(gmEdit.getStartDate());
            endDate = formatter2.parse(gmEdit.getEndDate());
            startTime = formatter4.parse(gmEdit.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
            startTime=null;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        StringBuilder msgBuilder = new StringBuilder();

        // A reminder of 0 prints nothing, and 15 prints "15 min(s)".
        msgBuilder.append("Goal Type\t\t\t\t\t: " + gmEdit.getGoalType())
                .append("\nDescription\t\t: " + gmEdit.getDescription())
                .append("\nStart Date\t\t\t\t\t: " + (startDate == null ? "" : formatter1.format(startDate)))
                .append("\nEnd Date\t\t\t\t\t\t: " + (endDate == null ? "" : formatter1.format(endDate)))
                .append("\nStart Time\t\t\t\t\t: " + (startTime == null ? "" : formatter3.format(startTime)))
                //The time you will be notified before the Goal's Start Time.
                .append("\nReminder Before\t: " + (((gmEdit.getReminder().toString().equals("0"))) ? "" :
                                                    gmEdit.getReminder().toString() + " min(s)"))
                //Days when this goal is applicable
                .append("\nDays\t\t\t\t\t\t\t\t: " + gmEdit.getDays());

        String msg = msgBuilder.toString();

        builder.setTitle("Action Step Name : " + gmEdit.getGoalName());
        builder.setMessage(msg);
        // Back and outside taps don't close it; only the Ok button does.
        builder.setCancelable(false);
        builder.setNegativeButton(
                "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();

        alert.show();


    }
}
