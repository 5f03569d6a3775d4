/*
 * Shows a scrollable list of wall posts, either a user's wall feed or the saved posts, loaded page
 * by page from a web service with Volley POST requests. The first page is parsed into
 * WallFeedModel objects, collected in listWallFeed and handed to a freshly built
 * MyWallAdapterV1bk. Later pages load when the list reaches its bottom: their responses go to
 * MyHandler, which appends the posts to the adapter, advances off_set and clears isLoading. Each
 * reload path clears the list, re-fetches the friend counts and the first page, and resets
 * isMaxData and off_set to 2. The screen also runs a capture, then crop, then post-with-image
 * flow, and it reloads when a posting screen returns.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogPostMessage;
import com.velveza.goalplus.Models.WallFeedModel;
import com.velveza.goalplus.MyAdapters.MyWallAdapterV1bk;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wall extra selects the mode: 1 shows another user's wall titled with their name, 3 shows
 * saved posts, and any other value, including 0 when no extras arrive, shows the wall feed with
 * posting enabled. The activity implements OnRefreshListener so that the swipe gesture on
 * swipeRefreshLayout calls onRefresh.
 */
public class CommunityMyWall extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    ImageButton imgRefresh;
    ListView lstWallFeed;
    /**
     * The first-page loaders append to this list and pass it to a new adapter. Every reload path
     * clears it before requesting again; without that clear, a reload would add a second copy of
     * the posts under the first.
     */
    ArrayList<WallFeedModel> listWallFeed;
    /**
     * A modal, non-cancelable "Please wait" dialog, shown only while a load-more page is pending.
     * It is configured once in onCreate and toggled through showpDialog and hidepDialog.
     */
    private ProgressDialog pDialog;
    /**
     * REQUEST_CAPTURE is the request code for the camera intent. The two POST_MESSAGE values are
     * passed as request codes when starting the posting screens, but onActivityResult compares
     * them with the resultCode, so a reload happens when a child screen finishes with one of these
     * values as its result.
     */
    static final int REQUEST_CAPTURE = 1;
    static final int POST_MESSAGE    = 3;
    static final int POST_MESSAGE_IMAGE = 4;
    /**
     * Holds the URI of the latest crop output, which is forwarded as intent data to the
     * post-with-image screen.
     */
    Uri imageUri;

    TextView txtTitleMyWall;
    TextView txtProfName;
    String name;

    public View ftView;
    /**
     * Created in onCreate on the main thread, so its messages run on the UI thread. The load-more
     * requests report their results through it, using the message codes handled in MyHandler.
     */
    public Handler mHandler;
    /**
     * Limits load-more to one request in flight. onScroll sets it to true and MyHandler clears it
     * on message 1 or 2. If it were never cleared, the list would stop paging.
     */
    public boolean isLoading = false;

    ImageView imgProfile;
    ImageView imgCamera;

    /**
     * Each count is updated only when the server reports a value above zero, so a count that drops
     * to zero keeps its old value.
     */
    int countFriends = 0;
    int countRequest = 0;

    ProgressBar pgBrProf;

    /**
     * Holds the raw result value from the friendship check. It keeps its previous value when that
     * request fails or returns invalid JSON.
     */
    public int isMyFriend = 0;

    /**
     * 1 routes a finished crop to handleCropGallery, and 2 routes it to handleCropSnapshot. The
     * camera button sets it to 2 just before launching the capture, and no code here sets it back
     * to 1.
     */
    int SNAPSHOT = 1;

    /**
     * The wall owner's id from the extras, or 0 when the activity starts without extras. It is
     * sent as user_id by the wall-feed requests, the saved-posts first page and the request-count
     * request, and as friendId by the friendship check.
     */
    int userId;
    int wall;
    /**
     * The page number that the next load-more request will ask for. It starts at 2 because every
     * first-page load asks for offset 1. MyHandler increments it only after a non-empty page, so
     * an empty or failed page is requested again at the same offset on the next scroll.
     */
    int off_set = 2;

    /**
     * Replaced by a new adapter on every successful first-page load, and null until the first one
     * succeeds. MyHandler appends load-more pages to whichever adapter this field currently points
     * to.
     */
    MyWallAdapterV1bk myWallAdapter;

    LinearLayout llDefaultView;
    LinearLayout llPostMessage;
    /**
     * Tags every Volley request queued by this screen, so the queue can address them as a group;
     * Volley can cancel all requests that share a tag.
     */
    String REQUEST_TAG = "com.velveza.goalplus.CommunityMyWall";

    /**
     * A static handle to the most recently created or resumed instance, exposed through
     * getInstance. onDestroy clears it only when it still points at the instance being destroyed.
     */
    private static CommunityMyWall instance;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set to true when a load-more page comes back empty. While it is true, load-more still sends
     * its request on each bottom scroll but skips the progress dialog. Every reload path resets it
     * to false.
     */
    boolean isMaxData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.communitymywall_activitybk);

        // setStatusBarColor exists only from API 21. The status bar takes the color only when the
        // window draws system bar backgrounds and the translucent-status flag is cleared, so all
        // three calls are needed together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        instance = this;

        llDefaultView = (LinearLayout) findViewById(R.id.llDefaultView);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Registers this activity so that the pull gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Inflated with no parent, so the footer view is not attached to any layout here.
        ftView = inflater.inflate(R.layout.footer_view, null);

        mHandler = new MyHandler();

        llPostMessage = (LinearLayout) findViewById(R.id.llPostMessage);

        txtTitleMyWall = (TextView) findViewById(R.id.txtTitleMyWall);
        txtProfName    = (TextView) findViewById(R.id.txtProfName);

        imgCamera = (ImageView) findViewById(R.id.imgCamera);

        pgBrProf = (ProgressBar) findViewById(R.id.pgBrProf);

        // Bundle.getInt returns 0 for a missing key, so extras without "wall" also select the
        // wall-feed mode.
        Bundle _extra = getIntent().getExtras();
        if(_extra == null){
            userId = 0;
            wall = 0;
        }
        else{
            userId = _extra.getInt("user_id");
            wall   = _extra.getInt("wall");
            name = _extra.getString("name");

            if(wall == 1){
                txtTitleMyWall.setText(name + "'s Wall");
                txtProfName.setText(name);

            }

            if(wall == 3)
                txtTitleMyWall.setText("Saved Posts");

        }

        // Another user's wall and the saved posts have no posting area, so the post-message row is
        // removed from the layout.
        if(wall == 1 || wall == 3){
            llPostMessage.setVisibility(View.GONE);
        }

        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);

        imgProfile = (ImageView) findViewById(R.id.imgProfile);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        listWallFeed = new ArrayList<>();

        lstWallFeed = (ListView) findViewById(R.id.lstWallFeed);

        // Loads the first page at offset 1; off_set already starts at 2 for the next page.
        if(wall == 3)
            makeJsonObjectSavedPosts(1);
        else
            makeJsonObjectWallFeed(1);

        // Performs the same reload as onRefresh. The reset of isMaxData and off_set comes after
        // the requests are queued but still takes effect before their responses, because Volley
        // delivers responses on the main thread after this handler returns.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter is detached before the shared list is cleared, so the ListView shows
                // no rows until the new first page builds a fresh adapter.
                lstWallFeed.setAdapter(null);
                listWallFeed.clear();
                makeJsonObjectRequest();
                makeJsonObjectFriends();
                if(wall == 3)
                    makeJsonObjectSavedPosts(1);
                else
                    makeJsonObjectWallFeed(1);
                isMaxData = false;
                off_set   = 2;
            }
        });

        lstWallFeed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleItems, int totalItems) {

                // The pixel top of the first child row, or 0 when the list has no children. A
                // negative value means the first row is partly scrolled off the screen.
                int topRowVerticalPosition =
                        (lstWallFeed == null || lstWallFeed.getChildCount() == 0) ?
                                0 : lstWallFeed.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only when the list sits fully at its top. For
                // example, firstVisible 0 with a top of -12 disables it, so pulling down mid-list
                // scrolls the list instead of refreshing it.
                swipeRefreshLayout.setEnabled(firstVisible == 0 && topRowVerticalPosition >= 0);

                // Load-more is skipped until a first page has produced an adapter with at least
                // one row, since MyHandler appends to myWallAdapter.
                if(myWallAdapter == null)
                    return;
                if(myWallAdapter.getCount() == 0)
                    return;

                // Example: with firstVisible 8, visibleItems 5 and totalItems 13, lastItem is 13,
                // which equals the total, so the bottom is reached. For the wall feed, totalItems
                // includes the extra header row built from the first record.
                int lastItem = firstVisible + visibleItems;

                // onScroll fires repeatedly while the list rests at the bottom, and the isLoading
                // check keeps this from queuing duplicate requests for the same offset.
                if (lastItem == totalItems && isLoading == false ) {
                    isLoading = true;
                    if(wall == 3)
                        getMoreDataSavedPosts(off_set,mHandler);
                    else
                        getMoreData(off_set,mHandler);


                }

            }
        });

        // Taking a snapshot requires at least one goal in the local database and a camera on the
        // device; otherwise the user gets a toast. SNAPSHOT is set before the camera starts, so
        // the later crop result goes to handleCropSnapshot.
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DBHelper db = DBHelper.getInstance(CommunityMyWall.this);

                if(db.getGoalsList().size() > 0){
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){
                        SNAPSHOT = 2;
                        // No EXTRA_OUTPUT is given, so onActivityResult relies on the camera
                        // returning a content URI via getData and shows a toast when it returns
                        // none.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
                    }
                    else{
                        Toast.makeText(CommunityMyWall.this, "Sorry you don't have any camera feature",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(CommunityMyWall.this,"Please create at least one goal before you can use the snapshot feature",Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Returns null after the registered instance has been destroyed, so callers must check for
     * null.
     */
    public static CommunityMyWall getInstance() {
        return instance;
    }

    /**
     * Called by the swipe gesture. It clears the rows, refreshes both counts, reloads the first
     * page for the current mode and restarts paging at offset 2.
     */
    @Override
    public void onRefresh() {

        lstWallFeed.setAdapter(null);
        listWallFeed.clear();
        makeJsonObjectRequest();
        makeJsonObjectFriends();
        if(wall == 3)
            makeJsonObjectSavedPosts(1);
        else
            makeJsonObjectWallFeed(1);
        isMaxData = false;
        off_set   = 2;

    }

    /**
     * Message codes: 0 shows the progress dialog, 1 carries a non-empty page of posts in obj, and
     * 2 ends a load-more that produced no posts because the page was empty, the JSON was invalid
     * or the request failed. Codes 1 and 2 both clear isLoading so that scrolling can request
     * again.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showpDialog();
                    break;
                case 1:
                    hidepDialog();
                    off_set++;
                    isLoading = false;
                    // The cast relies on the senders putting an ArrayList<WallFeedModel> into
                    // msg.obj, which getMoreData and getMoreDataSavedPosts do.
                    myWallAdapter.addMorePost((ArrayList<WallFeedModel>) msg.obj);

                    break;
                case 2:
                    isLoading = false;
                    hidepDialog();
                    break;
            }

        }
    }

    /**
     * Fetches wall-feed page "offset" for userId and reports the outcome through mHandler: 0 first
     * (unless isMaxData is set), then 1 with the posts or 2 on an empty page, a JSON error or a
     * network error. A single record missing a key throws JSONException and discards the whole
     * page with message 2.
     */
    private void getMoreData(final int offset, final Handler mHandler)
    {

        if(!isMaxData)
            mHandler.sendEmptyMessage(0);

        // A new list is created for each call and captured by the listener, so pages from
        // overlapping calls are never mixed.
        final ArrayList<WallFeedModel> moredata = new ArrayList<>();

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getMyWallFeed",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject rec = new JSONObject(response);
                            // A missing or non-array "myrec" is treated as an empty page, which
                            // marks the end of the data.
                            JSONArray myrec = rec.optJSONArray("myrec");
                            if (myrec == null) myrec = new JSONArray();
                            int nums = myrec.length();

                            for(int a = 0; a < myrec.length(); a++){

                                WallFeedModel wallFeedModel = new WallFeedModel();

                                JSONObject jo = myrec.getJSONObject(a);

                                // getString and getInt throw JSONException when a key is missing,
                                // and that aborts the whole page through the catch below.
                                String goal_title = jo.getString("goal_title");
                                String fname = jo.getString("fname");
                                String lname = jo.getString("lname");
                                String gender = jo.getString("gender");
                                int user_id = jo.getInt("user_id");
                                int reported = jo.getInt("report");
                                String message = jo.getString("message");
                                String dp = jo.getString("dp");
                                // The "dp" field is split on colons; the first part is read as
                                // hours and the second as minutes.
                                String[] dp_split = dp.split(":");
                                String date_posted = "";
                                // The age label is chosen by hour ranges: 1–23 gives hours, 24–167
                                // gives days (h/24), 168–671 gives weeks (h/168), 672–8063 gives
                                // months of 672 hours (h/672), and 8064 or more gives years
                                // (h/8064). Examples: "50:10" gives 50/24 = 2, "2 days ago";
                                // "700:5" gives "1 month ago".
                                if (Integer.parseInt(dp_split[0]) > 0 && Integer.parseInt(dp_split[0]) < 24) {
                                    if (Integer.parseInt(dp_split[0]) == 1)
                                        date_posted = "1 hour ago";
                                    else
                                        date_posted = Integer.parseInt(dp_split[0]) + " hours ago";
                                } else {
                                    if (Integer.parseInt(dp_split[0]) >= 24 && Integer.parseInt(dp_split[0]) < 168) {
                                        if (Integer.parseInt(dp_split[0]) / 24 == 1)
                                            date_posted = "1 day ago";
                                        else
                                            date_posted = (Integer.parseInt(dp_split[0]) / 24) + " days ago";
                                    } else {
                                        if (Integer.parseInt(dp_split[0]) >= 168 && Integer.parseInt(dp_split[0]) < 672) {
                                            if ((Integer.parseInt(dp_split[0]) / 168) == 1)
                                                date_posted = "1 week ago";
                                            else
                                                date_posted = (Integer.parseInt(dp_split[0]) / 168) + " weeks ago";
                                        } else {
                                            if (Integer.parseInt(dp_split[0]) >= 672 && Integer.parseInt(dp_split[0]) < 8064) {
                                                if ((Integer.parseInt(dp_split[0]) / 672) == 1)
                                                    date_posted = "1 month ago";
                                                else {
                                                    date_posted = (Integer.parseInt(dp_split[0]) / 672) + " months ago";
                                                }
                                            } else {
                                                if (Integer.parseInt(dp_split[0]) >= 8064) {
                                                    if ((Integer.parseInt(dp_split[0]) / 8064) == 1)
                                                        date_posted = "1 year ago";
                                                    else
                                                        date_posted = (Integer.parseInt(dp_split[0]) / 8064) + " years ago";
                                                } else {
                                                    // This branch is reached only when the hours part is
                                                    // 0 or negative. The minutes part then decides:
                                                    // "0:1" gives "1 minute ago", "0:45" gives "45
                                                    // minutes ago", and "0:0" gives "Just now".
                                                    if (Integer.parseInt(dp_split[1]) > 0 && Integer.parseInt(dp_split[1]) < 60) {
                                                        if ((Integer.parseInt(dp_split[1]) / 1) == 1)
                                                            date_posted = "1 minute ago";
                                                        else
                                                            date_posted = Integer.parseInt(dp_split[1]) + " minutes ago ";
                                                    } else {
                                                        date_posted = "Just now";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                int kind           = jo.getInt("kind");
                                int wf_id          = jo.getInt("wf_id");
                                String username    = jo.getString("username");
                                String postImage   = jo.getString("postImage");

                                wallFeedModel.setUser_id(user_id);
                                wallFeedModel.setFname(fname);
                                wallFeedModel.setLname(lname);
                                // Likes and comments are not read from the response, so each model
                                // starts at zero for both.
                                wallFeedModel.setLikes(0);
                                wallFeedModel.setPostImage(postImage);
                                wallFeedModel.setComments(0);
                                wallFeedModel.setMessage(message);
                                wallFeedModel.setDateTime(date_posted);
                                wallFeedModel.setWallId(wf_id);
                                wallFeedModel.setUsername(username);
                                wallFeedModel.setKind(kind);
                                wallFeedModel.setReported(reported);
                                wallFeedModel.setGoalTitle(goal_title);
                                wallFeedModel.setGender(gender);
                                moredata.add(wallFeedModel);

                            }

                            // A non-empty page goes to MyHandler, which appends it and advances
                            // off_set. isMaxData is cleared so the progress dialog shows again on
                            // later pages.
                            if(moredata.size() != 0){
                                Message msg = mHandler.obtainMessage(1, moredata);
                                mHandler.sendMessage(msg);
                                isMaxData = false;
                            }
                            else{
                                // An empty page marks the end of the data, so later scrolls still
                                // request pages but without the progress dialog. Message 2 clears
                                // isLoading.
                                isMaxData = true;
                                mHandler.sendEmptyMessage(2);
                            }

                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(2);

                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure ends the load so that the same offset can be requested again
                // on the next scroll to the bottom.
                mHandler.sendEmptyMessage(2);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("user_id",String.valueOf(userId));
                params.put("offset", String.valueOf(offset));
                return params;
            }

        };

        // A 20-second timeout with zero retries, so each request is attempted once.
        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);
    }

    //uses for saved posts only
    private void getMoreDataSavedPosts(final int offset, final Handler mHandler){

        // Mirrors getMoreData for the saved posts, with the same parsing and message codes. It
        // differs in endpoint and in sending the logged-in id stored in shared preferences
        // (default 0) rather than userId. A non-empty page here leaves isMaxData unchanged.
        if(!isMaxData)
            mHandler.sendEmptyMessage(0);

        final ArrayList<WallFeedModel> moredata = new ArrayList<>();

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getMySavedPosts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            // As in getMoreData, a missing array counts as an empty page.
                            JSONArray myrec = rec.optJSONArray("myrec");
                            if (myrec == null) myrec = new JSONArray();
                            int nums = myrec.length();

                            for(int a = 0; a < myrec.length(); a++){

                                WallFeedModel wallFeedModel = new WallFeedModel();

                                JSONObject jo = myrec.getJSONObject(a);

                                String goal_title = jo.getString("goal_title");
                                String fname = jo.getString("fname");
                                String lname = jo.getString("lname");
                                String gender = jo.getString("gender");
                                int user_id = jo.getInt("user_id");
                                int reported = jo.getInt("report");
                                String message = jo.getString("message");
                                String dp = jo.getString("dp");
                                String[] dp_split = dp.split(":");
                                String date_posted = "";
                                // Uses the same hour ranges as getMoreData: 24–167 hours gives
                                // days, 168–671 weeks, 672–8063 months of 672 hours, 8064 and up
                                // years, and otherwise minutes or "Just now".
                                if (Integer.parseInt(dp_split[0]) > 0 && Integer.parseInt(dp_split[0]) < 24) {
                                    if (Integer.parseInt(dp_split[0]) == 1)
                                        date_posted = "1 hour ago";
                                    else
                                        date_posted = Integer.parseInt(dp_split[0]) + " hours ago";
                                } else {
                                    if (Integer.parseInt(dp_split[0]) >= 24 && Integer.parseInt(dp_split[0]) < 168) {
                                        if (Integer.parseInt(dp_split[0]) / 24 == 1)
                                            date_posted = "1 day ago";
                                        else
                                            date_posted = (Integer.parseInt(dp_split[0]) / 24) + " days ago";
                                    } else {
                                        if (Integer.parseInt(dp_split[0]) >= 168 && Integer.parseInt(dp_split[0]) < 672) {
                                            if ((Integer.parseInt(dp_split[0]) / 168) == 1)
                                                date_posted = "1 week ago";
                                            else
                                                date_posted = (Integer.parseInt(dp_split[0]) / 168) + " weeks ago";
                                        } else {
                                            if (Integer.parseInt(dp_split[0]) >= 672 && Integer.parseInt(dp_split[0]) < 8064) {
                                                if ((Integer.parseInt(dp_split[0]) / 672) == 1)
                                                    date_posted = "1 month ago";
                                                else {
                                                    date_posted = (Integer.parseInt(dp_split[0]) / 672) + " months ago";
                                                }
                                            } else {
                                                if (Integer.parseInt(dp_split[0]) >= 8064) {
                                                    if ((Integer.parseInt(dp_split[0]) / 8064) == 1)
                                                        date_posted = "1 year ago";
                                                    else
                                                        date_posted = (Integer.parseInt(dp_split[0]) / 8064) + " years ago";
                                                } else {
                                                    if (Integer.parseInt(dp_split[1]) > 0 && Integer.parseInt(dp_split[1]) < 60) {
                                                        if ((Integer.parseInt(dp_split[1]) / 1) == 1)
                                                            date_posted = "1 minute ago";
                                                        else
                                                            date_posted = Integer.parseInt(dp_split[1]) + " minutes ago ";
                                                    } else {
                                                        date_posted = "Just now";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                int kind           = jo.getInt("kind");
                                int wf_id          = jo.getInt("wf_id");
                                String username    = jo.getString("username");
                                String postImage   = jo.getString("postImage");

                                wallFeedModel.setUser_id(user_id);
                                wallFeedModel.setFname(fname);
                                wallFeedModel.setLname(lname);
                                wallFeedModel.setLikes(0);
                                wallFeedModel.setPostImage(postImage);
                                wallFeedModel.setComments(0);
                                wallFeedModel.setMessage(message);
                                wallFeedModel.setDateTime(date_posted);
                                wallFeedModel.setWallId(wf_id);
                                wallFeedModel.setUsername(username);
                                wallFeedModel.setKind(kind);
                                wallFeedModel.setReported(reported);
                                wallFeedModel.setGoalTitle(goal_title);
                                wallFeedModel.setGender(gender);
                                moredata.add(wallFeedModel);

                            }

                            // Posts reach the adapter only through MyHandler's message 1, which
                            // also advances off_set.
                            if(moredata.size() != 0){
                                Message msg = mHandler.obtainMessage(1, moredata);
                                mHandler.sendMessage(msg);
                            }
                            else{
                                // The order of these two lines has no effect, because the message
                                // is handled on the main thread only after this callback returns.
                                mHandler.sendEmptyMessage(2);
                                isMaxData = true;
                            }

                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(2);
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(2);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                // Reads the logged-in user's id from shared preferences, where 0 is used when none
                // is stored.
                params.put("user_id",String.valueOf(SharedPreferencesGPlus.with(CommunityMyWall.this).getInt("user_id", 0)));
                params.put("offset", String.valueOf(offset));
                return params;
            }

        };

        // One attempt with a 20-second timeout, the same as every other request here.
        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);

    }

    /**
     * Routes the results of the camera, the crop library and the posting screens. A capture or
     * pick result starts a crop of the returned image. A crop result goes to the gallery or
     * snapshot handler according to SNAPSHOT. A posting screen finishing with POST_MESSAGE or
     * POST_MESSAGE_IMAGE as its result code reloads the whole list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Crop.RESULT_ERROR is not RESULT_OK, so this extra clause is what lets a failed crop
        // reach the handlers' error branch and its toast.
        if(resultCode == Activity.RESULT_OK || (requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR)) {
            if (requestCode == REQUEST_CAPTURE) {
                // The camera was started without an output URI, so a result without data cannot be
                // cropped.
                if (data != null && data.getData() != null)
                    beginCrop(data.getData());
                else
                    Toast.makeText(this, "Unable to read the captured photo", Toast.LENGTH_LONG).show();
            }
            else if(requestCode == Crop.REQUEST_PICK){
                beginCrop(data.getData());
            }
                else if(requestCode == Crop.REQUEST_CROP){
                // SNAPSHOT is 2 after the camera button, so a capture becomes an "S" post; with 1,
                // the crop is sent as a gallery "G" post.
                if(SNAPSHOT == 1)
                    handleCropGallery(resultCode, data);
                else
                    handleCropSnapshot(resultCode, data);
            }
        }
        else if(resultCode == POST_MESSAGE || resultCode == POST_MESSAGE_IMAGE){

            // The same reload sequence as onRefresh, so a new post appears at the top of a freshly
            // built list.
            lstWallFeed.setAdapter(null);
            listWallFeed.clear();
            makeJsonObjectRequest();
            makeJsonObjectFriends();
            if(wall == 3)
                makeJsonObjectSavedPosts(1);
            else
                makeJsonObjectWallFeed(1);
            isMaxData = false;
            off_set   = 2;

        }

    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. It expects the query to return a cursor with at least one row. beginCrop calls it three
     * times for the same URI.
     */
    public String imagePortrait(Uri contentUri){
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        String filepath = cursor.getString(cursor.getColumnIndex(proj[0]));
        cursor.close();
        return filepath;
    }

    /**
     * Decides the crop shape from the photo's upright orientation. It reads the size and the EXIF
     * orientation, builds a rotated copy and checks that copy's dimensions. Example: a 4000x3000
     * file tagged ROTATE_90 becomes 3000x4000, which is portrait, so the crop is square; the same
     * file with no tag stays 4000x3000 and gets a 4:3 crop.
     */
    private void beginCrop(Uri source) {

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded, so bmp stays null.
        bounds.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imagePortrait(source), bounds);
        BitmapFactory.Options Opts = new BitmapFactory.Options();
        // A full decode with default options, used as the source bitmap for the rotation.
        Bitmap bmaps = BitmapFactory.decodeFile(imagePortrait(source), Opts);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePortrait(source));
        } catch (IOException e) {
            e.printStackTrace();
        }
        String orient = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;

        // A missing orientation tag, or an EXIF read that failed, counts as normal, which means no
        // rotation.
        int orientation = orient != null ? Integer.parseInt(orient) : ExifInterface.ORIENTATION_NORMAL;
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

        Matrix matrix = new Matrix();
        // Rotates about the bitmap's centre. For 90° or 270° this swaps the width and height of
        // the result, and that swap is what the aspect check below relies on.
        matrix.setRotate(rotationAngle, (float) bmaps.getWidth() / 2, (float) bmaps.getHeight() / 2);
        // The rotated bitmap is used only to read its dimensions; the crop itself starts from the
        // source URI.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmaps, 0, 0, bounds.outWidth, bounds.outHeight, matrix, true);

        // A fixed file name in the cache directory, so each crop overwrites the previous output.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));

        // Width less than height means portrait, which gets a square crop; landscape and square
        // images get a 4:3 crop.
        if(rotatedBitmap.getWidth() < rotatedBitmap.getHeight()){
            Crop.of(source, destination).asSquare().start(this);
        }else{
            Crop.of(source, destination).withAspect(4,3).start(this);
        }

    }

    /**
     * After a successful crop of a gallery image, opens the post-with-image screen with the crop
     * output as intent data and "G" as the source marker. That screen returning POST_MESSAGE_IMAGE
     * as its result triggers a reload in onActivityResult. On a crop error, the library's error
     * message is shown in a toast.
     */
    private void handleCropGallery(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            imageUri = Crop.getOutput(result);
            Intent i = new Intent(CommunityMyWall.this, CommunityPostMessageWithImage.class);
            i.putExtra("whichscreenshot", "G");
            i.setData(imageUri);
            startActivityForResult(i, POST_MESSAGE_IMAGE);

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as handleCropGallery, but it marks the image "S" because it came from the camera
     * snapshot.
     */
    private void handleCropSnapshot(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            imageUri = Crop.getOutput(result);
            Intent i = new Intent(CommunityMyWall.this, CommunityPostMessageWithImage.class);
            i.putExtra("whichscreenshot", "S");
            i.setData(imageUri);
            startActivityForResult(i, POST_MESSAGE_IMAGE);

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The View parameter matches the form Android requires for layout onClick handlers. It opens
     * the text-post dialog, and only a "POST_INSERT" result, in any letter case, reloads the list;
     * other actions leave the list as it is.
     */
    public void Show_DialogDescription(View view)
    {
        final CustomDialogPostMessage cdd=new CustomDialogPostMessage(this);
        cdd.show();
        cdd.setDialogResult(new CustomDialogPostMessage.OnMyDialogResult(){
            public void finish(String action, String result) {

                // A reload happens only after an insert, and it uses the same sequence as
                // onRefresh: clear, re-fetch counts, reload the first page, reset paging.
                if(action.equalsIgnoreCase("POST_INSERT")) {

                    lstWallFeed.setAdapter(null);
                    listWallFeed.clear();
                    makeJsonObjectRequest();
                    makeJsonObjectFriends();
                    if (wall == 3)
                        makeJsonObjectSavedPosts(1);
                    else
                        makeJsonObjectWallFeed(1);
                    isMaxData = false;
                    off_set = 2;
                }
            }
        });
    }

    /**
     * The transition is overridden right after finish, so the slide animation applies to this
     * screen's exit.
     */
    public void onClickBack(View view) {
        this.finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Uses the same slide animation as onClickBack when the system back action closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Starts the text-post screen. If it finishes with POST_MESSAGE as its result code,
     * onActivityResult reloads the list.
     */
    public void onClickPostMessage(View view) {

        Intent intentPostMessage = new Intent(this, CommunityPostMessage.class);
        startActivityForResult(intentPostMessage,POST_MESSAGE);

    }

    /**
     * Fetches the pending friend-request count for userId. Only a count above zero replaces
     * countRequest. JSON and network errors are ignored, so the previous value stays.
     */
    private void makeJsonObjectRequest(){

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getCountRequestedFriend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            int count = rec.getInt("count");
                            if(count > 0){
                                countRequest = count;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("user_id",String.valueOf(userId));
                return params;
            }

        };

        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);

    }

    /**
     * Fetches the friend count and stores it in countFriends when the count is above zero.
     * Failures leave the old value.
     */
    private void makeJsonObjectFriends(){

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getCountFriends",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            int count = rec.getInt("count");
                            if(count > 0){
                                countFriends = count;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                // Unlike the request count, this sends the stored logged-in id and not the wall
                // owner's userId.
                params.put("user_id",String.valueOf(SharedPreferencesGPlus.with(CommunityMyWall.this).getInt("user_id", 0)));
                return params;
            }

        };

        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);

    }

    /**
     * Asks whether the wall owner (userId) is a friend of the logged-in user from shared
     * preferences. The raw "result" value is stored in isMyFriend. It is called only from
     * onResume, so it runs again each time the screen returns to the foreground.
     */
    private void checkIfMyFriend(){

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/isMyFriend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            int result = rec.getInt("result");
                            isMyFriend = result;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("userId",String.valueOf(SharedPreferencesGPlus.with(CommunityMyWall.this).getInt("user_id", 0)));
                params.put("friendId",String.valueOf(userId));
                return params;
            }

        };

        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);


    }

    /**
     * Loads page "offset" of the wall feed and replaces the adapter. Each record adds one row to
     * listWallFeed, and the first record also adds a header row in front of it. A JSON error
     * leaves the list and adapter as they were, and a network error asks the user whether to
     * retry.
     */
    private void makeJsonObjectWallFeed(final int offset){

        // The spinner is shown by code, so it appears for every first-page load, not only for
        // swipe-triggered ones.
        swipeRefreshLayout.setRefreshing(true);


        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getMyWallFeed",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            JSONArray myrec = rec.optJSONArray("myrec");
                            if (myrec == null) myrec = new JSONArray();
                            // An empty page shows the default empty-wall view, and any record
                            // hides it.
                            if(myrec.length() != 0)
                                llDefaultView.setVisibility(View.GONE);
                            else
                                llDefaultView.setVisibility(View.VISIBLE);

                            for(int a = 0; a < myrec.length(); a++){
                                WallFeedModel wallFeedModel = new WallFeedModel();

                                JSONObject jo = myrec.getJSONObject(a);

                                String goal_title = jo.getString("goal_title");
                                String fname = jo.getString("fname");
                                String lname = jo.getString("lname");
                                String gender = jo.getString("gender");
                                int user_id = jo.getInt("user_id");
                                String message = jo.getString("message");
                                // report_by is read only by the first-page loaders; load-more
                                // records are built without it.
                                int report_by = jo.getInt("report_by");
                                int reported = jo.getInt("report");
                                String dp = jo.getString("dp");
                                String[] dp_split = dp.split(":");
                                String date_posted = "";
                                // Uses the same hour ranges as getMoreData. Here the one-hour case
                                // echoes the raw hours text, so "01:30" gives "01 hour ago".
                                if (Integer.parseInt(dp_split[0]) > 0 && Integer.parseInt(dp_split[0]) < 24) {
                                    if (Integer.parseInt(dp_split[0]) == 1)
                                        date_posted = dp_split[0] + " hour ago";
                                    else
                                        date_posted = Integer.parseInt(dp_split[0]) + " hours ago";
                                } else {
                                    if (Integer.parseInt(dp_split[0]) >= 24 && Integer.parseInt(dp_split[0]) < 168) {
                                        if (Integer.parseInt(dp_split[0]) / 24 == 1)
                                            date_posted = "1 day ago";
                                        else
                                            date_posted = (Integer.parseInt(dp_split[0]) / 24) + " days ago";
                                    } else {
                                        if (Integer.parseInt(dp_split[0]) >= 168 && Integer.parseInt(dp_split[0]) < 672) {
                                            if ((Integer.parseInt(dp_split[0]) / 168) == 1)
                                                date_posted = "1 week ago";
                                            else
                                                date_posted = (Integer.parseInt(dp_split[0]) / 168) + " weeks ago";
                                        } else {
                                            if (Integer.parseInt(dp_split[0]) >= 672 && Integer.parseInt(dp_split[0]) < 8064) {
                                                if ((Integer.parseInt(dp_split[0]) / 672) == 1)
                                                    date_posted = "1 month ago";
                                                else {
                                                    date_posted = (Integer.parseInt(dp_split[0]) / 672) + " months ago";
                                                }
                                            } else {
                                                if (Integer.parseInt(dp_split[0]) >= 8064) {
                                                    if ((Integer.parseInt(dp_split[0]) / 8064) == 1)
                                                        date_posted = "1 year ago";
                                                    else
                                                        date_posted = (Integer.parseInt(dp_split[0]) / 8064) + " years ago";
                                                } else {
                                                    if (Integer.parseInt(dp_split[1]) > 0 && Integer.parseInt(dp_split[1]) < 60) {
                                                        if ((Integer.parseInt(dp_split[1]) / 1) == 1)
                                                            date_posted = "1 minute ago";
                                                        else
                                                            date_posted = Integer.parseInt(dp_split[1]) + " minutes ago ";
                                                    } else {
                                                        date_posted = "Just now";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                int kind           = jo.getInt("kind");
                                int wf_id          = jo.getInt("wf_id");
                                String username    = jo.getString("username");
                                String quote       = jo.getString("quote");
                                String postImage   = jo.getString("postImage");

                                // Every row built here is flagged as a wall row; the saved-posts
                                // loader flags its rows false.
                                wallFeedModel.setMyWall(true);
                                // The first record also produces a header row with kind 9 that
                                // carries the quote. Example: three records give four rows, in the
                                // order header, post 0, post 1, post 2. The fresh model created
                                // after the header keeps the header and the first post from being
                                // the same object.
                                if(a == 0) {
                                    wallFeedModel.setPostImage(postImage);
                                    wallFeedModel.setUser_id(user_id);
                                    wallFeedModel.setFname(fname);
                                    wallFeedModel.setLname(lname);
                                    wallFeedModel.setLikes(0);
                                    wallFeedModel.setKind(9);
                                    wallFeedModel.setComments(0);
                                    wallFeedModel.setMessage(message);
                                    wallFeedModel.setDateTime(date_posted);
                                    wallFeedModel.setWallId(wf_id);
                                    wallFeedModel.setUsername(username);
                                    wallFeedModel.setReported(reported);
                                    wallFeedModel.setReportBy(report_by);
                                    wallFeedModel.setGoalTitle(goal_title);
                                    wallFeedModel.setQuote(quote);
                                    wallFeedModel.setGender(gender);
                                    listWallFeed.add(wallFeedModel);
                                    wallFeedModel = new WallFeedModel();
                                    wallFeedModel.setMyWall(true);
                                }
                                wallFeedModel.setPostImage(postImage);
                                wallFeedModel.setUser_id(user_id);
                                wallFeedModel.setFname(fname);
                                wallFeedModel.setLname(lname);
                                wallFeedModel.setLikes(0);
                                wallFeedModel.setKind(kind);
                                wallFeedModel.setComments(0);
                                wallFeedModel.setMessage(message);
                                wallFeedModel.setDateTime(date_posted);
                                wallFeedModel.setWallId(wf_id);
                                wallFeedModel.setUsername(username);
                                wallFeedModel.setReported(reported);
                                wallFeedModel.setReportBy(report_by);
                                wallFeedModel.setGoalTitle(goal_title);
                                wallFeedModel.setGender(gender);
                                listWallFeed.add(wallFeedModel);

                            }

                            // The position is read before the adapter is replaced and re-applied
                            // after it, to place the list near that row instead of at its top.
                            int index = lstWallFeed.getLastVisiblePosition();

                            lstWallFeed.setDivider(null);
                            lstWallFeed.setDividerHeight(0);

                            // A new adapter is built on each first-page load and stored in
                            // myWallAdapter, so load-more pages from MyHandler are appended to the
                            // adapter currently on screen.
                            myWallAdapter = new MyWallAdapterV1bk(CommunityMyWall.this, listWallFeed);
                            lstWallFeed.setAdapter(myWallAdapter);

                            lstWallFeed.setSelectionFromTop(index, 0);

                            swipeRefreshLayout.setRefreshing(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call also runs after the catch, so a JSONException still stops the
                        // spinner.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the spinner and progress dialog are hidden, and a
                // non-cancelable dialog offers a retry. "Yes" reloads page 1 for the current mode
                // without clearing the list, and "No" closes the dialog.
                swipeRefreshLayout.setRefreshing(false);
                hidepDialog();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CommunityMyWall.this);
                alertDialog.setTitle("No Record Found or Server Error");
                alertDialog.setMessage("Do you want to try again?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(wall == 3)
                            makeJsonObjectSavedPosts(1);
                        else
                            makeJsonObjectWallFeed(1);
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
                AlertDialog al = alertDialog.create();
                al.show();
            }
        }){

            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                // Sends the wall owner's userId, which is 0 when the activity started without
                // extras.
                params.put("user_id",String.valueOf(userId));
                params.put("offset", String.valueOf(offset));
                return params;
            }

        };

        // One attempt with a 20-second timeout.
        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);


    }

    //uses for saved posts only
    private void makeJsonObjectSavedPosts(final int offset){

        // Builds the first page of saved posts the same way makeJsonObjectWallFeed builds the
        // wall, with these differences: rows are flagged false for the wall, the header row keeps
        // the record's own kind instead of 9, regular rows get no goal title or quote, the empty
        // view is not toggled, and the adapter is built with an extra true argument.
        swipeRefreshLayout.setRefreshing(true);

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getMySavedPosts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject rec = new JSONObject(response);
                            JSONArray myrec = rec.optJSONArray("myrec");
                            if (myrec == null) myrec = new JSONArray();

                            int nums= myrec.length();

                            for(int a = 0; a < myrec.length(); a++){
                                WallFeedModel wallFeedModel = new WallFeedModel();

                                JSONObject jo = myrec.getJSONObject(a);

                                String goal_title = jo.getString("goal_title");
                                String fname = jo.getString("fname");
                                String lname = jo.getString("lname");
                                String gender = jo.getString("gender");
                                int user_id = jo.getInt("user_id");
                                String message = jo.getString("message");
                                int report_by = jo.getInt("report_by");
                                int reported = jo.getInt("report");
                                String dp = jo.getString("dp");
                                String[] dp_split = dp.split(":");
                                String date_posted = "";
                                // Uses the same hour ranges as the wall-feed loader, including
                                // echoing the raw hours text in the one-hour case.
                                if (Integer.parseInt(dp_split[0]) > 0 && Integer.parseInt(dp_split[0]) < 24) {
                                    if (Integer.parseInt(dp_split[0]) == 1)
                                        date_posted = dp_split[0] + " hour ago";
                                    else
                                        date_posted = Integer.parseInt(dp_split[0]) + " hours ago";
                                } else {
                                    if (Integer.parseInt(dp_split[0]) >= 24 && Integer.parseInt(dp_split[0]) < 168) {
                                        if (Integer.parseInt(dp_split[0]) / 24 == 1)
                                            date_posted = "1 day ago";
                                        else
                                            date_posted = (Integer.parseInt(dp_split[0]) / 24) + " days ago";
                                    } else {
                                        if (Integer.parseInt(dp_split[0]) >= 168 && Integer.parseInt(dp_split[0]) < 672) {
                                            if ((Integer.parseInt(dp_split[0]) / 168) == 1)
                                                date_posted = "1 week ago";
                                            else
                                                date_posted = (Integer.parseInt(dp_split[0]) / 168) + " weeks ago";
                                        } else {
                                            if (Integer.parseInt(dp_split[0]) >= 672 && Integer.parseInt(dp_split[0]) < 8064) {
                                                if ((Integer.parseInt(dp_split[0]) / 672) == 1)
                                                    date_posted = "1 month ago";
                                                else {
                                                    date_posted = (Integer.parseInt(dp_split[0]) / 672) + " months ago";
                                                }
                                            } else {
                                                if (Integer.parseInt(dp_split[0]) >= 8064) {
                                                    if ((Integer.parseInt(dp_split[0]) / 8064) == 1)
                                                        date_posted = "1 year ago";
                                                    else
                                                        date_posted = (Integer.parseInt(dp_split[0]) / 8064) + " years ago";
                                                } else {
                                                    if (Integer.parseInt(dp_split[1]) > 0 && Integer.parseInt(dp_split[1]) < 60) {
                                                        if ((Integer.parseInt(dp_split[1]) / 1) == 1)
                                                            date_posted = "1 minute ago";
                                                        else
                                                            date_posted = Integer.parseInt(dp_split[1]) + " minutes ago ";
                                                    } else {
                                                        date_posted = "Just now";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                int kind           = jo.getInt("kind");
                                int wf_id          = jo.getInt("wf_id");
                                String username    = jo.getString("username");
                                String quote       = jo.getString("quote");
                                String postImage   = jo.getString("postImage");

                                // Every row from this loader is flagged as not a wall row.
                                wallFeedModel.setMyWall(false);
                                // The first record again produces two rows. The header copy
                                // carries the goal title and the quote, which the regular row
                                // below does not receive.
                                if(a == 0) {
                                    wallFeedModel.setPostImage(postImage);
                                    wallFeedModel.setUser_id(user_id);
                                    wallFeedModel.setFname(fname);
                                    wallFeedModel.setLname(lname);
                                    wallFeedModel.setLikes(0);
                                    wallFeedModel.setKind(kind);
                                    wallFeedModel.setComments(0);
                                    wallFeedModel.setMessage(message);
                                    wallFeedModel.setDateTime(date_posted);
                                    wallFeedModel.setWallId(wf_id);
                                    wallFeedModel.setUsername(username);
                                    wallFeedModel.setReported(reported);
                                    wallFeedModel.setReportBy(report_by);
                                    wallFeedModel.setGoalTitle(goal_title);
                                    wallFeedModel.setQuote(quote);
                                    wallFeedModel.setGender(gender);
                                    listWallFeed.add(wallFeedModel);
                                    wallFeedModel = new WallFeedModel();
                                    wallFeedModel.setMyWall(false);
                                }
                                wallFeedModel.setPostImage(postImage);
                                wallFeedModel.setUser_id(user_id);
                                wallFeedModel.setFname(fname);
                                wallFeedModel.setLname(lname);
                                wallFeedModel.setLikes(0);
                                wallFeedModel.setKind(kind);
                                wallFeedModel.setComments(0);
                                wallFeedModel.setMessage(message);
                                wallFeedModel.setDateTime(date_posted);
                                wallFeedModel.setWallId(wf_id);
                                wallFeedModel.setUsername(username);
                                wallFeedModel.setReported(reported);
                                wallFeedModel.setReportBy(report_by);
                                wallFeedModel.setGender(gender);
                                listWallFeed.add(wallFeedModel);
                            }

                            // The position is captured before the new adapter replaces the old one
                            // and restored afterwards, as in the wall-feed loader.
                            int index = lstWallFeed.getLastVisiblePosition();

                            lstWallFeed.setDivider(null);
                            lstWallFeed.setDividerHeight(0);

                            // The extra true argument is passed only for saved posts; the
                            // wall-feed loader uses the two-argument constructor.
                            myWallAdapter = new MyWallAdapterV1bk(CommunityMyWall.this, listWallFeed, true);
                            lstWallFeed.setAdapter(myWallAdapter);

                            lstWallFeed.setSelectionFromTop(index, 0);

                            swipeRefreshLayout.setRefreshing(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Stops the spinner even when parsing threw JSONException.
                        swipeRefreshLayout.setRefreshing(false);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the wall-feed error path, this one does not hide the progress dialog
                // before showing the retry prompt.
                swipeRefreshLayout.setRefreshing(false);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CommunityMyWall.this);
                alertDialog.setTitle("No Record Found or Server Error");
                alertDialog.setMessage("Do you want to try again?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(wall == 3)
                            makeJsonObjectSavedPosts(1);
                        else
                            makeJsonObjectWallFeed(1);
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
                AlertDialog al = alertDialog.create();
                al.show();


            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                // This first page sends the extras' userId; later pages from getMoreDataSavedPosts
                // send the stored logged-in id instead.
                params.put("user_id",String.valueOf(userId));
                params.put("offset", String.valueOf(offset));
                return params;
            }

        };

        strR.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);


    }

    /**
     * The isShowing check makes repeated message-0 requests show the dialog only once.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismissing a dialog whose window is no longer attached throws IllegalArgumentException. That
     * exception is caught and ignored, so a late load-more callback does not crash the screen.
     */
    private void hidepDialog() {
        try{
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch(IllegalArgumentException e){
            e.getMessage();
        }
    }

    /**
     * Runs after onCreate and on every return to the foreground. It re-registers the static
     * instance and refreshes the request count, the friend count and the friendship flag, but it
     * does not reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        makeJsonObjectRequest();
        makeJsonObjectFriends();
        checkIfMyFriend();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance's destroy from clearing the reference that a
        // newer instance registered.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
