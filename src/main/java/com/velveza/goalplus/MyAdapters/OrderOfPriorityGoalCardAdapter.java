/*
 * Lists main goals as rows with a goal name and a category icon inside a card whose background
 * color follows the category. setCategoryColorCoding picks both the drawable and the color from
 * the goal's category name on every bind. Every branch sets both, so a recycled card always gets
 * the look of its current goal. The DBHelper instance and Activity are kept by the constructor but
 * not used when binding.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.R;

import java.util.List;

public class OrderOfPriorityGoalCardAdapter extends RecyclerView.Adapter<OrderOfPriorityGoalCardAdapter.DataHolder>{

    private LayoutInflater inflater;
    private List<MainGoalModel> mainGoalData;
    DBHelper dbHelper;
    Activity context;
    public OrderOfPriorityGoalCardAdapter(List<MainGoalModel> mainGoalData, Activity context) {
        this.mainGoalData = mainGoalData;
        this.inflater = LayoutInflater.from(context);
        dbHelper = dbHelper.getInstance(context);
        this.context = context;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_order_of_priority_main_goal, parent, false);
        return  new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        // The position indexes the list directly, so it must stay below the size reported by
        // getItemCount.
        MainGoalModel mainGoalModelObj = mainGoalData.get(position);
        holder.txtGoalName.setText(mainGoalModelObj.getMgName());
        setCategoryColorCoding(holder.imgCategory, holder.crdIcon, mainGoalModelObj);
    }

    @Override
    public int getItemCount() {
        return mainGoalData.size();
    }

    /**
     * crdIcon is the card behind the icon; its background color is set per category.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        private TextView txtGoalName;
        private ImageView imgCategory;
        private CardView crdIcon;
        public DataHolder(View itemView) {
            super(itemView);
            txtGoalName = (TextView) itemView.findViewById(R.id.txtGoalName);
            imgCategory = (ImageView) itemView.findViewById(R.id.imgCategory);
            crdIcon     = (CardView) itemView.findViewById(R.id.crdIcon);
        }
    }
    /**
     * Compares the category name case-insensitively, one branch per category, and each branch sets
     * a drawable and a hex color. Unmatched names, including an empty one, fall to the others
     * drawable and its color. Travel maps to the leisure drawable, and both self development
     * spellings map to seldev.
     */
    private void setCategoryColorCoding(ImageView imageView, CardView crdIcon, MainGoalModel mgm) {
        if (mgm.getMgCatName().equalsIgnoreCase("Exercise")) {
            imageView.setImageResource(R.drawable.exercise);
            // Color strings are parsed on every bind. Color.parseColor throws
            // IllegalArgumentException on an unknown format, so these values must stay in #RRGGBB
            // form.
            crdIcon.setBackgroundColor(Color.parseColor("#E63C30"));

        } else if (mgm.getMgCatName().equalsIgnoreCase("Health")) {
            imageView.setImageResource(R.drawable.health);
            crdIcon.setBackgroundColor(Color.parseColor("#9941D7"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Spiritual")) {
            imageView.setImageResource(R.drawable.spiritual);
            crdIcon.setBackgroundColor(Color.parseColor("#E7BE00"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Career")) {
            imageView.setImageResource(R.drawable.career);
            crdIcon.setBackgroundColor(Color.parseColor("#006EB5"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Financial")) {
            imageView.setImageResource(R.drawable.financial);
            crdIcon.setBackgroundColor(Color.parseColor("#009933"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Business")) {
            imageView.setImageResource(R.drawable.business);
            crdIcon.setBackgroundColor(Color.parseColor("#353535"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Travel")) {
            imageView.setImageResource(R.drawable.leisure);
            crdIcon.setBackgroundColor(Color.parseColor("#66A6ED"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Relationship")) {
            imageView.setImageResource(R.drawable.relationship);
            crdIcon.setBackgroundColor(Color.parseColor("#FC82A8"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("Family")) {
            imageView.setImageResource(R.drawable.family);
            crdIcon.setBackgroundColor(Color.parseColor("#FA8204"));
        } else if (mgm.getMgCatName().equalsIgnoreCase("SelfDevelopment") || mgm.getMgCatName().equalsIgnoreCase("Self Development")) {
            imageView.setImageResource(R.drawable.seldev);
            crdIcon.setBackgroundColor(Color.parseColor("#6BB10F"));
        } else {
            imageView.setImageResource(R.drawable.others);
            crdIcon.setBackgroundColor(Color.parseColor("#734C2A"));
        }
    }
}
