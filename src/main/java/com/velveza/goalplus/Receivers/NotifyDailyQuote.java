package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

/**
 * The daily alarm that MainActivity.startNotifyDailyQuote sets fires here each morning: while the
 * daily quote notification is on in the settings, NotifyDailyQuoteReceiver posts the day's quote.
 */
public class NotifyDailyQuote extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedPreferencesGPlus.with(context).getBoolean("notifydailyquote", false)) {
            context.sendBroadcast(new Intent(context, NotifyDailyQuoteReceiver.class));
        }
    }
}
