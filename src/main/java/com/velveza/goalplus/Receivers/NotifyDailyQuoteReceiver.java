/*
 * Takes the day's text from DailyQuotes.quoteForTheDay and shows it in a single notification with
 * a fixed id.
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

import com.velveza.goalplus.Classes.DailyQuotes;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.R;

/**
 * Posts the quote of the day (notification 324243, which the settings cancel when the daily
 * quote is turned off); it opens the home screen.
 */
public class NotifyDailyQuoteReceiver extends BroadcastReceiver {
    public static final String ANDROID_CHANNEL_ID="com.velveza.goalplus.ANDROID";
    public static final String ANDROID_CHANNEL_NAME="ANDROID CHANNEL";
    Context context;
    private NotificationManager mManager;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;
        String quote = new DailyQuotes(context).quoteForTheDay();
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the request code and notification id never change, each day's post replaces the
        // one before it instead of piling up.
        PendingIntent pi = PendingIntent.getActivity(context, 324243, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mManager.notify(324243, new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID)
                .setContentTitle("Quote of the Day")
                .setContentText(quote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
