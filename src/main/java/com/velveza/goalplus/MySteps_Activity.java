/*
 * Lets the user add a step to a goal or change an existing one, and sends it to a remote endpoint
 * with Volley. onCreate reads the mode, save or edit, from the intent extras or from saved state.
 * It fills the spinner with goal titles from the local database and, in edit mode, prefills the
 * step text and selects the matching goal. onClickSave checks that the step text and goal title
 * are not blank, then calls the insert or the update request. Each request shows the progress
 * dialog, posts form fields and finishes the screen when the JSON reply has success equal to 1.
 * The queued request is kept in pendingRequest so that onDestroy can cancel it.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySteps_Activity extends Activity implements AdapterView.OnItemSelectedListener {

    TextView mySteps;
    ArrayAdapter<String> dataAdapter;
    TextView txtSteps;
    Spinner spnrGoalsList;
    List<String> goalsList;
    DBHelper db;
    String goalName;
    /**
     * Tag passed with every request added to the Volley queue.
     */
    static String REQUEST_TAG = "MySteps_Activity";
    private ProgressDialog pDialog;
    /**
     * Goal title to send; the spinner selection sets it, and it starts empty, so saving is refused
     * while no title has been set.
     */
    String goalTitle = "";
    /**
     * Either save or edit; it picks which request onClickSave sends.
     */
    String trans;
    /**
     * Server id of the step being edited; only the update request sends it.
     */
    int msId;
    String steps;
    /**
     * The last request queued, cancelled in onDestroy.
     */
    private StringRequest pendingRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mysteps_activity);
        db = DBHelper.getInstance(MySteps_Activity.this);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }


        // A fresh start reads the mode from the intent; a recreated activity reads back the four
        // values that onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // No extras means a new step. When extras exist they are expected to hold trans, which
            // is dereferenced below; msId, goalTitle and steps are read only in edit mode.
            if(extras == null) {
                trans = "save";
            } else {
                trans = extras.getString("trans");
                if(trans.equalsIgnoreCase("edit"))
                {
                    msId = extras.getInt("msId");
                    goalTitle = extras.getString("goalTitle");
                    steps = extras.getString("steps");
                }
            }
        } else {
            trans = savedInstanceState.getString("trans");
            msId = savedInstanceState.getInt("msId");
            goalTitle = savedInstanceState.getString("goalTitle");
            steps = savedInstanceState.getString("steps");
        }

        txtSteps = (TextView) findViewById(R.id.txtSteps);

        pDialog = new ProgressDialog(MySteps_Activity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        spnrGoalsList = (Spinner)findViewById(R.id.spnrGoalsList);
        // The listener is set before the adapter, so the spinner's initial selection also reaches
        // onItemSelected and overwrites goalTitle.
        spnrGoalsList.setOnItemSelectedListener(this);
        goalsList = db.getGoalsList();
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, goalsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrGoalsList.setAdapter(dataAdapter);



        // Edit mode shows the stored step text and selects the first goal whose title matches
        // case-insensitively. If none matches, the spinner keeps its default position, and that
        // item becomes goalTitle.
        if(trans.equalsIgnoreCase("edit"))
        {
            txtSteps.setText(steps);
            for (int i = 0; i < goalsList.size(); i++) {
                if(goalTitle.equalsIgnoreCase(goalsList.get(i).toString()))
                {
                    spnrGoalsList.setSelection(i);
                    break;
                }

            }
        }
    }



    /**
     * The key names must match the ones onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("trans", trans);
        outState.putInt("msId", msId);
        outState.putString("goalTitle", goalTitle);
        outState.putString("steps", steps);
    }

    /**
     * super.onBackPressed finishes this screen, and CommunityListOfSteps is then started with a
     * slide transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(MySteps_Activity.this, CommunityListOfSteps.class));
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Unlike back, this only finishes the screen, returning to whatever is beneath it.
     */
    public void onClickBack(View view)
    {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Every selection, including the initial one, stores the chosen title for saving.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
// On selecting a spinner item
        goalTitle = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The step text is checked first, then the goal title; whitespace-only values count as blank.
     * A request is sent only when both are present: an insert when trans is save, and an update
     * for any other mode.
     */
    public void onClickSave(View view)
    {
        if(txtSteps.getText().toString().trim().length() == 0)
        {
            errorMessage("Goal step is required").show();
        }
        else if(goalTitle.trim().length() == 0)
        {
            errorMessage("Goal title is required").show();
        }
        else
        {

            if(trans.equalsIgnoreCase("save"))
            {
                makeJsonObjectRequest(txtSteps, goalTitle);
            }
            else
            {
                makeJsonObjectRequestEditGoalSteps(txtSteps, goalTitle);

            }
        }
    }

    /**
     * Builds a non-cancelable warning dialog but does not show it, so the caller must call show().
     * Only the Ok button closes it.
     */
    private AlertDialog errorMessage(String errorMessage) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create();

        return dialog;
    }

    /**
     * Queues a POST that inserts a new step for the current user. The final locals let the
     * anonymous request read the step view and the title when Volley builds the body.
     */
    private void makeJsonObjectRequest(TextView txtSteps, String goalTitle) {
        showpDialog();
        final TextView stepsTxtVw;
        final String goalTitleTxtVw;
        stepsTxtVw = txtSteps;
        goalTitleTxtVw = goalTitle;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://mobile.app-backend.example/home/insertMySteps",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJSONObj = new JSONObject(response);

                            // getInt throws JSONException when success is missing or not numeric,
                            // and the catch turns that into the same error toast; only 1 finishes
                            // the screen.
                            int success = responseJSONObj.getInt("success");
                            if(success == 1)
                            {
                                finish();
                            }
                            else
                            {
                                Toast toast= Toast.makeText(MySteps_Activity.this,
                                        "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MySteps_Activity.this,
                                    "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG).show();
                        }
                        // Runs after both the success and failure branches, so the dialog is
                        // hidden on every path of a reply.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast= Toast.makeText(MySteps_Activity.this, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }){
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the user_id preference and is sent as 0 when it is not
                // stored.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(MySteps_Activity.this).getInt("user_id", 0)));
                // The step text is read and trimmed when the request body is built, not when Save
                // was tapped.
                params.put("steps", stepsTxtVw.getText().toString().trim());
                params.put("goalTitle", goalTitleTxtVw);

                return params;
            }
        };
        pendingRequest = jsonObjReq;

        // A 20000 ms timeout with no retries, so a slow server produces one error callback rather
        // than a repeated POST.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy( 20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(MySteps_Activity.this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * Same flow as makeJsonObjectRequest, but it posts msId instead of the user id.
     */
    private void makeJsonObjectRequestEditGoalSteps(TextView txtSteps, String goalTitle) {
        showpDialog();
        final TextView stepsTxtVw;
        final String goalTitleTxtVw;
        stepsTxtVw = txtSteps;
        goalTitleTxtVw = goalTitle;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://mobile.app-backend.example/home/updateMySteps",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJSONObj = new JSONObject(response);

                            int success = responseJSONObj.getInt("success");
                            if(success == 1)
                            {
                                finish();
                            }
                            else
                            {
                                Toast toast= Toast.makeText(MySteps_Activity.this,
                                        "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MySteps_Activity.this,
                                    "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast= Toast.makeText(MySteps_Activity.this, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }){
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // msId holds the id taken from the edit extras or from saved state.
                params.put("msId", String.valueOf(msId));
                params.put("steps", stepsTxtVw.getText().toString().trim());
                params.put("goalTitle", goalTitleTxtVw);

                return params;
            }
        };
        pendingRequest = jsonObjReq;

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy( 20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(MySteps_Activity.this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops Volley from delivering the reply to listeners that would touch this
        // destroyed activity. The dialog is dismissed before the window goes away.
        if (pendingRequest != null)
            pendingRequest.cancel();
        hidepDialog();
        super.onDestroy();
    }

    private void showpDialog() {
        // The check keeps a second request from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached; that case is ignored.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch (IllegalArgumentException e){
            e.getMessage();
        }
    }
}
