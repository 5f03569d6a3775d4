/*
 * Each start reads the step named by the intent's goalId from the database. If that step's alarm
 * is still on, the default alarm tone plays once and the reminder is posted. Separately, the
 * occurrence returned by getDateInformationForAlarm gets an alarm to RepeatAlarmReceiver when its
 * own flag is on. mp and isRunning last across starts, so the tone never overlaps itself. The
 * service ends either at once or when the tone finishes, and onDestroy releases the player.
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

import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Receivers.RepeatAlarmReceiver;

/**
 * Started by an action step's alarm (Alarm_Receiver, RepeatAlarmReceiver): rings the alarm tone,
 * posts the step's reminder and sets its alarm for the step's next day.
 */
public class RingtoneService extends Service {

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
        db = DBHelper.getInstance(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives 0, which both database lookups then receive.
        long goalId = intent == null ? 0 : intent.getLongExtra("goalId", 0);
        ActionStepsManager step = db.getDateInformationForAlarmOnTime(goalId);
        // A step whose alarm was turned off since neither rings nor is set again.
        if (step != null && step.isAlarm()) {
            // isRunning is never reset, so a start during playback only notifies and reschedules.
            if (!isRunning) {
                mp = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                // create returns null if the tone can't be prepared; isRunning then stays false
                // and the service stops below.
                if (mp != null) {
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            stopSelf();
                        }
                    });
                    mp.start();
                    isRunning = true;
                }
            }
            Alarm_Receiver_Service.Notify(context, step.getG_Id().intValue(), step.getGoalName(),
                    "Starts at " + step.getStartTime(), System.currentTimeMillis());
        }
        ActionStepsManager next = db.getDateInformationForAlarm(goalId);
        if (next != null && next.isAlarm()) {
            Alarm_Receiver_Service.setAlarm(context, next, alarm.getClass());
        }
        // While the tone plays, the completion listener's stopSelf() ends the service instead.
        if (!isRunning) {
            stopSelf(startId);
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
