/*
 * Backs a list of goals with one row per ActionStepsManager item. Each row's text views are filled
 * from the item and then serve as the row's data store. The row's click handlers read those views
 * back: tapping the name opens a details dialog, and the edit and calendar buttons copy values
 * into a shared ActionStepsManager singleton before starting another screen. getView sets the
 * field gm to the current item and then calls initializeListViewContents, which reads gm, so the
 * two must run in that order. Each position has its own view type, so a recycled row only ever
 * returns to the position that built it.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.ActionStepsModel;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.MyGoals;
import com.velveza.goalplus.Edit_Action_Steps_Activity;
import com.velveza.goalplus.ListDatedGoal;
import com.velveza.goalplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter whose rows are built and wired once, the first time a position is drawn, and then reused
 * unchanged for that position.
 */
public class MyAllGoalsAdapter extends ArrayAdapter<ActionStepsManager> {

    private MyGoals myGoals;
    /**
     * The item being bound; set by getView and read by initializeListViewContents during the same
     * call.
     */
    private ActionStepsManager gm;
    private List<ActionStepsManager> items;
    /**
     * Shared singleton the edit and calendar handlers fill with the tapped row's values before
     * starting their screens.
     */
    private ActionStepsManager gmEdit;
    CountCheckGoal ccg;
    private Toast toast = null;
    HomeScreen hs;
    /**
     * One timestamp shared by every handler in every row, so any tap within 1000 ms of an accepted
     * tap is ignored, even on another row or button.
     */
    private long lastClickTime = 0;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * activity here.
     */
    DBHelper db = DBHelper.getInstance(getContext());

