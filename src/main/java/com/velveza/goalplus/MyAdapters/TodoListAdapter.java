package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.TodoListModel;
import com.velveza.goalplus.Classes.ViewHolder;
import com.velveza.goalplus.NewTodoList;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TodoListAdapter extends ArrayAdapter<TodoListModel>
{
    private final Context context;
    private final ArrayList<TodoListModel> todoListModel;
    DBHelper db;
    /**
     * Set to the most recently inflated row; every new inflation overwrites it.
     */
    View viewRowLinearLayout;

    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime; it is shared by all
     * rows, so one debounce window covers the whole list.
     */
    private long lastClickTime = 0;
    ListView lvw;
    String strTitle = null;
    String strEntry = null;
    /**
     * Replaced with a new ViewHolder on each inflation; the listeners use views they captured
     * themselves rather than reading this field.
     */
    ViewHolder holder = null;
    /**
     * Holds the 12-hour time text of the row being built and is overwritten for each row, so
     * getView copies it into dueTime1 before the click listener captures it.
     */
    String dueTime = "";
    /**
     * Screen name from the caller; the values All and Finished suppress the empty-category toast
     * after a checkbox change.
     */
    String whichScreen;

    public TodoListAdapter(Context context, String whichScreen, ArrayList<TodoListModel> todoListModel)
    {
        super(context, R.layout.todolist_row, todoListModel);
        this.context = context;
        this.todoListModel = todoListModel;
        this.whichScreen = whichScreen;
        db = DBHelper.getInstance(getContext());
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns one view type per position; together with getViewTypeCount this keeps ListView
        // from giving a row built for one position to another.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView needs at least one view type, so an empty list still reports 1; otherwise there
        // is one type per item.
        if(getCount() < 1){return getCount() + 1;}else{return getCount();}
    }

    @Override
    public int getCount()
    {
        return todoListModel.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, not the task id stored in the model.
        return position;
    }

    @Override
    public TodoListModel getItem(int index)
    {
        return todoListModel.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = null;LayoutInflater inflater;

        // Only a fresh inflation is filled in and wired; a convertView is returned unchanged,
        // relying on the per-position view types to already show this item.
        if(convertView == null)
        {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.todolist_row,parent,false);viewRowLinearLayout = rowView;

            final TextView txtTaskTitle = (TextView) rowView.findViewById(R.id.txtTaskTitle);
            final TextView txtTaskId = (TextView) rowView.findViewById(R.id.txtId);
            final TextView txtNotify = (TextView) rowView.findViewById(R.id.txtNotify);
            TextView txtDateTime = (TextView) rowView.findViewById(R.id.txtDateTime);
            final TextView txtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
            final TextView txtTime = (TextView) rowView.findViewById(R.id.txtTime);
            final TextView txtDone = (TextView) rowView.findViewById(R.id.txtDone);
            final TextView txtDate = (TextView) rowView.findViewById(R.id.txtDate);
            TextView txtDue = (TextView) rowView.findViewById(R.id.txtDue);
            ImageView imgAlarm = (ImageView) rowView.findViewById(R.id.imgAlarm);
            holder = new ViewHolder();
            holder.cbxCompleted = (CheckBox) rowView.findViewById(R.id.chckDone);
            LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.ll);
            final LinearLayout ll2 = (LinearLayout) rowView.findViewById(R.id.ll2);
            txtTaskTitle.setText(todoListModel.get(position).gettTitle());
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMMM dd, yyyy");
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            // gettDate must be yyyy-MM-dd; the parts set a Calendar, with the month minus one
            // because Calendar months are zero-based, and that Calendar is used only for the long
            // display format.
            String[] startDate = todoListModel.get(position).gettDate().toString().split("-");
            cal.set(Calendar.MONTH, Integer.parseInt(startDate[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate[2]));
            cal.set(Calendar.YEAR, Integer.parseInt(startDate[0]));
            NumberFormat f = new DecimalFormat("00");
            // Converts HH:mm to 12-hour text: 14:05 gives 02:05 PM, 00:30 gives 12:30 AM and 12:00
            // gives 12:00 PM, because an hour % 12 of 0 is shown as 12. An empty time leaves
            // dueTime empty.
            if (!todoListModel.get(position).gettTime().toString().isEmpty()) {
                String[] time = todoListModel.get(position).gettTime().toString().split(":");
                dueTime = "" + f.format(Integer.parseInt(time[0]) % 12 == 0 ? 12 : Integer.parseInt(time[0]) % 12) + ":" + f.format(Integer.parseInt(time[1])) + " " + (Integer.parseInt(time[0]) < 12 ? "AM" : "PM");
            } else {
                dueTime = todoListModel.get(position).gettTime().toString();
            }
            DateTime today = new DateTime();
            Date nDate = null;
            Date cDate = null;
            // Both dates are reparsed at midnight so that daysBetween counts whole calendar days,
            // not elapsed hours.
            try {
                nDate = formatter1.parse(todoListModel.get(position).gettDate());
                cDate = formatter1.parse(today.toString("yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateTime dueDate = new DateTime(nDate);
            DateTime startDate1 = new DateTime(cDate);
            org.joda.time.Days days = Days.daysBetween(startDate1, dueDate);

            // Positive when the due date is ahead and negative when it is past; for example, due
            // in 5 days gives 5 and due 10 days ago gives -10.
            int daysLeft = days.getDays();
            // Open items get a relative label; done items always show the long date plus any time.
            if (todoListModel.get(position).gettDone() == 0)
            {
                if (daysLeft == 0)
                {
                    txtDateTime.setText("Today " + (dueTime.isEmpty() ? "" : ", " + dueTime));
                }
                else if (daysLeft == 1)
                {
                    txtDateTime.setText("Tomorrow " + (dueTime.isEmpty() ? "" : ", " + dueTime));
                }
                else if (daysLeft == -1)
                {
                    txtDateTime.setText("Yesterday " + (dueTime.isEmpty() ? "" : ", " + dueTime));
                }
                else if (daysLeft > -7 && daysLeft < -1)
                {
                    txtDateTime.setText(Math.abs(daysLeft) + " days ago ");
                }
                else if (daysLeft > -14 && daysLeft < -6)
                {
                    txtDateTime.setText((Math.abs(daysLeft) / 7) + " week ago ");
                }
                else if ((daysLeft > -30) & (daysLeft <= -14))
                {
                    txtDateTime.setText((Math.abs(daysLeft) / 7) + " weeks ago ");
                }
                else if (daysLeft <= -30)
                {
                    txtDateTime.setText((Math.abs(daysLeft) / 30) + " month ago ");
                }
                else
                {
                    txtDateTime.setText(formatter.format(cal.getTime()) + (dueTime.isEmpty() ? "" : ", " + dueTime) + " (" + daysLeft + " days left) ");
                }
            }
            else
            {
                txtDateTime.setText(formatter.format(cal.getTime()) + (dueTime.isEmpty() ? "" : ", " + dueTime));
            }

            // Final copies for the row click listener, because dueTime changes as other rows are
            // built.
            final String date1 = formatter.format(cal.getTime());
            final String dueTime1 = dueTime;
            // These text views keep the raw stored values; both listeners read the task id,
            // category and the other extras back from them.
            txtDate.setText(todoListModel.get(position).gettDate());
            txtCategory.setText(todoListModel.get(position).getCatName());
            txtTime.setText(todoListModel.get(position).gettTime().isEmpty() ? "" : todoListModel.get(position).gettTime());
            txtTaskId.setText("" + todoListModel.get(position).gettId());
            txtDone.setText("" + todoListModel.get(position).gettDone());
            txtNotify.setText("" + todoListModel.get(position).gettNotify());

            Calendar cal2 = Calendar.getInstance();
            final int hour = cal2.get(Calendar.HOUR_OF_DAY);// current hour and minute
            final int minute = cal2.get(Calendar.MINUTE);

            // The due badge shows for an open item due today or earlier when it is a day or more
            // overdue, has no time, or the current time has reached its time. A task due today at
            // 18:00 shows no badge at 17:59.
            if (todoListModel.get(position).gettDone() == 0 && daysLeft <= 0) {

                // Hour and minute are joined without zero padding, for example 9:5, which the
                // HH:mm pattern in checkTime still parses because a colon separates the fields.
                if (daysLeft < 0 || dueTime.isEmpty() || checkTime("" + hour + ":" + minute, todoListModel.get(position).gettTime()))
                {
                    txtDue.setVisibility(View.VISIBLE);
                }

            }

            // The alarm icon shows only for open items whose notify value, read back from
            // txtNotify, is 1.
            if (todoListModel.get(position).gettDone() == 0 && Integer.parseInt(txtNotify.getText().toString()) == 1) {
                imgAlarm.setVisibility(View.VISIBLE);
            }

            if (todoListModel.get(position).gettDone() == 1) {
                holder.cbxCompleted.setChecked(true);
            }

            holder.cbxCompleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;

                    // isChecked already reflects the new state when onClick runs, so checking
                    // writes 1 and unchecking writes 0 for the task id shown in txtTaskId.
                    if(cb.isChecked()){

                        if (db.updateTodoListComplete(Integer.parseInt(txtTaskId.getText().toString()), 1))
                        {
                            // After a successful write, the row content fades to transparent over
                            // 300 ms and is then set to GONE; the same happens in the unchecked
                            // branch, and the adapter's list itself is left unchanged.
                            ll2.animate()
                                    .translationY(0)
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter()
                                    {
                                        @Override
                                        public void onAnimationEnd(Animator animation)
                                        {
                                            super.onAnimationEnd(animation);
                                            ll2.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        else
                        {
                            Toast.makeText(getContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        if (db.updateTodoListComplete(Integer.parseInt(txtTaskId.getText().toString()), 0))
                        {
                            ll2.animate()
                                    .translationY(0)
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter()
                                    {
                                        @Override
                                        public void onAnimationEnd(Animator animation)
                                        {
                                            super.onAnimationEnd(animation);
                                            ll2.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        else
                        {
                            Toast.makeText(getContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                        }
                    }

                    // After either change, if the category has no ongoing items left and this is a
                    // per-category screen (not All or Finished), a centred toast reports the list
                    // as empty.
                    if(db.countListOnGoing(txtCategory.getText().toString()) == 0 && !whichScreen.equalsIgnoreCase("All") && !whichScreen.equalsIgnoreCase("Finished")) {
                        Toast view = Toast.makeText(getContext(), txtCategory.getText().toString() + " List is empty", Toast.LENGTH_LONG);
                        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        view.show();
                    }

                }
            });

            ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted tap on any row are ignored, so a
                    // double tap opens NewTodoList once.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The extras carry both forms of each value: DueDate is yyyy-MM-dd and
                    // DueDate1 the long format, while DueTime is HH:mm and DueTime1 the 12-hour
                    // text. The getText values go in as CharSequence.
                    Intent newTodoList = new Intent(getContext(), NewTodoList.class);
                    newTodoList.putExtra("TaskTitle", txtTaskTitle.getText().toString().trim());
                    newTodoList.putExtra("DueDate", txtDate.getText());
                    newTodoList.putExtra("DueDate1", date1);
                    newTodoList.putExtra("TaskId", txtTaskId.getText());
                    newTodoList.putExtra("DueTime", txtTime.getText());
                    newTodoList.putExtra("DueTime1", dueTime1);
                    newTodoList.putExtra("Notify", txtNotify.getText());
                    newTodoList.putExtra("Done", txtDone.getText());
                    newTodoList.putExtra("Category", txtCategory.getText());
                    getContext().startActivity(newTodoList);
                }
            });
        }
        else
        {
            rowView = convertView;
        }

        return rowView;
    }

    /**
     * Returns true when now is at or after time, both parsed as HH:mm times of day. For example,
     * now 9:5 against 09:05 gives true, and against 18:00 gives false. Either string failing to
     * parse gives false.
     */
    private boolean checkTime(String now, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(now);
            date2 = sdf.parse(time);
            if (date1.before(date2)) {
                return false;
            } else if (date1.equals(date2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
