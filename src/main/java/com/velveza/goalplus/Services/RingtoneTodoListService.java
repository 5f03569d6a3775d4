/*
 * Each run plays the default alarm tone once and ignores the intent. The first start creates and
 * starts the player and sets isRunning, and later starts during playback do nothing. The
 * completion listener stops the service, after which onDestroy releases the player.
 */
package com.velveza.goalplus.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Receivers.RepeatAlarmReceiver;

/**
 * Rings the alarm tone once for a task's alarm (AlarmTotoListReceiver), then stops.
 */
public class RingtoneTodoListService extends Service {

    MediaPlayer mp;
    DBHelper db;
    AlarmManager alarm_Manager;
    Intent intentAlarmReceiver;
    RepeatAlarmReceiver alarm = new RepeatAlarmReceiver();
    Context context;
    Boolean isRunning = false;
    PendingIntent pi;



    @Override
    public void onCreate(){
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts that arrive during playback are not stopped one by one; the listener's stopSelf()
        // ends them together.
        if (!isRunning) {
            mp = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            // No tone could be prepared, so no completion listener will ever stop the service;
            // this start stops it now.
            if (mp == null) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    stopSelf();
                }
            });
            mp.start();
            isRunning = true;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
