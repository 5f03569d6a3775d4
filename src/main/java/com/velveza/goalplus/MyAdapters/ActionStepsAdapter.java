/*
 * Binds a list of action steps to checkable rows and, while binding, keeps the home screen's daily
 * performance meter and the widget services in step with how many steps are done. The constructor
 * counts done and not-done entries into the shared CountCheckGoal singleton. Each onBindViewHolder
 * then reads that count to pick a meter image and label on the HomeScreen singleton, and starts
 * both widget services. Row taps are not handled here: DataHolder forwards them, with the row's
 * adapter position, to the ItemClickCallback registered through setItemClickCallBack.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.ActionStepsModel;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.R;
import com.velveza.goalplus.Services.WidgetService;
import com.velveza.goalplus.Services.WidgetServiceBadge;

import java.util.List;

public class ActionStepsAdapter extends RecyclerView.Adapter<ActionStepsAdapter.DataHolder> {
	Activity context;
	private LayoutInflater inflater;
	private List<ActionStepsManager> actionStepsManagers;
	private ItemClickCallback itemClickCallBack;
	DBHelper dbHelper;
	CountCheckGoal ccg;
	private ActionStepsManager actionStepsManagerInstance;
	private ActionStepsManager agm;
	private HomeScreen hs;

	/**
	 * Implemented by the host screen; each method receives the adapter position of the row that
	 * raised the event.
	 */
	public interface ItemClickCallback {
		void onClickRowForDescription(int p);
		void onDeleteItem(int p);
		void onEditItem(int p);
		void onClickOption(int p);
		void onCheckComplete(int p);
    }

	/**
	 * Must be called before any row is clicked, because DataHolder.onClick calls this callback
	 * without a null check.
	 */
	public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
		this.itemClickCallBack = itemClickCallBack;
	}

	/**
	 * The list reference is kept as given, so later changes to it show through getItemCount and
	 * binding, while the done counts below are taken only once, here.
	 */
	public ActionStepsAdapter(List<ActionStepsManager> actionStepsManagers, Activity context) {
		inflater = LayoutInflater.from(context);
		dbHelper = DBHelper.getInstance(context);
		hs = HomeScreen.getInstance();
		this.actionStepsManagers = actionStepsManagers;
		this.context = context;

		actionStepsManagerInstance = ActionStepsManager.getInstance();

		// for loop to determine checked and unchecked items
		int countCheckedItem = 0;
		int countUncheckedItem = 0;
		for (ActionStepsManager agm : actionStepsManagers) {
			if(agm.getDone() == 1) {
				countCheckedItem += 1;
			}
			else {
				countUncheckedItem += 1;
			}
		}

		// gets instance of countCheckGoal
		ccg = CountCheckGoal.getInstance();
		// Done flags of 1, 0, 1, 0 give checkItem 2 and totalItems 4; these totals live on the
		// shared singleton rather than on this adapter.
		ccg.checkItem = countCheckedItem;
		ccg.totalItems = countCheckedItem + countUncheckedItem;
	}


	@Override
	public int getItemCount() {
		return actionStepsManagers.size();
	}

	@Override
	public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.action_steps_row, parent, false);
		DataHolder holder = new DataHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(DataHolder holder, int position) {
		// Name and description are reset on every bind, which also drops any strike-through span
		// left from the row's previous item when the holder is recycled.
		ActionStepsManager agm = actionStepsManagers.get(position);
		StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

		holder.txtActionStepNameInfo.setText(agm.getGoalName());
		holder.txtVwDescription.setText(agm.getDescription());
		setCategoryColorCoding(holder.imgVwCat, agm);
		holder.txtGoalInfo.setText("Goal Name : "+ agm.getMainGoalName());
		holder.txtObjectiveInfo.setText("Objective : "+ agm.getObjectiveName());

		// A done value of exactly 1 marks a completed step; any other value falls to the ongoing
		// branch.
		if(agm.getDone() == 1) {
			holder.chckBoxCompleted.setChecked(true);
			int bgCompleted = ContextCompat.getColor(context, R.color.bgGoalCompleted);
			holder.ll.setBackgroundColor(bgCompleted);
			holder.txtActionStepNameInfo.setTextColor(Color.BLACK);

			//  sets meter
			String drawable = "meter_" + computePercentage(ccg.checkItem);
			int resIdMeter = context.getResources().getIdentifier(drawable, "mipmap", context.getPackageName());
			hs.getLlPerformanceMeter().setBackgroundResource(resIdMeter);
			hs.getTxtMeterPercentage().setText("Daily Performance Meter  (" + computePercentage(ccg.checkItem) + "%)");

			//for strike through
			String txtTrigger = holder.txtActionStepNameInfo.getText().toString().trim();
			holder.txtActionStepNameInfo.setText(txtTrigger, TextView.BufferType.SPANNABLE);
			Spannable mySpannable = (Spannable)holder.txtActionStepNameInfo.getText();
			mySpannable.setSpan(STRIKE_THROUGH_SPAN, 0, txtTrigger.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			holder.chckBoxCompleted.setChecked(false);
			// Any not-done row tells the home screen that today's goals need updating.
			hs.setUpdateTodaysGoal(true);
			int bgOngoing = Color.WHITE;
			holder.ll.setBackgroundColor(bgOngoing);
			holder.txtActionStepNameInfo.setTextColor(Color.BLACK);

			// sets meter
			String drawable = "meter_" + computePercentage(ccg.checkItem);
			int resIdMeter = context.getResources().getIdentifier(drawable, "mipmap", context.getPackageName());
			hs.getLlPerformanceMeter().setBackgroundResource(resIdMeter);
			hs.getTxtMeterPercentage().setText("Daily Performance Meter  (" + computePercentage(ccg.checkItem) + "%)");
		}

		// refreshes the home screen widget and the badge
		Intent widgetIntent = new Intent(context, WidgetService.class);
		context.startService(widgetIntent);
		Intent badgeIntent = new Intent(context, WidgetServiceBadge.class);
		context.startService(badgeIntent);
	}

	/**
	 * Returns x as a rounded whole percentage of ccg.totalItems and, as a side effect, stores that
	 * value on the ActionStepsManager singleton. It runs twice per bind with the same input, so
	 * the stored value matches the displayed one.
	 */
	private int computePercentage(int x) {
		int completionPercentage = (int) Math.round(((double)x / (double)ccg.totalItems) * 100);
		actionStepsManagerInstance.setGoalPercentage(completionPercentage);
		return completionPercentage;
	}

	/**
	 * Picks the category icon by a case-insensitive match on the goal type. Travel maps to the
	 * leisure icon, both spellings of self development share one icon, and any unmatched type gets
	 * the others icon.
	 */
	private void setCategoryColorCoding(ImageView imgCode, ActionStepsModel cg) {
		if(cg.getGoalType().equalsIgnoreCase("Exercise")) {
			imgCode.setImageResource(R.mipmap.exercise);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Health")) {
			imgCode.setImageResource(R.mipmap.health);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Spiritual")) {
			imgCode.setImageResource(R.mipmap.spiritual);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Career")) {
			imgCode.setImageResource(R.mipmap.career);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Financial")) {
			imgCode.setImageResource(R.mipmap.financial);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Business")) {
			imgCode.setImageResource(R.mipmap.business);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Travel")) {
			imgCode.setImageResource(R.mipmap.leisure);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Relationship")) {
			imgCode.setImageResource(R.mipmap.relationship);
		}
		else if(cg.getGoalType().equalsIgnoreCase("Family")) {
			imgCode.setImageResource(R.mipmap.family);
		}
		else if(cg.getGoalType().equalsIgnoreCase("SelfDevelopment") || cg.getGoalType().equalsIgnoreCase("Self Development")) {
			imgCode.setImageResource(R.mipmap.selfdev);
		}
		else {
			imgCode.setImageResource(R.mipmap.others);
		}
	}

	/**
	 * Looks up the row's views once per holder and routes clicks on the checkbox, the menu area
	 * and the row body to the callback.
	 */
	class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView txtActionStepNameInfo;
		private TextView txtVwDescription;
		private ImageView imgVwCat;
		private CheckBox chckBoxCompleted;
		private View container;
		private TextView txtGoalInfo;
		private TextView txtObjectiveInfo;
		private LinearLayout llMenu;
		private LinearLayout ll;

		public DataHolder(View itemView) {
			super(itemView);

			txtActionStepNameInfo = (TextView) itemView.findViewById(R.id.txtActionStepNameInfo);
			txtVwDescription = (TextView) itemView.findViewById(R.id.txtVwDescription);
			txtObjectiveInfo = (TextView) itemView.findViewById(R.id.txtObjectiveInfo);
			txtGoalInfo = (TextView) itemView.findViewById(R.id.txtGoalInfo);
			ll = (LinearLayout) itemView.findViewById(R.id.goalRowContent);
			llMenu = (LinearLayout) itemView.findViewById(R.id.llMenu);
			imgVwCat = (ImageView) itemView.findViewById(R.id.imgVwCategories);
			chckBoxCompleted = (CheckBox) itemView.findViewById(R.id.chckBoxCompleteGoal);
			chckBoxCompleted.setOnClickListener(this);
			llMenu.setOnClickListener(this);
			ll.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition is read at click time, so the callback gets the row's current
			// position even if items moved since binding.
			if(v.getId() == R.id.chckBoxCompleteGoal) {
				itemClickCallBack.onCheckComplete(this.getAdapterPosition());
			}
			else if (v.getId() == R.id.llMenu) {
				itemClickCallBack.onClickOption(this.getAdapterPosition());
			}
			else if(v.getId() == R.id.goalRowContent) {
				itemClickCallBack.onClickRowForDescription(this.getAdapterPosition());
			}
		}
	}

}
