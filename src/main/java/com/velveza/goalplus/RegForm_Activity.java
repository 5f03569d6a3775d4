/*
 * Validates the registration form field by field and POSTs it through Volley. The body is built
 * from values captured at send time and from the country that the spinner listener keeps current.
 * A progress dialog is shown before the request and hidden in both listeners. On success, a dialog
 * leads to LoginForm_Activity; the back paths close the screen with a slide animation.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.MyAdapters.CountryAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an email account (login type 0) on the server. The server answers "success" 1 when
 * the account was made (the login screen asks to confirm the email while the server holds it
 * unconfirmed), and 0 when the email is already registered. The email is the username of
 * LoginForm_Activity.
 */
public class RegForm_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText txtFname, txtLname, txtEmail, txtPassword, txtConfirmPassword;
    private RadioButton rdMale, rdFemale;
    private Spinner spnrCountry;
    private ProgressDialog pDialog;
    /**
     * Text of the spinner's selected item, written by onItemSelected; it stays empty until the
     * spinner reports a selection.
     */
    String country = "";
    static String REQUEST_TAG = "RegForm_Activity";
    /**
     * Registration endpoint used by makeJsonObjectRequest.
     */
    private String urlJsonObj = "https://mobile.server.example/gplus/register";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regform);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        txtFname = (EditText) findViewById(R.id.txtFname);
        txtLname = (EditText) findViewById(R.id.txtLname);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
        rdMale = (RadioButton) findViewById(R.id.rdMale);
        rdFemale = (RadioButton) findViewById(R.id.rdFemale);
        spnrCountry = (Spinner) findViewById(R.id.spnrCountry);
        // The spinner lists the Country string array; whatever entry is selected becomes country.
        spnrCountry.setAdapter(new CountryAdapter(this, getResources().getStringArray(R.array.Country)));
        spnrCountry.setOnItemSelectedListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    /**
     * Checks run in order and stop at the first failure with a toast; the request goes out only
     * when every check passes.
     */
    public void onClickRegister(View v) {
        String email = txtEmail.getText().toString().trim();
        String password = txtPassword.getText().toString().trim();

        if (txtFname.getText().toString().trim().length() <= 0) {
            showToast("Firstname is required");
            txtFname.requestFocus();
        } else if (txtLname.getText().toString().trim().length() <= 0) {
            showToast("Lastname is required");
            txtLname.requestFocus();
        } else if (!rdMale.isChecked() && !rdFemale.isChecked()) {
            showToast("Gender is required");
        } else if (country.trim().length() <= 0) {
            showToast("Country is required");
        } else if (email.length() <= 0) {
            showToast("Email is required");
            txtEmail.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast("Invalid email");
            txtEmail.requestFocus();
        } else if (password.length() < 6) {
            // Firebase, which the login screen signs the account into, refuses shorter passwords.
            showToast("Password must have at least 6 characters");
            txtPassword.requestFocus();
        } else if (!password.equals(txtConfirmPassword.getText().toString().trim())) {
            showToast("Passwords do not match");
            txtConfirmPassword.requestFocus();
        } else {
            makeJsonObjectRequest();
        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Field values are read once into finals here; country is read from the field when Volley
     * calls getParams.
     */
    private void makeJsonObjectRequest() {
        showpDialog();

        final String fname = txtFname.getText().toString().trim();
        final String lname = txtLname.getText().toString().trim();
        // Validation has already made sure one of the two is checked, so "F" means Female was
        // chosen.
        final String gender = rdMale.isChecked() ? "M" : "F";
        final String username = txtEmail.getText().toString().trim();
        final String password = txtPassword.getText().toString().trim();

        StringRequest jsArrayRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only 1 counts as created; 0 and any other value are reported as an existing
                    // email.
                    if (jsonObject.getInt("success") == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegForm_Activity.this);
                        builder.setTitle("Account Created");
                        builder.setMessage("Your account " + username + " has been created. If a confirmation email arrives, confirm it, then log in.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // After Ok, the login screen opens and this screen finishes, so
                                // Back does not return to the form.
                                startActivity(new Intent(RegForm_Activity.this, LoginForm_Activity.class));
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        showToast("An account already exists for this email address");
                        txtEmail.requestFocus();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Something went wrong please contact goal plus developer");
                }
                // Runs after both the created and the rejected branch, and after a JSON failure.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("Please check your internet connection or reconnect your wifi");
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("firstname", fname);
                params.put("lastname", lname);
                params.put("gender", gender);
                params.put("country", country);
                params.put("email", username);
                // The same address goes out as both email and username, which is what the login
                // screen expects.
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };

        // 20 seconds timeout and 0 retries, so one tap never registers twice.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsArrayRequest, REQUEST_TAG);
    }

    public void onClickLogin(View v) {
        startActivity(new Intent(RegForm_Activity.this, LoginForm_Activity.class));
        finish();
    }

    public void onClickBack(View v) {
        finish();
        // Same exit and animation as the system back button.
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    private void showpDialog() {
        // Shown only if it is not already up, so a second tap while waiting does not stack
        // dialogs.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            // dismiss can throw IllegalArgumentException if the window is already gone; the
            // exception is swallowed.
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the chosen entry's text, which is sent as the country.
        country = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
