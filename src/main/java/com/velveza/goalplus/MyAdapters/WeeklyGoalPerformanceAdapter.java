/*
 * Shows one row per action step, with the step's name and seven day icons for the week that starts
 * at dateStart. onBindViewHolder parses dateStart as yyyy-MM-dd and then moves a Calendar forward
 * one day at a time. For each date it asks DBHelper.getActionStepsStatus about the step's id and
 * turns the answer into an icon. DataHolder collects the seven ImageViews into an array so the
 * bind loop can index them by day.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeeklyGoalPerformanceAdapter extends RecyclerView.Adapter<WeeklyGoalPerformanceAdapter.DataHolder> {
    /**
     * Backs every row: getItemCount returns its size, and position indexes straight into it.
     */
    private List<ActionStepsManager> actionStepsManagerData;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallBack;
    String dateStart;
    DBHelper dbHelper;
    Context context;

    public interface ItemClickCallback {

    }



    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    /**
     * dateStart must be in yyyy-MM-dd form, because onBindViewHolder parses it with that pattern;
     * the database helper comes from DBHelper.getInstance.
     */
    public WeeklyGoalPerformanceAdapter(List<ActionStepsManager> actionStepsManagerData, Context context, String dateStart) {
        this.actionStepsManagerData = actionStepsManagerData;
        this.inflater = LayoutInflater.from(context);
        this.dateStart=dateStart;
        dbHelper=DBHelper.getInstance(context);
    }

    @Override
    public DataHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with attachToRoot false keeps parent's layout params while leaving the
        // RecyclerView to add the row itself.
        final View view = inflater.inflate(R.layout.row_weekly_goal_performance, parent, false);
        final DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DataHolder holder, final int position) {
        ActionStepsManager data = actionStepsManagerData.get(position);
        holder.txtActionStepName.setText(data.getGoalName());
        Calendar calendar = null;
        calendar = Calendar.getInstance();
        // The same pattern parses dateStart and also formats each day's key for the status query,
        // so the dates in the database must use yyyy-MM-dd too.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date=sdf.parse(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int type;
        String currentDate;
        // Show the status of each of the seven days starting at dateStart
        for(int i=1;i<8;i++){
            // The first pass uses dateStart itself, and each later pass first moves the calendar
            // on by one day, so pass i looks at dateStart plus i-1 days and fills icon i-1 (passes
            // 1 to 7 fill icons 0 to 6).
            if(i==1){
                currentDate = sdf.format(calendar.getTime());
                type=dbHelper.getActionStepsStatus(data.getG_Id(),currentDate);
                // Status 0 shows day_off, status 1 shows day_on, and any other value shows day_na.
                if (type==0){
                    holder.arrImgView[0].setImageResource(R.drawable.day_off);
                }
                else if(type==1){
                    holder.arrImgView[0].setImageResource(R.drawable.day_on);
                }
                else{
                    holder.arrImgView[0].setImageResource(R.drawable.day_na);
                }
            }
            else{
                // Adding to DAY_OF_MONTH rolls over month and year ends, so the 31st of a 31-day
                // month plus one becomes the 1st of the next month.
                calendar.add(Calendar.DAY_OF_MONTH,1);
                currentDate=sdf.format(calendar.getTime());
                type=dbHelper.getActionStepsStatus(data.getG_Id(),currentDate);
                if (type==0){
                    holder.arrImgView[i-1].setImageResource(R.drawable.day_off);
                }
                else if(type==1){
                    holder.arrImgView[i-1].setImageResource(R.drawable.day_on);
                }
                else{
                    holder.arrImgView[i-1].setImageResource(R.drawable.day_na);
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        return actionStepsManagerData.size();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtActionStepName;
        ImageView imgVwMon, imgVwTue, imgVwWed, imgVwThu, imgVwFri, imgVwSat, imgVwSun;
        /**
         * Index 0 holds imgVwMon and index 6 holds imgVwSun, so the bind loop's day offset lands
         * on the weekday slots in that order; the labels line up with the real weekdays only when
         * dateStart is a Monday.
         */
        ImageView [] arrImgView = new ImageView[7];

        public DataHolder(final View itemView) {
            super(itemView);
            txtActionStepName = (TextView) itemView.findViewById(R.id.txtActionStepName);
            imgVwMon = (ImageView) itemView.findViewById(R.id.imgVwMon);
            imgVwTue = (ImageView) itemView.findViewById(R.id.imgVwTue);
            imgVwWed = (ImageView) itemView.findViewById(R.id.imgVwWed);
            imgVwThu = (ImageView) itemView.findViewById(R.id.imgVwThu);
            imgVwFri = (ImageView) itemView.findViewById(R.id.imgVwFri);
            imgVwSat = (ImageView) itemView.findViewById(R.id.imgVwSat);
            imgVwSun = (ImageView) itemView.findViewById(R.id.imgVwSun);
            arrImgView[0]=imgVwMon;
            arrImgView[1]=imgVwTue;
            arrImgView[2]=imgVwWed;
            arrImgView[3]=imgVwThu;
            arrImgView[4]=imgVwFri;
            arrImgView[5]=imgVwSat;
            arrImgView[6]=imgVwSun;
        }

        @Override
        public void onClick(final View view) {}


    }

}
