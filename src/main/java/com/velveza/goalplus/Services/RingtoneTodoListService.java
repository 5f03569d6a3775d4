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

public class RingtoneTodoListService extends Service {

    MediaPlayer mp;
    DBHelper db;
    AlarmManager alarm_Manager;
    Intent intentAlarmReceiver;
    RepeatAlarmReceiver alarm = new RepeatAlarmReceiver();
    Context context;
    /**
     * Boxed Boolean starts as false, so unboxing it cannot throw unless null is later assigned.
     */
    Boolean isRunning = false;
    PendingIntent pi;



    @Override
    public void onCreate(){
        super.onCreate();

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service can only be started.
        return null;
    }


}
