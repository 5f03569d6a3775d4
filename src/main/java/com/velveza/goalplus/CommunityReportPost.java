/*
 * Collects a reason for reporting a post and hands it back through a static callback instead of an
 * activity result. The caller registers an OnResult with getResult before the user taps Post.
 * onClick then takes the first checked radio button's label, or the typed text when the fifth
 * button is checked, and passes it under the key "POST_REPORT" before closing. The fifth button's
 * listener decides whether the text box and keyboard are shown.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class CommunityReportPost extends AppCompatActivity implements View.OnClickListener {
    Context context;
    static final String REQUEST_TAG = "CommunityReportPost";
    private ProgressDialog pDialog;
    LinearLayout llPost, llCancel;
    RadioButton rdBtn1,rdBtn2,rdBtn3,rdBtn4,rdBtn5;
    EditText edtOther;
    int userId;
    int wallId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_report_post);

        context = this;
        //status bar color change
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));

        }
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        rdBtn1= (RadioButton) findViewById(R.id.rdBtn1);
        rdBtn2= (RadioButton) findViewById(R.id.rdBtn2);
        rdBtn3= (RadioButton) findViewById(R.id.rdBtn3);
        rdBtn4= (RadioButton) findViewById(R.id.rdBtn4);
        rdBtn5= (RadioButton) findViewById(R.id.rdBtn5);
        edtOther= (EditText) findViewById(R.id.edtOther);

        // Runs on both checking and unchecking: turning on shows and focuses the text box, and
        // turning off empties and hides it.
        rdBtn5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rdBtn5.isChecked()) {
                    edtOther.setEnabled(true);
                    edtOther.setVisibility(View.VISIBLE);
                    edtOther.requestFocus();
                    // Each time the button is checked, this replaces the earlier focus listener,
                    // so only one is ever attached.
                    edtOther.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    });
                }else{
                    // Clearing the box means an earlier reason is not kept if the fifth button is
                    // checked again, and the keyboard is closed using the box's window token.
                    edtOther.setText("");
                    edtOther.setEnabled(false);
                    edtOther.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtOther.getWindowToken(), 0);
                }
            }
        });

        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPost:
                // The first test rejects a tap with nothing selected. The later tests check
                // buttons 1 to 4 in order, so if several were checked the lowest wins, and
                // reaching the text branch means the fifth is checked.
                if(!rdBtn1.isChecked() && !rdBtn2.isChecked() && !rdBtn3.isChecked() && !rdBtn4.isChecked() && !rdBtn5.isChecked()){
                    errorMessage("Please select your reason").show();
                }else if(rdBtn1.isChecked()){
                    // mDialogResult must already be set through getResult, because it is called
                    // without a check.
                    mDialogResult.finish("POST_REPORT",rdBtn1.getText().toString().trim());
                    finish();
                }else if(rdBtn2.isChecked()){
                    mDialogResult.finish("POST_REPORT",rdBtn2.getText().toString().trim());
                    finish();
                }else if(rdBtn3.isChecked()){
                    mDialogResult.finish("POST_REPORT",rdBtn3.getText().toString().trim());
                    finish();
                }else if(rdBtn4.isChecked()){
                    mDialogResult.finish("POST_REPORT",rdBtn4.getText().toString().trim());
                    finish();
                }else if(edtOther.getText().toString().trim().length() == 0){
                    errorMessage("Please state your reason").show();
                    edtOther.requestFocus();
                }else{
                    mDialogResult.finish("POST_REPORT",edtOther.getText().toString().trim());
                    finish();
                }
                break;
            case R.id.llCancel:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Builds the dialog but does not show it, so callers must call show. Because it is not
     * cancelable, Ok is the only way to close it.
     */
    private AlertDialog errorMessage(String errorMsg){
        return new AlertDialog.Builder(CommunityReportPost.this)
                .setTitle("Warning")
                .setMessage(errorMsg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create();
    }

    public interface OnResult{
        public void finish(String key, String value);
    }

    /**
     * Static, so the callback set on any instance, even before this one is created, is the one
     * Post uses, and it stays until it is replaced.
     */
    private static OnResult mDialogResult;

    public void getResult(OnResult dialogResult)
    {
        mDialogResult = dialogResult;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the screen without calling the callback, the same as Cancel.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
