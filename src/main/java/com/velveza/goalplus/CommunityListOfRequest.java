/*
 * Shows incoming friend requests for the signed-in user, loaded from a POST endpoint on create and
 * each time the refresh button is pressed. makeJsonObjectRequest parses the "myrec" rows into
 * UserListModel objects, appends them to the field list and binds them through a new
 * FriendsRequestListAdapter. The ListView is looked up only after the first successful response,
 * so any code that runs earlier must allow for it being null. A separate button opens the user
 * search screen and closes this one.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.MyAdapters.FriendsRequestListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListOfRequest extends AppCompatActivity {

    /**
     * Tag attached to every request this screen adds to the Volley singleton's queue.
     */
    static String REQUEST_TAG = "CommunityListOfRequest";
    ImageButton imgRefresh;
    ListView listViewFriendsRequest;
    FriendsRequestListAdapter friendsRequestListAdapter;
    private ProgressDialog pDialog;
    /**
     * Every load in this class appends its rows to this list; the list is never replaced here.
     */
    ArrayList<UserListModel> userListModel;
    private String urlJsonObj = "https://mobile.app-server.example/home/requestList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitylistofrequest_activity);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }


        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        pDialog.setCancelable(false);

        userListModel = new ArrayList<>();
        makeJsonObjectRequest();


        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list view field stays null until the first successful response, so a refresh
                // pressed before then skips detaching it.
                if (listViewFriendsRequest != null) {
                    listViewFriendsRequest.setAdapter(null);
                }
                if (friendsRequestListAdapter != null) {
                    friendsRequestListAdapter.clear();
                }
                makeJsonObjectRequest();

            }
        });


    }

    /**
     * Opens the user search screen and closes this one. FLAG_ACTIVITY_NO_HISTORY keeps the new
     * screen off the back stack once the user leaves it.
     */
    public void onClickSearchFriends(View v) {
        Intent intent = new Intent(this, CommunityListOfUsers.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    /**
     * Sends only the user id, then replaces the list's adapter with a new one over the field list.
     */
    private void makeJsonObjectRequest() {
        showpDialog();
        // Uses 0 when no user id is stored.
        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);

        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            Log.d("req", response);
                            // A missing "myrec" array counts as empty, so the adapter is still
                            // built over whatever the list already holds.
                            JSONArray jArray = jsonObj.optJSONArray("myrec");
                            if (jArray == null) jArray = new JSONArray();

                            String username, fname, lname, gender, country, zipcode, bdate;
                            int user_id;

                            for (int i = 0; i < jArray.length(); i++) {
                                UserListModel myModel = new UserListModel();
                                // A missing or wrongly typed key throws JSONException. That shows
                                // a toast and leaves the list view untouched, while rows added
                                // before the failure stay in the field list.
                                JSONObject obj = jArray.getJSONObject(i);

                                username = obj.getString("username");
                                fname = obj.getString("fname");
                                lname = obj.getString("lname");
                                gender = obj.getString("gender");
                                country = obj.getString("country");
                                user_id = obj.getInt("user_id");
                                zipcode = obj.getString("zipcode");
                                bdate = obj.getString("bdate");

                                myModel.setUsername(username);
                                myModel.setFname(fname);
                                myModel.setLname(lname);
                                myModel.setGender(gender);
                                myModel.setCountry(country);
                                myModel.setUser_id(user_id);
                                myModel.setBdate(bdate);
                                myModel.setZipcode(zipcode);

                                userListModel.add(myModel);

                            }

                            // Looked up here rather than in onCreate, so the field stays null
                            // until a response parses successfully.
                            listViewFriendsRequest = (ListView) findViewById(R.id.listViewFriendsRequest);
                            listViewFriendsRequest.setDivider(null);
                            listViewFriendsRequest.setDividerHeight(0);
                            // The new adapter wraps the field list, including rows appended by
                            // earlier loads.
                            friendsRequestListAdapter = new FriendsRequestListAdapter(CommunityListOfRequest.this, "All", userListModel);
                            listViewFriendsRequest.setAdapter(friendsRequestListAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getApplicationContext(), "Unable to load the request list", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        // Runs after both a successful parse and a parse failure.
                        hidepDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Runs on a network error or a timeout; it shows a toast and hides the
                        // dialog, and the list stays as it was.
                        Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries only user_id; no offset is sent, so each load asks for the
                // whole request list.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));

                return params;
            }
        };

        // 20-second timeout and no retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);

    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss throws IllegalArgumentException when the dialog's window is no longer attached; that
     * case is ignored.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (final IllegalArgumentException e) {
            // Do nothing.
            e.getMessage();
        }

    }

    public void onClickBack(View v) {

        // Opens CommunityMain with a slide animation without finishing this activity.
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then CommunityMain starts with the slide animation.
        super.onBackPressed();
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

}
