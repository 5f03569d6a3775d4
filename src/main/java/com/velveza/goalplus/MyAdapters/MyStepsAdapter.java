/*
 * Fills one row per MyStepsModel from the given list, reusing inflated rows through a ViewHolder
 * kept in the view's tag. Each bind sets the goal title, steps and date. The value of stps, fixed
 * when the adapter is built, decides whether the edit icon appears. Tapping the icon opens
 * MySteps_Activity with "trans" set to "edit" and the step's id, title and text, so that screen
 * can start from the current values.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Models.MyStepsModel;
import com.velveza.goalplus.MySteps_Activity;
import com.velveza.goalplus.R;

import java.util.ArrayList;

/**
 * Posted goal steps, one row each with goal title, steps and date. stps is 1 when the list
 * belongs to another member; only the user's own steps (stps 0) can be edited.
 */
public class MyStepsAdapter extends ArrayAdapter<MyStepsModel> {

    private final Context context;
    private final ArrayList<MyStepsModel> myStepsModels;
    /**
     * Set once in the constructor, so every row of one adapter shows the edit icon or none do.
     */
    private final int stps;

    public MyStepsAdapter(Context context, int stps, ArrayList<MyStepsModel> myStepsModels, int userId) {
        super(context, R.layout.communitylistofsteps_row, myStepsModels);
        this.context = context;
        this.stps = stps;
        this.myStepsModels = myStepsModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.communitylistofsteps_row, parent, false);
            holder = new ViewHolder();
            holder.txtGoalTitle = (TextView) convertView.findViewById(R.id.txtGoalTitle);
            holder.txtSteps = (TextView) convertView.findViewById(R.id.txtSteps);
            holder.txtDatePosted = (TextView) convertView.findViewById(R.id.txtDatePosted);
            holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyStepsModel myStepsModel = myStepsModels.get(position);
        holder.txtGoalTitle.setText(myStepsModel.getGoal_title());
        holder.txtSteps.setText(myStepsModel.getSteps());
        holder.txtDatePosted.setText(myStepsModel.getDatePosted());

        // Only the value 1 hides the icon; 0 or any other value shows it and makes the row
        // editable.
        if (stps == 1) {
            holder.imgEdit.setVisibility(View.GONE);
        } else {
            holder.imgEdit.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so the icon always edits the step of the row
            // now shown, not one from an earlier use of the view.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MySteps_Activity.class);
                    intent.putExtra("trans", "edit");
                    // msId comes from getMs_id and tells MySteps_Activity which posted step the
                    // edit applies to.
                    intent.putExtra("msId", myStepsModel.getMs_id());
                    intent.putExtra("goalTitle", myStepsModel.getGoal_title());
                    intent.putExtra("steps", myStepsModel.getSteps());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        TextView txtGoalTitle, txtSteps, txtDatePosted;
        ImageView imgEdit;
    }
}
