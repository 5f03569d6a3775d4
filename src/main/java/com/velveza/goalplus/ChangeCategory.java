/*
 * Lists the goal categories from DBHelper as a single-choice list and checks the one that equals
 * the CATNAME extra, ignoring case. A tap stores the picked category for the MGID goal through
 * updateCategory. OnResult receives "REFRESH" and the new name only when the pick differs from the
 * current category and the update returns true. Every tap, and the cancel row, closes the screen.
 * The callback sits in a static field, so it must be registered through getResult before a tap for
 * any result to be delivered.
 */
package com.velveza.goalplus;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velveza.goalplus.Classes.DBHelper;

import java.util.List;

/**
 * Moves a main goal (extra MGID) to another category; the current one (extra CATNAME) is
 * checked. Picking a different category stores it and reports "REFRESH" with the new name.
 */
public class ChangeCategory extends AppCompatActivity {

    DBHelper db;
    ListView lvwCategories;
    LinearLayout llCancel;
    List<String> categories;
    String catName;
    /**
     * 0 when the MGID extra is absent.
     */
    long mgId;

    /**
     * Static, so the callback given to getResult on any instance is the one this screen reports to.
     */
    private static OnResult mDialogResult;

    public interface OnResult {
        void finish(String result, String catName);
    }

    /**
     * Any instance can register because the field is static; a later call replaces the earlier
     * callback.
     */
    public void getResult(OnResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_category);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        db = DBHelper.getInstance(this);
        catName = getIntent().getStringExtra("CATNAME");
        mgId = getIntent().getLongExtra("MGID", 0);

        categories = db.getGoalCategories();
        lvwCategories = (ListView) findViewById(R.id.lvwCategories);
        lvwCategories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvwCategories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, categories));
        // Each entry that equals catName ignoring case is checked, and in single choice mode a
        // later match replaces an earlier one. A null or unknown catName leaves nothing checked.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).equalsIgnoreCase(catName)) {
                lvwCategories.setItemChecked(i, true);
            }
        }

        lvwCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String picked = categories.get(position);
                // The equality test runs first, so picking the current category closes the screen
                // with no database write and no callback.
                if (!picked.equalsIgnoreCase(catName) && db.updateCategory(mgId, picked)) {
                    if (mDialogResult != null) {
                        mDialogResult.finish("REFRESH", picked);
                    }
                }
                // Reached even when updateCategory returns false, so a failed move closes the
                // screen without notice.
                finish();
            }
        });

        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
