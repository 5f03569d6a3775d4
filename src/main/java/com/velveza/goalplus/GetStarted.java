package com.velveza.goalplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

/**
 * First screen of goal setting: explains goal, objectives and action steps, then opens
 * Categories_Activity. Ticking the box stores "hidegettingstarted", so MainActivity and the
 * widget open the categories directly afterwards (Settings_Activity can turn it back off).
 * A launch from the home-screen widget carries the extra "widget" = true; it is passed on, and
 * leaving from here then opens MainActivity.
 */
public class GetStarted extends AppCompatActivity {

    CheckBox chkHideGettingStarted;
    boolean widget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        chkHideGettingStarted = (CheckBox) findViewById(R.id.chkHideGettingStarted);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widget = extras.getBoolean("widget");
        }
    }

    public void onClickGetStarted(View v) {
        if (chkHideGettingStarted.isChecked()) {
            SharedPreferencesGPlus.with(getApplicationContext())
                    .edit().putBoolean("hidegettingstarted", true).apply();
        }
        Intent intent = new Intent(this, Categories_Activity.class);
        intent.putExtra("widget", widget);
        startActivity(intent);
        finish();
    }

    public void onClickBack(View v) {
        leave();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        if (widget) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }
}
