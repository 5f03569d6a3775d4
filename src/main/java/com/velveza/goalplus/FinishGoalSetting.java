/*
 * Final screen of goal setup. It keeps the goal name, id, dates and category from its extras. When
 * the goal card is tapped, it opens GoalCardDetails with those values in a freshly cleared task.
 * The back key is disabled here.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class FinishGoalSetting extends AppCompatActivity {
    final String GOALNAME = "GOALNAME";
    final String MG_ID = "MG_ID";
    final String STARTDATE = "STARTDATE";
    final String ENDDATE = "ENDDATE";
    final String NUMOBJ = "NUMOBJ";
    final String NUMSTEP = "NUMSTEP";
    final String FROMGC = "FROMGC";
    final String CATNAME = "CATNAME";

    String _goalName;
    long _mgId;
    String _catName;
    String _startDate, _endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_goal_setting);

        //FOR CHANGING COLOR OF STATUS BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(FinishGoalSetting.this, R.color.status_bar_color));
        }

        Bundle extras = getIntent().getExtras();

        // Without extras the strings stay null and _mgId stays 0, and those values are forwarded
        // unchanged.
        if (extras != null) {
            _goalName = extras.getString(GOALNAME);
            _startDate = extras.getString(STARTDATE);
            _endDate = extras.getString(ENDDATE);
            _mgId = extras.getLong(MG_ID);
            _catName = extras.getString(CATNAME);
        }

        TextView textView = (TextView) findViewById(R.id.txtLinkWeb);
        textView.setText(Html.fromHtml("For more depth tutorials in how to setup your goals, please visit our site at www.app-site.example"));
        // LinkMovementMethod makes link spans in the converted text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        //You cannot go back
    }

    public void onClickGoalCard(View v) {
        // Calling finish() first still lets the intent below launch, because the activity stays
        // alive until this method returns.
        finish();

        //call the next activity
        GoalCardDetails asd = new GoalCardDetails();
        Intent intent = new Intent(FinishGoalSetting.this, asd.getClass());
        intent.putExtra(GOALNAME, _goalName);
        // The objective and step counts are always sent as 1.
        intent.putExtra(NUMOBJ, 1);
        intent.putExtra(NUMSTEP, 1);
        intent.putExtra(MG_ID, _mgId);
        intent.putExtra(STARTDATE, _startDate);
        intent.putExtra(ENDDATE, _endDate);
        intent.putExtra(FROMGC, false);
        intent.putExtra(CATNAME, _catName);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so GoalCardDetails becomes
        // its root and the setup screens are gone from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
