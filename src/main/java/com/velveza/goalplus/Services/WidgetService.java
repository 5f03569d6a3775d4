/*
 * Redraws the GoalWidget home-screen widgets on demand. It calls GoalWidget's onUpdate directly,
 * not through a broadcast, with the ids of all placed instances found through AppWidgetManager.
 * onCreate keeps the service as the context for those lookups, and nothing carries over between
 * starts.
 */
package com.velveza.goalplus.Services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Widgets.GoalWidget;

public class WidgetService extends Service {
    Context context;
    int itemChecked = 0, itemTotal = 0;
    CountCheckGoal ccg;
    DBHelper db;
    ScreenShot ss;

    @Override
    public void onCreate(){
        super.onCreate();
        context = this;
    }

    /**
     * Each start redraws every GoalWidget on the home screen with today's counts from the
     * database, then the service stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        new GoalWidget().onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, GoalWidget.class)));
        // stopSelf(startId) stops only if no later start is pending, so overlapping requests each
        // get their redraw.
        stopSelf(startId);
        return START_NOT_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
