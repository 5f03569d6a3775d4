package com.velveza.goalplus.Services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.R;
import com.velveza.goalplus.Receivers.Alarm_Receiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Started service with no binding interface; onBind below returns null. Each start (after an
 * action step is saved, and after a reboot) sets the alarm of every action step whose alarm is on
 * for its next time, its reminder minutes ahead.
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
        context = this;
        db = DBHelper.getInstance(context);
        alarm_Manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (ActionStepsManager goal : db.getDateInformationForAlarmWhenReboot()) {
            ActionStepsManager next = db.getDateInformationForAlarmWhenReboot(goal.getG_Id());
            if (next != null) {
                setAlarm(context, next, Alarm_Receiver.class);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets the alarm of one occurrence of a step (its dateShow and startTime, less its reminder
     * minutes) to the given receiver; one alarm a step and receiver, a later call replaces it.
     */
    static void setAlarm(Context context, ActionStepsManager step, Class<?> receiver) {
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(step.getDateShow() + " " + step.getStartTime()));
        } catch (Exception e) {
            return;
        }
        time.add(Calendar.MINUTE, -step.getReminder().intValue());
        Intent intentAlarmReceiver = new Intent(context, receiver);
        intentAlarmReceiver.putExtra("goalId", step.getG_Id());
        PendingIntent pi = PendingIntent.getBroadcast(context, step.getG_Id().intValue(), intentAlarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm_Manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm_Manager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
    }

    /**
     * Posts the reminder of a step; it opens the home screen. One notification a step (its id),
     * so a later reminder of the same step replaces it.
     */
    static void Notify(Context context, int id, String notificationTitle, String notificationMessage, long time){
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent pi = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mManager.notify(id, new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setSmallIcon(R.mipmap.icon)
                .setWhen(time)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
