/*
 * Shows the app's version name on the about screen, or removes the version line when the package
 * lookup fails. The back control and the system back key both close the screen with the same slide
 * animation.
 */
package com.velveza.goalplus;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * About page of the drawer menu. It shows the installed version of the app.
 */
public class About_Activity extends AppCompatActivity {

    TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_about);

        // The status bar color call exists from API 21. The two flags make the window paint the
        // bar itself in that color instead of leaving it translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        txtVersion = (TextView) findViewById(R.id.txtVersion);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info there is nothing to show, so the line leaves the layout rather
            // than staying blank.
            txtVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute calls.
     */
    public void onClickBack(View v) {
        finish();
        // Called right after finish so the closing screen slides out with these animations instead
        // of the default transition.
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }
}
