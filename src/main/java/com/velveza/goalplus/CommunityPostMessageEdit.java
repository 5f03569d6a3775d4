/*
 * Edits an existing community post's text in an emoji-capable field and hands the result back
 * through a static OnResult callback instead of an activity result. The intent supplies the old
 * text and goal name. When the intent marks the post as a snapshot, a spinner of goals from
 * DBHelper lets the user pick the goal, and onItemSelected keeps goalTitle in step with it. A
 * caller must register the callback through getResult before Post is tapped, or the edited text is
 * not reported when the screen closes. Cancel and back close without reporting.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.List;

public class CommunityPostMessageEdit extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    static String REQUEST_TAG = "CustomDialogPostEdit";
    private String urlJsonObj = "https://mobile.sample-host.example/home/editPostMessage";
    LinearLayout llCancel;
    LinearLayout llPost;

    /**
     * Static, so it is shared by every instance of this screen and outlives the instance that set
     * it; onClick reads it only after the text passes the empty check.
     */
    public static OnResult mDialogResult;

    EmojiconEditText txtMessage;
    ImageView imgClose;
    private ProgressDialog pDialog;
    Context context;
    int wallId;
    String message, goalName, goalTitle;

    DBHelper db;
    List<String> goalsList;
    Spinner spnrGoalTitle;
    ArrayAdapter<String> dataAdapter;
    LinearLayout llEdit, llWall, llSpinner;

    /**
     * Decides both whether the goal spinner is shown and which result code onClick reports.
     */
    boolean isSnapShot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_message_edit);

        context = this;

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        Intent myIntent = getIntent();
        // Falls back to 0 when the extra is absent.
        wallId = myIntent.getIntExtra("wallId", 0);
        message = myIntent.getStringExtra("message");
        goalName = myIntent.getStringExtra("goalName");
        isSnapShot = myIntent.getBooleanExtra("isSnapShot", false);

        txtMessage = (EmojiconEditText) findViewById(R.id.edtPost);
        spnrGoalTitle = (Spinner) findViewById(R.id.spnrGoalTitle);
        llSpinner = (LinearLayout) findViewById(R.id.llSpinner);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        txtMessage.setText(message);
        // Puts the cursor after the loaded text so typing continues at the end.
        txtMessage.setSelection(txtMessage.getText().length());

        // Stays empty for non-snapshot posts, so their result carries "" as the goal title.
        goalTitle = "";
        if (isSnapShot) {
            db = DBHelper.getInstance(context);

            llSpinner.setVisibility(View.VISIBLE);

            spnrGoalTitle.setOnItemSelectedListener(this);

            goalsList = db.getGoalsList();
            dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, goalsList);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrGoalTitle.setAdapter(dataAdapter);

            // Select the post's goal, or put it at the top of the list when it is not there
            boolean found = false;
            goalTitle = goalName;
            // Matching ignores case: with goalsList ["Run", "Read"] and goalName "read", index 1
            // is selected, and onItemSelected then reports the list's spelling "Read". A null
            // goalName matches nothing.
            for (int i = 0; i < goalsList.size(); i++) {
                if (goalTitle != null && goalTitle.equalsIgnoreCase(goalsList.get(i).toString())) {
                    spnrGoalTitle.setSelection(i);
                    found = true;
                    break;
                }
            }

            // Puts the goal at the front when no entry matched, including when goalName is null.
            if (!found) goalsList.add(0, goalTitle);
        } else {
            llSpinner.setVisibility(View.GONE);
        }

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        txtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once the field gains focus, the window asks for the keyboard to stay shown.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * Writes the static field, so the callback serves whichever instance's Post tap comes next.
     */
    public void getResult(OnResult dialogResult) {
        this.mDialogResult = dialogResult;
    }

    public interface OnResult {
        /**
         * result is "POST_EDIT" for ordinary posts and "POST_EDIT_S" for snapshot posts; message
         * is the trimmed text.
         */
        void finish(String result, String message, String goalTitle);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llPost) {
            // Whitespace-only text counts as empty; the warning keeps the screen open and nothing
            // is reported.
            if (txtMessage.getText().toString().trim().length() == 0) {
                errorMessage("Post is empty").show();
                return;
            }

            if (mDialogResult != null) {
                if (!isSnapShot)
                    mDialogResult.finish("POST_EDIT", txtMessage.getText().toString().trim(), goalTitle);
                else
                    mDialogResult.finish("POST_EDIT_S", txtMessage.getText().toString().trim(), goalTitle);
            }

            // Hides the keyboard before finishing so it does not stay up over the screen
            // underneath.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtMessage.getWindowToken(), 0);
            finish();
        } else {
            // Cancel closes without calling the callback, the same as back.
            finish();
        }
    }

    /**
     * Returns the dialog unshown; callers call show(). Back and outside taps can't close it, only
     * Ok.
     */
    private AlertDialog errorMessage(String msg) {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create();
        return myQuittingDialogBox;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Also runs for the initial selection, so goalTitle takes the list's spelling. Then it
        // restyles the spinner's displayed item, its first child, to grey 14sp text.
        goalTitle = parent.getItemAtPosition(position).toString();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#505050"));
        ((TextView) parent.getChildAt(0)).setTextSize(14);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
