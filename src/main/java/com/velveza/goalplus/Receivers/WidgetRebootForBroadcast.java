package com.velveza.goalplus.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * After a reboot the system has forgotten every alarm: redraws the widgets now and sets again the
 * daily alarm that redraws them at each midnight (WidgetBroadcastDB).
 */
public class WidgetRebootForBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, WidgetBroadcastDB.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        context.sendBroadcast(new Intent(context, WidgetBroadcastDB.class));
    }
}
