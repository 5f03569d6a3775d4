/*
 * Shows TopGoalPriorityModel texts as a single-choice list of radio buttons. The field oldPos
 * holds the selected position, with -1 meaning none. Tapping a button stores its position, rebinds
 * every row so only that row stays checked, and then passes the position to the ItemClickCallback,
 * which must be set before any tap.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velveza.goalplus.Models.TopGoalPriorityModel;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.List;

public class TopGoalPriorityAdapter extends RecyclerView.Adapter<TopGoalPriorityAdapter.DataHolder> {

    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallBack;

    /**
     * -1 means nothing is selected yet; only a radio button tap changes it.
     */
    int oldPos = -1;
    private List<TopGoalPriorityModel> topGoalPriorityModels;
    Activity context;

    public interface ItemClickCallback {
        void onClickOption(int p);
    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public TopGoalPriorityAdapter(ArrayList<TopGoalPriorityModel> topGoalPriorityModels, Activity context)
    {
        inflater = LayoutInflater.from(context);
        this.topGoalPriorityModels = topGoalPriorityModels;
        this.topGoalPriorityModels = topGoalPriorityModels;
        this.context = context;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.row_top_priority_goal, parent, false);
        DataHolder viewHolder = new DataHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position)
    {
        TopGoalPriorityModel item = topGoalPriorityModels.get(position);

        // The checked state is recomputed on every bind, so a recycled holder never keeps an old
        // selection.
        holder.rdBtnTopPriorityGoal.setChecked(position == oldPos);

        holder.txtTopGoalPriority.setText(item.getTopGoal());
    }

    @Override
    public int getItemCount()
    {
        return topGoalPriorityModels.size();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View container;
        private TextView txtTopGoalPriority;
        private RadioButton rdBtnTopPriorityGoal;

        public DataHolder(View itemView)
        {
            super(itemView);
            txtTopGoalPriority = (TextView) itemView.findViewById(R.id.txtTopGoalPriority);
            rdBtnTopPriorityGoal = (RadioButton) itemView.findViewById(R.id.rdBtnTopPriorityGoal);
            rdBtnTopPriorityGoal.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            oldPos = getAdapterPosition();
            // Rebinding every row clears the previous check; for example, moving from row 2 to row
            // 5 rebinds all rows and leaves only row 5 checked.
            notifyItemRangeChanged(0, topGoalPriorityModels.size());
            itemClickCallBack.onClickOption(getAdapterPosition());
        }
    }
}
