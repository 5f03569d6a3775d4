/*
 * Shows the signed-in user's friends in a list that is fetched page by page from a POST endpoint,
 * with a refresh button and loading of further pages as the user scrolls. The first page comes
 * from makeJsonObjectRequest, which builds a new adapter. Later pages come from getMoreData, which
 * runs when the last row becomes visible and posts its result to MyHandler as message codes.
 * MyHandler shows or hides the progress dialog, advances off_set, clears isLoading and appends
 * rows to the adapter. The scroll listener, the refresh button, the Volley callbacks and MyHandler
 * all share off_set, isLoading and isMaxData.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.velveza.goalplus.MyAdapters.FriendsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListOfFriends extends AppCompatActivity {

    /**
     * Tag attached to every request this screen adds to the Volley singleton's queue.
     */
    static String REQUEST_TAG = "CommunityListOfFriends";
    /**
     * Receives paging results from getMoreData; MyHandler defines what each message code does.
     */
    public Handler mHandler;
    /**
     * The scroll listener sets this before it asks for a page, and MyHandler clears it on codes 1
     * and 2, so only one next-page request is pending at a time.
     */
    public boolean isLoading = false;
    ImageButton imgRefresh;
    ListView listViewFriendsList;
    FriendsListAdapter friendsListAdapter;
    /**
     * Offset of the next page to request. Page 1 comes from makeJsonObjectRequest, so paging
     * starts at 2, and MyHandler adds one after each non-empty page: 2, then 3, then 4.
     */
    int off_set = 2;
    /**
     * Set when a next-page response has no rows. While it is true, getMoreData does not show the
     * progress dialog, but it still sends the request.
     */
    boolean isMaxData = false;
    /**
     * Holds the first page's rows; the adapter built in makeJsonObjectRequest wraps this list.
     */
    ArrayList<UserListModel> userListModel;
    private ProgressDialog pDialog;
    /**
     * The first page and every later page use this one endpoint; only the offset parameter
     * changes.
     */
    private String urlJsonObj = "https://mobile.app-server.example/home/myFriends";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitylistoffriends_activity);

        // On API 21 and later, lets the window draw the system bar background and sets the status
        // bar color from the app's resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        listViewFriendsList = (ListView) findViewById(R.id.listViewFriendsList);
        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        userListModel = new ArrayList<>();
        // Created here on the UI thread, so its messages are handled on the main looper and may
        // safely update views.
        mHandler = new MyHandler();

        // Loads the first page as soon as the screen opens.
        makeJsonObjectRequest(1);

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detaches and empties the current adapter and resets the paging state before
                // reloading page 1. Clearing isMaxData means later page requests show the dialog
                // again.
                listViewFriendsList.setAdapter(null);
                if (friendsListAdapter != null) {
                    friendsListAdapter.clear();
                }
                off_set = 2;
                isMaxData = false;
                makeJsonObjectRequest(1);


            }
        });


        listViewFriendsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int oldScrolly;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll can fire before the first response arrives or while the list is empty;
                // both cases return without loading anything.
                if (friendsListAdapter == null) {

                    return;
                }

                if (friendsListAdapter.getCount() == 0) {

                    return;
                }

                // load the next page once the end of the list is visible
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // Example: rows 10 to 19 are visible out of 20, so firstVisibleItem 10 plus
                // visibleItemCount 10 equals totalItemCount 20, which means the last row is on
                // screen.
                if (lastInScreen == totalItemCount) {
                    // onScroll keeps firing while the end of the list stays visible; this flag
                    // limits it to one request until MyHandler clears the flag.
                    if (isLoading == false) {

                        isLoading = true;
                        getMoreData(off_set, mHandler);

                    }

                }


            }
        });

    }

    /**
     * Requests the page at offset and reports through mHandler rather than touching the adapter.
     * It sends code 0 to show the dialog, code 1 with the parsed rows, and code 2 when the page is
     * empty, parsing fails or the request errors.
     */
    private void getMoreData(final int offset, final Handler mHandler) {

        if (!isMaxData) {
            mHandler.sendEmptyMessage(0);
        }


        // A new local list for each page, shadowing the field, so the handler receives only this
        // page's rows to append.
        final ArrayList<UserListModel> userListModel = new ArrayList<>();

        // Uses 0 when no user id is stored.
        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);


        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            // A missing "myrec" array counts as empty, which ends paging below
                            // rather than raising an error.
                            JSONArray jArray = jsonObj.optJSONArray("myrec");
                            if (jArray == null) jArray = new JSONArray();
                            int length = jArray.length();
                            String username, fname, lname, gender, country, zipcode, bdate, state_prov, city, about_me, quote;
                            int user_id;

                            for (int i = 0; i < jArray.length(); i++) {
                                UserListModel myModel = new UserListModel();

                                // getString and getInt throw JSONException when a key is missing
                                // or has the wrong type. That abandons the whole page, sends code
                                // 2 and drops any rows already parsed.
                                JSONObject obj = jArray.getJSONObject(i);
                                username = obj.getString("username");
                                fname = obj.getString("fname");
                                lname = obj.getString("lname");
                                gender = obj.getString("gender");
                                country = obj.getString("country");
                                user_id = obj.getInt("user_id");
                                zipcode = obj.getString("zipcode");
                                bdate = obj.getString("bdate");
                                state_prov = obj.getString("state_prov");
                                city = obj.getString("city");
                                about_me = obj.getString("about_me");
                                quote = obj.getString("quote");

                                myModel.setUsername(username);
                                myModel.setFname(fname);
                                myModel.setLname(lname);
                                myModel.setGender(gender);
                                myModel.setCountry(country);
                                myModel.setUser_id(user_id);
                                myModel.setBdate(bdate);
                                myModel.setZipcode(zipcode);
                                myModel.setState_prov(state_prov);
                                myModel.setCity(city);
                                myModel.setAbout_me(about_me);
                                myModel.setQuotes(quote);


                                userListModel.add(myModel);

                            }

                            // An empty page marks the end of the data; any page with rows resets
                            // isMaxData to false.
                            if (userListModel.size() != 0) {
                                Message msg = mHandler.obtainMessage(1, userListModel);
                                mHandler.sendMessage(msg);
                                isMaxData = false;
                            } else {
                                isMaxData = true;
                                mHandler.sendEmptyMessage(2);
                            }


                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(2);
                            e.printStackTrace();
                        }

                        // Codes 1 and 2 also hide the dialog, but hidepDialog checks isShowing
                        // first, so the second call has no effect.
                        hidepDialog();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the handler is told. Code 2 clears isLoading, so the next scroll to
                        // the end requests the same offset again, and it hides the dialog.
                        mHandler.sendEmptyMessage(2);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("offset", String.valueOf(offset));
                return params;
            }
        };

        // 20-second timeout and no retries; a timeout goes to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);

    }


    /**
     * Appends the page at offset to the field list and replaces the adapter with a new one. The
     * create and refresh paths both call it with 1.
     */
    private void makeJsonObjectRequest(final int offset) {
        showpDialog();

        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);


        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            // A missing "myrec" array counts as empty, so an adapter is still
                            // built.
                            JSONArray jArray = jsonObj.optJSONArray("myrec");
                            if (jArray == null) jArray = new JSONArray();
                            int length = jArray.length();
                            String username, fname, lname, gender, country, zipcode, bdate, state_prov, city, about_me, quote;
                            int user_id;


                            for (int i = 0; i < jArray.length(); i++) {
                                UserListModel myModel = new UserListModel();
                                // A missing or wrongly typed key throws JSONException. That skips
                                // building the adapter and shows a toast, while rows added before
                                // the failure stay in the field list.
                                JSONObject obj = jArray.getJSONObject(i);

                                username = obj.getString("username");
                                fname = obj.getString("fname");
                                lname = obj.getString("lname");
                                gender = obj.getString("gender");
                                country = obj.getString("country");
                                user_id = obj.getInt("user_id");
                                zipcode = obj.getString("zipcode");
                                bdate = obj.getString("bdate");
                                state_prov = obj.getString("state_prov");
                                city = obj.getString("city");
                                about_me = obj.getString("about_me");
                                quote = obj.getString("quote");

                                myModel.setUsername(username);
                                myModel.setFname(fname);
                                myModel.setLname(lname);
                                myModel.setGender(gender);
                                myModel.setCountry(country);
                                myModel.setUser_id(user_id);
                                myModel.setBdate(bdate);
                                myModel.setZipcode(zipcode);

                                myModel.setState_prov(state_prov);
                                myModel.setCity(city);
                                myModel.setAbout_me(about_me);
                                myModel.setQuotes(quote);

                                // Appended to the field list, which this method does not reset.
                                userListModel.add(myModel);
                            }

                            // Read before the new adapter replaces the old one, so the scroll
                            // position can be restored afterwards.
                            int currentPosition = listViewFriendsList.getLastVisiblePosition();
                            listViewFriendsList.setDivider(null);
                            listViewFriendsList.setDividerHeight(0);
                            friendsListAdapter = new FriendsListAdapter(CommunityListOfFriends.this, "All", userListModel);
                            listViewFriendsList.setAdapter(friendsListAdapter);

                            // The position is restored only when this response had more than 4
                            // rows. For example, 5 rows restores currentPosition, while 4 rows
                            // skips the restore.
                            if (length > 4) {
                                listViewFriendsList.setSelectionFromTop(currentPosition, 0);
                            }


                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Unable to load friends list", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                        // Runs on both the success path and the parse-failure path.
                        hidepDialog();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on a network error or a timeout; only the toast is shown, and the
                        // list keeps its current adapter.
                        Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("offset", String.valueOf(offset));
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);

    }

    /**
     * The isShowing check stops overlapping requests from showing the dialog twice.
     */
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

    /**
     * Opens CommunityMain with a slide animation; this activity is not finished here.
     */
    public void onClickBack(View v) {
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then CommunityMain starts with the same slide
        // animation as onClickBack.
        super.onBackPressed();

        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);

    }

    /**
     * Code 0 shows the dialog. Code 1 hides it, advances off_set, clears isLoading and appends
     * msg.obj. Code 2 clears isLoading and hides the dialog but leaves off_set unchanged, so the
     * next scroll to the end requests the same offset again.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {

                case 0:
                    showpDialog();
                    break;

                case 1:
                    hidepDialog();
                    off_set += 1;
                    isLoading = false;
                    // msg.obj is the page list built in getMoreData. onScroll returns early while
                    // friendsListAdapter is null, so it is set by the time this runs.
                    friendsListAdapter.addMorePost((ArrayList<UserListModel>) msg.obj);
                    break;

                case 2:
                    isLoading = false;
                    hidepDialog();
                    break;
            }
        }
    }

}
