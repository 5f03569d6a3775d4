package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Classes.DBHelper;

/**
 * Broadcast receiver whose onReceive uses neither the context nor the intent.
 */
public class AlarmTodoListBroadcastReceiver extends BroadcastReceiver {
    DBHelper db;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
