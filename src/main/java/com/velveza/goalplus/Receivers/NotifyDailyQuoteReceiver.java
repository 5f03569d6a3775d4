package com.velveza.goalplus.Receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyDailyQuoteReceiver extends BroadcastReceiver {
    /**
     * VersionApp declares the same channel id string.
     */
    public static final String ANDROID_CHANNEL_ID="com.velveza.goalplus.ANDROID";
    public static final String ANDROID_CHANNEL_NAME="ANDROID CHANNEL";
    Context context;
    private NotificationManager mManager;
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
