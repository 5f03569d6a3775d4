package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Services.RingtoneRepeatAlarmService;

/**
 * The alarm of an action step's next day (set by the ringtone services) fires here:
 * RingtoneRepeatAlarmService rings and posts the reminder of the step the intent names (goalId).
 */
public class RepeatAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RingtoneRepeatAlarmService.class).putExtras(intent));
    }
}
