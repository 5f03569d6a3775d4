/*
 * Shares a mutable pair of counters, a list of goal ids and an AlarmManager reference across the
 * app through a lazily created singleton. The private constructor starts both counts at zero with
 * an empty list, and nothing here keeps them in step.
 */
package com.velveza.goalplus.Classes;

import android.app.AlarmManager;

import java.util.ArrayList;
import java.util.List;

public class CountCheckGoal {
    public int checkItem = 0, totalItems = 0;
    public List<Long> goalId;

    private CountCheckGoal(){
        goalId = new ArrayList<>();
    }
    AlarmManager alarmManager;
    private static CountCheckGoal uniqInstance;
    public static synchronized CountCheckGoal getInstance(){
        if(uniqInstance == null){
            uniqInstance = new CountCheckGoal();
        }
        return uniqInstance;
    }
    public AlarmManager getAlarmManager() {
        return alarmManager;
    }

    public void setAlarmManager(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
    }
}
