/*
 * Lists the user's saved draft posts from the local database. The user id comes from shared
 * preferences, and the drafts with images for that id are passed to a PostDraftAdapter shown in a
 * divider-free list. onClickBack returns to the community main screen with a slide animation.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Models.PostDraft;
import com.velveza.goalplus.MyAdapters.PostDraftAdapter;

import java.util.ArrayList;

public class CommunitySaveDraft extends AppCompatActivity {

    ListView lvwDraftMessages;
    DBHelper db;
    PostDraftAdapter pda;
    ArrayList<PostDraft> arrPostDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.communitysavedraft_activity);

        //status bar color change
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        db = DBHelper.getInstance(this);

        arrPostDraft = db.getPostDraftMessage();

        lvwDraftMessages = (ListView)findViewById(R.id.lvwDraftMessages);
        // A null divider with height 0 removes the lines between rows.
        lvwDraftMessages.setDivider(null);
        lvwDraftMessages.setDividerHeight(0);

        // A missing "user_id" gives 0, and the query is then run with 0 as the id.
        final int userId = SharedPreferencesGPlus.with(this).getInt("user_id", 0);

        pda = new PostDraftAdapter(this,db.getPostDraftMessageWithImage(userId));

        lvwDraftMessages.setAdapter(pda);
    }

    /**
     * The public signature with a View parameter fits a handler set through android:onClick in the
     * layout.
     */
    public void onClickBack(View v){
        startActivity(new Intent(this,CommunityMain.class));
        overridePendingTransition(R.anim.slide_to_right,R.anim.slide_to_left);
    }
}
