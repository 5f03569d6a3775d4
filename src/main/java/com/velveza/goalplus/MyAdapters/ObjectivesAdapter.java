/*
 * Shows each objective with its name, a completed marker, a count of its action steps, one
 * generated line per step, and an average performance figure. Each step line is built in code as a
 * horizontal row: an arrow icon, the step's rating in orange, then its name. These rows are
 * cleared and rebuilt on every bind. Taps on the option icon and the row container are forwarded,
 * with the adapter position, to the ItemClickCallback that setItemClickCallBack must supply first.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.R;

import java.util.List;

public class ObjectivesAdapter extends RecyclerView.Adapter<ObjectivesAdapter.DataHolder>{

    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallBack;
    private List<ObjectivesModel> objectivesModels;
    private Context c;
    public ObjectivesAdapter(List<ObjectivesModel> objectivesModels, Context context) {
        this.objectivesModels = objectivesModels;
        this.inflater = LayoutInflater.from(context);
        c = context;

    }
    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_objectives, parent, false);
        return  new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        ObjectivesModel om = objectivesModels.get(position);

        holder.txtActionSteps.setText("Action Steps (" + om.getListActionStepsModel().size() + ")");
        holder.txtObjective.setText(om.getO_name());
        // Only a flag of exactly 1 shows the marker. Otherwise GONE removes the view and its
        // space.
        if(om.getO_done() == 1)
            holder.txtCompleted.setVisibility(View.VISIBLE);
        else
            holder.txtCompleted.setVisibility(View.GONE);
        // Running sum of the step ratings, averaged after the loop.
        double tp = 0;
        // Clears step rows added by an earlier bind of this recycled holder. Without this, lines
        // from previous objectives would pile up.
        holder.llActionStepsContainer.removeAllViews();
        for (ActionStepsModel i : om.getListActionStepsModel()) {

            LinearLayout ll = new LinearLayout(c);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);

            // The params just set are LinearLayout.LayoutParams, which extend MarginLayoutParams,
            // so this cast is valid. The 5 is in pixels, not dp, and gives a top gap above each
            // step row.
            LinearLayout.MarginLayoutParams lls = (LinearLayout.MarginLayoutParams) ll.getLayoutParams();
            lls.setMargins(0,5,0,0);


            ll.setOrientation(LinearLayout.HORIZONTAL);

            ImageView iv = new ImageView(c);
            iv.setBackgroundResource(R.drawable.ic_subdirectory_arrow_right_black_24dp);
            // The arrow icon is a fixed 20 by 20 pixels.
            LinearLayout.LayoutParams rowElParams = new LinearLayout.LayoutParams(20,20);
            iv.setLayoutParams(rowElParams);
            ll.addView(iv);


            tp += i.getPerformanceRating();
            TextView txtPerormanceRate = new TextView(c);
            txtPerormanceRate.setText("(" + i.getPerformanceRating() + "%) ");
            txtPerormanceRate.setTextColor(Color.parseColor("#EF6C00"));
            txtPerormanceRate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.addView(txtPerormanceRate);
            TextView txt = new TextView(c);
            txt.setText(i.getGoalName());
            txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.addView(txt);
            holder.llActionStepsContainer.addView(ll);
        }

        // The average is truncated toward zero. For example, ratings 50, 75 and 80 sum to 205, and
        // 205 / 3 = 68.33 shows as 68%. With no steps, 0.0 / 0 is NaN, and the int cast turns it
        // into 0.
        int tPercentage = (int)(tp/om.getListActionStepsModel().size());
        holder.txtPerformance.setText("Objective Performance (" + tPercentage + "%)");
    }

    @Override
    public int getItemCount() {
        return objectivesModels.size();
    }
    /**
     * One listener serves the three views it is registered on, and it tells them apart by view id.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtObjective, txtCompleted, txtActionSteps, txtPerformance;
        private LinearLayout llActionStepsContainer;
        private ImageView imgVwOption;
        private LinearLayout llContainer;

        public DataHolder(View itemView) {
            super(itemView);
            txtObjective           = (TextView) itemView.findViewById(R.id.txtObjective);
            txtCompleted           = (TextView) itemView.findViewById(R.id.txtCompleted);
            txtActionSteps         = (TextView) itemView.findViewById(R.id.txtActionSteps);
            txtPerformance         = (TextView) itemView.findViewById(R.id.txtPerformance);
            llActionStepsContainer = (LinearLayout) itemView.findViewById(R.id.llActionStepsContainer);
            imgVwOption            = (ImageView) itemView.findViewById(R.id.imgVwOption);
            llContainer            = (LinearLayout) itemView.findViewById(R.id.llContainer);

            txtObjective.setOnClickListener(this);
            imgVwOption.setOnClickListener(this);
            llContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgVwOption:
                    itemClickCallBack.onClickOption(getAdapterPosition());
                    break;
                // This case falls through to default, which only breaks. Clicks on txtObjective
                // match no case and do nothing.
                case R.id.llContainer:
                    itemClickCallBack.onClickContainer(getAdapterPosition());
                default:
                    break;

            }
        }
    }

    public void setItemClickCallBack(final ItemClickCallback iItemClickCallBack) {
        this.itemClickCallBack = iItemClickCallBack;

    }

    /**
     * Only onClickOption and onClickContainer are called from this adapter; onDeleteItem and
     * onEditItem are not invoked here.
     */
    public interface ItemClickCallback {

        void onClickOption(int p);
        void onClickContainer(int p);
        void onDeleteItem(int p);
        void onEditItem(int p);
    }


}
