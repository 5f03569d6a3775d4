package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.TodoListModel;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class Todo_ListAdapter extends RecyclerView.Adapter<Todo_ListAdapter.DataHolder>
{
    private LayoutInflater inflater;
    private List<TodoListModel> todolistItems;
    private ItemClickCallback itemClickCallBack;

    /**
     * onItemClick and onCheckClick receive the adapter position of the tapped row;
     * countDueToDoList receives the whole list each time a holder is created.
     */
    public interface ItemClickCallback{
        void onItemClick(int p);void onCheckClick(int p);int countDueToDoList(List<TodoListModel> todoListModels);
    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack)
    {
        this.itemClickCallBack = itemClickCallBack;
    }

    /**
     * The list is kept by reference, so changes to it appear once the caller notifies the adapter.
     */
    public Todo_ListAdapter(List<TodoListModel> todolist, Context context)
    {
        inflater = LayoutInflater.from(context);
        this.todolistItems = todolist;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.todo_list_row, parent,false);
        DataHolder viewHolder = new DataHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position)
    {
        final TodoListModel tdm = todolistItems.get(position);
        holder.txtTaskTitle.setText(tdm.gettTitle());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        // The date must be yyyy-MM-dd; the Calendar, with its zero-based month, feeds only the
        // long display format.
        String[] startDate = tdm.gettDate().toString().split("-");
        cal.set(Calendar.MONTH, Integer.parseInt(startDate[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate[2]));
        cal.set(Calendar.YEAR, Integer.parseInt(startDate[0]));
        NumberFormat f = new DecimalFormat("00");
        String dueTime = "";
        // Hours above 12 subtract 12 and hour 0 becomes 12, so 13:30 gives 01:30 PM, 12:00 stays
        // 12:00 PM and 00:15 gives 12:15 AM. An empty time leaves dueTime empty.
        if (!tdm.gettTime().toString().isEmpty()) {
            String[] time = tdm.gettTime().toString().split(":");
            dueTime = "" + f.format(Integer.parseInt(time[0]) > 12 ? Integer.parseInt(time[0]) - 12 : (Integer.parseInt(time[0]) == 0 ? 12 : Integer.parseInt(time[0]))) + ":" + f.format(Integer.parseInt(time[1])) + " " + (Integer.parseInt(time[0]) < 12 ? "AM" : "PM");
        } else {
            dueTime = tdm.gettTime().toString();
        }
        DateTime today = new DateTime();
        Date nDate = null;
        Date cDate = null;
        // Both dates are reparsed at midnight so that daysBetween counts whole days: 1 is tomorrow
        // and -1 is yesterday.
        try {
            nDate = formatter1.parse(tdm.gettDate());
            cDate = formatter1.parse(today.toString("yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTime dueDate = new DateTime(nDate);
        DateTime startDate1 = new DateTime(cDate);
        org.joda.time.Days days = Days.daysBetween(startDate1, dueDate);

        int daysLeft = days.getDays();
        if (tdm.gettDone() == 0)
        {
            if (daysLeft == 0)
            {
                holder.txtDateTime.setText("Today " + (dueTime.isEmpty() ? "" : ", " + dueTime));
            }
            else if (daysLeft == 1)
            {
                holder.txtDateTime.setText("Tomorrow " + (dueTime.isEmpty() ? "" : ", " + dueTime));
            }
            else if (daysLeft == -1)
            {
                holder.txtDateTime.setText("Yesterday " + (dueTime.isEmpty() ? "" : ", " + dueTime));
            }
            else if (daysLeft > -7 && daysLeft < -1)
            {
                holder.txtDateTime.setText(Math.abs(daysLeft) + " days ago ");
            }
            else if (daysLeft > -14 && daysLeft < -6)
            {
                holder.txtDateTime.setText((Math.abs(daysLeft) / 7) + " week ago ");
            }
            else if ((daysLeft > -30) & (daysLeft <= -14))
            {
                holder.txtDateTime.setText((Math.abs(daysLeft) / 7) + " weeks ago ");
            }
            else if (daysLeft <= -30)
            {
                holder.txtDateTime.setText((Math.abs(daysLeft) / 30) + " month ago ");
            }
            else
            {
                holder.txtDateTime.setText(formatter.format(cal.getTime()) + (dueTime.isEmpty() ? "" : ", " + dueTime) + " (" + daysLeft + " days left) ");
            }
        }
        else
        {
            holder.txtDateTime.setText(formatter.format(cal.getTime()) + (dueTime.isEmpty() ? "" : ", " + dueTime));
        }

        final String date1 = formatter.format(cal.getTime());
        holder.txtDate.setText(tdm.gettDate());
        holder.txtCategory.setText(tdm.getCatName());
        holder.txtTime.setText(tdm.gettTime().isEmpty() ? "" : tdm.gettTime());
        holder.txtTaskId.setText("" + tdm.gettId());
        holder.txtDone.setText("" + tdm.gettDone());
        holder.txtNotify.setText("" + tdm.gettNotify());

        Calendar cal2 = Calendar.getInstance();
        final int hour = cal2.get(Calendar.HOUR_OF_DAY);// current hour and minute
        final int minute = cal2.get(Calendar.MINUTE);

        // Reset before the check, because a recycled holder may still show the badge from its
        // previous item.
        holder.txtDue.setVisibility(View.GONE);
        if (tdm.gettDone() == 0 && daysLeft <= 0) {
            // The badge shows when the item is overdue by a day or more, has no time, or the
            // current time is at or past its time; the unpadded hour and minute, such as 9:5,
            // still parse as HH:mm.
            if (daysLeft < 0 || dueTime.isEmpty() || checkTime("" + hour + ":" + minute, tdm.gettTime()))
            {
                holder.txtDue.setVisibility(View.VISIBLE);
            }
        }

        // Reset for recycling; only open items with notify equal to 1 show the icon.
        holder.imgAlarm.setVisibility(View.GONE);
        if (tdm.gettDone() == 0 && Integer.parseInt(holder.txtNotify.getText().toString()) == 1) {
            holder.imgAlarm.setVisibility(View.VISIBLE);
        }

        // Cleared first so a holder reused from a done item does not stay checked.
        holder.chckDone.setChecked(false);
        if (tdm.gettDone() == 1) {
            holder.chckDone.setChecked(true);
        }

    }

    /**
     * Returns true when now is at or after time, both read as HH:mm; returns false when now is
     * earlier or either string fails to parse.
     */
    private boolean checkTime(String now, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date1 = null, date2 = null;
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

    @Override
    public int getItemCount()
    {
        return todolistItems.size();
    }

    /**
     * Looks up the row views once per holder and sends both checkbox and container taps to
     * onClick.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LinearLayout ll;
        private LinearLayout ll2;
        private TextView txtCategory,txtTaskTitle,txtDateTime,txtTime,txtTaskId,txtDate,txtDone,txtDue,txtNotify;
        private ImageView imgAlarm;
        private CheckBox chckDone;
        private TriangleLabelView lblOverDue;
        private View container;
        private String date1;

        public DataHolder(View itemView)
        {
            super(itemView);
            txtTaskTitle = (TextView) itemView.findViewById(R.id.txtTaskTitle);
            txtTaskId = (TextView) itemView.findViewById(R.id.txtId);
            txtNotify = (TextView) itemView.findViewById(R.id.txtNotify);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtDone = (TextView) itemView.findViewById(R.id.txtDone);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtDue = (TextView) itemView.findViewById(R.id.txtDue);
            imgAlarm = (ImageView) itemView.findViewById(R.id.imgAlarm);
            chckDone = (CheckBox) itemView.findViewById(R.id.chckDone);
            lblOverDue = (TriangleLabelView) itemView.findViewById(R.id.lblDate);
            container = itemView.findViewById(R.id.main_container);
            chckDone.setOnClickListener(this);
            container.setOnClickListener(this);
            // The callback must already be set, because it is called here every time the
            // RecyclerView creates a holder.
            itemClickCallBack.countDueToDoList(todolistItems);
        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition at tap time; an IndexOutOfBoundsException
            // thrown by the callback is caught and ignored.
            try
            {
                if(v.getId() == R.id.chckDone){
                    itemClickCallBack.onCheckClick(getAdapterPosition());
                }else{itemClickCallBack.onItemClick(getAdapterPosition());}
            } catch(IndexOutOfBoundsException e) {}
        }
    }
}
