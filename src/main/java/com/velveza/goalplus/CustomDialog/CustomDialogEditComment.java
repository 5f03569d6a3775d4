/*
 * Edits an existing comment in a dialog prefilled with its text. Post checks that the trimmed text
 * is non-empty and that a stored user_id is set, then sends the comment id and new text as a form
 * POST through VolleySingleton while a progress dialog blocks the screen. A JSON reply with
 * success equal to 1 reports "EDT_CMMNT" and the new text to the OnMyDialogResult callback and
 * closes; any other outcome shows a toast and leaves the dialog open for another try. Cancel
 * reports "CNCLEDITCOMMNT" with an empty string.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogEditComment extends Dialog implements
        View.OnClickListener{

    LinearLayout llCancel, llPost, llEdit, llWall;
    OnMyDialogResult mDialogResult;
    Context context;
    EditText txtComment;
    ImageView imgClose;
    String comment,message;
    int commentId;
    static String REQUEST_TAG = "CustomDialogEditComment";
    private String urlJsonObj = "https://mobile.app.example/home/editComment";
    /**
     * Created in onCreate, so showpDialog and hidepDialog depend on onCreate having run.
     */
    private ProgressDialog pDialog;

    public CustomDialogEditComment(Context c, int commentId, String comment) {
        super(c);
        context =c;
        this.commentId = commentId;
        this.comment = comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // Must come before setContentView, which the framework enforces by throwing once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams sWindow = getWindow().getAttributes();
        sWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        sWindow.height = WindowManager.LayoutParams.WRAP_CONTENT ;
        getWindow().setAttributes(sWindow);


        setContentView(R.layout.dialogeditcomment_activity);

        txtComment = (EditText) findViewById(R.id.edtPost);

        // Back would cancel by default, but onBackPressed is overridden; touching outside stays
        // disabled by the earlier call.
        setCancelable(true);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        txtComment.setText(comment);
        // Places the cursor after the prefilled text.
        txtComment.setSelection(txtComment.getText().length());

        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // Closes without calling the callback, unlike the cancel button, which reports
        // CNCLEDITCOMMNT first.
        dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.llPost) {
            int userId = 0;
            // A missing key falls back to 0, which the checks below treat as not logged in.
            userId = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);

            // Emptiness is checked before login, so blank text such as "  " warns about the
            // comment even for a logged-out user.
            if (txtComment.getText().toString().trim().length() == 0){
                errorMessage("Comment is empty").show();
            }
            else {
                if (userId == 0) {
                    errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
                }
                else {
                    editComment();
                }
            }
            }
        else
        {
            // Only llCancel besides llPost uses this listener, so any other click is a cancel.
            if (mDialogResult != null) {
                mDialogResult.finish("CNCLEDITCOMMNT", "");
            }
            dismiss();
        }
        }


    private AlertDialog errorMessage(String errorMessage) {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getContext())
                .setTitle("Warning")
                .setMessage(errorMessage)
                .setCancelable(false)

                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                })

                .create();

        return myQuittingDialogBox;

    }

    private void editComment()

    {

        makeJsonObjectRequest();
    }

    private void makeJsonObjectRequest() {

        // Shown before queuing so that both the success and error callbacks can hide it.
        showpDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String str) {

                try {
                    // Expects a JSON object with an int success field; a non-JSON body or a
                    // missing field lands in the JSONException branch.
                    JSONObject jobj = new JSONObject(str);
                    int success = jobj.getInt("success");
                    if (success == 1) {
                        if (mDialogResult != null) {
                            // Reads the field again when the reply arrives rather than reusing the
                            // value that was sent.
                            mDialogResult.finish("EDT_CMMNT",txtComment.getText().toString().trim());
                        }
                        dismiss();
                    }
                    else
                    {
                        Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                // Runs after both the success and failure branches above, so the progress dialog
                // is hidden after any reply, parsed or not.
                hidepDialog();


            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when the request is sent and form-encodes the map into the
                // POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("commentId", String.valueOf(commentId));
                params.put("comment", txtComment.getText().toString().trim());
                return params;
            }

        };

        // 20-second timeout, no retries and a backoff multiplier of 1, so one failed or slow
        // attempt goes straight to onErrorResponse.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f));

// Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq, REQUEST_TAG);



    }

    private void showpDialog() {
        // Guards against showing it twice when called again while it is already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing after the host window is gone can throw IllegalArgumentException; it is
        // caught and ignored.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException i) {
            i.getMessage();
        }
    }

    /**
     * op is EDT_CMMNT with the saved trimmed text, or CNCLEDITCOMMNT with an empty string.
     */
    public interface OnMyDialogResult{
        void finish(String op, String comment);
    }
}
