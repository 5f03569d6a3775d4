package com.velveza.goalplus.Receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose onReceive uses neither the context nor the intent.
 */
public class Alarm_Receiver extends BroadcastReceiver {
    PendingIntent pi;

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
