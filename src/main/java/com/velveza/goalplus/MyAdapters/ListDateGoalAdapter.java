/*
 * Lists dated action steps in a RecyclerView; each row shows a reformatted date with its weekday,
 * an id and a check box reflecting whether the step is done. onBindViewHolder parses the stored
 * yyyy-MM-dd string, formats it as "MMM dd, yyyy" plus a weekday, and colors the row by the done
 * flag. A tap on the check box only reports the adapter position to the ItemClickCallback. The
 * model is not changed here, so the callback owner has to update it and rebind for the row color
 * to follow.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListDateGoalAdapter extends RecyclerView.Adapter<ListDateGoalAdapter.DataHolder>
{
    private List<ActionStepsManager> actionStepsManagers;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallBack;
    Context context;

    DBHelper db;

    /**
     * Format of the stored date strings; sdf1 is the display format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy");


    public ListDateGoalAdapter(List<ActionStepsManager> actionStepsManagers, Context context)
    {
        this.actionStepsManagers = actionStepsManagers;
        inflater = LayoutInflater.from(context);
        db = DBHelper.getInstance(context);
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.list_dated_goal_row, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataHolder holder, final int position)
    {
        ActionStepsManager asm = actionStepsManagers.get(position);

        // Stays empty when parsing fails, so an unreadable date shows a blank label instead of
        // stopping the bind.
        String datePlus = "";

        Calendar c = Calendar.getInstance();
        String[] dayOfWeek = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        try {
            java.util.Date date = sdf.parse(asm.getDateShow());
            c.setTime(date);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            // DateFormat.format accepts a Number as epoch milliseconds, so the Long formats the
            // same instant as the parsed date.
            Long dateTime = date.getTime();
            datePlus = sdf1.format(dateTime);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so decrementing maps it onto
            // dayOfWeek's zero-based index; a Monday gives 2, index 1, and the label ends in three
            // spaces, a dash, three spaces and "Mon".
            dow--;
            datePlus+="   -   ";
            datePlus+=dayOfWeek[dow];

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txtDate.setText(datePlus);
        holder.txtGtId.setText(String.valueOf(asm.getGtId()));



            // A done value of 1 gives the completed color and a checked box; any other value
            // resets both, which is needed because a recycled holder keeps the previous row's
            // state.
            if( asm.getDone() == 1 ) {
                holder.llListDatedGoal.setBackgroundResource(R.color.bgGoalCompleted);
                holder.chckStatus.setChecked(true);
            } else {
                holder.llListDatedGoal.setBackgroundColor(Color.WHITE);
                holder.chckStatus.setChecked(false);
            }


    }

    @Override
    public int getItemCount()
    {
        return actionStepsManagers.size();
    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack)
    {
        this.itemClickCallBack = itemClickCallBack;
    }

    public interface ItemClickCallback
    {
        void onCheckDay(int p);
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final TextView txtDate;
        final TextView txtGtId;
        final LinearLayout llListDatedGoal;
        final CheckBox chckStatus;

        public DataHolder(View view) {
            super(view);
            txtDate = (TextView)view.findViewById(R.id.txtDate);
            txtGtId = (TextView)view.findViewById(R.id.txtGtId);
            llListDatedGoal = (LinearLayout)view.findViewById(R.id.llListDatedGoal);
            chckStatus = (CheckBox)view.findViewById(R.id.chckStatus);

            // Only the check box listens, so taps elsewhere on the row are not reported.
            chckStatus.setOnClickListener(this);
        }
        @Override
        public void onClick(View view)
        {
            itemClickCallBack.onCheckDay(getAdapterPosition());
        }
    }

}
