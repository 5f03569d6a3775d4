package com.velveza.goalplus.Services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velveza.goalplus.Classes.DBHelper;

/**
 * Started service with no binding interface; onBind below returns null.
 */
public class Alarm_Receiver_Service extends Service {
    private NotificationManager mManager;
    /**
     * Public constants, so other classes can use the same notification channel ID and name.
     */
    public static final String ANDROID_CHANNEL_ID = "com.velveza.goalplus.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    DBHelper db;
    AlarmManager alarm_Manager;
    Intent intentAlarmReceiver;
    Context context;
    PendingIntent pi;

    @Override
    public void onCreate(){
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void Notify(String notificationTitle, String notificationMessage,long time){
    }
}
