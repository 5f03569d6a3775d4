/*
 * Edits one text field whose title follows the TYPE extra and whose starting text comes from the
 * CONTENT extra. Save sends the type and the trimmed text to the static OnResult registered
 * through getResult, then closes the screen. Empty text shows a warning instead.
 */
package com.velveza.goalplus;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Writes the life purpose, vision or goals (extra TYPE: "purpose", "vision" or "goal"), starting
 * from the current text (extra CONTENT). Save reports the type and the new text to the caller,
 * which stores it.
 */
public class PurposeVisionGoals extends AppCompatActivity implements View.OnClickListener {

    TextView txtTitle;
    EditText edtContent;
    LinearLayout llSave, llCancel;
    /**
     * Kept exactly as received; if TYPE is missing it is null, the title reads "Life Goals" and
     * null is what the callback receives.
     */
    String type;

    /**
     * Static, so the callback given to getResult on any instance is the one this screen reports to.
     */
    private static OnResult mDialogResult;

    public interface OnResult {
        void finish(String result, String content);
    }

    public void getResult(OnResult dialogResult) {
        // The callback must be set before Save is pressed; each call replaces the one before.
        mDialogResult = dialogResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purpose_vision_goals);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        edtContent = (EditText) findViewById(R.id.edtContent);
        llSave = (LinearLayout) findViewById(R.id.llSave);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llSave.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        type = getIntent().getStringExtra("TYPE");
        // Any other value, including null, falls through to "Life Goals".
        if ("purpose".equals(type)) {
            txtTitle.setText("Life Purpose");
        } else if ("vision".equals(type)) {
            txtTitle.setText("Life Vision");
        } else {
            txtTitle.setText("Life Goals");
        }

        String content = getIntent().getStringExtra("CONTENT");
        edtContent.setText(content);
        // Places the cursor after the loaded text so the user continues writing at the end.
        edtContent.setSelection(edtContent.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llSave) {
            // Trimmed, so text made only of spaces counts as empty, and the trimmed text is what
            // gets reported.
            String content = edtContent.getText().toString().trim();
            if (content.isEmpty()) {
                // The prompt reuses the title, e.g. "Please write your life vision".
                errorMessage("Please write your " + txtTitle.getText().toString().toLowerCase()).show();
            } else {
                if (mDialogResult != null) {
                    // The callback runs before finish so the caller can store the text; it stays
                    // registered afterwards.
                    mDialogResult.finish(type, content);
                }
                finish();
            }
        } else {
            // Any other click, which here means Cancel, closes the screen without reporting.
            finish();
        }
    }

    private AlertDialog errorMessage(String errorMsg) {
        // Not cancelable, so only Ok closes the warning.
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(errorMsg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }
}
