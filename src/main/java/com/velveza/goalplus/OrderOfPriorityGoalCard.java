/*
 * Loads all main goals from DBHelper and shows them in a RecyclerView whose adapter shares the
 * same list. An ItemTouchHelper drives vertical drags: each onMove step reorders that list through
 * moveItem, and clearView writes the whole list back with updatePriorityMainGoal when the drag
 * ends.
 */
package com.velveza.goalplus;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.MyAdapters.OrderOfPriorityGoalCardAdapter;

import java.util.List;

/**
 * Shows the main goals in their priority order and lets the user drag them into a new order. The
 * new order is written to the database after each drop.
 */
public class OrderOfPriorityGoalCard extends AppCompatActivity {

    DBHelper db;
    private OrderOfPriorityGoalCardAdapter goalCardAdapter;
    private List<MainGoalModel> mainGoals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_of_priority);

        // setStatusBarColor exists only from API 21. The status bar must draw its own background
        // and not be translucent for the color to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        RecyclerView rvwGoals = (RecyclerView) findViewById(R.id.rvwActionsSteps);
        rvwGoals.setLayoutManager(new LinearLayoutManager(this));
        rvwGoals.setHasFixedSize(true);

        db = DBHelper.getInstance(this);
        // Read once; this list instance is shared by the adapter, moveItem and the database write,
        // so all three see the same order.
        mainGoals = db.getAllMainGoalsInfo();

        goalCardAdapter = new OrderOfPriorityGoalCardAdapter(mainGoals, this);
        rvwGoals.setAdapter(goalCardAdapter);

        new ItemTouchHelper(createHelperCallback()).attachToRecyclerView(rvwGoals);
    }

    private ItemTouchHelper.Callback createHelperCallback() {
        // Only up and down drags are allowed; the swipe flags are 0, so onSwiped is never called.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Called for each slot the dragged row passes; returning true tells the helper
                // that the move was applied.
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Marks the row being dragged; clearView turns it white again.
                    viewHolder.itemView.setBackgroundColor(Color.DKGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                // Runs once the drag is released, so the database gets one write per drop instead
                // of one per slot.
                db.updatePriorityMainGoal(mainGoals);
            }
        };
    }

    /**
     * newPosition refers to the list after the removal, as notifyItemMoved expects.
     */
    private void moveItem(int oldPosition, int newPosition) {
        // Moving 0 to 2 in [A,B,C,D]: the removal leaves [B,C,D], and the insert at 2 gives
        // [B,C,A,D].
        MainGoalModel item = mainGoals.remove(oldPosition);
        mainGoals.add(newPosition, item);
        goalCardAdapter.notifyItemMoved(oldPosition, newPosition);
    }

    public void onClickBack(View v) {
        finish();
    }
}