    /**
     * Keeps the same list given to ArrayAdapter and fetches the shared singletons; the ListView
     * argument is not stored.
     */
    public MyAllGoalsAdapter(Activity activity, int resource, List<ActionStepsManager> objects, ListView lv) {
        super(activity, resource, objects);
        this.items = objects;

        gmEdit = ActionStepsManager.getInstance();
        ccg = CountCheckGoal.getInstance();
        hs = HomeScreen.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        gm = items.get(position);

        // Only a fresh row is inflated, wired and bound. A non-null convertView is returned as is;
        // this shows the right data because getItemViewType gives each position its own type.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.all_goals_row, null);

            final ImageButton imgBtnEdit = (ImageButton) row.findViewById(R.id.imgBtnEdit);
            final TextView txtVwGoalName = (TextView) row.findViewById(R.id.txtGoalName);
            final TextView txtVwDescription = (TextView) row.findViewById(R.id.txtVwDescription);
            final TextView txtVwGoalId = (TextView) row.findViewById(R.id.txtVwGoalId);
            final TextView txtVwGoalType = (TextView) row.findViewById(R.id.txtVwGoalType);
            final TextView txtVwNotIncluded = (TextView) row.findViewById(R.id.txtVwNotIncluded);
            final LinearLayout goalRowContent = (LinearLayout) row.findViewById(R.id.goalRowContent);
            final TextView txtStartDate = (TextView) row.findViewById(R.id.txtStartDate);
            final TextView txtEndDate = (TextView) row.findViewById(R.id.txtEndDate);
            final TextView txtStartTime = (TextView) row.findViewById(R.id.txtStartTime);
            final TextView txtReminder = (TextView) row.findViewById(R.id.txtReminder);
            final TextView txtDays = (TextView) row.findViewById(R.id.txtDays);
            final ImageButton imgBtnCalendar = (ImageButton) row.findViewById(R.id.imgBtnCalendar);

            txtVwGoalName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    descriptionDialog(txtVwDescription, txtVwGoalType,
                            txtStartDate, txtEndDate, txtStartTime, txtReminder, txtDays, txtVwGoalName);
                }
            });

            txtVwGoalName.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // txtVwNotIncluded holds the string form of isIncluded(), so the press
                        // highlight applies only to rows whose value is "true".
                        if (txtVwNotIncluded.getText().toString().equalsIgnoreCase("true")) {
                            int strokecolor = ContextCompat.getColor(getContext(), R.color.bgGoalCompleted);
                            goalRowContent.setBackgroundColor(strokecolor);
                            txtVwGoalName.setTextColor(Color.WHITE);
                        }

                    } else if (MotionEvent.ACTION_UP == event.getAction()) {

                        if (txtVwNotIncluded.getText().toString().equalsIgnoreCase("true")) {
                            goalRowContent.setBackgroundColor(Color.WHITE);
                            txtVwGoalName.setTextColor(Color.BLACK);
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                        if (txtVwNotIncluded.getText().toString().equalsIgnoreCase("true")) {
                            goalRowContent.setBackgroundColor(Color.WHITE);
                            txtVwGoalName.setTextColor(Color.BLACK);
                        }
                    }

                    // Returning false leaves the event unconsumed, so the click listener still
                    // receives the tap that follows ACTION_UP.
                    return false;
                }
            });

            imgBtnEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The id text was written from getG_Id(), so it parses back to the same long;
                    // trim guards against surrounding whitespace.
                    gmEdit.setG_Id(Long.parseLong(txtVwGoalId.getText().toString().trim()));
                    gmEdit.setGoalName(txtVwGoalName.getText().toString().trim());
                    gmEdit.setDescription(txtVwDescription.getText().toString().trim());
                    gmEdit.setGoalType(txtVwGoalType.getText().toString());
                    Intent newAc = new Intent(v.getContext(), Edit_Action_Steps_Activity.class);
                    v.getContext().startActivity(newAc);
                }
            });

            imgBtnCalendar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // The calendar screen gets only the id and name; description and type in the
                    // singleton keep whatever an earlier edit tap stored.
                    gmEdit.setG_Id(Long.parseLong(txtVwGoalId.getText().toString().trim()));
                    gmEdit.setGoalName(txtVwGoalName.getText().toString().trim());
                    Intent cal = new Intent(v.getContext(), ListDatedGoal.class);
                    v.getContext().startActivity(cal);
                }
            });

            // Called only after gm was set at the top of getView, so it binds the item for this
            // position.
            initializeListViewContents(row, goalRowContent, txtVwGoalName,
                    txtVwGoalType);
        }
        return row;
    }

    @Override
    public int getViewTypeCount() {

        // ListView needs at least one view type. Example: an empty list gives 0 + 1 = 1, and five
        // items give 5, matching types 0..4 from getItemViewType.
        if (getCount() < 1) {
            return getCount() + 1;
        }
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // One type per position keeps each recycled row tied to the position it was built for,
        // since getView does not rebind reused rows.
        return position;
    }

    private void initializeListViewContents(View view, LinearLayout goalRowContent, TextView goalName, TextView goalTypeText) {

        // The row is bound only when gm is non-null; otherwise every view keeps its layout
        // defaults.
        if (gm != null) {

            final TextView txtGoalName = (TextView) view.findViewById(R.id.txtGoalName);
            final TextView txtVwGoalId = (TextView) view.findViewById(R.id.txtVwGoalId);
            final TextView txtVwDescription = (TextView) view.findViewById(R.id.txtVwDescription);
            final TextView txtVwNotIncluded = (TextView) view.findViewById(R.id.txtVwNotIncluded);
            final TextView txtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
            final TextView txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
            final TextView txtStartTime = (TextView) view.findViewById(R.id.txtStartTime);
            final TextView txtReminder = (TextView) view.findViewById(R.id.txtReminder);
            final TextView txtDays = (TextView) view.findViewById(R.id.txtDays);
            final TextView txtOngoing = (TextView) view.findViewById(R.id.txtOngoing);
            final TextView txtExclusive = (TextView) view.findViewById(R.id.txtExclusive);
            final TextView txtFinished = (TextView) view.findViewById(R.id.txtFinished);


            txtVwGoalId.setText(gm.getG_Id() + "");
            txtVwDescription.setText(gm.getDescription());
            goalTypeText.setText(gm.getGoalType().toString());
            // Stored as the text "true" or "false", which the name's touch listener compares
            // case-insensitively.
            txtVwNotIncluded.setText(gm.isIncluded() + "");
            txtStartDate.setText(gm.getStartDate().toString());
            txtEndDate.setText(gm.getEndDate().toString());
            txtReminder.setText(gm.getReminder().toString());
            txtDays.setText(gm.getDays().toString());
            goalTypeText.setText(goalTypeText.getText().toString());
            txtStartTime.setText(gm.getStartTime().toString());

            if (txtGoalName != null) {
                txtGoalName.setText(gm.getGoalName());
            }

            // Both branches compute the same end moment. Included goals show Ongoing until it
            // passes; the others show Exclusive. Either kind shows Finished afterwards.
            if (gm.isIncluded() == true) {

                // The end date text and start time text are joined with a space and read as
                // "yyyy-MM-dd HH:mm" in the device's default time zone.
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {

                    Date endDate1 = dt.parse(txtEndDate.getText().toString() + " "
                            + txtStartTime.getText().toString());

                    // Once the current time is past the parsed end moment, the goal is shown as
                    // finished.
                    if (System.currentTimeMillis() > endDate1.getTime()) {

                        txtOngoing.setVisibility(View.GONE);
                        txtExclusive.setVisibility(View.GONE);
                        txtFinished.setVisibility(View.VISIBLE);

                    } else {

                        txtOngoing.setVisibility(View.VISIBLE);
                        txtExclusive.setVisibility(View.GONE);
                        txtFinished.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {

                    e.printStackTrace();
                }

            } else {

                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date endDate1 = dt.parse(txtEndDate.getText().toString() + " "
                            + txtStartTime.getText().toString());

                    if (System.currentTimeMillis() > endDate1.getTime()) {

                        txtOngoing.setVisibility(View.GONE);
                        txtExclusive.setVisibility(View.GONE);
                        txtFinished.setVisibility(View.VISIBLE);

                    } else {
                        txtOngoing.setVisibility(View.GONE);
                        txtExclusive.setVisibility(View.VISIBLE);
                        txtFinished.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            ImageView imgVwCategories = (ImageView) view.findViewById(R.id.imgVwCategories);
            // Picks the category icon from the same item's goal type.
            setCategoryColorCoding(imgVwCategories, gm);
        }
    }

// to be used in method called 'initializeListViewContents'

    private void setCategoryColorCoding(ImageView imgVwCategories, ActionStepsModel gm) {

        if (gm.getGoalType().equalsIgnoreCase("Exercise")) {
            imgVwCategories.setImageResource(R.mipmap.exercise);
        } else if (gm.getGoalType().equalsIgnoreCase("Health")) {
            imgVwCategories.setImageResource(R.mipmap.health);
        } else if (gm.getGoalType().equalsIgnoreCase("Spiritual")) {
            imgVwCategories.setImageResource(R.mipmap.spiritual);
        } else if (gm.getGoalType().equalsIgnoreCase("Career")) {
            imgVwCategories.setImageResource(R.mipmap.career);
        } else if (gm.getGoalType().equalsIgnoreCase("Financial")) {
            imgVwCategories.setImageResource(R.mipmap.financial);
        } else if (gm.getGoalType().equalsIgnoreCase("Business")) {
            imgVwCategories.setImageResource(R.mipmap.business);
        } else if (gm.getGoalType().equalsIgnoreCase("Travel")) {
            imgVwCategories.setImageResource(R.mipmap.leisure);
        } else if (gm.getGoalType().equalsIgnoreCase("Relationship")) {
            imgVwCategories.setImageResource(R.mipmap.relationship);
        } else if (gm.getGoalType().equalsIgnoreCase("Family")) {
            imgVwCategories.setImageResource(R.mipmap.family);
        } else if (gm.getGoalType().equalsIgnoreCase("Self Development")) {
            imgVwCategories.setImageResource(R.mipmap.selfdev);
        } else {
            imgVwCategories.setImageResource(R.mipmap.others);
        }
    }

    /**
     * Builds the details message from the row's own text views, so it shows exactly what was bound
     * to that row.
     */
    private void descriptionDialog(TextView desc,
                                   TextView goalType, TextView startDate,
                                   TextView endDate, TextView startTime,
                                   TextView reminder, TextView days, TextView goalName) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        StringBuilder strBldr = new StringBuilder()
                .append("Goal Type\t\t\t\t\t: " + goalType.getText().toString())
                .append("\nGoal Description\t\t: " + desc.getText().toString())
                .append("\nStart Date\t\t\t\t\t: " + startDate.getText().toString())
                .append("\nEnd Date\t\t\t\t\t\t: " + endDate.getText().toString())
                .append("\nStart Time\t\t\t\t\t: " + startTime.getText().toString())
                .append("\nReminder\t\t\t\t\t: "
                        + (reminder.getText().toString().equals("0") ? ""
                        : reminder.getText().toString()))
                .append("\nDays\t\t\t\t\t\t\t\t: " + days.getText().toString());

        dialog.setTitle("Goal Name : " + goalName.getText().toString());
        dialog.setMessage(strBldr.toString());
        // Back and outside taps are ignored, so only the Exit button closes the dialog.
        dialog.setCancelable(false);

        dialog.setPositiveButton("Exit",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }


}
