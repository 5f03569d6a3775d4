/*
 * Checks the three password fields locally, then posts the user id, username, old password and new
 * password through the shared Volley queue. A progress dialog that the user cannot dismiss stays
 * up from the send until the response or the error arrives. A JSON "success" of true replaces the
 * password kept in SharedPreferencesGPlus and closes the screen. A value of false shows the
 * incorrect-password toast. A reply that is not JSON, or lacks a boolean "success", shows a
 * generic error.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of an email account (AccountSettings_Activity offers it for login type 0
 * only). The current password must match the one stored at login; the server checks it again
 * and answers "success" true or false. The stored password follows the change.
 */
public class ChangePassword_Activity extends AppCompatActivity {

    private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;
    private ProgressDialog pDialog;
    static String REQUEST_TAG = "ChangePassword_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword_layout);

        // The status bar color call exists from API 21; the flags let the window draw the bar in
        // that color instead of a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        txtOldPassword = (EditText) findViewById(R.id.txtOldPassword);
        txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
        txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot dismiss it while a request is pending.
        pDialog.setCancelable(false);
    }

    public void onClickSave(View v) {
        // The password saved in preferences. The empty default never equals a current-password
        // entry, because an empty entry is rejected first.
        String stored = SharedPreferencesGPlus.with(getApplicationContext()).getString("password", "");
        String oldPassword = txtOldPassword.getText().toString().trim();
        String newPassword = txtNewPassword.getText().toString().trim();

        // Checks run in order and stop at the first failure, focusing the field to correct. For
        // example, an old password that matches the stored one plus the new password "abc12" fails
        // the length test (5 < 6) before the confirmation is compared.
        if (oldPassword.length() <= 0) {
            showToast("Current password is required");
            txtOldPassword.requestFocus();
        } else if (!oldPassword.equals(stored)) {
            showToast("Current password is incorrect");
            txtOldPassword.requestFocus();
        } else if (newPassword.length() < 6) {
            showToast("New password must have at least 6 characters");
            txtNewPassword.requestFocus();
        } else if (!newPassword.equals(txtConfirmPassword.getText().toString().trim())) {
            showToast("Passwords do not match");
            txtConfirmPassword.requestFocus();
        } else {
            makeJsonObjectRequest(oldPassword, newPassword);
        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Final because the listener and getParams read these values later, when the request runs.
     */
    private void makeJsonObjectRequest(final String oldPassword, final String newPassword) {
        showpDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://mobile.appbackend.example/gplus/changePassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when the key is missing or not a boolean,
                    // which routes to the generic error toast.
                    if (jsonObject.getBoolean("success")) {
                        // apply saves in the background. The next onClickSave compares against
                        // this new value, keeping the local check in step with the server.
                        SharedPreferencesGPlus.with(getApplicationContext()).edit()
                                .putString("password", newPassword).apply();
                        Toast.makeText(getApplicationContext(), "Your password has been changed", Toast.LENGTH_LONG).show();
                        // Closes the screen on success only; the failure branches leave the form
                        // open for another try.
                        backConfirmation();
                    } else {
                        showToast("Current password is incorrect");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Something went wrong please contact goal plus developer");
                }
                // Reached after the success, rejection and JSON error paths alike, so the dialog
                // never stays up after a response.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // A missing user_id preference is sent as "0".
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                params.put("username", SharedPreferencesGPlus.with(getApplicationContext()).getString("username", ""));
                params.put("oldpassword", oldPassword);
                params.put("newpassword", newPassword);
                return params;
            }
        };

        // A 20 s timeout with no retries, so a POST that times out is not sent a second time.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    public void onClickBack(View v) {
        backConfirmation();
    }

    public void onClickHome(View v) {
        homeConfirmation(this, MainActivity.class);
    }

    private void backConfirmation() {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Opens the target on top without finishing this screen. Passing 0, 0 turns off the transition
     * animation.
     */
    private void homeConfirmation(Context context, Class<?> target) {
        startActivity(new Intent(context, target));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        backConfirmation();
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached.
     * It is caught here so a late callback does not crash the app.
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
