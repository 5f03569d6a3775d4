/*
 * Shows the user's community wall page by page and keeps the menu badges current. onCreate
 * requests page 1, and the list's scroll listener asks for each following page once the last row
 * is visible, steered by three fields: off_set, isLoading and isMaxData. reloadWall resets that
 * state and starts again from page 1. onResume and reloadWall refresh the counts through
 * requestCount, one helper that posts the user id and reads back a single "count". Every request
 * is recorded in pendingRequests and cancelled in onDestroy. onActivityResult chains photo
 * picking, square cropping and the image post screen, and reloads the wall after a post.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.WallFeedModel;
import com.velveza.goalplus.MyAdapters.WallFeedAdapter;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community's main wall: the posts of the user and of the user's friends, newest first, a page
 * per request (offset 1, 2, ... as CommunityMyWall pages), and the menu to the other community
 * screens with badges for notifications, friend requests and unread messages.
 * While it exists, FbaseMessagingService reaches it through getInstance() to refresh the badges
 * when a push arrives; onDestroy clears the instance, so pushes are then shown as notifications.
 */
public class CommunityMain extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes for the two post screens; onActivityResult also compares the returned result
     * code against these same values.
     */
    static final int POST_MESSAGE = 3;
    static final int POST_MESSAGE_IMAGE = 4;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer CommunityMain is not cleared when an older one is destroyed.
     */
    private static CommunityMain instance;

    ListView lstWallFeed;
    ArrayList<WallFeedModel> listWallFeed;
    WallFeedAdapter wallFeedAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llDefaultView;
    TextView txtCountNotify, txtCountRequest, txtCountMessages;

    int userId;
    int countFriends = 0;
    /**
     * The next page number the scroll listener asks for; page 1 always comes from onCreate or
     * reloadWall. It moves up only when a page returns rows, so after pages 2 and 3 both return
     * posts, it is 4.
     */
    int off_set = 2;
    /**
     * Set just before a scroll-driven request and cleared on its answer or error; onScroll fires
     * many times while the last row is visible, and without this flag the same page would be sent
     * again and again.
     */
    boolean isLoading = false;
    /**
     * Set once a later page comes back empty, which stops scroll loading until reloadWall clears
     * it.
     */
    boolean isMaxData = false;
    /**
     * The most recent wall request, so reloadWall can cancel one still in flight.
     */
    StringRequest wallFeedRequest;
    /**
     * Every request this screen sends; onDestroy cancels them all, so Volley does not deliver
     * their answers to a finished screen.
     */
    ArrayList<Request<?>> pendingRequests = new ArrayList<>();

    String REQUEST_TAG = "com.velveza.goalplus.CommunityMain";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.communitymain_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        instance = this;
        // The stored user id, 0 if none is stored, goes with every request as the user's id.
        userId = SharedPreferencesGPlus.with(this).getInt("user_id", 0);

        llDefaultView = (LinearLayout) findViewById(R.id.llDefaultView);
        txtCountNotify = (TextView) findViewById(R.id.txtCountNotify);
        txtCountRequest = (TextView) findViewById(R.id.txtCountRequest);
        txtCountMessages = (TextView) findViewById(R.id.txtCountMessages);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        listWallFeed = new ArrayList<>();
        lstWallFeed = (ListView) findViewById(R.id.lstWallFeed);
        lstWallFeed.setDivider(null);
        lstWallFeed.setDividerHeight(0);

        lstWallFeed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleItems, int totalItems) {
                // Pull-to-refresh is enabled only when the first row is both first and fully in
                // view; otherwise a downward drag meant to scroll up would start a refresh. A
                // first row scrolled partly off has a negative top, which disables it.
                int topRowVerticalPosition = (lstWallFeed.getChildCount() == 0) ? 0 : lstWallFeed.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(firstVisible == 0 && topRowVerticalPosition >= 0);

                // No paging before page 1 has answered with at least one row, since the adapter
                // that addMorePost needs does not exist until then.
                if (wallFeedAdapter == null || wallFeedAdapter.getCount() == 0)
                    return;

                // The next page is asked for once the last row shows, until a page comes back empty.
                if (firstVisible + visibleItems == totalItems && !isLoading && !isMaxData) {
                    isLoading = true;
                    makeJsonObjectWallFeed(off_set);
                }
            }
        });

        // The first page; later pages are started from the scroll listener.
        makeJsonObjectWallFeed(1);
    }

    public static CommunityMain getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back, for example after messages are read, so all three
        // badges and the friend count stay current.
        updateNotification();
        makeJsonObjectRequest();
        countUnreadMessages();
        makeJsonObjectFriends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Request<?> r : pendingRequests) r.cancel();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onRefresh() {
        reloadWall();
    }

    public void onClickRefresh(View view) {
        reloadWall();
    }

    private void reloadWall() {
        // Cancelling the in-flight page stops a stale answer from being applied after the list has
        // been reset below.
        if (wallFeedRequest != null) wallFeedRequest.cancel();
        // The state is put back to what onCreate starts from: empty list, no adapter, paging open,
        // next scroll page 2.
        isLoading = false;
        listWallFeed.clear();
        wallFeedAdapter = null;
        lstWallFeed.setAdapter(null);
        isMaxData = false;
        off_set = 2;
        makeJsonObjectWallFeed(1);
        // Only the request and message badges are refreshed here; the notification badge and the
        // friend count wait for onResume.
        makeJsonObjectRequest();
        countUnreadMessages();
    }

    /**
     * Shows the stored count of unseen community notifications (count_notify, raised by
     * FbaseMessagingService). The service calls it from its own thread.
     */
    public void updateNotification() {
        // The messaging service calls this off the main thread, and views can only be changed on
        // the main thread, so the update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCount(txtCountNotify, SharedPreferencesGPlus.with(getApplicationContext()).getInt("count_notify", 0));
            }
        });
    }

    private void showCount(TextView badge, int count) {
        // A count of zero or less hides the badge rather than showing 0.
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the number of friend requests waiting for the user and shows it on the requests
     * button.
     */
    public void makeJsonObjectRequest() {
        requestCount("getCountRequestedFriend", "user_id", new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer count) {
                showCount(txtCountRequest, count);
            }
        });
    }

    /**
     * Keeps the number of the user's friends for onClickFriends.
     */
    private void makeJsonObjectFriends() {
        requestCount("getCountFriends", "user_id", new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer count) {
                countFriends = count;
            }
        });
    }

    /**
     * Asks for the number of unread messages sent to the user, shows it on the messages button and
     * keeps it as count_messages (SendMessageActivity clears it).
     */
    public void countUnreadMessages() {
        // This path takes the id under "userId", while the other counts use "user_id".
        requestCount("countUnreadMessages", "userId", new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer count) {
                // The count is stored before the badge is set, so the stored value matches what is
                // shown.
                SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_messages", count).apply();
                showCount(txtCountMessages, count);
            }
        });
    }

    /**
     * Posts the user's id (under idKey) to one of the server's counting paths and hands the
     * answer's count to counted.
     */
    private void requestCount(String path, final String idKey, final Response.Listener<Integer> counted) {
        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/" + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If "count" is missing or not a number, the JSONException skips the
                            // listener, and the badge or friend count keeps its old value.
                            counted.onResponse(new JSONObject(response).getInt("count"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so the badges keep whatever they showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(idKey, String.valueOf(userId));
                return params;
            }
        };
        // Recorded for cancellation in onDestroy.
        pendingRequests.add(strR);

        // 20-second timeout with no retries.
        strR.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);
    }

    /**
     * Loads one page of the wall. Page 1 replaces the list; later pages are appended, and an empty
     * page marks the end of the wall.
     */
    private void makeJsonObjectWallFeed(final int offset) {
        // The spinner shows for every page, including pages loaded by scrolling, and is turned off
        // on both answer and error.
        swipeRefreshLayout.setRefreshing(true);

        StringRequest strR = new StringRequest(Request.Method.POST, "https://mobile.feedservice.example/home/getWallFeed",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<WallFeedModel> page = new ArrayList<>();
                        try {
                            JSONObject rec = new JSONObject(response);
                            JSONArray myrec = rec.optJSONArray("myrec");

                            // A missing "myrec" gives zero iterations and so an empty page.
                            for (int a = 0; myrec != null && a < myrec.length(); a++) {
                                JSONObject jo = myrec.getJSONObject(a);
                                WallFeedModel wallFeedModel = new WallFeedModel();
                                wallFeedModel.setMyWall(false);
                                wallFeedModel.setUser_id(jo.getInt("user_id"));
                                wallFeedModel.setFname(jo.getString("fname"));
                                wallFeedModel.setLname(jo.getString("lname"));
                                wallFeedModel.setGender(jo.getString("gender"));
                                wallFeedModel.setUsername(jo.getString("username"));
                                wallFeedModel.setMessage(jo.getString("message"));
                                wallFeedModel.setGoalTitle(jo.getString("goal_title"));
                                wallFeedModel.setPostImage(jo.getString("postImage"));
                                wallFeedModel.setKind(jo.getInt("kind"));
                                wallFeedModel.setWallId(jo.getInt("wf_id"));
                                wallFeedModel.setReported(jo.getInt("report"));
                                wallFeedModel.setReportBy(jo.getInt("report_by"));
                                wallFeedModel.setDateTime(datePosted(jo.getString("dp")));
                                wallFeedModel.setLikes(0);
                                wallFeedModel.setComments(0);
                                page.add(wallFeedModel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Page 1 replaces the list and creates a new adapter; when it is empty,
                        // llDefaultView shows in place of an empty wall.
                        if (offset == 1) {
                            listWallFeed.clear();
                            listWallFeed.addAll(page);
                            wallFeedAdapter = new WallFeedAdapter(CommunityMain.this, listWallFeed, CommunityMain.this);
                            lstWallFeed.setAdapter(wallFeedAdapter);
                            llDefaultView.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if (page.isEmpty()) {
                            isMaxData = true;
                        } else {
                            // The offset moves on only after posts have arrived. A later page that
                            // errors leaves it unchanged, so that page is asked for again the next
                            // time the last row shows.
                            off_set++;
                            wallFeedAdapter.addMorePost(page);
                        }
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // Errors on later pages stay silent; only a failed first page offers a retry.
                if (offset != 1)
                    return;

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CommunityMain.this);
                alertDialog.setTitle("No Record Found or Server Error");
                alertDialog.setMessage("Do you want to try again?");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying always restarts from page 1.
                        makeJsonObjectWallFeed(1);
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(userId));
                params.put("offset", String.valueOf(offset));
                return params;
            }
        };
        // Kept so reloadWall can cancel this request if a reload starts first.
        wallFeedRequest = strR;
        pendingRequests.add(strR);

        strR.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strR, REQUEST_TAG);
    }

    /**
     * The server sends a post's age as "hours:minutes"; this words it as the other walls do.
     */
    static String datePosted(String dp) {
        // Each unit is a fixed count of hours: week 168 (7×24), month 672 (4 weeks) and year 8064
        // (12 such months). For example, "30:15" gives 30 hours, so "1 day ago"; "0:05" gives "5
        // minutes ago"; and "0:00" gives "Just now".
        String[] parts = dp.split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (hours >= 8064)
            return ago(hours / 8064, "year");
        if (hours >= 672)
            return ago(hours / 672, "month");
        if (hours >= 168)
            return ago(hours / 168, "week");
        if (hours >= 24)
            return ago(hours / 24, "day");
        if (hours > 0)
            return ago(hours, "hour");
        if (minutes > 0)
            return ago(minutes, "minute");
        return "Just now";
    }

    private static String ago(int count, String unit) {
        // A count of 1 keeps the unit singular: (1, "day") gives "1 day ago" and (3, "week") gives
        // "3 weeks ago".
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    public void onClickPostMessage(View view) {
        startActivityForResult(new Intent(this, CommunityPostMessage.class), POST_MESSAGE);
    }

    public void onClickPostPhoto(View view) {
        // Opens the image picker with Crop.REQUEST_PICK; onActivityResult then takes the picked
        // image on to cropping.
        Crop.pickImage(this);
    }

    public void onClickNotifications(View view) {
        startActivity(new Intent(this, UsersActivity.class));
    }

    public void onClickFriendRequests(View view) {
        startActivity(new Intent(this, CommunityListOfRequest.class));
    }

    public void onClickMessages(View view) {
        startActivity(new Intent(this, CommunityListOfMessages.class));
    }

    /**
     * Without friends yet, NoFriendsYet says how to find some instead of an empty list.
     */
    public void onClickFriends(View view) {
        // countFriends stays 0 until getCountFriends answers, so a tap before that answer also
        // opens NoFriendsYet.
        if (countFriends == 0) {
            Intent intent = new Intent(this, NoFriendsYet.class);
            intent.putExtra("message", "You have no friends yet. Tap Find Friends to send friend requests, and follow your friends' goals here.");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, CommunityListOfFriends.class));
        }
    }

    public void onClickFindFriends(View view) {
        startActivity(new Intent(this, CommunityListOfUsers.class));
    }

    public void onClickMyWall(View view) {
        Intent intent = new Intent(this, CommunityMyWall.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("wall", 0);
        startActivity(intent);
    }

    public void onClickSavedPosts(View view) {
        Intent intent = new Intent(this, CommunityMyWall.class);
        intent.putExtra("user_id", userId);
        // Same wall screen and user as My Wall, but in mode 3.
        intent.putExtra("wall", 3);
        startActivity(intent);
    }

    public void onClickDrafts(View view) {
        startActivity(new Intent(this, CommunitySaveDraft.class));
    }

    public void onClickMySteps(View view) {
        startActivity(new Intent(this, CommunityListOfSteps.class));
    }

    public void onClickProfile(View view) {
        Intent intent = new Intent(this, PersonalInfo_Activity.class);
        intent.putExtra("COMMUNITY", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked image is cropped square into the same cache file, "cropped", each time.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(data.getData(), destination).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The cropped image's Uri goes to the image post screen as its data, and that screen's
            // result comes back here with POST_MESSAGE_IMAGE.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this, CommunityPostMessageWithImage.class);
                i.putExtra("whichscreenshot", "G");
                i.setData(Crop.getOutput(data));
                startActivityForResult(i, POST_MESSAGE_IMAGE);
            } else if (resultCode == Crop.RESULT_ERROR) {
                // A failed crop shows the crop library's error message; a cancelled crop does
                // nothing.
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == POST_MESSAGE || resultCode == POST_MESSAGE_IMAGE) {
            // CommunityPostMessage answers 3 and CommunityPostMessageWithImage 4 after a post.
            reloadWall();
        }
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * The community screens open a new CommunityMain when they close, so leaving goes back to
     * MainActivity and drops the community screens above it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the task, closing the
        // screens above it, rather than starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish so that the slide animations replace the
        // default transition.
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }
}
