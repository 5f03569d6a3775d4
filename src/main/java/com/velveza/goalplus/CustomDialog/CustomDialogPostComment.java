/*
 * Shows a dialog with one text field for writing a comment on a wall entry and posts it to a
 * remote endpoint. A tap on the post row checks the text and the stored user_id, then sends a form
 * POST through the shared Volley queue while a blocking progress dialog is shown. The response
 * handler parses a JSON body. A success code of 1 hands the trimmed text to the registered
 * OnMyDialogResult with action "POST_CMMNT" and closes the dialog, while the cancel row reports
 * "CNCL". The callback must be set through setDialogResult before a click for the caller to learn
 * the outcome.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class CustomDialogPostComment extends Dialog implements View.OnClickListener {
    TextView txtComment;

    LinearLayout llWall;
    LinearLayout llEdit;
    LinearLayout llPost, llCancel;
    ImageView imgClose;

    String message;

    /**
     * Id of the wall entry the comment belongs to; it is sent as the wallId form field.
     */
    int wallId;
    /**
     * Sent as ownerId. Constructors that do not take it leave it at the int default 0, so 0 is
     * what the server receives then.
     */
    int ownerId;

    Context context;
    /**
     * The action is "POST_CMMNT" with the trimmed comment after a successful post, or "CNCL" with
     * an empty string when the dialog is closed through the cancel row.
     */
    public interface OnMyDialogResult {
        void finish(String action, String result);
    }
    private String urlJsonObj = "https://api.sample-host.example/home/postComment";
    static String REQUEST_TAG="CustomDialogPostComment";

    private ProgressDialog pDialog;

    OnMyDialogResult mDialogResult;

    public CustomDialogPostComment(Context context, int wallId) {
        super(context);
        this.context = context;
        this.wallId = wallId;
    }

    public CustomDialogPostComment(Context context, int wallId, int ownerId) {
        super(context);
        this.context = context;
        this.wallId = wallId;
        this.ownerId = ownerId;
    }

    /**
     * The three view arguments are not stored, so this behaves like the two-argument constructor.
     */
    public CustomDialogPostComment(Context context, int wallId,TextView txtFirst, TextView txtSecond, LinearLayout layout) {
        super(context);
        this.context = context;
        this.wallId = wallId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later setCancelable(true) call replaces this setting once onCreate finishes; only
        // outside taps stay disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Colouring the status bar needs API 21; older devices keep the default window look.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // Window features must be requested before setContentView, so this call has to stay above
        // the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialogpostcomment_activity);

        txtComment = (TextView) findViewById(R.id.edtPost);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // Built once here and reused for every request, so showpDialog and hidepDialog only toggle
        // its visibility.
        pDialog = new ProgressDialog(getContext());
        // Progress dialog shown while the http request runs
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // Closes without calling the result callback, unlike the cancel row, which reports "CNCL".
        this.dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {
        // Only llPost and llCancel get this listener, so any other id reaching here means cancel.
        if(v.getId() == R.id.llPost) {
            // 0 is the default when no user is stored, and it is treated as logged out.
            int user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
            // Whitespace-only text such as "   " trims to length 0 and is rejected before the
            // login check.
            if(txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Comment is empty").show();
            } else if(user_id == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            } else {
                postComment();
            }
        } else {
            if(mDialogResult != null){
                mDialogResult.finish("CNCL", "");
            }
            this.dismiss();
        }
    }

    /**
     * Builds but does not show a modal warning; callers call show(). It is not cancelable, so only
     * its Ok button closes it.
     */
    private AlertDialog errorMessage(String errorMsg) {
        return new AlertDialog.Builder(this.getContext())
                .setTitle("Warning")
                .setMessage(errorMsg)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create();
    }

    private void postComment() {
        makeJsonObjectRequest();
    }

    /**
     * Posts the comment and reads the JSON "success" code from the response
     * */
    private void makeJsonObjectRequest() {
        // The progress dialog cannot be cancelled, so the user cannot tap post again until one of
        // the two listeners hides it.
        showpDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON or has no "success" key throws JSONException
                            // and falls through to the same toast as a non-1 code.
                            JSONObject jObj = new JSONObject(response);
                            int code = jObj.getInt("success");
                            // Only code 1 closes the dialog. Any other value leaves it open with
                            // the text intact so the user can try again.
                            if(code == 1) {
                                if(mDialogResult != null){
                                    mDialogResult.finish("POST_CMMNT", txtComment.getText().toString().trim());
                                }
                                dismiss();
                            }else{
                                Toast toast = Toast.makeText(getContext(),"Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getContext(),"Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Runs after both the success branch and the JSON-error branch, so the
                        // spinner is cleared whatever the body held.
                        hidepDialog();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a timeout or an HTTP error status, lands
                        // here with the same message and the dialog left open.
                        Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }
                }
        )
        {
            // Volley calls this when it builds the form body, so the comment text and user id are
            // read at send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("wallId", String.valueOf(wallId));
                params.put("comment", txtComment.getText().toString().trim());
                params.put("ownerId", String.valueOf(ownerId));

                return params;
            }
        };

        // A 20000 ms timeout with 0 retries means the POST goes out once, so a slow server cannot
        // get a duplicate comment from an automatic retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(

                20000,

                0,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest, REQUEST_TAG);
    }


    /**
     * The isShowing checks make both helpers harmless to call twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * for example if a response arrives after the host has gone. The exception is swallowed here
     * so the response callback does not crash.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
