/*
 * Binds each MainGoalModel in the list to a goal card in a RecyclerView. Each card shows the
 * goal's name, description, objective and action-step counts, a truncated performance percentage,
 * a days-left label, a coloured meter and a category icon. onBindViewHolder derives the meter and
 * the label from two day counts: getDaysLeft measures from today to the end date, and getTotalDate
 * measures from the start date to the end date. A done flag or an end date that is today or past
 * then overrides both with "Completed". Because holders are recycled, each bind first restores the
 * visibility and text colour that earlier binds may have changed. Row taps are forwarded through
 * ItemClickCallback, which the host registers with setItemClickCallBack.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class MainGoalAdapter extends
        RecyclerView.Adapter<MainGoalAdapter.DataHolder> {

    private LayoutInflater inflater;
    private List<MainGoalModel> mainGoalModels;
    /**
     * Set by setItemClickCallBack. DataHolder.onClick calls it with no null check, so it must be
     * set before the first tap on a row.
     */
    private ItemClickCallback itemClickCallBack; // this is the variable for the interface;

    // Callbacks that the hosting activity implements
    public interface ItemClickCallback {
        /**
         * Each method receives the row's adapter position in p.
         */
        void onClickContainer(int p);
        void onEditItem(int p);
        void onDeleteItem(int p);
    }
    
    public void setItemClickCallBack(final ItemClickCallback itemClickCallback){
        this.itemClickCallBack = itemClickCallback;
    }

    DBHelper dbHelper;

    CountCheckGoal ccg;
    Context context;
    private HomeScreen hs;

    public MainGoalAdapter(List<MainGoalModel> mainGoalModels, Context context) {
        // The caller's list is stored as it is, so later changes to it show only after this
        // adapter is notified.
        this.mainGoalModels = mainGoalModels;
        inflater = LayoutInflater.from(context);
        dbHelper = DBHelper.getInstance(context);
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_main_goal, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    /**
     * Returns whole days from today to the given yyyy-MM-dd date: positive when the date is ahead,
     * negative once it has passed. Today is formatted and parsed through the same pattern, so both
     * ends sit at midnight and the time of day cannot shave off a day. For example, a date 10 days
     * ahead gives 10 and yesterday gives -1.
     */
    private int getDaysLeft(String startDate){
        DateTime currDate = new DateTime();

        SimpleDateFormat dFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d2 = null;

        Date d1 = null;
        try {
            d1 = dFormatter.parse(startDate);
            d2 = dFormatter.parse(currDate.toString("yyyy-MM-dd"));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        DateTime s = new DateTime(d2);
        DateTime e = new DateTime(d1);

        Days days = Days.daysBetween(s, e);

        return days.getDays();
    }

    /**
     * Returns the length of the goal period in whole days, from startDate to endDate, with both
     * parsed at midnight. For example, the 1st to the 31st of the same month gives 30.
     */
    private int getTotalDate(String endDate, String startDate){
        DateTime currDate = new DateTime();

        SimpleDateFormat dFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d2 = null;

        Date d1 = null;
        try {
            d1 = dFormatter.parse(endDate);
            d2 = dFormatter.parse(startDate);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        DateTime s = new DateTime(d1);
        DateTime e = new DateTime(d2);

        Days days = Days.daysBetween(e, s);

        return days.getDays();
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        MainGoalModel current = mainGoalModels.get(position);

        holder.txtGoalName.setText(current.getMgName());
        holder.txtDescription.setText(current.getMgDescription());

        holder.txtNumObjectives.setText(String.valueOf(current.getCountObjectives()));
        // Goals at level 1 always show 0 action steps, whatever count the model holds.
        String step = current.getgLevel() == 1 ? "0" : String.valueOf(current.getCountActionSteps());
        holder.txtNumSteps.setText(step);

        // The cast truncates, so a performance of 66.9 shows as "Performance (66%)".
        holder.txtPerformance.setText("Performance " +
                        "(" + (int)current.getMainGoalPerformance() + "%)");

        // Resets every view that an earlier bind may have hidden or recoloured, because this
        // holder may have shown another goal and the branches below only hide or recolour.
        holder.imgIconObj.setVisibility(View.VISIBLE);
        holder.txtNumObjectives.setVisibility(View.VISIBLE);
        holder.txtObjectives.setVisibility(View.VISIBLE);
        holder.txtPerformance.setVisibility(View.VISIBLE);
        holder.imgVwPerformance.setVisibility(View.VISIBLE);
        holder.txtCountDays.setTextColor(holder.defaultCountDaysColors);

        holder.imgIconAction.setVisibility(View.VISIBLE);
        holder.txtNumSteps.setVisibility(View.VISIBLE);
        holder.txtActionSteps.setText("Action Step(s)");

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The creation date is split as year, month and day; a malformed value is caught and
            // only printed.
            String[] curr = current.getMgDateCreated().toString().split("-");
            c.set(Calendar.MONTH, Integer.parseInt(curr[1]));
            c.set(Calendar.DATE, Integer.parseInt(curr[2]));
            c.set(Calendar.YEAR, Integer.parseInt(curr[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // daysLeft runs from today to the end date and daysTotal from the start date to the end
        // date. Both are doubles, so the ratio below is not integer division.
        double daysLeft = getDaysLeft(current.getMgEndDate());
        double daysTotal = getTotalDate(current.getMgEndDate(), current.getMgStartDate());

        // Meter weight (0-10) is the share of the goal's period already elapsed
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // The appended "f" still parses, because Float.parseFloat accepts a float suffix. For
        // example, a 20-day period with 5 days left gives (15 / 20) * 10 = 7.5. If parsing fails,
        // the weight falls back to 0.
        String w = (((daysTotal - daysLeft) / daysTotal) * 10) + "f";
        try {
            params.weight = Float.parseFloat(w);
        } catch (Exception e) {
            params.weight = 0f;
        }
        holder.llGreenMeter.setLayoutParams(params);

        // There are five colour bands by elapsed share: up to 2.5, up to 5, up to 7.5, below 10,
        // and 10 or more. The 7.5 example above lands in the third band.
        if(params.weight <= 2.5){
            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#EA0000"));
        }else if(params.weight <= 5){
            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#ef6c00"));
        }else if(params.weight <= 7.5){
            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#FFC66D"));
        }else if(params.weight < 10){
            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#73F5A4"));
        }else{
            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#63D06D"));
        }

        // daysLeft can exceed daysTotal only while today is before the start date, since end minus
        // today is then larger than end minus start. For example, a 30-day period with 40 days to
        // its end starts in 10 days, so the last branch shows "10 day(s) left to get started" and
        // hides the performance views.
        if(daysLeft == 1){
            holder.txtCountDays.setText("1 day left");
        }else if(daysLeft <= daysTotal){
            holder.txtCountDays.setText((int)daysLeft + " days left");
        }else{
            double d = getDaysLeft(current.getMgStartDate());
            holder.txtCountDays.setText((int)d + " day(s) left to get started");
            holder.txtPerformance.setVisibility(View.GONE);
            holder.imgVwPerformance.setVisibility(View.GONE);
        }
        // Runs after the days label, so a done goal, or one whose end date is today or past,
        // overrides it. The label becomes "Completed" in its own colour, and the meter gets a
        // weight of 100, far above the 0–10 range used above.
        if(current.getMgDone() == 1){
            holder.txtCountDays.setText("Completed");
            holder.txtCountDays.setTextColor(Color.parseColor("#009714"));

            w = 100f + "f";
            try {
                params.weight = Float.parseFloat(w);
            } catch (Exception e) {
                params.weight = 0f;
            }
            holder.llGreenMeter.setLayoutParams(params);

            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#63D06D"));
        }else if(daysLeft <= 0){
            holder.txtCountDays.setText("Completed");
            holder.txtCountDays.setTextColor(Color.parseColor("#009714"));

            w = 100f + "f";
            try {
                params.weight = Float.parseFloat(w);
            } catch (Exception e) {
                params.weight = 0f;
            }
            holder.llGreenMeter.setLayoutParams(params);

            holder.llGreenMeter.setBackgroundColor(Color.parseColor("#63D06D"));
        }

        setCategoryColorCoding(holder.imgCategory, holder.crdIcon, current);
    }

    @Override
    public int getItemCount() {
        return mainGoalModels.size();
    }

    /**
     * Looks up every view of a row_main_goal row once, when the holder is created, so each bind
     * only sets values.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgIconObj, imgIconAction, imgCategory, imgVwPerformance;
        private TextView txtGoalName, txtDateCreated,
                txtObjectives, txtActionSteps,
                txtNumObjectives, txtNumSteps,
                txtPerformance, txtCountDays, txtDescription;
        private ImageView imgOption;
        private CardView crdIcon;
        LinearLayout llGreenMeter, llContainer, llBarBG;
        private LinearLayout llObjActionLabel;
        private ColorStateList defaultCountDaysColors;

        public DataHolder(View itemView) {
            super(itemView);
            imgIconObj = (ImageView) itemView.findViewById(R.id.imgIconObj);
            txtObjectives = (TextView) itemView.findViewById(R.id.txtObjectives);

            imgIconAction = (ImageView) itemView.findViewById(R.id.imgIconAction);
            txtActionSteps = (TextView) itemView.findViewById(R.id.txtActionSteps);

            txtGoalName = (TextView) itemView.findViewById(R.id.txtGoalName);
            txtPerformance = (TextView) itemView.findViewById(R.id.txtPerformance);

            imgCategory = (ImageView) itemView.findViewById(R.id.imgCategory);
            imgVwPerformance = (ImageView) itemView.findViewById(R.id.imgVwPerformance);
            imgOption = (ImageView) itemView.findViewById(R.id.imgOption);

            txtNumObjectives = (TextView) itemView.findViewById(R.id.txtNumObjectives);
            txtNumSteps = (TextView) itemView.findViewById(R.id.txtNumSteps);

            txtDateCreated = (TextView) itemView.findViewById(R.id.txtDateCreated);
            txtCountDays = (TextView) itemView.findViewById(R.id.txtCountDays);
            // Captures the layout's own colours for the days label before any bind, so
            // onBindViewHolder can restore them after a "Completed" row has recoloured the label.
            defaultCountDaysColors = txtCountDays.getTextColors();

            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);

            crdIcon = (CardView) itemView.findViewById(R.id.crdIcon);

            llGreenMeter = (LinearLayout) itemView.findViewById(R.id.llGreenMeter);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            llBarBG = (LinearLayout) itemView.findViewById(R.id.llBarBG);


            llObjActionLabel = (LinearLayout) itemView.findViewById(R.id.llObjActionLabel);

            // The category icon, the option icon and the whole container all share this holder as
            // their listener.
            imgCategory.setOnClickListener(this);
            imgOption.setOnClickListener(this);
            llContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // All three registered views report onClickContainer. getAdapterPosition gives the
            // row's current position even after items have moved.
            itemClickCallBack.onClickContainer(getAdapterPosition());
        }

    }

    /**
     * Matches the category name case-insensitively against fixed names to pick an icon and a card
     * colour. "SelfDevelopment" and "Self Development" share one style, "Travel" uses the leisure
     * drawable, and any other name gets the others style.
     */
    private void setCategoryColorCoding(ImageView img, CardView cv , MainGoalModel current){
        if (current.getMgCatName().equalsIgnoreCase("Exercise")) {
            img.setImageResource(R.drawable.exercise);
            cv.setBackgroundColor(Color.parseColor("#E63C30"));
        }else if (current.getMgCatName().equalsIgnoreCase("Health")) {
            img.setImageResource(R.drawable.health);
            cv.setBackgroundColor(Color.parseColor("#9941D7"));
        }else if (current.getMgCatName().equalsIgnoreCase("Spiritual")) {
            img.setImageResource(R.drawable.spiritual);
            cv.setBackgroundColor(Color.parseColor("#E7BE00"));
        }else if (current.getMgCatName().equalsIgnoreCase("Career")) {
            img.setImageResource(R.drawable.career);
            cv.setBackgroundColor(Color.parseColor("#006EB5"));
        }else if (current.getMgCatName().equalsIgnoreCase("Financial")) {
            img.setImageResource(R.drawable.financial);
            cv.setBackgroundColor(Color.parseColor("#009933"));
        }else if (current.getMgCatName().equalsIgnoreCase("Business")) {
            img.setImageResource(R.drawable.business);
            cv.setBackgroundColor(Color.parseColor("#353535"));
        }else if (current.getMgCatName().equalsIgnoreCase("Travel")) {
            img.setImageResource(R.drawable.leisure);
            cv.setBackgroundColor(Color.parseColor("#66A6ED"));
        }
        else if (current.getMgCatName().equalsIgnoreCase("Relationship")) {
            img.setImageResource(R.drawable.relationship);
            cv.setBackgroundColor(Color.parseColor("#FC82A8"));
        } else if (current.getMgCatName().equalsIgnoreCase("Family")) {
            img.setImageResource(R.drawable.family);
            cv.setBackgroundColor(Color.parseColor("#FA8204"));
        } else if (current.getMgCatName().equalsIgnoreCase("SelfDevelopment") ||
                current.getMgCatName().equalsIgnoreCase("Self Development")) {
            img.setImageResource(R.drawable.seldev);
            cv.setBackgroundColor(Color.parseColor("#6BB10F"));
        }
        else {
            img.setImageResource(R.drawable.others);
            cv.setBackgroundColor(Color.parseColor("#734C2A"));
        }
    }
}
