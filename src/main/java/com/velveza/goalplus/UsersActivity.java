/*
 * Shows a pageable list of activity records for the stored user, fetched by POST from a remote
 * endpoint with Volley. Page 1 is loaded in onCreate, by the refresh icon and by pull-to-refresh,
 * and always replaces the adapter. Later pages are requested when the list is scrolled to its end
 * and are appended through MyHandler, which runs on the main thread and moves the paging counters.
 * The fields off_set, isLoading and isMaxData are shared by the scroll listener, getMoreData and
 * the handler: the scroll listener sets isLoading for a page request, and handler message 1 or 2
 * clears it. Each JSON record becomes a UsersActivityListModel with a relative "ago" label derived
 * from an "hours:minutes" field.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.UsersActivityListModel;
import com.velveza.goalplus.MyAdapters.ListOfUsersActivityAdapter;
import com.velveza.goalplus.Services.WidgetServiceBadge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView listviewUsersActivity;
    ArrayList<UsersActivityListModel> usersActivityListModelArrayList;
    ListOfUsersActivityAdapter listOfUsersActivityAdapterAdapter;
    private ProgressDialog pDialog;
    /**
     * Tag put on every request this screen adds to the shared Volley queue, for both first-page
     * and next-page loads.
     */
    static String REQUEST_TAG = "CustomDialogListOfUsersActivity";
    Context context;
    int wallId;

    LinearLayout llCancel;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Becomes true the first time the list is seen at its very top and is not reset in this class;
     * once true, first-page loads show the swipe spinner instead of the modal progress dialog.
     */
    boolean isScroll = false;
    ImageView imgRefresh;
    /**
     * Created in onCreate on the main thread, so its messages (0 show dialog, 1 append page, 2
     * stop loading) are handled on the UI thread where the adapter is touched.
     */
    public Handler mHandler;
    /**
     * Stops several next-page requests from being fired while one is in flight; set by the scroll
     * listener and cleared by MyHandler on message 1 or 2.
     */
    public boolean isLoading = false;
    /**
     * Next page number to request when scrolling; starts at 2 because page 1 is the initial load,
     * goes up only when a non-empty page arrives, and is reset to 2 whenever page 1 is reloaded.
     */
    int off_set = 2;
    /**
     * Set when a next-page response holds no records; it only suppresses the progress dialog for
     * later scroll loads, which are still sent with the same off_set, and a non-empty page or a
     * refresh clears it.
     */
    boolean isMaxData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_activity);
        context = this;

        // From API 21 the status bar colour can be set, which needs the window to draw system bar
        // backgrounds and not be translucent, hence the two flag changes before setStatusBarColor.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context,R.color.status_bar_color));
        }

        swipeRefreshLayout =  (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        mHandler = new MyHandler();
        // Not cancelable, so the user cannot dismiss it while a load is running; showpDialog and
        // hidepDialog check isShowing before acting.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        llCancel=(LinearLayout) findViewById(R.id.llCancel);
        imgRefresh=(ImageView)findViewById(R.id.imgRefresh);
       // The service is started only when the stored "pro_user" flag is true; an unset flag counts
       // as false.
       if( Boolean.valueOf(SharedPreferencesGPlus.with(UsersActivity.this).getBoolean("pro_user", false)))
       {
           startService(new Intent(UsersActivity.this, WidgetServiceBadge.class));
       }

        // Leaving through the cancel row opens CommunityMain and finishes this activity so it does
        // not stay on the back stack.
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(UsersActivity.this,CommunityMain.class);
                startActivity(i);
                finish();
            }
        });

        listviewUsersActivity = (ListView) findViewById(R.id.listviewUsersActivity);
        // Initial load of page 1 for the stored user id (0 if none is stored); isScroll is still
        // false here, so the modal dialog is shown.
        makeJsonObjectListOfUsersActivity(SharedPreferencesGPlus.with(context).getInt("user_id",0),1);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int myId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
                // Replaces the whole list with page 1 and starts paging again from page 2.
                makeJsonObjectListOfUsersActivity(myId,1);
                off_set = 2;
            }
        });
        listviewUsersActivity.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int oldScrolly;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pixel offset of the first visible row's top edge; 0 when there are no rows, and
                // negative once that row is partly scrolled off the top.
                int scrolly = (listviewUsersActivity == null || listviewUsersActivity.getChildCount() == 0) ?
                        0 : listviewUsersActivity.getChildAt(0).getTop();

                // Pull-to-refresh is enabled only when the first row is fully visible at the top,
                // so a downward drag in the middle of the list scrolls it instead of starting a
                // refresh.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && scrolly >= 0);

                if(firstVisibleItem == 0 && scrolly >= 0){
                    isScroll = true;
                }
                if(listOfUsersActivityAdapterAdapter == null){
                    return;
                }

                // With no rows, 0 + 0 == 0 would pass the bottom test below and start paging on an
                // empty list, so that case returns early.
                if(listOfUsersActivityAdapterAdapter.getCount() == 0){
                    return;
                }

                // Reached the bottom of the list: load the next page
                if(firstVisibleItem + visibleItemCount == totalItemCount && !isLoading){
                    // Example: 10 rows with firstVisibleItem 4 and 6 visible gives 4 + 6 == 10.
                    // The flag is set before the request so the many onScroll calls that follow do
                    // not queue duplicate page loads.
                    isLoading = true;
                    getMoreData(off_set, mHandler);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes to the foreground the stored "count_notify" value is reset
        // to 0.
        SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify", 0).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished this activity; CommunityMain is then started explicitly so
        // back always lands there.
        Intent i=new Intent(UsersActivity.this,CommunityMain.class);
        startActivity(i);
        finish();
    }

    /**
     * Loads the page given by xoffet (1 at every call in this class) and replaces the list instead
     * of appending: the response builds a fresh list and a fresh adapter. Progress shows as the
     * modal dialog until isScroll is true, then as the swipe spinner; both are hidden on success,
     * on a JSON failure and on a network error.
     */
    private void makeJsonObjectListOfUsersActivity(final int userId,final int xoffet) {
        if(!isScroll){

            showpDialog();
        }else{
            swipeRefreshLayout.setRefreshing(true);
        }

        // Assigned before the request is queued; the response listener fills this field, so the
        // new adapter holds only this response's records.
        usersActivityListModelArrayList = new ArrayList<>();

        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                "https://api.app.example/home/getAllUsersActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.optJSONArray("myrec");
                    // A response without a "myrec" array is treated as zero records, giving an
                    // empty adapter instead of an error.
                    if (jsonArray == null) jsonArray = new JSONArray();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        UsersActivityListModel usersActivityListModel = new UsersActivityListModel();

                        // Each getString or getInt call below throws JSONException if its key is
                        // missing or has the wrong type, and the catch then drops the whole page.
                        JSONObject md = jsonArray.getJSONObject(i);

                        String fname = md.getString("fname");
                        String lname = md.getString("lname");
                        int uac_id = md.getInt("uac_id");
                        String name = fname + ' ' + lname;

                        final int senderId = md.getInt("user_id");
                        final int wallId = md.getInt("wf_id");
                        final String username = md.getString("username");
                        final int isRead = md.getInt("isread");
                        final String activity = md.getString("activity");
                        final int ownerId = md.getInt("owner_id");


                        usersActivityListModel.setName(fname);
                        usersActivityListModel.setLname(lname);
                        usersActivityListModel.setUser_id(senderId);
                        // The record counts as read only when "isread" equals 1; any other number
                        // gives unread.
                        usersActivityListModel.setRead(true ? isRead == 1 : false);
                        usersActivityListModel.setWf_id(wallId);
                        usersActivityListModel.setUser_id(senderId);
                        usersActivityListModel.setUsername(username);
                        usersActivityListModel.setActivity(activity);
                        usersActivityListModel.setUacId(uac_id);
                        usersActivityListModel.setOwnerId(ownerId);

                        // Elapsed time since posting, as "hours:minutes"
                        String dp = md.getString("dp");
                        String[] list = dp.split(":");

                        // list[0] is whole hours and list[1] is minutes; for example "50:10" gives
                        // hour 50 and min 10.
                        final int hour = Integer.parseInt(list[0]);
                        final int min = Integer.parseInt(list[1]);

                        String displayDate="";
                        // The buckets use 24 hours per day, 168 (7 × 24) per week, 672 (4 × 168)
                        // per month and 8064 (12 × 672) per year, each with integer division; 50
                        // hours gives 50 / 24 = 2, "2 days ago", and 700 hours gives 700 / 672 =
                        // 1, "1 month ago".
                        if(hour>0&&hour<24){
                            if(hour==1){
                                displayDate=hour+" hour ago";
                            }else{
                                displayDate=hour+" hours ago";
                            }
                        }else if(hour>=24&&hour<168){
                                int curDate=hour/24;
                                if(curDate==1){
                                    displayDate="1 day ago";
                                }else{
                                    displayDate=curDate+" days ago";
                                }
                            }else if(hour>=168&&hour<672){
                            int curDate=hour/168;
                            if(curDate==1){
                                displayDate="1 week ago";
                            }else{
                                displayDate=curDate+" weeks ago";
                            }
                        }else if(hour>=672&&hour<8064){
                            int curDate=hour/672;
                            if(curDate==1){
                                displayDate="1 month ago";
                            }else{
                                displayDate=curDate+" months ago";
                            }
                        }else if(hour>=8064){
                            int curDate=hour/8064;
                            if(curDate==1){
                                displayDate="1 year ago";
                            }else{
                                displayDate=curDate+" years ago";
                            }
                        }else if(min>0&&min<60){
                            int curDate=min;
                            if(curDate==1){
                                displayDate="1 minute ago";
                            }else{
                                displayDate=min+" minutes ago";
                            }
                        }else{
                            displayDate="Just now";
                        }

                        usersActivityListModel.setDatePosted(displayDate);

                        usersActivityListModelArrayList.add(usersActivityListModel);

                    }

                    listviewUsersActivity.setDivider(null);
                    listviewUsersActivity.setDividerHeight(1);

                    // The new adapter over the fresh list replaces any previous one, so page 1
                    // never adds to old rows; MyHandler later appends scroll pages to this
                    // adapter.
                    listOfUsersActivityAdapterAdapter = new ListOfUsersActivityAdapter(context, usersActivityListModelArrayList);
                    listviewUsersActivity.setAdapter(listOfUsersActivityAdapterAdapter);

                    hidepDialog();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    hidepDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout no adapter is set; only the progress indicators
                // are cleared.
                hidepDialog();
                swipeRefreshLayout.setRefreshing(false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields of the POST body: userId, and the page number as offset.
                params.put("userId", String.valueOf(userId));
                params.put("offset", String.valueOf(xoffet));
                return params;
            }
        };

        // 20000 ms socket timeout, 0 retries and backoff multiplier 1.0, so a failed or slow
        // request is reported once to the error listener rather than sent again.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f));

        VolleySingleton.getInstance(context).addToRequestQueue(jsonReq, REQUEST_TAG);
    }


    private void showpDialog() {
        // The isShowing check lets first-page loads and scroll pages both ask for the dialog
        // without showing it twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing after the activity's window has gone can throw IllegalArgumentException,
        // which is caught and ignored here.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch(IllegalArgumentException e)
        {
            e.getMessage();
        }
    }

    @Override
    public void onRefresh() {

        // Detaches and empties the current adapter so the list clears at once, then reloads page 1
        // and resets paging, so scrolling resumes at page 2 and the dialog shows again for scroll
        // loads.
        try {
            listviewUsersActivity.setAdapter(null);
            if (listOfUsersActivityAdapterAdapter != null)
                listOfUsersActivityAdapterAdapter.clear();
            makeJsonObjectListOfUsersActivity(SharedPreferencesGPlus.with(context).getInt("user_id",0),1);
            isMaxData = false;
            off_set = 2;
        }catch(NullPointerException e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Fetches page action from the same endpoint and leaves the adapter to the handler: message 0
     * before sending, message 1 with the parsed list on a non-empty page, and message 2 on an
     * empty page, bad JSON or a network error.
     */
    private void getMoreData(final int action, final Handler handler) {

        if (!isMaxData) {
            //Show progress bar
            handler.sendEmptyMessage(0);
        }

        // A local list, separate from the field, so a scroll page does not touch the rows the
        // adapter already holds until MyHandler appends it.
        final ArrayList<UsersActivityListModel> usersActivityListModelArrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.app.example/home/getAllUsersActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.optJSONArray("myrec");
                    if (jsonArray == null) jsonArray = new JSONArray();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        UsersActivityListModel usersActivityListModel = new UsersActivityListModel();

                        JSONObject md = jsonArray.getJSONObject(i);

                        String fname = md.getString("fname");
                        String lname = md.getString("lname");
                        int uac_id = md.getInt("uac_id");
                        String name = fname + ' ' + lname;

                        final int senderId = md.getInt("user_id");
                        final int wallId = md.getInt("wf_id");
                        final String username = md.getString("username");
                        final int isRead = md.getInt("isread");
                        final String activity = md.getString("activity");
                        final int ownerId = md.getInt("owner_id");


                        usersActivityListModel.setName(fname);
                        usersActivityListModel.setLname(lname);
                        usersActivityListModel.setUser_id(senderId);
                        usersActivityListModel.setRead(true ? isRead == 1 : false);
                        usersActivityListModel.setWf_id(wallId);
                        usersActivityListModel.setUser_id(senderId);
                        usersActivityListModel.setUsername(username);
                        usersActivityListModel.setActivity(activity);
                        usersActivityListModel.setUacId(uac_id);
                        usersActivityListModel.setOwnerId(ownerId);


                        // Elapsed time since posting, as "hours:minutes"
                        String dp = md.getString("dp");
                        String[] list = dp.split(":");

                        final int hour = Integer.parseInt(list[0]);
                        final int min = Integer.parseInt(list[1]);


                        String displayDate="";

                        // Same buckets as in the first-page parser; 200 hours gives 200 / 168 = 1,
                        // "1 week ago".
                        if(hour>0&&hour<24){
                            if(hour==1){
                                displayDate=hour+" hour ago";
                            }else{
                                displayDate=hour+" hours ago";
                            }
                        }else if(hour>=24&&hour<168){
                            int curDate=hour/24;
                            if(curDate==1){
                                displayDate="1 day ago";
                            }else{
                                displayDate=curDate+" days ago";
                            }
                        }else if(hour>=168&&hour<672){
                            int curDate=hour/168;
                            if(curDate==1){
                                displayDate="1 week ago";
                            }else{
                                displayDate=curDate+" weeks ago";
                            }
                        }else if(hour>=672&&hour<8064){
                            int curDate=hour/672;
                            if(curDate==1){
                                displayDate="1 month ago";
                            }else{
                                displayDate=curDate+" months ago";
                            }
                        }else if(hour>=8064){
                            int curDate=hour/8064;
                            if(curDate==1){
                                displayDate="1 year ago";
                            }else{
                                displayDate=curDate+" years ago";
                            }
                        }else if(min>0&&min<60){
                            int curDate=min;
                            if(curDate==1){
                                displayDate=min+" minute ago";
                            }else{
                                displayDate=min+" minutes ago";
                            }
                        }else{
                            displayDate="Just now";
                        }

                        usersActivityListModel.setDatePosted(displayDate);

                        usersActivityListModelArrayList.add(usersActivityListModel);

                    }

                    // An empty page marks the end of data; off_set is left unchanged, so a later
                    // scroll to the bottom asks for the same page again.
                    if(usersActivityListModelArrayList.size() != 0){
                        Message msg = handler.obtainMessage(1, usersActivityListModelArrayList);
                        handler.sendMessage(msg);
                        isMaxData = false;
                    }else{
                        //No data available
                        isMaxData = true;
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A delay of 0 posts message 2 at once, which clears isLoading so another scroll
                // can ask for the same page again.
                handler.sendEmptyMessageDelayed(2,0);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The user id is read from preferences when Volley builds the body, not passed in
                // as the first-page request does.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(UsersActivity.this).getInt("user_id",0)));
                params.put("offset", String.valueOf(action));
                return params;
            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f));

        VolleySingleton.getInstance(UsersActivity.this).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    /**
     * Case 1 appends to the adapter built by the first-page load; the scroll listener does not
     * start paging while that adapter is null.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    //Show progress bar
                    showpDialog();
                    break;
                case 1:
                    //Hide progress bar and add list
                    hidepDialog();
                    // Raised only after a page has actually arrived, so failures and empty pages
                    // keep asking for the same page number.
                    off_set++;
                    isLoading = false;
                    ArrayList<UsersActivityListModel> postList = (ArrayList<UsersActivityListModel>) msg.obj;
                    listOfUsersActivityAdapterAdapter.addMorePost(postList);
                    break;
                case 2:
                    //No data available
                    isLoading = false;
                    hidepDialog();
                    break;
            }
        }
    }





}
