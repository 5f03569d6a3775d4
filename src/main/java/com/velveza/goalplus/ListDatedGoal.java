/*
 * Lists today's to-do entries for the goal currently held by the ActionStepsManager singleton and
 * lets the user mark each one done or undone. onCreate reads the GCARD extra, loads rows from
 * DBHelper through generateData and binds them to ListDateGoalAdapter. The adapter calls
 * onCheckDay, which writes the toggle to the database and records that something changed. The back
 * arrow and the back button then choose the exit. When entries changed and the screen was not
 * opened from GCARD, the static OnResult callback registered through getResult is told "REFRESH";
 * an exit with no changes and no GCARD starts MainActivity.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.MyAdapters.ListDateGoalAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListDatedGoal extends Activity implements ListDateGoalAdapter.ItemClickCallback {
    RecyclerView rvwListDatedGoal;
    Bundle extras;
    DBHelper db;
    HomeScreen hs;

    ListDateGoalAdapter adapter;
    private List<ActionStepsManager> arrayActionStepsManager;
    private ActionStepsManager gmListDatedGoal;
    /**
     * Set only after a database toggle succeeds; it decides whether back navigation reports a
     * refresh.
     */
    boolean isThereAnyChanges = false;
    public interface OnResult{
        void finish(String str);
    }
    /**
     * Static, so a callback registered through getResult outlives this instance and is seen by any
     * later instance until it is replaced.
     */
    public static OnResult mDialogResult;
    /**
     * True when the launching intent's GCARD extra is true; such launches simply finish on back.
     */
    boolean isFromGCard = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dated_goal);
        gmListDatedGoal = ActionStepsManager.getInstance();
        db              = DBHelper.getInstance(this);
        hs              = HomeScreen.getInstance();
        TextView txtGoalName = (TextView)findViewById(R.id.txtGoalName);

        //set status color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusColorInt = ContextCompat.getColor(this, R.color.status_bar_color);
            window.setStatusBarColor(statusColorInt);
        }

        extras = getIntent().getExtras();
        if(extras != null){
            // getBoolean returns false when the key is absent.
            isFromGCard = extras.getBoolean("GCARD");
        }

        rvwListDatedGoal = (RecyclerView) findViewById(R.id.rvwListDatedGoal);
        rvwListDatedGoal.setLayoutManager(new LinearLayoutManager(this));
        rvwListDatedGoal.setHasFixedSize(true);
        // The goal id is read from the shared singleton, so the list reflects whichever goal it
        // holds when this screen starts.
        arrayActionStepsManager = generateData(gmListDatedGoal.getG_Id());

        txtGoalName.setText(gmListDatedGoal.getGoalName());
        adapter = new ListDateGoalAdapter(arrayActionStepsManager,this);
        adapter.setItemClickCallBack(this);
        rvwListDatedGoal.setAdapter(adapter);
    }

    /**
     * Queries entries dated today in yyyy-MM-dd form for the goal and copies only gtId, dateShow
     * and done into fresh objects. Any exception is logged, and the rows copied so far, possibly
     * none, are returned.
     */
    private ArrayList<ActionStepsManager> generateData(long goalId){
        ArrayList arrayListDG = new ArrayList<ActionStepsManager>();
        try {
            List<ActionStepsManager> dgManager = db.getAllGoalToDoEntryByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),goalId);
            for (ActionStepsManager dgm : dgManager) {
                ActionStepsManager gM = new ActionStepsManager();
                gM.setGtId(dgm.getGtId());
                gM.setDateShow(dgm.getDateShow());
                gM.setDone(dgm.getDone());
                arrayListDG.add(gM);
            }
        }catch (Exception e){
            Log.d("Error", String.valueOf(e.getMessage()));
        }
        return arrayListDG;
    }

    /**
     * Branches the same way as onBackPressed. With changes and no GCARD, the screen finishes only
     * if a callback is registered; otherwise it stays open.
     */
    public void onClickBack(View view){
        if(isThereAnyChanges) {
            if(isFromGCard) {
                finish();
            }
            else
            {
                if (mDialogResult != null) {

                    mDialogResult.finish("REFRESH");
                    finish();
                }
            }
        }
        else
        {
           if(isFromGCard == true) {
               finish();
           }
           else
           {
               // With no changes and no GCARD, the screenshot marker is set to "M", this screen
               // finishes and MainActivity is started anew.
               hs.setWhichScreenshot("M");
               finish();
               Intent intent = new Intent(this,MainActivity.class);
               startActivity(intent);
           }
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so every exit goes through the branches below.
        if(isThereAnyChanges) {
            if(isFromGCard)
            {
                finish();
            }
            else {
                if (mDialogResult != null) {

                    mDialogResult.finish("REFRESH");
                    finish();
                }
            }
        }
        else
        {
            if(isFromGCard == true) {
                finish();
            }
            else
            {
                hs.setWhichScreenshot("M");
                finish();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
            }
        }
    }

    public void getResult(final OnResult activity){
        mDialogResult = activity;
    }
    @Override
    public void onCheckDay(int position) {
        // A done value of 1 becomes 0, and any other value, including 0, becomes 1. The row and
        // the change flag are updated only when setToDoneOrUndone reports success, so a failed
        // write leaves both as they were.
        ActionStepsManager dgS = arrayActionStepsManager.get(position);
        if(dgS.getDone() == 1L)
        {
            if (db.setToDoneOrUndone(dgS.getGtId(), 0)) {
                arrayActionStepsManager.get(position).setDone(0L);
                adapter.notifyItemChanged(position);
                isThereAnyChanges = true;
            }
        }
        else
        {
            if (db.setToDoneOrUndone(dgS.getGtId(),1)) {
                arrayActionStepsManager.get(position).setDone(1L);
                adapter.notifyItemChanged(position);
                isThereAnyChanges = true;
            }
        }
    }
}
