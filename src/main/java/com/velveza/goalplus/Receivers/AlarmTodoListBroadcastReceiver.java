package com.velveza.goalplus.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.TodoListModel;
import com.velveza.goalplus.Services.Alarm_Receiver_Service;

import java.text.SimpleDateFormat;

/**
 * After a reboot, sets again the alarm (AlarmTotoListReceiver) of every coming task whose
 * notification is on, and has the action steps' alarms set again (Alarm_Receiver_Service).
 */
public class AlarmTodoListBroadcastReceiver extends BroadcastReceiver {
    DBHelper db;

    @Override
    public void onReceive(Context context, Intent intent) {
        db = DBHelper.getInstance(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (TodoListModel todo : db.getDateInformationForAlarmTodoList()) {
            try {
                long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(todo.gettDate() + " " + todo.gettTime()).getTime();
                Intent alarm = new Intent(context, AlarmTotoListReceiver.class);
                alarm.putExtra("todoId", todo.gettId());
                alarm.putExtra("title", todo.gettTitle());
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, todo.gettId(), alarm, PendingIntent.FLAG_UPDATE_CURRENT));
            } catch (Exception e) {
                // a task without a valid due time has no alarm
            }
        }
        context.startService(new Intent(context, Alarm_Receiver_Service.class));
    }
}
