/*
 * Shows a screen-wide dialog with a title and a text box, laid out one of two ways: when
 * whichDescription is "Goal" (the default) it uses description_screen with close and clear buttons
 * and forces the keyboard open, otherwise entry_screen with a back control and read-only text.
 * Each edit is pushed to the OnMyDialogResult callback, and the close button reports the trimmed
 * text once more. The Activity constructor makes Back ask for confirmation, while the Context
 * constructor makes Back dismiss at once. Register the callback with setDialogResult before the
 * user types, since each report is skipped while it is null.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.R;

public class CustomDialogDescription extends Dialog implements
        View.OnClickListener {

    private Activity addnew;
    private Context context;
    private ImageButton yes, cancel;
    private EditText edtDescription;
    private String text;
    private String title;
    private TextView txtTitle;
    private String whichDescription = "Goal";
    private LinearLayout imgBtnBack;
    private String whichAction = "OK";
    /**
     * False from the Activity constructor, true from the Context one; read only by onBackPressed.
     */
    private boolean noMessage = false;

    OnMyDialogResult mDialogResult;

    public CustomDialogDescription(Activity a, String text, String title) {
        super(a, android.R.style.Widget_Material_ButtonBar_AlertDialog);

        addnew = a;
        this.text = text;
        this.title = title;
        this.context = a;
    }

    public CustomDialogDescription(Context a, String text, String title, String whichDescription) {
        super(a, android.R.style.Widget_Material_ButtonBar_AlertDialog);

        addnew = addnew;
        this.text = text;
        this.title = title;
        this.whichDescription = whichDescription;
        this.context = a;
        noMessage = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // Must precede setContentView, which the framework enforces by throwing once content is
        // set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);


        WindowManager.LayoutParams sWindow = getWindow().getAttributes();
        sWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        sWindow.height = WindowManager.LayoutParams.WRAP_CONTENT ;

        getWindow().setAttributes(sWindow);

        // Failures here are only printed; the lookups below still run.
        try {
            if (whichDescription.equalsIgnoreCase("Goal")) {
                setContentView(R.layout.description_screen);
                yes = (ImageButton) findViewById(R.id.btnCloseDescriptionDialog);
                yes.setOnClickListener(this);
            }
            else{
                setContentView(R.layout.entry_screen);
                imgBtnBack = (LinearLayout) findViewById(R.id.imgBtnBack);
                imgBtnBack.setOnClickListener(this);
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }

        // Turns off default cancelling; Back still reaches the overridden onBackPressed, which
        // chooses between confirming and dismissing.
        setCancelable(false);
        // Overrides the wrap-content height set above, so the dialog fills the screen in both
        // directions.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        txtTitle = (TextView) findViewById(R.id.txtTitleJournal);
        edtDescription = (EditText) findViewById(R.id.edtDescriptionDialog);
        // text must not be null here. It is set before the watcher is added, so this initial fill
        // is not reported to the callback.
        edtDescription.setText(text.toString().trim());


        edtDescription.setSelection(edtDescription.getText().length());
        txtTitle.setText(title);

        // afterTextChanged runs on every change, including the clear done by AskOption, so the
        // callback can receive many intermediate values and an empty string.
        edtDescription.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                if (mDialogResult != null) {
                    mDialogResult.finish(String.valueOf(edtDescription.getText().toString().trim()));
                }
            }
        });

        if (whichDescription.equals("Goal")) {
            cancel = (ImageButton) findViewById(R.id.btnClear);
            cancel.setOnClickListener(this);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        else
        {
            txtTitle = (TextView) findViewById(R.id.txtTitleJournal);
            txtTitle.setText(title);
            // Not focusable, so the text can be read but not edited or given the keyboard.
            edtDescription.setFocusable(false);
        }



    }

    @Override
    public void onBackPressed() {
        if(!noMessage)
            AskOptionUsingBack().show();
        else {
            dismiss();
        }
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    /**
     * The close button reports the text and dismisses, the back layout dismisses without
     * reporting, and any other wired view, the clear button, asks before wiping non-blank text;
     * for "   " the trimmed length is 0, so it is cleared without a prompt.
     */
    @Override
    public void onClick(View v) {


        if(v.getId() == R.id.btnCloseDescriptionDialog)
        {

            if (mDialogResult != null) {
                mDialogResult.finish(String.valueOf(edtDescription.getText().toString().trim()));
            }
            dismiss();
        }
        else if (v.getId() == R.id.imgBtnBack)
        {
            dismiss();
        }
        else {

            if (edtDescription.getText().toString().trim().length() > 0) {
                AskOption().show();
            } else {
                edtDescription.setText("");
            }
        }

    }

    /**
     * Yes empties the field, which the watcher reports to the callback as an empty string; No only
     * closes this warning.
     */
    private AlertDialog AskOption() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getContext())
                .setTitle("Warning!")
                .setMessage("Are you sure you want to clear the content?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edtDescription.setText("");
                    }

                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                })

                .create();

        return myQuittingDialogBox;

    }

    private AlertDialog AskOptionUsingBack() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getContext())
                .setTitle("Warning!")
                .setMessage("Are you sure you want to cancel?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Reports the text given to the constructor, not the edited one, so after
                        // earlier per-keystroke reports the callback's last value is the original
                        // text.
                        dialog.dismiss();
                        if (mDialogResult != null) {
                            mDialogResult.finish(String.valueOf(text.trim()));
                        }

                        dismiss();
                    }

                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // Left empty because AlertDialog buttons dismiss their dialog by default,
                    // leaving the description dialog open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .create();

        return myQuittingDialogBox;

    }


    /**
     * finish receives trimmed text and may be called many times for one dialog.
     */
    public interface OnMyDialogResult{
        void finish(String result);
    }
}
