/*
 * Lists the to-do items returned for today's date and lets the user reorder them by dragging,
 * saving the order after each drag. onCreate loads the items for the date, formatted
 * year-month-day, into an OrderOfPriorityAdapter and attaches an ItemTouchHelper. moveItem keeps
 * actionStepsManagers in step with the view, and onDropped hands the whole list to
 * updatePriorityActionSteps. isThereAnyChanges then steers the back handlers: after a change the
 * static callback gets REFRESH, otherwise MainActivity is started.
 */
package com.velveza.goalplus;

import android.content.Intent;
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

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.MyAdapters.OrderOfPriorityAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderOfPriority extends AppCompatActivity {

    DBHelper db;
    private RecyclerView rvwActionSteps;
    private OrderOfPriorityAdapter actionStepsAdapter;
    private List<ActionStepsManager> actionStepsManagers;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Set by onDropped; decides whether leaving reports REFRESH or goes back to MainActivity.
     */
    boolean isThereAnyChanges = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_of_priority);

        if(Build.VERSION.SDK_INT >= 21){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.status_bar_color));
        }

        rvwActionSteps = (RecyclerView) findViewById(R.id.rvwActionsSteps);
        rvwActionSteps.setLayoutManager(new LinearLayoutManager(this));
        rvwActionSteps.setHasFixedSize(true);

        db = DBHelper.getInstance(this);

        String dates = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        actionStepsManagers = db.getAllGoalsToDo(dates);

        actionStepsAdapter = new OrderOfPriorityAdapter(actionStepsManagers, this);
        rvwActionSteps.setAdapter(actionStepsAdapter);

        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
        itemTouchHelper.attachToRecyclerView(rvwActionSteps);



    }

    /**
     * Static callback registered through getResult and shared by every instance of this screen.
     */
    public static OnResult mDialogResult;

    public interface OnResult {
        void finish(String result);
    }

    public void getResult(OnResult dialogResult){
        mDialogResult = dialogResult;
    }


    private ItemTouchHelper.Callback createHelperCallback() {

        // Only vertical drags are enabled; getMovementFlags returns 0 swipe directions.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT |
                        ItemTouchHelper.RIGHT) {
            // Never reassigned from -1, so clearView's check always holds and every drag release
            // saves the order.
            int dragFrom = -1;
            int dragTo = -1;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                moveItem(fromPosition, toPosition);

                viewHolder.itemView.setBackgroundColor(Color.DKGRAY);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                if (dragFrom == dragTo) {
                    viewHolder.itemView.setBackgroundColor(Color.WHITE);
                    onDropped();
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.DKGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

        };
    }

    /**
     * The same remove-then-insert as the objectives list. For example, [A,B,C] moving 2 to 0
     * becomes [C,A,B]. This list order is what onDropped saves.
     */
    private void moveItem(int oldPosition, int newPosition) {
        ActionStepsManager item = actionStepsManagers.get(oldPosition);
        actionStepsManagers.remove(oldPosition);
        actionStepsManagers.add(newPosition, item);
        actionStepsAdapter.notifyItemMoved(oldPosition, newPosition);
    }

    private void onDropped() {
        // Writes the full current order, not only the moved item.
        db.updatePriorityActionSteps(actionStepsManagers);
        isThereAnyChanges = true;
    }

    public void onClickBack(View v){
        // With changes, the screen closes only if a callback is registered. Without changes, it
        // closes and starts MainActivity.
        if(isThereAnyChanges){

            if (mDialogResult != null) {
                mDialogResult.finish("REFRESH");
                finish();
            }

        }else{
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the activity finishes only through these branches.
        // With changes but no callback, back does nothing.
        if(isThereAnyChanges){

            if (mDialogResult != null) {
                mDialogResult.finish("REFRESH");
                finish();
            }

        }else{
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }

    }
}
