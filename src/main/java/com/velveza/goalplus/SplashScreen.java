/*
 * Entry screen that shows a splash layout with register, login, close and skip actions, and sends
 * returning users straight to MainActivity. A boolean preference, SplashScreenActivated, is the
 * shared state: close and skip set it, and onCreate reads it to decide whether to launch
 * MainActivity at once. Register and login open their forms without touching the flag. Back needs
 * two presses within three seconds to finish.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

import org.joda.time.DateTime;

public class SplashScreen extends AppCompatActivity {

    /**
     * Set by the first back press and cleared three seconds later by a delayed task; a second
     * press while it is still true finishes the activity.
     */
    private Boolean exit = false;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);

        // The status bar colour and the draws-system-bar-backgrounds flag need API 21, so older
        // devices keep the default window.
        if (Build.VERSION.SDK_INT >= 21){
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        db = DBHelper.getInstance(SplashScreen.this);
        DateTime currentDate = new DateTime();
        try{
            // Runs a count for today's date, formatted with the yyyy-MM-dd pattern; any exception
            // it throws is caught and ignored so startup continues.
            db.countItemChecked(currentDate.toString("yyyy-MM-dd"));
        }catch (Exception e){

        }

        // Once close or skip has set the flag, later launches go directly to MainActivity.
        if(SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

    }


    public void onClickClose(View v){
        // Writes the flag only while it is still false; apply() saves it asynchronously.
        if(!SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)){
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putBoolean("SplashScreenActivated", true).apply();
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onClickSkip(View v){
        if(!SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)){
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putBoolean("SplashScreenActivated", true).apply();
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onClickRegister(View v){
        Intent intent = new Intent(this, RegForm_Activity.class);
        startActivity(intent);
    }

    public void onClickLogin(View v){
        Intent intent = new Intent(this, LoginForm_Activity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        }
        else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
}
