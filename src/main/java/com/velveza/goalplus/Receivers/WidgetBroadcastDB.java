package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Services.WidgetServiceWithDB;

/**
 * Fired by the daily alarm that WidgetRebootForBroadcast sets: redraws the widgets from the
 * database, so they show the new day's counts.
 */
public class WidgetBroadcastDB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, WidgetServiceWithDB.class));
    }
}
