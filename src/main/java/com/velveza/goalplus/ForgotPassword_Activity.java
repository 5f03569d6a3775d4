/*
 * Asks for an email address and checks it locally. It then posts the address with Volley to a
 * password-reset endpoint, and a boolean in the JSON reply decides which message appears in
 * txtMessage. A progress dialog is shown before the request and hidden in both the success and
 * error callbacks. Both the back button and the back key close the screen with a slide animation,
 * and the home handler opens MainActivity.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword_Activity extends AppCompatActivity {

    private EditText txtEmail;
    private TextView txtMessage;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword_layout);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        // Not cancelable, so only hidepDialog closes it while the request runs.
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtMessage = (TextView) findViewById(R.id.txtMessage);

        //FOR CHANGING COLOR OF STATUS BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
    }

    public void onClickBack(View v) {
        backConfirmation();
    }

    public void onClickHome(View v) {
        Class<?> passingClass = MainActivity.class;
        homeConfirmation(this, passingClass);
    }

    /**
     * Closes at once with no prompt. overridePendingTransition must follow finish() for the slide
     * to apply to this exit.
     */
    private void backConfirmation() {
        //ADD CUSTOM TRANSITION TO ACTIVITY
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Opens the given class without finishing this activity; (0, 0) turns off the transition
     * animation.
     */
    private void homeConfirmation(Context ctxt, Class<?> passingClass) {
        Intent intent = new Intent(ctxt, passingClass);
        startActivity(intent);

        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        backConfirmation();
    }

    public void onClickReset(View v) {
        // The blank check runs first, so "  " shows "Email is required" and never reaches the
        // pattern check.
        if(txtEmail.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Email is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
            txtEmail.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText().toString().trim()).matches()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Invalid email", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
            txtEmail.requestFocus();
        } else {
            // Hides any earlier result so a stale message doesn't stay visible during the new
            // request.
            txtMessage.setVisibility(View.INVISIBLE);
            makeJsonObjectRequest();
        }
    }

    private void makeJsonObjectRequest() {
        // Uses the shared queue from VolleySingleton rather than creating one per request.
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        showpDialog();

        // A StringRequest, so the body arrives as plain text and is parsed into JSON by hand
        // below.
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://mobile.app-site.example/gplus/reset_password/",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        //converts raw data from server to JSON format
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws JSONException if the key is missing or not a boolean;
                        // the catch below then shows the exception message as a toast.
                        boolean success = jsonObject.getBoolean("succcess");

                        if (success) {
                            txtMessage.setText("Reset password link has been sent to your email within a few minutes (you may need to check or junk or spam folder)");
                            txtMessage.setVisibility(View.VISIBLE);
                        }
                        else {
                            txtMessage.setText("This email has not been registered");
                            txtMessage.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Placed after the try/catch so the dialog closes on both the parsed and the
                    // failed outcome.
                    hidepDialog();

                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including timeouts and server error codes, shows the same
                // connectivity message.
                Toast.makeText(getApplicationContext(), "Please check our internet connection", Toast.LENGTH_SHORT).show();
                txtMessage.setText("Please check our internet connection");
                txtMessage.setVisibility(View.VISIBLE);
                hidepDialog();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded body, and the email field is read when
                // Volley builds that body.
                Map<String,String> params = new HashMap<String, String>();
                params.put("email", txtEmail.getText().toString().trim());
                return params;
            }
        };

        // A 20000 ms timeout with 0 retries means a single attempt; the backoff multiplier has no
        // effect when there are no retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        requestQueue.add(jsonRequest);
    }

    private void showpDialog() {
        // The isShowing guard keeps a second request from calling show() on an already visible
        // dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            // dismiss() can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity is gone; the catch absorbs that.
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
        catch (IllegalArgumentException e)
        {
            e.getMessage();
        }
    }
}
