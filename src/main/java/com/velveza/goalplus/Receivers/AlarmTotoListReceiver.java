/*
 * Shows one notification for each task alarm that fires, keyed by the task id, and then starts the
 * ringtone service.
 */
package com.velveza.goalplus.Receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velveza.goalplus.R;
import com.velveza.goalplus.Services.RingtoneTodoListService;
import com.velveza.goalplus.Todo_List;

/**
 * A task's alarm (set by AlarmTodoListBroadcastReceiver) fires here: posts the task, which opens
 * the to-do list, and has RingtoneTodoListService ring.
 */
public class AlarmTotoListReceiver extends BroadcastReceiver {
    public static final String ANDROID_CHANNEL_ID="com.velveza.goalplus.alarmtodolist";
    public static final String ANDROID_CHANNEL_NAME="ANDROID CHANNEL";
    Context context;
    private NotificationManager mManager;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;
        // The task id serves as both the notification id and the PendingIntent request code, so
        // each task keeps its own notification and tap intent; if the extra is missing, the id
        // falls back to 0.
        int todoId = intent.getIntExtra("todoId", 0);
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel again with the same id
        // leaves the existing one in place, so doing this on every alarm is fine.
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_UPDATE_CURRENT reuses any PendingIntent that has the same request code and replaces
        // its extras.
        PendingIntent pi = PendingIntent.getActivity(context, todoId, new Intent(context, Todo_List.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once the user taps it.
        mManager.notify(todoId, new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID)
                .setContentTitle("To-Do List")
                .setContentText(intent.getStringExtra("title"))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
        context.startService(new Intent(context, RingtoneTodoListService.class));
    }
}
