/*
 * Shows one row per ActionStepsManager with its goal name and end date, and opens
 * MonthlySummaryDialog for the tapped goal. Each position is its own view type, so a row is built
 * and filled only when first inflated, and the ListView returns that same view for that position
 * afterwards. getView passes the item being filled to initializeListViewContents through the gm
 * field, so gm must be set before that call.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.ActivityDialog.MonthlySummaryDialog;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.MyGoals;
import com.velveza.goalplus.R;

import java.util.List;

public class MonthlyGoalSummaryAdapter extends ArrayAdapter<ActionStepsManager> {

	private List<ActionStepsManager> items;
	Activity context;
    private Toast toast = null;
    private long lastClickTime = 0;

	DBHelper db;
    private MyGoals myGoals;

    CountCheckGoal ccg;
    HomeScreen hs;

    private ActionStepsManager gm, gmEdit;

    public MonthlyGoalSummaryAdapter(Activity context, int resource, List<ActionStepsManager> items, ListView listView) {
		super(context, resource, items);
		this.context = context;
		db = DBHelper.getInstance(getContext());
		this.items = items;
	}

    @Override
	public int getItemViewType(int position) {
		// Gives one view type per position, so a recycled view only ever comes back to the
		// position it was built for. This is why getView fills rows only when it inflates them.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Never returns less than 1, because ListView rejects a type count below 1, which an empty
		// list would otherwise produce.
		if (getCount() < 1) {
			return getCount() + 1;
		} else {
			return getCount();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stored in a field that initializeListViewContents reads.
		gm = items.get(position);
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.monthlygoalsrow_layout, null);

            final TextView txtGoalName = (TextView)v.findViewById(R.id.txtGoalName);
            final LinearLayout llGoalsRow = (LinearLayout)v.findViewById(R.id.llGoalsRow);
            final TextView txtDateEnded = (TextView)v.findViewById(R.id.txtDateEnded);
            final TextView txtId = (TextView)v.findViewById(R.id.txtId);

            llGoalsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps within one second
                    if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }
                    // lastClickTime belongs to the adapter, so the one-second window is shared by
                    // every row rather than kept per row.
                    lastClickTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(v.getContext(), MonthlySummaryDialog.class);
                    intent.putExtra("goalName", txtGoalName.getText());
                    // The goal id is read back from the txtId text that initializeListViewContents
                    // filled from gm.getG_Id(), so that text must stay a plain integer.
                    intent.putExtra("goalId", Integer.parseInt(txtId.getText().toString()));
                    v.getContext().startActivity(intent);
                }
            });

            llGoalsRow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Highlights the row on press and restores the white background and black text
                    // on release or cancel.
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        int c = ContextCompat.getColor(getContext(), R.color.bgGoalCompleted);
                        llGoalsRow.setBackgroundColor(c);
                        txtGoalName.setTextColor(Color.WHITE);
                    }else if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                        llGoalsRow.setBackgroundColor(Color.WHITE);
                        txtGoalName.setTextColor(Color.BLACK);

                    }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        llGoalsRow.setBackgroundColor(Color.WHITE);
                        txtGoalName.setTextColor(Color.BLACK);

                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires.
                    return false;
                }
            });

            initializeListViewContents(v, llGoalsRow, txtGoalName, txtDateEnded, txtId);
		}
		return v;
	}

    private void initializeListViewContents(View view, LinearLayout ll, TextView txtGoalName, TextView txtDateEnded, TextView txtId) {

		if (gm != null) {
			if (txtGoalName != null) {
				txtGoalName.setText(gm.getGoalName());
			}

            // yyyy-MM-dd -> MM-dd-yyyy
            String[] s = gm.getEndDate().toString().split("-");
			// The parts are year, month and day, reordered here to month-day-year.
			String text = s[1] + "-" + s[2] + "-" + s[0];
			txtDateEnded.setText("Date Ended : " + text);

			// Read back by the click listener to pick the goal to summarise.
			txtId.setText(gm.getG_Id().toString());
		}
    }

}
