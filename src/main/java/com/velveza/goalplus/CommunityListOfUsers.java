/*
 * Lists community users from a server, with page-by-page loading and name search. The initial load
 * and refresh call makeJsonObjectRequest(1), which posts user_id and offset 1 and rebuilds
 * UsersListAdapter over userListModel. Scrolling to the bottom with an empty search box calls
 * getMoreData with off_set. Its outcome reaches MyHandler as messages: 1 appends the page and
 * advances off_set, and 2 ends the load. Typing calls the String overload, which queries a name
 * endpoint and drops responses whose query no longer matches the box. Every request is tagged and
 * kept in pendingRequests so onDestroy can cancel it along with queued handler messages.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.MyAdapters.UsersListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListOfUsers extends AppCompatActivity {

    ListView listViewUsersList;
    private String urlJsonObj = "https://mobile.app.example/home/usersList";
    private String urlJsonObj1 = "https://mobile.app.example/home/usersListName";
    private ProgressDialog pDialog;
    UsersListAdapter usersListAdapter;
    ArrayList<UserListModel> userListModel;
    ImageButton imgRefresh;
    /**
     * isLoading is set when onScroll starts a page fetch and cleared by handler messages 1 and 2.
     * onScroll fires repeatedly near the bottom, so without this flag each event would start
     * another fetch.
     */
    public boolean isLoading = false;
    public Handler mHandler;
    EditText txtSearch;
    TextView txtTitle;
    /**
     * off_set is the next page number to request. It starts at 2 because page 1 comes from
     * makeJsonObjectRequest(1), and it returns to 2 on refresh or when the search box is emptied.
     */
    int off_set = 2;
    /**
     * isMaxData is set once a page comes back empty. After that getMoreData still sends requests
     * but no longer shows the progress dialog.
     */
    boolean isMaxData = false;
    /**
     * Every request enqueued by this activity is recorded here so onDestroy can cancel any that
     * are still in flight.
     */
    private final ArrayList<com.android.volley.Request<?>> pendingRequests = new ArrayList<>();

    String REQUEST_TAG = "com.velveza.goalplus.CommunityListOfUsers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitylistofusers_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }
        // The handler is created on the main thread, so handleMessage runs there and may touch the
        // list, the adapter and the dialog.
        mHandler = new MyHandler();
        listViewUsersList = (ListView) findViewById(R.id.listViewUsersList);
        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke with non-blank trimmed text sends a new search request. Responses
                // from earlier keystrokes are discarded by the query check in the response
                // listener.
                if (txtSearch.getText().toString().trim().length() > 0) {
                    listViewUsersList.setAdapter(null);
                    userListModel.clear();
                    makeJsonObjectRequest(txtSearch.getText().toString().trim());
                } else {
                    listViewUsersList.setAdapter(null);
                    userListModel.clear();
                    // Emptying the box returns to the paged list. Paging state is reset so the
                    // next scroll fetch asks for page 2 again.
                    off_set = 2;
                    isMaxData = false;
                    makeJsonObjectRequest(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        userListModel = new ArrayList<>();
        makeJsonObjectRequest(1);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewUsersList.setAdapter(null);
                try {
                    // Before the first load usersListAdapter is null, and the resulting exception
                    // is caught here so refresh still reloads page 1.
                    usersListAdapter.clear();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                off_set = 2;
                isMaxData = false;
                makeJsonObjectRequest(1);
            }
        });
        listViewUsersList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging is skipped before the first load, while the list is empty, and while
                // search results are shown, since search is not paged.
                if (usersListAdapter == null) {
                    return;
                }
                if (usersListAdapter.getCount() == 0) {
                    return;
                }
                if (txtSearch.getText().toString().trim().length() > 0) {
                    return;
                }
                // The bottom is reached when first visible plus visible count equals the total.
                // For example, with 20 rows, first visible 14 and 6 visible, 14 + 6 = 20 triggers
                // a fetch, unless one is already running.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && !isLoading) {
                    isLoading = true;
                    getMoreData(off_set, mHandler);
                }
            }
        });
    }

    /**
     * Fetches one more page for the signed-in user and reports the result only through mHandler.
     * The activity's list is not touched here.
     */
    private void getMoreData(final int ofst, final Handler mHandler) {
        // Message 0 shows the dialog. Once the end of the data has been seen, later scroll fetches
        // run without it.
        if (!isMaxData)
            mHandler.sendEmptyMessage(0);
        // Each page gets its own list, passed to the handler as msg.obj and appended to the
        // adapter there.
        final ArrayList<UserListModel> userListModels = new ArrayList<>();
        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);
        // Request a string response from the provided URL.
        StringRequest stRequest = new StringRequest(com.android.volley.Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONArray jsonArray = jsonRootObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            int count = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                UserListModel userListModel = new UserListModel();
                                JSONObject jObject = jsonArray.getJSONObject(i);  // Here we have to explicitly mention the index at which we are taking Object
                                String username = jObject.getString("username");
                                String fname = jObject.getString("fname");
                                String lname = jObject.getString("lname");
                                String gender = jObject.getString("gender");
                                String country = jObject.getString("country");
                                String zipcode = jObject.getString("zipcode");
                                int userId = jObject.getInt("user_id");
                                int isPublic = jObject.getInt("ispublic");
                                String bdate = jObject.getString("bdate");

                                userListModel.setUsername(username);
                                userListModel.setFname(fname);
                                userListModel.setLname(lname);
                                userListModel.setGender(gender);
                                userListModel.setCountry(country);
                                userListModel.setBdate(bdate);
                                userListModel.setZipcode(zipcode);
                                userListModel.setUser_id(userId);
                                userListModel.setIsPublic(isPublic);
                                userListModels.add(userListModel);
                            }

                            // A non-empty page goes to the handler as message 1 and clears
                            // isMaxData. An empty page marks the end and sends message 2, which
                            // releases isLoading without moving off_set.
                            if (userListModels.size() != 0) {
                                Message msg1 = mHandler.obtainMessage(1, userListModels);
                                mHandler.sendMessage(msg1);
                                isMaxData = false;
                            } else {
                                isMaxData = true;
                                mHandler.sendEmptyMessage(2);
                            }

                        } catch (JSONException e) {
                            // A parse failure also sends message 2 so isLoading is released. Rows
                            // parsed before the failure are dropped, because message 1 is never
                            // sent.
                            mHandler.sendEmptyMessage(2);
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only releases the loading flag, with no toast, so the next
                // scroll to the bottom retries the same offset.
                mHandler.sendEmptyMessage(2);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                // ofst is captured when the request is built, so later changes to off_set do not
                // alter a request already queued.
                params.put("offset", String.valueOf(ofst));

                return params;
            }
        };
        // A 20-second timeout with zero retries, so Volley never resends this POST.
        stRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stRequest, REQUEST_TAG);
        pendingRequests.add(stRequest);

    }


    /**
     * Loads one page into the shared userListModel and rebuilds the adapter over it. The callers
     * in this file pass 1.
     */
    private void makeJsonObjectRequest(final int off) {

        // Only this page-1 path and paging show the dialog. The search overload never does.
        showpDialog();

        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);
        // Request a string response from the provided URL.
        StringRequest stRequest = new StringRequest(com.android.volley.Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONArray jsonArray = jsonRootObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            int count = jsonArray.length();
                            for (int i = 0; i < count; i++) {
                                UserListModel userListModel = new UserListModel();
                                JSONObject jObject = jsonArray.getJSONObject(i);  // Here we have to explicitly mention the index at which we are taking Object
                                String username = jObject.getString("username");
                                String fname = jObject.getString("fname");
                                String lname = jObject.getString("lname");
                                String gender = jObject.getString("gender");
                                String country = jObject.getString("country");
                                String zipcode = jObject.getString("zipcode");
                                int userId = jObject.getInt("user_id");
                                int isPublic = jObject.getInt("ispublic");
                                String bdate = jObject.getString("bdate");

                                userListModel.setUsername(username);
                                userListModel.setFname(fname);
                                userListModel.setLname(lname);
                                userListModel.setGender(gender);
                                userListModel.setCountry(country);
                                userListModel.setBdate(bdate);
                                userListModel.setZipcode(zipcode);
                                userListModel.setUser_id(userId);
                                userListModel.setIsPublic(isPublic);
                                // Qualified with the outer instance because the local
                                // userListModel shadows the field, and the row must go into the
                                // activity's list.
                                CommunityListOfUsers.this.userListModel.add(userListModel);
                            }

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            int pos = listViewUsersList.getLastVisiblePosition();
                            listViewUsersList.setDivider(null);
                            listViewUsersList.setDividerHeight(0);
                            // The adapter's second argument is "All" for both the page-1 and the
                            // search results.
                            usersListAdapter = new UsersListAdapter(CommunityListOfUsers.this, "All", CommunityListOfUsers.this.userListModel);
                            listViewUsersList.setAdapter(usersListAdapter);
                            listViewUsersList.setSelectionFromTop(pos, 1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load users", Toast.LENGTH_LONG).show();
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
                params.put("user_id", String.valueOf(user_id));
                params.put("offset", String.valueOf(off));
                // Logs the requested page number under tag "kkk" each time Volley builds the POST
                // body.
                Log.d("kkk", String.valueOf(off));
                return params;
            }
        };
        stRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stRequest, REQUEST_TAG);
        pendingRequests.add(stRequest);
    }

    /**
     * Searches by name. The query goes into the URL path, escaped by Uri.encode (for example "ann
     * lee" becomes "ann%20lee"), followed by the signed-in user id, and no POST parameters are
     * sent.
     */
    private void makeJsonObjectRequest(final String string) {

        int userId = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);
        StringRequest stRequest = new StringRequest(com.android.volley.Request.Method.POST, urlJsonObj1 + "/" + Uri.encode(string) + "/" + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops stale replies. A reply for "an" that arrives after the box already
                        // reads "ann" is ignored, so only the latest query's results reach the
                        // list.
                        if (!string.equals(txtSearch.getText().toString().trim())) {
                            return;
                        }
                        // The list is cleared only when a current reply arrives, so results from
                        // the page-1 list or an earlier search are replaced rather than appended
                        // to.
                        CommunityListOfUsers.this.userListModel.clear();
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONArray jsonArray = jsonRootObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            int count = jsonArray.length();
                            for (int i = 0; i < count; i++) {
                                UserListModel userListModel = new UserListModel();
                                JSONObject jObject = jsonArray.getJSONObject(i);  // Here we have to explicitly mention the index at which we are taking Object
                                String username = jObject.getString("username");
                                String fname = jObject.getString("fname");
                                String lname = jObject.getString("lname");
                                String gender = jObject.getString("gender");
                                String country = jObject.getString("country");
                                String zipcode = jObject.getString("zipcode");
                                int userId = jObject.getInt("user_id");
                                String bdate = jObject.getString("bdate");
                                int isPublic = jObject.getInt("ispublic");

                                userListModel.setUsername(username);
                                userListModel.setFname(fname);
                                userListModel.setLname(lname);
                                userListModel.setGender(gender);
                                userListModel.setCountry(country);
                                userListModel.setZipcode(zipcode);
                                userListModel.setBdate(bdate);
                                userListModel.setUser_id(userId);
                                userListModel.setIsPublic(isPublic);
                                CommunityListOfUsers.this.userListModel.add(userListModel);
                            }

                            listViewUsersList.setDivider(null);
                            listViewUsersList.setDividerHeight(0);
                            usersListAdapter = new UsersListAdapter(CommunityListOfUsers.this, "All", CommunityListOfUsers.this.userListModel);
                            listViewUsersList.setAdapter(usersListAdapter);

                        } catch (JSONException e) {
                            // Unlike the other loaders, a parse failure here shows no toast.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors for outdated queries are ignored as well, so one failed keystroke request
                // does not raise a toast after newer text was typed.
                if (!string.equals(txtSearch.getText().toString().trim())) {
                    return;
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        });
        stRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stRequest, REQUEST_TAG);
        pendingRequests.add(stRequest);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled Volley requests do not deliver their listeners, so no response can reach the
        // list, the handler or the dialog of a destroyed activity.
        for (com.android.volley.Request<?> request : pendingRequests) {
            request.cancel();
        }
        // Removes queued messages 0 to 2 so the handler cannot show the dialog or change the
        // adapter after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // The dialog is dismissed before super.onDestroy, while its window still exists.
        hidepDialog();
        super.onDestroy();
    }

    public void onClickBack(View v) {
        // Back from the toolbar starts CommunityMain as a new activity. This activity is not
        // finished on this path.
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and then CommunityMain is started with the
        // slide animation.
        super.onBackPressed();
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Swaps the title for the search box and asks for the soft keyboard. Typing then drives the
     * TextWatcher set up in onCreate.
     */
    public void onClickSearch(View v) {
        txtTitle.setVisibility(View.GONE);
        txtSearch.setVisibility(View.VISIBLE);
        txtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    // 0: paging started, 1: next page of users loaded, 2: paging ended without new users
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showpDialog();
                    break;

                case 1:
                    hidepDialog();
                    // off_set only moves on when a page actually returned users, so an empty or
                    // failed page leaves the next scroll on the same offset.
                    off_set++;
                    isLoading = false;
                    ArrayList<UserListModel> _stmodel = (ArrayList<UserListModel>) msg.obj;
                    // Appends the page to the existing adapter instead of rebuilding it, so the
                    // scroll position is kept.
                    usersListAdapter.addMorePost(_stmodel);
                    break;

                case 2:
                    isLoading = false;
                    hidepDialog();
                    break;
            }
        }
    }
}
