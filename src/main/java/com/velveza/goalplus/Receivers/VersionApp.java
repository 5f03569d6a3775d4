/*
 * On each broadcast, exports the database first, then reads the installed versionName and posts a
 * notification with it. If the package lookup fails, it returns after the export without
 * notifying.
 */
package com.velveza.goalplus.Receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velveza.goalplus.Classes.BackupDB;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.R;

/**
 * After the app is updated: keeps a copy of the database on the device (BackupDB.exportDB) and
 * tells the user the version now installed.
 */
public class VersionApp extends BroadcastReceiver{
    public static final String ANDROID_CHANNEL_ID="com.velveza.goalplus.ANDROID";
    public static final String ANDROID_CHANNEL_NAME="ANDROID CHANNEL";
    Context context;
    private NotificationManager mManager;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context=context;
        // The export runs before the version lookup, so a copy is made even when the lookup fails
        // and no notification follows.
        new BackupDB().exportDB(context);
        String version;
        try {
            // Reads versionName from the app's own PackageInfo; the 0 flags request no extra data.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // This channel id and name are the same as NotifyDailyQuoteReceiver's, so on API 26
            // and above both post to one shared channel.
            mManager.createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 and notification id 1 are fixed, so a newer update notice replaces an
        // older one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mManager.notify(1, new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Updated to version " + version)
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
