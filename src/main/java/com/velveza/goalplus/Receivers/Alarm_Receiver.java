package com.velveza.goalplus.Receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Services.RingtoneService;

/**
 * The alarm of an action step (set by Alarm_Receiver_Service) fires here: RingtoneService rings
 * and posts the reminder of the step the intent names (goalId).
 */
public class Alarm_Receiver extends BroadcastReceiver {
    PendingIntent pi;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        context.startService(new Intent(context, RingtoneService.class).putExtras(intent));
    }
}
