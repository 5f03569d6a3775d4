package com.velveza.goalplus.Receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmTotoListReceiver extends BroadcastReceiver {
    /**
     * This channel id differs from the one that NotifyDailyQuoteReceiver and VersionApp share.
     */
    public static final String ANDROID_CHANNEL_ID="com.velveza.goalplus.alarmtodolist";
    public static final String ANDROID_CHANNEL_NAME="ANDROID CHANNEL";
    Context context;
    private NotificationManager mManager;
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
