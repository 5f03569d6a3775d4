/*
 * Shows one member's profile fields and remote picture in a full-width, untitled dialog, with an
 * action that depends on whether the member is the logged-in user. onCreate fills the views,
 * starts the Picasso load and sets isMe. onClick then either reports "EDIT" at once or asks for
 * confirmation and calls makeJsonObjectRequestUnfriend. That request posts both ids with Volley
 * and, on result 1, reports "REFRESH" and closes; any other outcome leaves the dialog open with a
 * toast. Cancel closes without any report.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's details with their profile picture (named by uname). For the user's own details the
 * action is Edit, reported as "EDIT"; for a friend it is Unfriend, reported as "REFRESH" once the
 * server has removed the friendship.
 */
public class CustomDialogUserDetail extends Dialog implements View.OnClickListener {

    /**
     * Tag for the requests this dialog adds to the shared Volley queue.
     */
    static String REQUEST_TAG = "CustomDialogUserDetail";
    Context context;
    String name, bdate, gender, country, zip, uname;
    /**
     * Server id of the member shown; it is compared with the stored user_id and sent as owner_id.
     */
    int id;
    /**
     * Set in onCreate and read by onClick, so the action is fixed when the dialog is first
     * created.
     */
    boolean isMe;
    private ProgressDialog pDialog;
    /**
     * Optional listener; a null check guards each report.
     */
    OnMyDialogResult mDialogResult;

    /**
     * Receives "EDIT" when the user chose to edit their own details, or "REFRESH" after a
     * successful unfriend.
     */
    public interface OnMyDialogResult {
        void finish(String result);
    }

    /**
     * Only stores the values; no view is touched until onCreate.
     */
    public CustomDialogUserDetail(Context context, String name, String bdate, String gender, String country, String zip, int id, String uname) {
        super(context);
        this.context = context;
        this.name = name;
        this.bdate = bdate;
        this.gender = gender;
        this.country = country;
        this.zip = zip;
        this.id = id;
        this.uname = uname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoguserdetail_activity);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.txtName)).setText(name);
        ((TextView) findViewById(R.id.txtBdate)).setText(bdate);
        ((TextView) findViewById(R.id.txtGender)).setText(gender);
        ((TextView) findViewById(R.id.txtCountry)).setText(country);
        ((TextView) findViewById(R.id.txtZipCode)).setText(zip);

        // Declared final so the Picasso callback can hide it whether the load succeeds or fails.
        final ProgressBar pgBrProf = (ProgressBar) findViewById(R.id.pgBrProf);
        ImageView imgProfile = (ImageView) findViewById(R.id.imgProfile);
        // The picture URL ends with uname; when the load fails, Picasso puts prof_pic1 in the view
        // and still calls onError.
        Picasso.with(context).load("https://mobile.sample-app.example/home/get_prof_pic/" + uname).error(R.drawable.prof_pic1).into(imgProfile, new Callback() {
            @Override
            public void onSuccess() {
                pgBrProf.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                pgBrProf.setVisibility(View.GONE);
            }
        });

        // A missing stored user_id reads as 0. When id equals the stored value the member is the
        // current user and the button says Edit; otherwise it says Unfriend.
        isMe = id == SharedPreferencesGPlus.with(context).getInt("user_id", 0);
        ((TextView) findViewById(R.id.txtAction)).setText(isMe ? "Edit" : "Unfriend");
        ((LinearLayout) findViewById(R.id.llAction)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.llCancel)).setOnClickListener(this);

        // Non-cancelable, so Back cannot hide it during the request; only the response or error
        // handler closes it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {
        // Any view other than llAction, which here is llCancel, closes the dialog without
        // notifying the listener, unlike every other outcome.
        if (v.getId() != R.id.llAction) {
            dismiss();
        } else if (isMe) {
            if (mDialogResult != null) {
                mDialogResult.finish("EDIT");
            }
            dismiss();
        } else {
            // Unfriending asks first. Each of the builder's buttons closes the alert when tapped,
            // and only Yes starts the request.
            new AlertDialog.Builder(context)
                    .setTitle("Warning!")
                    .setMessage("Are you sure you want to unfriend this person?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            makeJsonObjectRequestUnfriend();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    private void makeJsonObjectRequestUnfriend() {
        showpDialog();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile.sample-app.example/home/unFriend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // This endpoint's success flag is "result"; a missing or non-numeric
                            // value throws JSONException into the catch.
                            if (jsonObj.getInt("result") == 1) {
                                hidepDialog();
                                if (mDialogResult != null) {
                                    mDialogResult.finish("REFRESH");
                                }
                                dismiss();
                                // Returning skips the final hidepDialog, which has already run
                                // above.
                                return;
                            }
                            Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Reached when result is not 1 or parsing failed; the detail dialog stays
                        // open so the user can try again.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                // user_id identifies the logged-in user and owner_id the member shown; both are
                // read when Volley builds the body.
                params.put("owner_id", String.valueOf(id));
                return params;
            }
        };

        // One attempt with a 20000 ms timeout, so a slow reply produces the connection toast
        // rather than a repeated unfriend request.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Swallows the IllegalArgumentException that dismiss can throw when the progress window is no
     * longer attached.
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
