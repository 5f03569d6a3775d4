/*
 * Shows the goal steps of one user, loaded from a server. That user is either the signed-in user
 * or the one named in the intent extras. onCreate decides whose list this is and whether it is
 * read-only, and sets up the add button and refresh. onResume posts that user id to the steps
 * endpoint. The response turns each "myrec" entry into a MyStepsModel, appends it to
 * myStepsModels, and feeds the list to a new MyStepsAdapter. onPause empties myStepsModels so that
 * the next onResume load does not append onto the rows already shown.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.MyStepsModel;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.MyAdapters.MyStepsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListOfSteps extends AppCompatActivity {

    EditText txtSearch;
    TextView txtTitle, txtSteps;
    ListView listViewMyGoalSteps;
    private String urlJsonObj = "https://mobile.app.example/home/mySteps";
    private String urlJsonObj1 = "https://mobile.app.example/home/usersListName";
    private ProgressDialog pDialog;
    MyStepsAdapter myStepsAdapter;
    ArrayList<MyStepsModel> myStepsModels;
    /**
     * userId is whose steps are requested. A stps value of 1 marks viewing another user's list:
     * the add button is hidden and the title uses name. The stps value is also handed to
     * MyStepsAdapter.
     */
    int userId, stps;
    ImageButton imgRefresh;
    ArrayList<UserListModel> userListModel;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitylistofsteps_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }
        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSteps = (TextView) findViewById(R.id.txtSteps);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        myStepsModels = new ArrayList<>();


        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // Without extras the list is the signed-in user's own steps.
                userId = SharedPreferencesGPlus.with(this).getInt("user_id", 0);
                stps = 0;
            } else {
                // Bundle.getInt returns 0 for an absent key, so extras without "stps" give the
                // editable own-list mode, the same as having no extras at all.
                userId = extras.getInt("user_id");
                stps = extras.getInt("stps");
                name = extras.getString("name");
            }
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Only stps == 1 hides the add button. Any other value keeps it, and it opens
        // MySteps_Activity with "trans" set to "save".
        if (stps == 1) {
            fab.setVisibility(View.GONE);
            txtTitle.setText(name + "'s Goal Steps");
        } else {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(CommunityListOfSteps.this, MySteps_Activity.class);
                    i.putExtra("trans", "save");
                    startActivity(i);
                }
            });
        }
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list and adapter only exist after the first successful load
                if (myStepsAdapter != null) {
                    listViewMyGoalSteps.setAdapter(null);
                    myStepsAdapter.clear();
                }
                // Reloads with the same userId and stps fixed in onCreate.
                makeJsonObjectRequest(userId, stps);
            }
        });
    }

    /**
     * Method to make json object request where json response starts with {
     */
    private void makeJsonObjectRequest(final int userId, final int stps) {

        // The dialog is non-cancelable, so each path through the listeners below must call
        // hidepDialog or the screen stays blocked.
        showpDialog();

        // Request a string response from the provided URL.
        StringRequest stRequest = new StringRequest(com.android.volley.Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The root must be a JSON object. A missing "myrec" array is treated
                            // as empty, so the list renders with no rows instead of showing the
                            // error toast.
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONArray jsonArray = jsonRootObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyStepsModel myStepsModel = new MyStepsModel();
                                // getInt and getString throw JSONException when a field is missing
                                // or of the wrong type. That stops the loop, keeps the rows
                                // already appended, skips building the adapter and shows the
                                // toast.
                                JSONObject jObject = jsonArray.getJSONObject(i);  // Here we have to explicitly mention the index at which we are taking Object
                                int ms_id = jObject.getInt("ms_id");
                                String goal_title = jObject.getString("goal_title");
                                String steps = jObject.getString("steps");
                                String datePosted = jObject.getString("datePosted");

                                myStepsModel.setGoal_title(goal_title);
                                myStepsModel.setMs_id(ms_id);
                                myStepsModel.setSteps(steps);
                                myStepsModel.setDatePosted(datePosted);
                                // Appends to the field list rather than replacing it. Rows from an
                                // earlier load stay unless onPause or the refresh path has emptied
                                // it.
                                myStepsModels.add(myStepsModel);
                            }
                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            listViewMyGoalSteps = (ListView) findViewById(R.id.listViewMyGoalSteps);
                            listViewMyGoalSteps.setDivider(null);
                            listViewMyGoalSteps.setDividerHeight(1);
                            // A new adapter is built over the same shared list on every load, and
                            // it receives the same stps and userId that were sent to the server.
                            myStepsAdapter = new MyStepsAdapter(CommunityListOfSteps.this, stps, myStepsModels, userId);
                            listViewMyGoalSteps.setAdapter(myStepsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load the steps", Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                int user_id = userId;
                params.put("user_id", String.valueOf(user_id));

                return params;
            }
        };

        // Instantiate the RequestQueue.
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        // Add the request to the RequestQueue.
        queue.add(stRequest);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing can throw IllegalArgumentException if the dialog's window is already
        // detached, for example after the activity has gone. That case is swallowed.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }

    public void onClickBack(View v) {
        finish();
        // Plays the same slide-out animation as the system back path below.
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    public void onClickSearch(View v) {
        txtTitle.setVisibility(View.GONE);
        txtSearch.setVisibility(View.VISIBLE);
        txtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptying the list here pairs with the reload in onResume. Without it, each return to the
        // screen would duplicate every step.
        myStepsModels.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call is the initial load as well as the
        // reload on every return to the screen.
        makeJsonObjectRequest(userId, stps);
    }
}
