/*
 * Collects a wall message in a full-width, untitled dialog and sends it with Volley as a form
 * POST. onClick checks the text and the stored user_id before makeJsonObjectRequest queues the
 * request. The response handler then either reports through OnMyDialogResult and closes the
 * dialog, or leaves it open with a toast so the user can try again. Cancel and Back both report
 * "CNCL" before dismissing. The progress dialog is built in onCreate, so showpDialog and
 * hidepDialog depend on onCreate having run first.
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
import com.velveza.goalplus.CommunityPostMessage;
import com.velveza.goalplus.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a message on the user's wall. The caller gets "POST_INSERT" with the message once the
 * server has it, or "CNCL" when the user cancels.
 */
public class CustomDialogPostMessage extends Dialog implements View.OnClickListener {
    EditText txtMessage;
    LinearLayout llPost, llCancel;
    Context context;

    /**
     * Receives the outcome: action is "POST_INSERT" with the trimmed message text, or "CNCL" with
     * an empty string.
     */
    public interface OnMyDialogResult {
        void finish(String action, String result);
    }

    private String urlJsonObj = "https://mobile.sample-app.example/home/postMessage";
    static String REQUEST_TAG = "CustomDialogPostMessage";

    private ProgressDialog pDialog;

    /**
     * Optional; every report checks it for null, so the dialog still works when no listener was
     * set.
     */
    OnMyDialogResult mDialogResult;

    public CustomDialogPostMessage(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        // The status-bar calls need API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogpostmessage_activity);
        // Applied after the content is set, so the dialog spans the screen width and is only as
        // tall as its layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        txtMessage = (EditText) findViewById(R.id.edtPost);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        // Non-cancelable, so Back cannot hide it while the request is in flight; only the response
        // or error handler closes it.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, so the listener hears "CNCL" just as it does for the Cancel
        // button.
        if (mDialogResult != null) {
            mDialogResult.finish("CNCL", "");
        }
        dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llPost) {
            // A missing user_id reads as 0, which is taken to mean that no account is logged in.
            int user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
            // The empty-text check runs first, so a whitespace-only message is rejected even for a
            // logged-in user; a request is sent only when both checks pass.
            if (txtMessage.getText().toString().trim().length() == 0) {
                errorMessage("Post message is empty").show();
            } else if (user_id == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            } else {
                makeJsonObjectRequest();
            }
        } else {
            if (mDialogResult != null) {
                mDialogResult.finish("CNCL", "");
            }
            dismiss();
        }
    }

    /**
     * Builds the warning without showing it, so callers chain show(); the post dialog underneath
     * stays open.
     */
    private AlertDialog errorMessage(String errorMsg) {
        return new AlertDialog.Builder(getContext())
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

    private void makeJsonObjectRequest() {
        showpDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getInt throws JSONException when "success" is missing or not a
                            // number, which falls into the catch below and shows the same toast.
                            if (jObj.getInt("success") == 1) {
                                hidepDialog();
                                if (mDialogResult != null) {
                                    // Reports the trimmed field text, built the same way as the
                                    // message parameter before encoding.
                                    mDialogResult.finish("POST_INSERT", txtMessage.getText().toString().trim());
                                }
                                dismiss();
                                // Returning here skips the trailing hidepDialog, which has already
                                // run above.
                                return;
                            }
                            Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Reached when success is not 1 or parsing failed; the dialog stays open
                        // with the message still in the field.
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // user_id is read again when Volley builds the body, not captured at click time.
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                // The trimmed text goes through CommunityPostMessage.encodeStringUrl before it is
                // put in the form body.
                params.put("message", CommunityPostMessage.encodeStringUrl(txtMessage.getText().toString().trim()));
                return params;
            }
        };

        // A 20000 ms timeout with 0 retries sends the POST once, so a slow server produces the
        // connection toast after 20 s rather than a second attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with REQUEST_TAG so that requests from this dialog can be grouped in the shared
        // queue.
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        // The guard stops repeated calls from showing it twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // dismiss can throw IllegalArgumentException when the progress window is no longer
        // attached, for example after its host has gone; that exception is caught and ignored
        // here.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
