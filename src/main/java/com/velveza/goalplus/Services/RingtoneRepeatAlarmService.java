/*
 * Runs RingtoneService's ringing and rescheduling under a separate service class: onStartCommand
 * and onDestroy are inherited unchanged, and onCreate only calls the parent's.
 */
package com.velveza.goalplus.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Receivers.RepeatAlarmReceiver;

/**
 * The same as RingtoneService, for the alarms of a step's later days (RepeatAlarmReceiver).
 */
public class RingtoneRepeatAlarmService extends RingtoneService {

    MediaPlayer mp;
    DBHelper db;
    AlarmManager alarm_Manager;
    Intent intentAlarmReceiver;
    RepeatAlarmReceiver alarm = new RepeatAlarmReceiver();
    Context context;
    PendingIntent pi;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        // The parent's onCreate sets the context and database that the inherited onStartCommand
        // reads.
        super.onCreate();
    }
}
