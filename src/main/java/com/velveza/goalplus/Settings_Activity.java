/*
 * Lets the user switch the daily quote, getting-started and community notification options, each
 * stored as a boolean in the app's preferences. onCreate sets every checkbox from its stored
 * value, and each click handler writes the box's new state straight back, so the screen keeps no
 * state beyond its views. Community vibrate and sound depend on community notifications: they are
 * enabled only while notifications are on, and turning notifications off also unchecks them and
 * stores them as false.
 */
package com.velveza.goalplus;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

public class Settings_Activity extends AppCompatActivity {

    CheckBox chckNotifyDailyQuote;
    CheckBox chckHideDailyQuote;
    CheckBox chckCommunityNotification;
    CheckBox chckCommunityVibrate;
    CheckBox chckCommunitySound;
    CheckBox chckHideGettingStarted;

    Context context;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        chckHideDailyQuote = (CheckBox) findViewById(R.id.chckHideDailyQuote);
        chckNotifyDailyQuote = (CheckBox) findViewById(R.id.chckDailyQuote);
        chckCommunityNotification = (CheckBox) findViewById(R.id.chckCommunityNotification);
        chckCommunityVibrate = (CheckBox) findViewById(R.id.chckCommunityVibrate);
        chckCommunitySound = (CheckBox) findViewById(R.id.chckCommunitySound);
        chckHideGettingStarted = (CheckBox) findViewById(R.id.chckHideGettingStarted);

        boolean blnNotifyDailyQuote = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("notifydailyquote", false);

        boolean blnHideDailyQuote = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("hidedailyquote", false);

        // Community notifications default to on when never set; the other five options default to
        // off.
        boolean blnCommunityNotification = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("communityNotif", true);

        boolean blnCommunityVibrate = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("communityVibrate", false);

        boolean blnCommunitySound = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("communitySound", false);

        boolean blnHideGettingStarted = SharedPreferencesGPlus.with(getApplicationContext())
                .getBoolean("hidegettingstarted", false);

        chckNotifyDailyQuote.setChecked(blnNotifyDailyQuote);
        chckHideDailyQuote.setChecked(blnHideDailyQuote);
        chckCommunityNotification.setChecked(blnCommunityNotification);
        chckCommunityVibrate.setChecked(blnCommunityVibrate);
        chckCommunitySound.setChecked(blnCommunitySound);
        // Vibrate and sound stay disabled until community notifications are on, matching what
        // onClickNotification does on later taps.
        chckCommunityVibrate.setEnabled(blnCommunityNotification);
        chckCommunitySound.setEnabled(blnCommunityNotification);
        chckHideGettingStarted.setChecked(blnHideGettingStarted);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Same exit as back; it takes a View so a layout can name it as a click handler.
     */
    public void onClickBtnHomeCategory(View view){
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * By the time a click handler runs, Android has already toggled the box, so isChecked is the
     * new state. Unchecking also removes a daily quote notification that is already showing.
     */
    public void onClickNotifyQuote(View view){
        if(chckNotifyDailyQuote.isChecked())
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("notifydailyquote", true).apply();
        }
        else
        {
            // id of the daily quote notification
            cancelNotification(this, 324243);

            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("notifydailyquote", false).apply();
        }
    }

    /**
     * Static, so any context can remove a notification by id; cancelling an id that is not showing
     * has no effect.
     */
    public static void cancelNotification(Context ctx, int notifyId)
    {
        String ns = NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    /**
     * Stores the box's new checked state under hidedailyquote.
     */
    public void onClickHideQuote(View view){
        if(chckHideDailyQuote.isChecked())
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("hidedailyquote", true).apply();
        }
        else
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("hidedailyquote", false).apply();
        }
    }

    /**
     * Stores the box's new checked state under hidegettingstarted.
     */
    public void onClickHideGettingStarted(View view){
        if(chckHideGettingStarted.isChecked())
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("hidegettingstarted", true).apply();
        }
        else
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("hidegettingstarted", false).apply();
        }
    }

    /**
     * Turning notifications on only re-enables the dependent boxes and leaves their stored values
     * as they were. Turning them off unchecks and disables both boxes and stores all three keys as
     * false.
     */
    public void onClickNotification(View view){
        if(chckCommunityNotification.isChecked())
        {
            chckCommunityVibrate.setEnabled(true);
            chckCommunitySound.setEnabled(true);

            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communityNotif", true).apply();
        }
        else
        {
            chckCommunityVibrate.setChecked(false);
            chckCommunitySound.setChecked(false);

            chckCommunityVibrate.setEnabled(false);
            chckCommunitySound.setEnabled(false);

            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communityVibrate", false).apply();
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communitySound", false).apply();
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communityNotif", false).apply();
        }
    }

    /**
     * Only reachable while community notifications are on, since the box is disabled otherwise.
     */
    public void onClickVibrate(View view){
        if(chckCommunityVibrate.isChecked())
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communityVibrate", true).apply();
        }
        else
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communityVibrate", false).apply();
        }
    }

    /**
     * Like onClickVibrate, this runs only while the box is enabled, and it stores the new state
     * under communitySound.
     */
    public void onClickSound(View view){
        if(chckCommunitySound.isChecked())
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communitySound", true).apply();
        }
        else
        {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("communitySound", false).apply();
        }
    }
}
