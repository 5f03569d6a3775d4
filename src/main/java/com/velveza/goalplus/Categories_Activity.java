package com.velveza.goalplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velveza.goalplus.Classes.Category;

/**
 * Goal setting, step 1: pick the category of the new goal. Each row's tag holds the category
 * name, spelled as the action step screens match it (their suggestion arrays and icons). The
 * name is kept in the Category singleton, which CreateGoal shows and passes on.
 * With the extra "widget" = true (a launch from the home-screen widget), leaving opens
 * MainActivity.
 */
public class Categories_Activity extends AppCompatActivity {

    Category cat = Category.getInstance();
    boolean widget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widget = extras.getBoolean("widget");
        }
    }

    public void onClickCategory(View v) {
        cat.setCategoryName(v.getTag().toString());
        startActivity(new Intent(this, CreateGoal.class));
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
