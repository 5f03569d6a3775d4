/*
 * Draws one horizontal stacked bar per objective, split into missed, completed and in-progress
 * segments sized by percentage weights. For each objective, onBindViewHolder walks its action
 * steps and turns missed and completed day counts into percentages of all days. In progress is the
 * remainder, and all three are applied as LinearLayout weights and labels. Every pass writes the
 * same holder views, so the last action step's figures are what stay on screen. Segments with a
 * zero share are hidden, and the whole row is hidden when all three are.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsModel;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.R;

import java.text.DecimalFormat;
import java.util.List;

public class BarGraphAdapter extends RecyclerView.Adapter<BarGraphAdapter.DataHolder> {
	Context context;
	private LayoutInflater inflater;
	private List<ObjectivesModel> objectives;
	private ItemClickCallback itemClickCallBack;
	DBHelper dbHelper;

	public interface ItemClickCallback {

	}

	public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
		this.itemClickCallBack = itemClickCallBack;
	}

	public BarGraphAdapter(List<ObjectivesModel> objectives, Context context) {
		this.objectives = objectives;
		inflater = LayoutInflater.from(context);
		dbHelper = DBHelper.getInstance(context);
	}

	@Override
	public int getItemCount() {
		return objectives.size();
	}

	@Override
	public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.row_bar_graph, parent, false);
		DataHolder holder = new DataHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(DataHolder holder, int position) {
		ObjectivesModel objectivesModel = objectives.get(position);
		holder.txtObjectiveName.setText(objectivesModel.getO_name());

		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		double numberOfDays;
		double missedDays;
		double completedDays;

		for (ActionStepsModel actionStepsModel : objectivesModel.getListActionStepsModel()) {
			numberOfDays = (double) actionStepsModel.getAllDays();
			// Example: 10 days with 2 missed and 5 completed gives 20 and 50, leaving in progress
			// at 100 - 70 = 30.
			missedDays = ((double) actionStepsModel.getMissedDays() / numberOfDays) * 100;
			completedDays = ((double) actionStepsModel.getCompletedDays() / numberOfDays) * 100;

			double inProgress = 100 - (missedDays + completedDays);

			// Zero width with MATCH_PARENT height lets the weight alone decide each segment's
			// share of the bar's width.
			LinearLayout.LayoutParams hueseM = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams hueseCm = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams hueseIP = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);


			// Appending f yields strings such as 20.0f, which Float.parseFloat accepts because it
			// allows a trailing float type suffix.
			String M = missedDays + "f";
			String CM = completedDays + "f";
			String IP = inProgress + "f";

			// Weights are floored at 0.5, so a tiny nonzero share such as 0.3 percent still gets a
			// visible sliver. A zero share also gets 0.5, but its segment is hidden by the checks
			// below.
			try {//attempts to set weight numbers, at least 0.5 each
				hueseM.weight = Float.parseFloat(M) > 0.5 ? Float.parseFloat(M) : 0.5f;
				hueseCm.weight = Float.parseFloat(CM) > 0.5 ? Float.parseFloat(CM) : 0.5f;
				hueseIP.weight = Float.parseFloat(IP) > 0.5 ? Float.parseFloat(IP) : 0.5f;
			} catch (Exception e) {//if there is an error...all weights are set to 0
				hueseM.weight = 0;
				hueseCm.weight = 0;
				hueseIP.weight = 0;
			}

			// Visibility tests the raw percentage as well as the weight, so a segment shows only
			// when its share is nonzero and parsing succeeded.
			if(missedDays != 0 && hueseM.weight != 0) {
				holder.llMissed.setVisibility(View.VISIBLE);
				holder.txtPercentageMissed.setVisibility(View.VISIBLE);

			}
			else {
				holder.llMissed.setVisibility(View.GONE);
				holder.txtPercentageMissed.setVisibility(View.GONE);

			}

			if(completedDays != 0 && hueseCm.weight != 0) {
				holder.llCompleted.setVisibility(View.VISIBLE);
				holder.txtPercentageCompleted.setVisibility(View.VISIBLE);
			}
			else {
				holder.llCompleted.setVisibility(View.GONE);
				holder.txtPercentageCompleted.setVisibility(View.GONE);
			}

			if(inProgress != 0 && hueseIP.weight != 0) {
				holder.llInProgress.setVisibility(View.VISIBLE);
				holder.txtPercentageInProgress.setVisibility(View.VISIBLE);
			}
			else {
				holder.llInProgress.setVisibility(View.GONE);
				holder.txtPercentageInProgress.setVisibility(View.GONE);
			}

			// With all three segments gone there is nothing to draw, so the bar and the objective
			// title are both hidden.
			if(holder.llInProgress.getVisibility() == View.GONE &&
					holder.llMissed.getVisibility() == View.GONE &&
					holder.llCompleted.getVisibility() == View.GONE) {
				holder.llBarGraphContainer.setVisibility(View.GONE);
				holder.txtObjectiveName.setVisibility(View.GONE);
			} else {
				holder.llBarGraphContainer.setVisibility(View.VISIBLE);
				holder.txtObjectiveName.setVisibility(View.VISIBLE);
			}

			holder.llCompleted.setLayoutParams(hueseCm);
			holder.llInProgress.setLayoutParams(hueseIP);
			holder.llMissed.setLayoutParams(hueseM);

			// The pattern #.## prints at most two decimals and drops trailing zeros, so 33.333
			// shows as 33.33% and 50.0 as 50%.
			holder.txtPercentageMissed.setText(decimalFormat.format(missedDays) + "%");
			holder.txtPercentageCompleted.setText(decimalFormat.format(completedDays) + "%");
			holder.txtPercentageInProgress.setText(decimalFormat.format(inProgress) + "%");

		}
	}

	/**
	 * Holds the objective title, the bar container, its three segment layouts and a percentage
	 * label for each segment.
	 */
	class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView txtObjectiveName;
		TextView txtPercentageCompleted;
		TextView txtPercentageMissed;
		TextView txtPercentageInProgress;
		LinearLayout llBarGraphContainer;
		LinearLayout llCompleted;
		LinearLayout llInProgress;
		LinearLayout llMissed;

		public DataHolder(View itemView) {
			super(itemView);

			txtObjectiveName = (TextView) itemView.findViewById(R.id.txtObjectiveName);
			txtPercentageCompleted = (TextView) itemView.findViewById(R.id.txtPercentageCompleted);
			txtPercentageInProgress = (TextView) itemView.findViewById(R.id.txtPercentageInProgress);
			txtPercentageMissed = (TextView) itemView.findViewById(R.id.txtPercentageMissed);
			llCompleted = (LinearLayout) itemView.findViewById(R.id.llCompleted);
			llBarGraphContainer = (LinearLayout) itemView.findViewById(R.id.llBarGraphContainer);
			llInProgress = (LinearLayout) itemView.findViewById(R.id.llInProgress);
			llMissed = (LinearLayout) itemView.findViewById(R.id.llMissed);

		}

		@Override
		public void onClick(View v) {

		}
	}

}
