/*
 * Lists action steps, each row showing a category icon, the step name, its parent goal and its
 * objective. The constructor also obtains the DBHelper, HomeScreen, ActionStepsManager and
 * CountCheckGoal instances, but binding reads only the row's own ActionStepsManager. Each bind
 * picks the icon from the step's goal type through setCategoryColorCoding.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.ActionStepsModel;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.R;

import java.util.List;

public class OrderOfPriorityAdapter extends RecyclerView.Adapter<OrderOfPriorityAdapter.DataHolder>{

    private LayoutInflater inflater;
    /**
     * Kept by reference, so the rows follow the caller's list and its order.
     */
    private List<ActionStepsManager> actionStepsManagers;
    DBHelper dbHelper;
    private HomeScreen hs;
    Activity context;
    CountCheckGoal ccg;

    private ActionStepsManager _asm;
    private ActionStepsManager gmEdit;
    public OrderOfPriorityAdapter(List<ActionStepsManager> actionStepsManagers, Activity context) {
        this.actionStepsManagers = actionStepsManagers;
        this.inflater = LayoutInflater.from(context);
        dbHelper = dbHelper.getInstance(context);
        hs = hs.getInstance();
        this.actionStepsManagers = actionStepsManagers;
        this.context = context;
        _asm = ActionStepsManager.getInstance();
        ccg = CountCheckGoal.getInstance();
    }
    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_order_of_priority, parent, false);
        return  new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, final int position) {
        // An ActionStepsManager is passed where an ActionStepsModel is expected, so it is a
        // subtype of that model.
        final ActionStepsManager actionStepsManager = actionStepsManagers.get(position);
        holder.txtActionStepName.setText(actionStepsManager.getGoalName());
        setCategoryColorCoding(holder.imgVwCat, actionStepsManager);
        // Labels are prefixed in code. For example, a goal named Run reads "Goal Name : Run".
        holder.txtGoalName.setText("Goal Name : " + actionStepsManager.getMainGoalName());
        holder.txtObjectiveName.setText("Objective : " + actionStepsManager.getObjectiveName());
        holder.txtActionStepName.setText(actionStepsManager.getGoalName());
    }

    @Override
    public int getItemCount() {
        return actionStepsManagers.size();
    }
    /**
     * Caches the four row views, looked up once by id.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        private TextView txtActionStepName;
        private ImageView imgVwCat;
        private TextView txtGoalName, txtObjectiveName;
        public DataHolder(View itemView) {
            super(itemView);
            txtActionStepName          = (TextView) itemView.findViewById(R.id.txtActionStepName);
            imgVwCat                   = (ImageView) itemView.findViewById(R.id.imgVwCategories);
            txtGoalName                = (TextView) itemView.findViewById(R.id.txtGoalName);
            txtObjectiveName           = (TextView) itemView.findViewById(R.id.txtObjectiveName);
        }
    }
    /**
     * Matches the goal type case-insensitively, in a fixed order. Anything unmatched, including an
     * empty string, falls back to the "others" icon. Travel uses the leisure icon, and both
     * spellings of self development map to selfdev. Only the image is set; no color is applied.
     * The type is read again for each comparison.
     */
    private void setCategoryColorCoding(ImageView imageView, ActionStepsModel asm) {
        if (asm.getGoalType().equalsIgnoreCase("Exercise")) {
            imageView.setImageResource(R.mipmap.exercise);
        } else if (asm.getGoalType().equalsIgnoreCase("Health")) {
            imageView.setImageResource(R.mipmap.health);
        } else if (asm.getGoalType().equalsIgnoreCase("Spiritual")) {
            imageView.setImageResource(R.mipmap.spiritual);
        } else if (asm.getGoalType().equalsIgnoreCase("Career")) {
            imageView.setImageResource(R.mipmap.career);
        } else if (asm.getGoalType().equalsIgnoreCase("Financial")) {
            imageView.setImageResource(R.mipmap.financial);
        } else if (asm.getGoalType().equalsIgnoreCase("Business")) {
            imageView.setImageResource(R.mipmap.business);
        } else if (asm.getGoalType().equalsIgnoreCase("Travel")) {
            imageView.setImageResource(R.mipmap.leisure);
        } else if (asm.getGoalType().equalsIgnoreCase("Relationship")) {
            imageView.setImageResource(R.mipmap.relationship);
        } else if (asm.getGoalType().equalsIgnoreCase("Family")) {
            imageView.setImageResource(R.mipmap.family);
        } else if (asm.getGoalType().equalsIgnoreCase("SelfDevelopment") || asm.getGoalType().equalsIgnoreCase("Self Development")) {
            imageView.setImageResource(R.mipmap.selfdev);
        } else {
            imageView.setImageResource(R.mipmap.others);
        }
    }
}
