/*
 * Binds a ListView of wall entries: position 0 is a profile header and every later position is a
 * post. It also runs the actions a viewer can take from those rows, as HTTP POST requests queued
 * through Volley. getView inflates one of two layouts and caches its views in a ViewHolder. It
 * fills them from the WallFeedModel at that position, then starts background requests that later
 * fill in like counts, comment counts, the latest comments, the viewer's like state and the saved
 * flag. Taps open menus or other activities; their results come back through getResult callbacks
 * and trigger more requests, whose responses update the row's views or flip flags on the list
 * entries and on CommunityMyWall's isMyFriend. State shared across all rows includes one blocking
 * progress dialog, the viewer id read once from preferences, a single tap-debounce timestamp and
 * the last options array shown.
 */
package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityFistBump;
import com.velveza.goalplus.CommunityListOfRequest;
import com.velveza.goalplus.CommunityListOfSteps;
import com.velveza.goalplus.CommunityMain;
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.CommunityPostComment;
import com.velveza.goalplus.CommunityPostMessageEdit;
import com.velveza.goalplus.CommunityReportPost;
import com.velveza.goalplus.CommunityReportProfile;
import com.velveza.goalplus.Community_Profile;
import com.velveza.goalplus.CustomDialog.CustomDialogUserDetail;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.Models.WallFeedModel;
import com.velveza.goalplus.R;
import com.velveza.goalplus.SendMessageActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCount and getItem are overridden to read listWallFeed directly, and the same list object is
 * also handed to super, so both views of the data agree as long as entries change through that
 * list. Every network call below follows one pattern: optionally show pDialog, build a
 * StringRequest whose getParams supplies form fields, give it a 20-second single-attempt retry
 * policy and queue it with REQUEST_TAG. Each response listener then parses JSON and touches only
 * the views or models captured when the request was built.
 */
public class MyWallAdapterV1bk extends ArrayAdapter<WallFeedModel>{
    private final Context context;
    /**
     * Backing list of wall entries, in which index 0 is always drawn as the profile header.
     * addMorePost appends to it. Click handlers and response callbacks look entries up by the
     * position captured when the row was bound, so an entry's index must not shift while requests
     * for it are in flight.
     */
    private final ArrayList<WallFeedModel> listWallFeed;
    LinearLayout llUsers;
    ListView lvw;
    View viewRowLinearLayout;
    /**
     * One modal progress dialog shared by every request that blocks the screen. It is not
     * cancelable, so the user waits until hidepDialog runs from a response or error listener.
     * Because there is only one, overlapping blocking requests share it, and whichever finishes
     * first hides it while the others may still be running.
     */
    private ProgressDialog pDialog;
    /**
     * View-type ids returned by getItemViewType; ListView requires them to lie in 0 to
     * getViewTypeCount() minus 1, which is why they are 0 and 1 with a count of 2.
     */
    private static final int PROFILE = 0;
    private static final int POST = 1;
    /**
     * The viewer's id, read once from preferences in each constructor with 0 as the fallback. It
     * is compared with each post's owner and reporter to choose menu entries, and is sent as
     * userId by savePost, unSavePost and isPostSaved. Several other requests read the same
     * preference again at send time instead of using this copy.
     */
    final int user_id;
    /**
     * Set only by the three-argument constructor, so the two-argument one leaves it false. When
     * true, a successful unsave also fades the row out and hides it; otherwise only the model's
     * saved flag changes.
     */
    boolean isSavePostsLists;
    ViewHolder holder = null;
    int friendId = 0;

    /**
     * Label sets for the post options dialog. The click handler branches on the tapped index and
     * re-checks the same owner and report conditions used to pick a set, so each set must keep
     * this order: index 0 the action, 1 the save toggle, 2 Cancel (or Delete for the owner's set,
     * whose Cancel sits at 3). Entry 1 is overwritten with Save Post or Unsave Post each time the
     * dialog opens, so its initial text does not matter.
     */
    CharSequence[] itemReportPost = null;
    CharSequence[] itemEditDelete = null;
    CharSequence[] itemDeletePost = null;
    CharSequence[] itemNoReportPost = null;

    CharSequence[] itemReportPostUnSave = null;
    CharSequence[] itemEditDeleteUnSave = null;
    CharSequence[] itemDeletePostUnSave = null;
    CharSequence[] itemNoReportPostUnSave = null;
    /**
     * Holds the array picked the last time the post dialog opened. That dialog's click listener
     * reads items[1] to tell save from unsave, so it depends on this field still pointing at the
     * same array, with the same label, when the tap arrives.
     */
    CharSequence[] items = null;
    /**
     * Shared tap-debounce timestamp taken from SystemClock.elapsedRealtime, which counts since
     * boot, sleep included, and ignores wall-clock changes. Every guarded handler on every row
     * compares against this one value, so a tap anywhere within 1000 ms of the last accepted tap
     * is dropped. If a tap is accepted at 5000 ms, one at 5800 is ignored and one at 6000 passes,
     * since 1000 is not below 1000. Starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Tag passed with every request this adapter queues, so they all carry one common tag in the
     * shared queue.
     */
    String REQUEST_TAG = "com.velveza.goalplus.WallFeedAdapterV1";

    /**
     * Builds the adapter with isSavePostsLists left false. The progress dialog is created on
     * getContext(), the context handed to super, so that context must be able to show windows, as
     * an Activity can. The viewer id is fixed here for the adapter's lifetime.
     */
    public MyWallAdapterV1bk(Context context, ArrayList<WallFeedModel> listWallFeed) {
        super(context, R.layout.wallfeed, listWallFeed);
        this.context = context;
        this.listWallFeed = listWallFeed;
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);

        itemReportPost = new CharSequence[] {"Report Post", "Save Post", "Cancel"};
        itemEditDelete = new CharSequence[] {"Edit", "Save Post","Delete" ,"Cancel"};
        itemDeletePost = new CharSequence[] {"Cancel Reported Post", "Save Post", "Cancel"};
        itemNoReportPost = new CharSequence[] {"This Post has been Reported", "Save Post", "Cancel"};

        itemReportPostUnSave = new CharSequence[] {"Report Post", "Unsave Post", "Cancel"};
        itemEditDeleteUnSave = new CharSequence[] {"Edit", "Unsave Post","Delete" ,"Cancel"};
        itemDeletePostUnSave = new CharSequence[] {"Cancel Reported Post", "Unsave Post", "Cancel"};
        itemNoReportPostUnSave = new CharSequence[] {"This Post has been Reported", "Unsave Post", "Cancel"};
    }

    /**
     * Same setup as the two-argument constructor, plus the isSavePostsLists flag that decides
     * whether unsaving also hides the row.
     */
    public MyWallAdapterV1bk(Context context, ArrayList<WallFeedModel> listWallFeed, boolean isSavePostsLists) {
        super(context, R.layout.wallfeed, listWallFeed);
        this.context = context;
        this.listWallFeed = listWallFeed;
        this.isSavePostsLists = isSavePostsLists;
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);

        itemReportPost = new CharSequence[]{"Report Post", "Save Post", "Cancel"};
        itemEditDelete = new CharSequence[]{"Edit", "Save Post", "Delete", "Cancel"};
        itemDeletePost = new CharSequence[]{"Cancel Reported Post", "Save Post", "Cancel"};
        itemNoReportPost = new CharSequence[]{"This Post has been Reported", "Save Post", "Cancel"};

        itemReportPostUnSave = new CharSequence[]{"Report Post", "Unsave Post", "Cancel"};
        itemEditDeleteUnSave = new CharSequence[]{"Edit", "Unsave Post", "Delete", "Cancel"};
        itemDeletePostUnSave = new CharSequence[]{"Cancel Reported Post", "Unsave Post", "Cancel"};
        itemNoReportPostUnSave = new CharSequence[]{"This Post has been Reported", "Unsave Post", "Cancel"};
    }

    /**
     * Counts straight from listWallFeed with the header entry included, so a list holding only
     * that entry shows just the profile row.
     */
    @Override
    public int getCount() {return listWallFeed.size();}
    @Override
    public WallFeedModel getItem(int position) {return listWallFeed.get(position);}
    /**
     * Ids are just positions, which matches ArrayAdapter's default of not promising stable ids.
     */
    @Override
    public long getItemId(int position) {return position;}

    /**
     * Position 0 is always the header and every other position is a post, whatever the model
     * holds. With two view types, ListView keeps a separate recycle pool for each, so a
     * convertView handed to getView always belongs to the same type as its new position.
     */
    @Override
    public int getItemViewType(int position) {return position == 0 ? PROFILE : POST;}

    /**
     * Must cover both PROFILE and POST; lowering it would let ListView hand a header view to a
     * post position.
     */
    @Override
    public int getViewTypeCount() {return 2;}

    /**
     * Builds, but does not show, a non-cancelable confirmation dialog; the caller calls show().
     * Only Yes sends the unfriend request, No just dismisses, and setCancelable(false) makes back
     * presses and outside taps do nothing.
     */
    private AlertDialog unFriend(final int ownerId) {
        return new AlertDialog.Builder(context)
                .setTitle("Warning!")
                .setMessage("Are you sure you want to unfriend this person?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        makeJsonObjectRequestUnfriend(ownerId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Sends the unfriend request for ownerId on the viewer's behalf. On result 1 it starts
     * CommunityMain rather than refreshing this list. Any other result or an unparsable body shows
     * the same failure toast. A network error shows a connectivity toast and logs the message, and
     * every path ends in hidepDialog.
     */
    private void makeJsonObjectRequestUnfriend(final int ownerId) {
        showpDialog();
        // This local hides the field of the same name and re-reads the preference; getParams sends
        // this copy as user_id.
        final int user_id = SharedPreferencesGPlus.with(context).getInt("user_id",0);
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/unFriend",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Intent in;
                            if (jsonObject.getInt("result") == 1) {
                                in = new Intent(context, CommunityMain.class);
                                context.startActivity(in);
                            } else {
                                Toast toast = Toast.makeText(context, "Something went wrong please contact acme developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(context, "Something went wrong please contact acme developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // String.valueOf turns a null error message into the text null, since Log.d does
                // not accept a null message.
                Log.d("ERR", String.valueOf(error.getMessage()));
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(user_id));
                params.put("owner_id", String.valueOf(ownerId));
                return params;
            }
        };
        // 20000 ms socket timeout with 0 retries. DefaultRetryPolicy's second argument is the
        // retry count, so the request is tried exactly once and fails after about 20 seconds
        // without an answer, leaving the backoff multiplier nothing to scale. Every request in
        // this adapter uses the same policy.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Fetches the profile for the user_id parameter (which hides the viewer-id field) and opens
     * Community_Profile with its fields as string extras and WHICHSCREEN set to CMWALL. Nothing in
     * this adapter's state changes; only the new screen receives the data, and it opens only after
     * the response arrives.
     */
    private void getFriendsProfile(final int user_id) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/myFriendProfile",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.optJSONArray("myrec");
                            // A missing myrec becomes an empty array. getJSONObject(0) on an empty
                            // array throws JSONException, so the catch below skips navigation and
                            // the dialog is still hidden afterwards.
                            if (array == null) array = new JSONArray();
                            JSONObject jsonObject = array.getJSONObject(0);
                            String username = jsonObject.getString("username");
                            String fname = jsonObject.getString("fname");
                            String lname = jsonObject.getString("lname");
                            String gender = jsonObject.getString("gender");
                            String country = jsonObject.getString("country");
                            // This user_id comes from the response and is the value OWNERID
                            // carries as a string.
                            int user_id = jsonObject.getInt("user_id");
                            String zipcode = jsonObject.getString("zipcode");
                            String bdate = jsonObject.getString("bdate");
                            String state_prov = jsonObject.getString("state_prov");
                            String city = jsonObject.getString("city");
                            String about_me = jsonObject.getString("about_me");
                            String quote = jsonObject.getString("quote");

                            Intent in = new Intent(context, Community_Profile.class);
                            // NAME joins first and last name exactly as the server sent them,
                            // without the capitalisation getView applies.
                            in.putExtra("NAME", fname + " " + lname);
                            in.putExtra("BDATE",bdate);
                            in.putExtra("OWNERID",  String.valueOf(user_id));
                            in.putExtra("GENDER", gender);
                            in.putExtra("COUNTRY", country);
                            in.putExtra("ZIPCODE", zipcode);
                            in.putExtra("WHICHSCREEN", "CMWALL");
                            try {
                                String[] arrOfStr = username.split("@");
                                in.putExtra("USERNAME", arrOfStr[0] + arrOfStr[1].split("\\.")[0]);
                            } catch (Exception e) {}
                            in.putExtra("STATEPROV", state_prov);
                            in.putExtra("CITY", city);
                            in.putExtra("ABOUTME", about_me);
                            in.putExtra("QUOTES", quote);
                            context.startActivity(in);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(user_id));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }


    /**
     * Reuses convertView when given, otherwise inflates the layout for the row type and stores a
     * ViewHolder as the view's tag. Binding sets text and visibility at once, then starts Picasso
     * and Volley loads that fill the same holder views later. A recycled row keeps whatever the
     * previous post left in any view a branch does not set, so a new property needs setting in
     * every branch that shows that view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(position);
        View rowView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            switch (rowType) {

                // Header rows fill only their own holder fields and leave the post fields null.
                // The POST branch never reads those nulls for a header, because the view type
                // keeps the two kinds of row apart.
                case PROFILE:
                    rowView = inflater.inflate(R.layout.mywallprofile, parent, false);
                    holder.pgbrProf1 = (ProgressBar) rowView.findViewById(R.id.pgBrProf1);
                    holder.imgMenu = (ImageView) rowView.findViewById(R.id.imgMenu);
                    holder.imgVwProfile = (ImageView) rowView.findViewById(R.id.imgVwProfile);
                    holder.llBack = (LinearLayout) rowView.findViewById(R.id.llBack);
                    holder.txtProfileName = (TextView) rowView.findViewById(R.id.txtProfName);
                    holder.txtQuotes = (TextView) rowView.findViewById(R.id.txtQuotes);
                    break;

                case POST:
                default:
                    // Post rows look up all their views once here, so later binds of the recycled
                    // row skip findViewById entirely.
                    rowView = inflater.inflate(R.layout.wallfeed, parent, false);
                    holder.pgbrProf = (ProgressBar) rowView.findViewById(R.id.pgbrProf);
                    holder.pgBrProfCmnt = (ProgressBar) rowView.findViewById(R.id.pgBrProfCmnt);
                    holder.pgBrPost = (ProgressBar) rowView.findViewById(R.id.pgBrPost);
                    holder.txtNameComment2 = (TextView) rowView.findViewById(R.id.txtNameComment2);
                    holder.txtDateComment2 = (TextView) rowView.findViewById(R.id.txtDateComment2);
                    holder.txtComment2 = (TextView) rowView.findViewById(R.id.txtComment2);
                    holder.llCommentMessage2 = (LinearLayout) rowView.findViewById(R.id.llCommentMessage2);
                    holder.imgProfileComment2 = (ImageView) rowView.findViewById(R.id.imgProfileComment2);

                    holder.txtNameComment3 = (TextView) rowView.findViewById(R.id.txtNameComment3);
                    holder.txtDateComment3 = (TextView) rowView.findViewById(R.id.txtDateComment3);
                    holder.txtComment3 = (TextView) rowView.findViewById(R.id.txtComment3);
                    holder.llCommentMessage3 = (LinearLayout) rowView.findViewById(R.id.llCommentMessage3);
                    holder.imgProfileComment3 = (ImageView) rowView.findViewById(R.id.imgProfileComment3);

                    holder.txtNameComment4 = (TextView) rowView.findViewById(R.id.txtNameComment4);
                    holder.txtDateComment4 = (TextView) rowView.findViewById(R.id.txtDateComment4);
                    holder.txtComment4 = (TextView) rowView.findViewById(R.id.txtComment4);
                    holder.llCommentMessage4 = (LinearLayout) rowView.findViewById(R.id.llCommentMessage4);
                    holder.imgProfileComment4 = (ImageView) rowView.findViewById(R.id.imgProfileComment4);

                    holder.txtPostBoxMenu = (TextView) rowView.findViewById(R.id.txtPostBoxMenu);
                    holder.txtLikeWord = (TextView) rowView.findViewById(R.id.txtLikeWord);
                    holder.txtCommentsWord = (TextView) rowView.findViewById(R.id.txtCommentsWord);
                    holder.imgVwComments = (ImageView) rowView.findViewById(R.id.imgVwComments);
                    viewRowLinearLayout = rowView;
                    holder.txtName = (TextView) rowView.findViewById(R.id.txtName);
                    holder.txtTitlePost = (TextView) rowView.findViewById(R.id.txtTitlePost);
                    holder.txtDateTime = (TextView) rowView.findViewById(R.id.txtDateTime);
                    holder.txtMessage = (EmojiconTextView) rowView.findViewById(R.id.txtMessage);
                    holder.txtComments = (TextView) rowView.findViewById(R.id.txtComments);
                    holder.txtSteps = (TextView) rowView.findViewById(R.id.txtSteps);
                    holder.txtNameComment = (TextView) rowView.findViewById(R.id.txtNameComment);
                    holder.txtDateComment = (TextView) rowView.findViewById(R.id.txtDateComment);
                    holder.txtComment = (EmojiconTextView) rowView.findViewById(R.id.txtComment);
                    // txtUserId and txtWallId hold the post owner's id and the wall id as text.
                    // Click handlers later parse them back with Integer.parseInt, so these views
                    // record which post the row currently shows.
                    holder.txtUserId = (TextView) rowView.findViewById(R.id.txtUserId);
                    holder.txtLikes = (TextView) rowView.findViewById(R.id.txtLikes);
                    holder.txtLike = (TextView) rowView.findViewById(R.id.txtLike);
                    holder.txtWallId = (TextView) rowView.findViewById(R.id.txtWallId);
                    holder.imgProfile = (ImageView) rowView.findViewById(R.id.imgProfile);
                    holder.imgProfileComment = (ImageView) rowView.findViewById(R.id.imgProfileComment);
                    holder.imgPost = (ImageView) rowView.findViewById(R.id.imgVwPost);
                    holder.imgVwDelete = (ImageView) rowView.findViewById(R.id.imgVwDelete);
                    holder.ll2 = (LinearLayout) rowView.findViewById(R.id.ll2);
                    holder.llEdit = (LinearLayout) rowView.findViewById(R.id.llEdit);
                    holder.llLike = (LinearLayout) rowView.findViewById(R.id.llLike);
                    holder.llComment = (LinearLayout) rowView.findViewById(R.id.llComment);
                    holder.llComments = (LinearLayout) rowView.findViewById(R.id.llComments);
                    holder.llCommentMessage = (LinearLayout) rowView.findViewById(R.id.llCommentMessage);
                    break;

            }
            // The tag is how the else branch gets the holder back from a recycled convertView.
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        switch (rowType) {
            case PROFILE:
                String username;
                String fname;
                String lname;
                String quote;
                String usr;
                // When the header entry's isMyWall() is true, its name, username and quote come
                // from the model, each name with its first letter upper-cased (abc becomes Abc).
                // Otherwise they come from the preferences store under fname, lname, username and
                // quotes, read through FacebookSdk's application context rather than through
                // context.
                if (listWallFeed.get(position).isMyWall()) {
                    username = listWallFeed.get(position).getUsername();
                    fname = listWallFeed.get(position).getFname().substring(0, 1).toUpperCase() + listWallFeed.get(position).getFname().substring(1);
                    lname = listWallFeed.get(position).getLname().substring(0, 1).toUpperCase() + listWallFeed.get(position).getLname().substring(1);
                    quote = listWallFeed.get(position).getQuote();
                } else {
                    fname = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("fname","");
                    lname = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("lname","");
                    username = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("username","");
                    quote = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("quotes","");
                }

                // An empty username skips the picture load and leaves the spinner and any earlier
                // image in place. An exception from a username without '@' is swallowed, with the
                // same result.
                try {
                    if (!username.isEmpty()) {
                        // picture key is the mail's local part plus its first domain label
                        String[] arrOfStr = username.split("@");
                        usr = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                        // Picasso fetches the picture keyed by usr and falls back to prof_pic1 on
                        // failure; both callbacks hide the spinner, so it goes away whether the
                        // load succeeds or fails.
                        Picasso.with(context).load("https://app-server.example/home/get_prof_pic/" + usr)
                                .error(R.drawable.prof_pic1)
                                .into(finalHolder.imgVwProfile, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        finalHolder.pgbrProf1.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        finalHolder.pgbrProf1.setVisibility(View.GONE);
                                    }
                                });
                    }
                } catch (Exception e) {

                }

                String profName = String.valueOf(fname + " " + lname);
                finalHolder.txtProfileName.setText(profName);
                // An empty quote leaves txtQuotes unchanged, so the layout's own text stays.
                if(!quote.isEmpty()) finalHolder.txtQuotes.setText(quote);

                // userId is chosen by the same isMyWall test as the displayed name, and every
                // profile-menu action below targets it.
                int userId;
                if (listWallFeed.get(position).isMyWall()) {
                    userId = listWallFeed.get(position).getUser_id();
                } else {
                    userId = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getInt("user_id",0);
                }

                // The menu button is hidden when the header's id equals the viewer's id, so none
                // of the friend or report actions below can target the viewer.
                if(user_id==userId) finalHolder.imgMenu.setVisibility(View.GONE);

                // The popup is built when tapped, not when bound, so it reflects CommunityMyWall's
                // isMyFriend at that moment. Value 1 offers Unfriend, Report Profile, Send
                // Message, View Profile and My Steps; 2 offers Cancel Friend Request and Report
                // Profile; any other value offers Add Friend and Report Profile. addFriendRequest
                // and cancelFriendRequest change that value, so the next tap shows the matching
                // menu.
                finalHolder.imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The username always comes from the header model, even when the displayed
                        // name came from preferences. It feeds only the picture URL handed to Send
                        // Message.
                        final String username = listWallFeed.get(position).getUsername();
                        String usr = username;
                        if(CommunityMyWall.getInstance().isMyFriend == 1) {
                            PopupMenu popup = new PopupMenu(context, finalHolder.imgMenu);
                            try {
                                String[] arrOfStr = username.split("@");
                                usr = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                            } catch (Exception e) {}
                            // Menu ids 2 to 6 identify the actions. The listener tests ids 2, 3, 5
                            // and 6 and leaves Send Message, id 4, as the final else, so any id
                            // not tested explicitly opens the message screen.
                            popup.getMenu().add(1, 2, 1, "Unfriend");
                            popup.getMenu().add(1, 3, 1, "Report Profile");
                            popup.getMenu().add(1, 4, 1, "Send Message");
                            popup.getMenu().add(1, 5, 1, "View Profile");
                            popup.getMenu().add(1, 6, 1, "My Steps");
                            // show() runs before the listener is attached. This still works
                            // because taps reach the popup only after this handler returns on the
                            // main thread.
                            popup.show();
                            // usr is reassigned inside the try, so the listener needs this final
                            // copy to capture it.
                            final String finalUsr = usr;
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == 2) {
                                        // Only opens the confirmation; the request itself is sent
                                        // from its Yes button.
                                        unFriend(userId).show();
                                    } else if (item.getItemId() == 3) {
                                        // The report screen is started by class, and getResult
                                        // registers the callback on this locally constructed
                                        // CommunityReportProfile. When finish delivers a
                                        // reportType, sendAlertProfile files the report against
                                        // userId.
                                        CommunityReportProfile communityReportProfile = new CommunityReportProfile();
                                        Intent in = new Intent(getContext(), communityReportProfile.getClass());
                                        getContext().startActivity(in);
                                        communityReportProfile.getResult(new CommunityReportProfile.OnResult() {
                                            @Override
                                            public void finish(String result, String reportType) {
                                                sendAlertProfile(userId, reportType);
                                            }
                                        });
                                    } else if (item.getItemId() == 5) {
                                        // View Profile fetches the profile first and navigates
                                        // from the response, so nothing opens if that request
                                        // fails.
                                        getFriendsProfile(userId);
                                    } else if (item.getItemId() == 6) {
                                        // Extras are the target's user_id, an stps flag of 1 and
                                        // the header name as displayed.
                                        Intent i = new Intent(getContext(), CommunityListOfSteps.class);
                                        i.putExtra("user_id", userId);
                                        i.putExtra("stps", 1);
                                        i.putExtra("name", finalHolder.txtProfileName.getText().toString());
                                        context.startActivity(i);
                                    } else {
                                        // Send Message passes the displayed header name, the
                                        // target id and the picture URL built from finalUsr. For a
                                        // username without '@', finalUsr is still the raw
                                        // username, since usr started as that value.
                                        Intent in = new Intent(context, SendMessageActivity.class);
                                        in.putExtra("NAME", finalHolder.txtProfileName.getText().toString());
                                        in.putExtra("FRIENDID", userId);
                                        in.putExtra("FRIENDSPROFILE", "https://app-server.example/home/get_prof_pic/" + finalUsr);
                                        in.putExtra("WHICHSCREEN", "PROFILE");
                                        context.startActivity(in);
                                    }
                                    // The popup is dismissed explicitly, and returning true marks
                                    // the click as handled.
                                    popup.dismiss();
                                    return true;
                                }
                            });
                        } else if(CommunityMyWall.getInstance().isMyFriend == 2) {
                            // Value 2 is what addFriendRequest stores on success; here the first
                            // entry calls cancelFriendRequest instead of offering the full friend
                            // menu.
                            PopupMenu popup = new PopupMenu(context, finalHolder.imgMenu);
                            try {
                                String[] arrOfStr = username.split("@");
                                usr = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                            } catch (Exception e) {}
                            popup.getMenu().add(1, 2, 1, "Cancel Friend Request");
                            popup.getMenu().add(1, 3, 1, "Report Profile");
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Any id other than 2 is handled as Report Profile, the only
                                    // other entry in this popup.
                                    if (item.getItemId() == 2) {
                                        cancelFriendRequest(userId);
                                    } else {
                                        CommunityReportProfile communityReportProfile = new CommunityReportProfile();
                                        Intent in = new Intent(getContext(), communityReportProfile.getClass());
                                        getContext().startActivity(in);
                                        communityReportProfile.getResult(new CommunityReportProfile.OnResult() {
                                            @Override
                                            public void finish(String result, String reportType) {
                                                sendAlertProfile(userId, reportType);
                                            }
                                        });
                                    }
                                    popup.dismiss();
                                    return true;
                                }
                            });
                        } else {
                            // Any other isMyFriend value, including the 0 stored by
                            // cancelFriendRequest, offers Add Friend.
                            PopupMenu popup = new PopupMenu(context, finalHolder.imgMenu);
                            try {
                                String[] arrOfStr = username.split("@");
                                usr = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                            } catch (Exception e) {}
                            popup.getMenu().add(1, 2, 1, "Add Friend");
                            popup.getMenu().add(1, 3, 1, "Report Profile");
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == 2) {
                                        addFriendRequest(userId);
                                    } else {
                                        CommunityReportProfile communityReportProfile = new CommunityReportProfile();
                                        Intent in = new Intent(getContext(), communityReportProfile.getClass());
                                        getContext().startActivity(in);
                                        communityReportProfile.getResult(new CommunityReportProfile.OnResult() {
                                            @Override
                                            public void finish(String result, String reportType) {
                                                sendAlertProfile(userId, reportType);
                                            }
                                        });
                                    }
                                    popup.dismiss();
                                    return true;
                                }
                            });
                        }
                    }
                });
                break;

            case POST:
                String cFname = listWallFeed.get(position).getFname().substring(0, 1).toUpperCase() + listWallFeed.get(position).getFname().substring(1);
                String cLname = listWallFeed.get(position).getLname().substring(0, 1).toUpperCase() + listWallFeed.get(position).getLname().substring(1);
                username = listWallFeed.get(position).getUsername();
                // name is the capitalised display name (abc def becomes Abc Def) used for the
                // author line and in several row titles.
                String name = String.valueOf(cFname + " " + cLname);

                // Kind 1 messages pack text and steps into one string, split at the first '@'
                // only: a@b@c gives text a and steps b@c. The text half is trimmed and
                // URL-decoded. The steps half goes in unchanged and hides txtSteps when empty.
                // llEdit becomes INVISIBLE, which keeps its space, rather than GONE.
                if (listWallFeed.get(position).getKind() == 1) {
                    finalHolder.llEdit.setVisibility(View.INVISIBLE);
                    String msg = listWallFeed.get(position).getMessage().toString();
                    String[] parts = msg.split("@", 2);

                    finalHolder.txtSteps.setText(parts[1]);
                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(parts[0].trim()));

                    if(finalHolder.txtSteps.getText().toString().isEmpty())
                        finalHolder.txtSteps.setVisibility(View.GONE);
                    else
                        finalHolder.txtSteps.setVisibility(View.VISIBLE);

                    finalHolder.imgPost.setVisibility(View.GONE);
                    finalHolder.pgBrPost.setVisibility(View.GONE);
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtTitlePost.setText(name + " shared Goal Steps ");
                } else if (listWallFeed.get(position).getKind() == 0) {
                    // Kind 0 shows llEdit and titles the row with a pronoun picked from the
                    // model's gender. M in any case, after trimming, gives his; anything else,
                    // including an empty value, gives her.
                    if(finalHolder.txtSteps.getText().toString().isEmpty())
                        finalHolder.txtSteps.setVisibility(View.GONE);
                    else
                        finalHolder.txtSteps.setVisibility(View.VISIBLE);

                    finalHolder.pgBrPost.setVisibility(View.GONE);
                    finalHolder.imgPost.setVisibility(View.GONE);
                    finalHolder.llEdit.setVisibility(View.VISIBLE);

                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    SharedPreferencesGPlus.with(getContext()).getString("gender", "F");
                    if (listWallFeed.get(position).getGender().toString().trim().equalsIgnoreCase("M")) {
                        finalHolder.txtTitlePost.setText(name + " shared his thoughts");
                    } else {
                        finalHolder.txtTitlePost.setText(name + " shared her thoughts");
                    }
                } else if (listWallFeed.get(position).getKind() == 2) {
                    // Kinds 2, 3, 4 and 6 show the post image with its spinner and hide the steps
                    // line. They differ only in the title. Kind 6 puts the goal title after 'Goal
                    // Name : ', the same format postEditMessageSnap writes after an edit.
                    finalHolder.pgBrPost.setVisibility(View.VISIBLE);
                    finalHolder.imgPost.setVisibility(View.VISIBLE);
                    finalHolder.txtSteps.setVisibility(View.GONE);
                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtTitlePost.setText("My Daily Goal Performance Meter ");
                } else if (listWallFeed.get(position).getKind() == 3) {
                    finalHolder.pgBrPost.setVisibility(View.VISIBLE);
                    finalHolder.imgPost.setVisibility(View.VISIBLE);
                    finalHolder.txtSteps.setVisibility(View.GONE);
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
                    finalHolder.txtTitlePost.setText("My Weekly Summary");
                } else if (listWallFeed.get(position).getKind() == 4) {
                    finalHolder.pgBrPost.setVisibility(View.VISIBLE);
                    finalHolder.imgPost.setVisibility(View.VISIBLE);
                    finalHolder.txtSteps.setVisibility(View.GONE);
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
                    finalHolder.txtTitlePost.setText("My Monthly Summary");
                } else if (listWallFeed.get(position).getKind() == 6) {
                    finalHolder.pgBrPost.setVisibility(View.VISIBLE);
                    finalHolder.imgPost.setVisibility(View.VISIBLE);
                    finalHolder.txtSteps.setVisibility(View.GONE);
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
                    finalHolder.txtTitlePost.setText("Goal Name : " + listWallFeed.get(position).getGoalTitle().toString());
                } else {
                    // The fallback, reached by kind 5 and any unlisted value, repeats kind 1's
                    // split at the first '@' but titles the row as a journal.
                    finalHolder.llEdit.setVisibility(View.INVISIBLE);
                    String msg = listWallFeed.get(position).getMessage().toString();
                    String[] parts = msg.split("@", 2);

                    finalHolder.txtSteps.setText(parts[1]);

                    if(finalHolder.txtSteps.getText().toString().isEmpty())
                        finalHolder.txtSteps.setVisibility(View.GONE);
                    else
                        finalHolder.txtSteps.setVisibility(View.VISIBLE);

                    finalHolder.pgBrPost.setVisibility(View.GONE);
                    finalHolder.imgPost.setVisibility(View.GONE);

                    finalHolder.txtMessage.setText(Utility.decodeStringUrl(parts[0].trim()));
                    finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
                    finalHolder.txtTitlePost.setText(name + " shared Journal");
                }

                // The comment count shown first is the model's, and makeJsonObjectComments
                // replaces it when the server answers. txtComment is cleared so the preview starts
                // empty until the limit-4 request fills it.
                finalHolder.txtName.setText(name);
                finalHolder.txtDateTime.setText(listWallFeed.get(position).getDateTime().toString().trim());
                finalHolder.txtComments.setText("" + listWallFeed.get(position).getComments());
                finalHolder.txtComment.setText("");
                finalHolder.txtWallId.setText(String.valueOf(listWallFeed.get(position).getWallId()));
                finalHolder.txtUserId.setText(String.valueOf(listWallFeed.get(position).getUser_id()));
                // Four requests start on every bind, each keyed by the wall id: like count,
                // comment count, up to four latest comments, and whether the viewer has liked the
                // post. Their listeners write into the holder views passed in whenever each answer
                // arrives, in no fixed order.
                makeJsonObjectLikes(finalHolder.txtLikes, listWallFeed.get(position).getWallId());
                makeJsonObjectComments(finalHolder.txtComments, listWallFeed.get(position).getWallId(), finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
                makeJsonObjectCommentLimitTo4(finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.llCommentMessage, listWallFeed.get(position).getWallId(), finalHolder.imgProfileComment, finalHolder.txtNameComment2, finalHolder.txtDateComment2, finalHolder.txtComment2, finalHolder.llCommentMessage2, finalHolder.imgProfileComment2, finalHolder.txtNameComment3, finalHolder.txtDateComment3, finalHolder.txtComment3, finalHolder.llCommentMessage3, finalHolder.imgProfileComment3, finalHolder.txtNameComment4, finalHolder.txtDateComment4, finalHolder.txtComment4, finalHolder.llCommentMessage4, finalHolder.imgProfileComment4, finalHolder.pgBrProfCmnt);
                makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId());
                if (!username.isEmpty()) {
                    String[] arrOfStr = username.split("@");
                    username = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                    Picasso.with(context).load("https://app-server.example/home/get_prof_pic/" + username)
                            .error(R.drawable.prof_pic1)
                            .into(finalHolder.imgProfile, new Callback() {
                                @Override
                                public void onSuccess() {
                                    finalHolder.pgbrProf.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    finalHolder.pgbrProf.setVisibility(View.GONE);
                                }
                            });
                }

                // This test overrides the visibility set in the kind chain. Kinds 0, 1 and 5 hide
                // the image. Every other kind, including unlisted values the chain drew as a
                // journal, shows it and loads it from the author's key plus getPostImage(). Unlike
                // the profile pictures, this load has no error drawable; either callback just
                // hides the spinner.
                if (listWallFeed.get(position).getKind() != 0 && listWallFeed.get(position).getKind() != 1 && listWallFeed.get(position).getKind() != 5) {
                    finalHolder.imgPost.setVisibility(View.VISIBLE);
                    finalHolder.pgBrPost.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://app-server.example/home/getPostImage/"+username+ "/" +listWallFeed.get(position).getPostImage())
                            .into(finalHolder.imgPost, new Callback() {
                                @Override
                                public void onSuccess() {
                                    finalHolder.pgBrPost.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    finalHolder.pgBrPost.setVisibility(View.GONE);
                                }
                            });
                } else {
                    finalHolder.imgPost.setVisibility(View.GONE);
                    finalHolder.pgBrPost.setVisibility(View.GONE);
                }

                // Tapping the count opens the list of likers when a number is showing.
                // makeJsonObjectLikes leaves the text empty when there are no likes, and then the
                // tap toggles the viewer's like instead.
                finalHolder.txtLikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared debounce from lastClickTime guards the top of every post-row
                        // handler, so a second tap within a second, on this or any other row, is
                        // dropped.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        if(!finalHolder.txtLikes.getText().toString().isEmpty()) {
                            // The wall id is parsed from the row's hidden text rather than read
                            // from listWallFeed, so it names the post currently bound to this
                            // view.
                            int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                            CommunityFistBump communityFistBump = new CommunityFistBump();
                            Intent in = new Intent(getContext(), communityFistBump.getClass());
                            in.putExtra("wallId", wfId);
                            getContext().startActivity(in);

                            // When the likers screen finishes, only the viewer's like state is
                            // fetched again; the count is not.
                            communityFistBump.getResult(new CommunityFistBump.OnResult() {
                                @Override
                                public void finish(String result, String cmnts) {
                                    makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId());
                                }
                            });
                        } else {
                            // The toggle direction comes from txtLike's label, which
                            // makeJsonObjectIfLike and the like responses keep at Like or UnLike.
                            // equalsIgnoreCase lets only the word Like, in any case, take the like
                            // path, so UnLike goes to unlike.
                            if(finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")) {
                                int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                makeJsonObjectLikeMessage(wfId, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtUserId, finalHolder.txtMessage, finalHolder.txtLikeWord);
                            } else {
                                int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                makeJsonObjectUnLikeMessage(wfId, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtLikeWord);
                            }
                        }
                    }
                });

                // The word beside the count always toggles the like, without the likers-list path
                // the count offers.
                finalHolder.txtLikeWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        if(finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")) {
                            int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                            makeJsonObjectLikeMessage(wfId, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtUserId, finalHolder.txtMessage, finalHolder.txtLikeWord);
                        } else {
                            int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                            makeJsonObjectUnLikeMessage(wfId, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtLikeWord);
                        }
                    }
                });


                // Builds the options dialog anew on each tap, so its entries reflect the model's
                // current owner, report and saved flags, which earlier responses may have changed.
                finalHolder.txtPostBoxMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                        mBuilder.setTitle("Options");
                        mBuilder.setCancelable(false);
                        // Picking the label set: a post by someone else that nobody reported
                        // offers Report Post. One the viewer reported offers Cancel Reported Post,
                        // and one reported by another user gets an informational first entry. The
                        // owner always gets Edit, the save toggle, Delete and Cancel.
                        if(user_id != listWallFeed.get(position).getUser_id()) {
                            if(listWallFeed.get(position).getReported() == 0) {
                                items = itemReportPost;
                            } else {
                                if(listWallFeed.get(position).getReportBy() == user_id) {
                                    items = itemDeletePost;
                                } else {
                                    items = itemNoReportPost;
                                }
                            }
                        } else {
                            items = itemEditDelete;
                        }

                        // Entry 1 is rewritten on every opening from isPostSaved(), which the
                        // isPostSaved request refreshes on each bind and savePost or unSavePost
                        // flip, so the label shows the flag as it stands at that moment.
                        if(listWallFeed.get(position).isPostSaved()) items[1] = "Unsave Post"; else items[1] = "Save Post";

                        // Tapping an entry in a setItems list dismisses the dialog, which is why
                        // most branches need no explicit dismiss. Index 0 is the action, 1 the
                        // save toggle, 2 Cancel for others or Delete for the owner, and 3 the
                        // owner's Cancel.
                        mBuilder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0) {
                                    // Index 0 re-checks the conditions used to pick the labels, so
                                    // the informational entry for a post reported by another user
                                    // does nothing when tapped.
                                    if(user_id != listWallFeed.get(position).getUser_id()) {
                                        if(listWallFeed.get(position).getReported() == 0) {
                                            // The report reason comes back through getResult as
                                            // reportType and is sent as report_message, together
                                            // with the wall id and owner id parsed from the row's
                                            // hidden views.
                                            CommunityReportPost communityReportPost = new CommunityReportPost();
                                            Intent in = new Intent(getContext(), communityReportPost.getClass());
                                            getContext().startActivity(in);
                                            communityReportPost.getResult(new CommunityReportPost.OnResult() {
                                                @Override
                                                public void finish(String result, String reportType) {
                                                    makeJsonObjectPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()), finalHolder.txtUserId, finalHolder.ll2, finalHolder.txtPostBoxMenu, reportType);
                                                }
                                            });
                                        } else {
                                            if(listWallFeed.get(position).getReportBy() == user_id) {
                                                // Cancel Reported Post acts only when the viewer is
                                                // the recorded reporter, matching the condition that
                                                // chose that label.
                                                makeJsonObjectUnPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()));
                                            }
                                        }
                                    } else {
                                        // For the owner, Edit opens only when the post is
                                        // unreported or the viewer is the recorded reporter; a
                                        // post reported by someone else ignores the tap. Kind 6
                                        // posts use the overload that also edits the goal title
                                        // and passes the current title from the model.
                                        if(listWallFeed.get(position).getReported() == 1){
                                            if(listWallFeed.get(position).getReportBy() == user_id) {
                                                int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                                String msg = finalHolder.txtMessage.getText().toString();
                                                if (listWallFeed.get(position).getKind() != 6)
                                                    Show_DialogDescription(view, msg, wfId, finalHolder.txtMessage);
                                                else
                                                    Show_DialogDescription(view, msg, wfId, finalHolder.txtMessage, listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
                                            }
                                        } else {
                                            int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                            String msg = finalHolder.txtMessage.getText().toString();
                                            if (listWallFeed.get(position).getKind() != 6)
                                                Show_DialogDescription(view, msg, wfId, finalHolder.txtMessage);
                                            else
                                                Show_DialogDescription(view, msg, wfId, finalHolder.txtMessage, listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
                                        }
                                    }
                                } else if(which == 1) {
                                    // The save toggle decides by the label currently in items[1]
                                    // rather than re-reading the model, so it acts on what the
                                    // user saw. Unsave also passes ll2 so the row can be hidden in
                                    // a saved-posts list.
                                    int wId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                    if(items[1].toString().equalsIgnoreCase("Save Post")) savePost(wId, position); else unSavePost(wId, position, finalHolder.ll2);
                                } else if(which == 2) {
                                    // Index 2 is Cancel in the three-entry sets and Delete in the
                                    // owner's set. For Delete, a second, non-cancelable
                                    // confirmation must be accepted before anything is sent.
                                    if(user_id != listWallFeed.get(position).getUser_id()) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    } else {
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                                        builder2.setTitle("Delete Post Message");
                                        builder2.setMessage("Are you sure you want to delete this post message?");
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Yes sends the delete, and the row fades out only
                                                // after the server answers with success 1.
                                                makeJsonObjectRequest(finalHolder.ll2, Integer.parseInt(finalHolder.txtWallId.getText().toString()));
                                            }
                                        });
                                        builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichq) {
                                                dialog.cancel();
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alert = builder2.create();
                                        alert.show();

                                    }
                                } else {
                                    // Only the owner's fourth entry, Cancel, reaches this branch.
                                    dialog.cancel();
                                    dialog.dismiss();
                                }
                            }
                        });
                        AlertDialog alert = mBuilder.create();
                        alert.show();
                    }
                });



                // Three views on a post open the comments screen: this word, the comment icon and
                // the first comment row. Each first refreshes the comment count, then opens the
                // screen with the wall id and the owner id parsed from txtUserId. When that screen
                // finishes, the preview rows and the count are fetched again.
                finalHolder.txtCommentsWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                        CountCommentsAfterViewListOfComments(finalHolder.txtComments, wfId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
                        Show_DialogCommentLimit4DelEdit(v, wfId, finalHolder.txtComment, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.llCommentMessage, finalHolder.llComments, finalHolder.txtComments, finalHolder.imgProfileComment, finalHolder.txtComment2, finalHolder.txtNameComment2, finalHolder.txtDateComment2, finalHolder.llCommentMessage2, finalHolder.imgProfileComment2, finalHolder.txtComment3, finalHolder.txtNameComment3, finalHolder.txtDateComment3, finalHolder.llCommentMessage3, finalHolder.imgProfileComment3, finalHolder.txtComment4, finalHolder.txtNameComment4, finalHolder.txtDateComment4, finalHolder.llCommentMessage4, finalHolder.imgProfileComment4, Integer.parseInt(finalHolder.txtUserId.getText().toString()), finalHolder.pgBrProfCmnt);
                    }
                });

                finalHolder.imgVwComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                        CountCommentsAfterViewListOfComments(finalHolder.txtComments, wfId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
                        Show_DialogCommentLimit4DelEdit(v, wfId, finalHolder.txtComment, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.llCommentMessage, finalHolder.llComments, finalHolder.txtComments, finalHolder.imgProfileComment, finalHolder.txtComment2, finalHolder.txtNameComment2, finalHolder.txtDateComment2, finalHolder.llCommentMessage2, finalHolder.imgProfileComment2, finalHolder.txtComment3, finalHolder.txtNameComment3, finalHolder.txtDateComment3, finalHolder.llCommentMessage3, finalHolder.imgProfileComment3, finalHolder.txtComment4, finalHolder.txtNameComment4, finalHolder.txtDateComment4, finalHolder.llCommentMessage4, finalHolder.imgProfileComment4, Integer.parseInt(finalHolder.txtUserId.getText().toString()), finalHolder.pgBrProfCmnt);

                    }
                });

                // Refreshes the model's saved flag for this position on every bind. The options
                // dialog reads that flag, so one opened before this answer arrives shows the flag
                // the model held before.
                isPostSaved(Integer.parseInt(finalHolder.txtWallId.getText().toString()), position);

                finalHolder.llCommentMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        int wfId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                        CountCommentsAfterViewListOfComments(finalHolder.txtComments, wfId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
                        Show_DialogCommentLimit4DelEdit(v, wfId, finalHolder.txtComment, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.llCommentMessage, finalHolder.llComments, finalHolder.txtComments, finalHolder.imgProfileComment, finalHolder.txtComment2, finalHolder.txtNameComment2, finalHolder.txtDateComment2, finalHolder.llCommentMessage2, finalHolder.imgProfileComment2, finalHolder.txtComment3, finalHolder.txtNameComment3, finalHolder.txtDateComment3, finalHolder.llCommentMessage3, finalHolder.imgProfileComment3, finalHolder.txtComment4, finalHolder.txtNameComment4, finalHolder.txtDateComment4, finalHolder.llCommentMessage4, finalHolder.imgProfileComment4, Integer.parseInt(finalHolder.txtUserId.getText().toString()), finalHolder.pgBrProfCmnt);
                    }
                });

              break;
            }
        return rowView;
      }


    /**
     * Opens the post editor in snapshot mode, passing the message, wall id and goal name. The
     * result string, compared ignoring case, picks the follow-up. POST_EDIT saves only the message
     * with an empty goal title. POST_EDIT_S saves both and also rewrites the title view. Any other
     * result sends nothing.
     */
    public void Show_DialogDescription(View view, String msg, int wfId, final TextView textView, final String goalName, final TextView txtTitlePost){
        CommunityPostMessageEdit communityPostMessageEdit = new CommunityPostMessageEdit();
        Intent in = new Intent(getContext(), communityPostMessageEdit.getClass());
        in.putExtra("message", msg);
        in.putExtra("wallId", wfId);
        in.putExtra("isSnapShot", true);
        in.putExtra("goalName",goalName);
        getContext().startActivity(in);

        communityPostMessageEdit.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String result, String msg, String goalName) {
                if(result.equalsIgnoreCase("POST_EDIT")) {
                    postEditMessage(textView, msg, wfId,"");
                }
                if(result.equalsIgnoreCase("POST_EDIT_S")) {
                    postEditMessageSnap(txtTitlePost, textView, msg, wfId,goalName);
                }
            }
        });
    }

    /**
     * Plain edit: opens the editor without snapshot extras. Whatever result string finish
     * delivers, it sends the returned message with an empty goal title.
     */
    public void Show_DialogDescription(View view, String msg, int wfId, final TextView textView){
        CommunityPostMessageEdit communityPostMessageEdit = new CommunityPostMessageEdit();
        Intent in = new Intent(getContext(), communityPostMessageEdit.getClass());
        in.putExtra("message", msg);
        in.putExtra("wallId", wfId);
        getContext().startActivity(in);

        communityPostMessageEdit.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String result, String msg, String goalName) {
                postEditMessage(textView, msg, wfId, "");
            }
        });
    }

    /**
     * Sends wallId, message and goal_title to the edit endpoint. On success 1 the message view
     * shows Utility.decodeStringUrl of the string that was sent; other results show a failure
     * toast. An unparsable body is only logged, and every path hides the dialog.
     */
    private void postEditMessage(final TextView textView, final String message, final int wallId, final String goalName) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/editPostMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("success");
                            if (result == 1) {
                                textView.setText(Utility.decodeStringUrl(message));
                            } else {
                                Toast toast = Toast.makeText(context, "Something went wrong please contact acme developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", message);
                params.put("goal_title", goalName);
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Same request as postEditMessage, but on success it also writes 'Goal Name : ' plus goalName
     * into the title, matching how getView titles kind 6 posts.
     */
    private void postEditMessageSnap(final TextView txtTitlePost, final TextView textView, final String message, final int wallId, final String goalName) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/editPostMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("success");
                            if (result == 1) {
                                textView.setText(Utility.decodeStringUrl(message));
                                txtTitlePost.setText("Goal Name : " + goalName);
                            } else {
                                Toast toast = Toast.makeText(context, "Something went wrong please contact acme developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", message);
                params.put("goal_title", goalName);
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Appends a page of entries and asks the ListView to redraw; like any adapter data change,
     * this belongs on the main thread. Appending leaves every existing position pointing at the
     * same model, which the position-keyed callbacks depend on.
     */
    public void addMorePost(List<WallFeedModel> wallFeedModels) {
        listWallFeed.addAll(wallFeedModels);
        notifyDataSetChanged();
    }


    /**
     * Opens the comment screen for wallId with ownerId, and when it finishes reloads the four
     * preview rows and the count. Its parameters come in a different order from
     * makeJsonObjectCommentLimitTo4's (comment before name here), and the call inside reorders
     * them, so adding or moving a row means changing both lists together.
     */
    public void Show_DialogCommentLimit4DelEdit(View view, final int wallId, final TextView comment, final TextView cmntName, final TextView cmntDate, final LinearLayout llComment
            , final LinearLayout llComments, final TextView txtComments2, final ImageView img2, final TextView comment2, final TextView cmntName2, final TextView cmntDate2, final LinearLayout llCommentMessage2, final ImageView imgProfileComment2, final TextView comment3, final TextView cmntName3, final TextView cmntDate3
            , final LinearLayout llCommentMessage3, final ImageView imgProfileComment3, final TextView comment4, final TextView cmntName4, final TextView cmntDate4, final LinearLayout llCommentMessage4, final ImageView imgProfileComment4, final int ownerId, final ProgressBar pgBrProfComment){

        CommunityPostComment communityPostComment = new CommunityPostComment();
        Intent in = new Intent(getContext(), communityPostComment.getClass());
        in.putExtra("wallId", wallId);
        in.putExtra("ownerId", ownerId);
        getContext().startActivity(in);

        communityPostComment.getResult(new CommunityPostComment.OnResult() {
            @Override
            public void finish(String result, String cmnts) {
                // Both refreshes run at once, so the preview rows and the count can update in
                // either order.
                makeJsonObjectCommentLimitTo4(cmntName, cmntDate, comment, llComment, wallId, img2, cmntName2, cmntDate2, comment2, llCommentMessage2, imgProfileComment2, cmntName3, cmntDate3, comment3, llCommentMessage3, imgProfileComment3, cmntName4, cmntDate4, comment4, llCommentMessage4, imgProfileComment4, pgBrProfComment);
                CountCommentsAfterViewListOfComments(txtComments2, wallId, llComments, llComment, cmntName, cmntDate, comment, img2);
            }
        });
    }

    /**
     * Shows CustomDialogUserDetail with the given details; the result callback is empty, so
     * closing the dialog changes nothing here.
     */
    public void Show_DialogDescription(View view, final String headingTitle, final String createdAt, final String message, final String name, final String wfId, final int userId, final String urlUserProfile) {
        CustomDialogUserDetail alert = new CustomDialogUserDetail(context, headingTitle, createdAt, message, name, wfId, userId, urlUserProfile);
        alert.show();
        alert.setDialogResult(new CustomDialogUserDetail.OnMyDialogResult() {
            @Override
            public void finish(String result) {
            }
        });
    }

    /**
     * Deletes the post by wall id. On success 1 the row container fades to transparent over 300 ms
     * and becomes GONE when the animation ends; translationY(0) keeps it in place during the fade.
     * Only the view changes, and the entry stays in listWallFeed. Other results toast a
     * connectivity message, and a JSON error toasts its own text.
     */
    private void makeJsonObjectRequest(final LinearLayout ll2, final int wallId) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/deletePostMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("success");
                            if (result == 1) {
                                ll2.animate()
                                        .translationY(0)
                                        .alpha(0.0f)
                                        .setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation1) {
                                                super.onAnimationEnd(animation1);
                                                // Setting GONE after the fade also removes the
                                                // container's space; alpha 0 alone would leave an
                                                // invisible gap in the item.
                                                ll2.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Fetches the like count. A count of 1 or more is shown and made visible; anything lower
     * leaves the text empty, which the count's click handler reads as no likes. Network errors are
     * ignored and leave the view as it was.
     */
    private void makeJsonObjectLikes(final TextView txtLikes, final int wallId) {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/getCountLikes",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result >= 1) {
                                txtLikes.setText("" + result);
                                txtLikes.setVisibility(View.VISIBLE);
                            } else {
                                txtLikes.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Asks whether the viewer has already liked the post. Count 1 gives the fist_on background and
     * the label UnLike; any other count gives fist and Like. The drawables are looked up by name
     * at runtime; getIdentifier returns 0 for a missing name, and setBackgroundResource(0) then
     * clears the background.
     */
    private void makeJsonObjectIfLike(final TextView txtLike, final TextView txtLikes, final int wallId) {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/getIfAlreadyLike",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result == 1) {
                                int back = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
                                txtLikes.setBackgroundResource(back);
                                txtLike.setText("UnLike");
                            } else {
                                int back = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
                                txtLikes.setBackgroundResource(back);
                                txtLike.setText("Like");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The viewer id is read from preferences when Volley builds the request body, not
                // when the request object is created.
                final int userIdd = SharedPreferencesGPlus.with(context).getInt("user_id",0);
                params.put("userId", String.valueOf(userIdd));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Fetches the comment count; above 0 shows the number and makes it visible, and 0 or less
     * hides it. Network errors are ignored.
     */
    private void makeJsonObjectComments(final TextView txtComments, final int wallId, final LinearLayout llComments, final LinearLayout llCommentMessage, final TextView txtNameComment, final TextView txtDateComment, final TextView txtComment, final ImageView imgProfileComment) {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/getCountComments",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result > 0) {
                                txtComments.setVisibility(View.VISIBLE);
                                txtComments.setText("" + result);
                            } else {
                                txtComments.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Same request and response handling as makeJsonObjectComments. The comment click handlers
     * call it before opening the comment screen, and the comment screen's callback calls it again
     * afterwards.
     */
    private void CountCommentsAfterViewListOfComments(final TextView txtComments, final int wallId, final LinearLayout llComments, final LinearLayout llCommentMessage, final TextView txtNameComment, final TextView txtDateComment, final TextView txtComment, final ImageView imgProfileComment) {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/getCountComments",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result > 0) {
                                txtComments.setVisibility(View.VISIBLE);
                                txtComments.setText("" + result);
                            } else {
                                txtComments.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Likes the post as the viewer, sending the post text as comment and txtUserId as ownerId. The
     * returned count replaces the shown number, which is left empty at 0 or below. Any non-zero
     * count switches the row to liked: fist_on background, the UnLike label and a highlight colour
     * on the like word. Count 3 gives 3 with the liked look; count 0 empties the number and keeps
     * the old look.
     */
    private void makeJsonObjectLikeMessage(final int wallId, final TextView txtLikes, final TextView txtLike, final TextView txtId, final TextView txtMessage, final TextView txtLikeWord) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/likeMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result > 0) {
                                txtLikes.setText(""+result);
                            } else {
                                txtLikes.setText("");
                            }
                            if(result != 0) {
                                int back = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
                                txtLikes.setBackgroundResource(back);
                                txtLike.setText("UnLike");
                                txtLikeWord.setTextColor(Color.parseColor("#ef6c00"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // hidepDialog checks isShowing, so the extra call here and the one
                            // after the catch dismiss the dialog at most once between them.
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final int userIdd = SharedPreferencesGPlus.with(context).getInt("user_id",0);
                params.put("userId", String.valueOf(userIdd));
                params.put("wfId", String.valueOf(wallId));
                // The message and owner id are read from the row's views when the body is built,
                // so they describe the post that row shows at send time.
                params.put("comment", txtMessage.getText().toString());
                params.put("ownerId", txtId.getText().toString());
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Reverse of makeJsonObjectLikeMessage: it sends only userId and wfId, shows the returned
     * count the same way, and on any non-zero count restores the fist background, the Like label
     * and the like word's other text colour.
     */
    private void makeJsonObjectUnLikeMessage(final int wallId, final TextView txtLikes, final TextView txtLike, final TextView txtLikeWord) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/unLikeMessage",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("count");
                            if (result > 0) {
                                txtLikes.setText(""+result);
                            } else {
                                txtLikes.setText("");
                            }

                            if(result != 0) {
                                int back = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
                                txtLikes.setBackgroundResource(back);
                                txtLike.setText("Like");
                                txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final int userIdd = SharedPreferencesGPlus.with(context).getInt("user_id",0);
                params.put("userId", String.valueOf(userIdd));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Fetches up to four latest comments for the post. Rows beyond the returned count are hidden:
     * 0 hides all four, 1 hides rows 2 to 4, 2 hides 3 and 4, 3 hides 4, and 4 or more hides none.
     * Each entry becomes a ListOfCommentsModel with a relative time, and when exactly one comment
     * came back, the first row gets its picture, text, name and time.
     */
    private void makeJsonObjectCommentLimitTo4(final TextView cmntName, final TextView cmntDate, final TextView comment, final LinearLayout llComment, final int wallId, final ImageView img2, final TextView cmntName2, final TextView cmntDate2, final TextView comment2, final LinearLayout llCommentMessage2, final ImageView imgProfileComment2,
                                               final TextView cmntName3, final TextView cmntDate3, final TextView comment3, final LinearLayout llCommentMessage3, final ImageView imgProfileComment3, final TextView cmntName4, final TextView cmntDate4, final TextView comment4, final LinearLayout llCommentMessage4, final ImageView imgProfileComment4, final  ProgressBar pgBrProfComment) {

        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/getAllCommentsLimit4",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.optJSONArray("myrec");
                            // A missing myrec is treated as no comments, which hides every preview
                            // row.
                            if (array == null) array = new JSONArray();
                            String dateTime = "";
                            String username = "";
                            ArrayList<ListOfCommentsModel> listOfUsersPost = new ArrayList<ListOfCommentsModel>();
                            if(array.length() == 0) {
                                llComment.setVisibility(View.GONE);
                                llCommentMessage2.setVisibility(View.GONE);
                                llCommentMessage3.setVisibility(View.GONE);
                                llCommentMessage4.setVisibility(View.GONE);
                            } else if(array.length() == 1) {
                                llCommentMessage2.setVisibility(View.GONE);
                                llCommentMessage3.setVisibility(View.GONE);
                                llCommentMessage4.setVisibility(View.GONE);
                            } else if(array.length() == 2) {
                                llCommentMessage3.setVisibility(View.GONE);
                                llCommentMessage4.setVisibility(View.GONE);
                            } else if(array.length() == 3) {
                                llCommentMessage4.setVisibility(View.GONE);
                            }
                            String comments = "";
                            String fname = "";
                            String lname = "";
                            // fname, lname, comments, username and dateTime are declared outside
                            // the loop, so afterwards they hold the last entry's values; the
                            // one-comment branch below reads them as that single comment.
                            for (int i=0; i<array.length(); i++) {
                                ListOfCommentsModel listOfCommentsModel = new ListOfCommentsModel();
                                JSONObject jsonObject = array.getJSONObject(i);
                                fname = jsonObject.getString("fname");
                                lname = jsonObject.getString("lname");
                                // Each name gets its first letter upper-cased, as getView does for
                                // post authors.
                                fname = fname.substring(0, 1).toUpperCase() + fname.substring(1);
                                lname = lname.substring(0, 1).toUpperCase() + lname.substring(1);
                                comments = jsonObject.getString("comment");
                                username = jsonObject.getString("username");
                                int user_id = jsonObject.getInt("user_id");
                                // dp is read as hours and minutes separated by ':'. parts[0]
                                // chooses the unit band, and parts[1] is consulted only when the
                                // hours are 0 or less.
                                String dateposted = jsonObject.getString("dp");
                                String[] parts = dateposted.split(":");
                                // Hour bands, each with integer division: 1 to 23 shown as hours,
                                // 24 to 167 as days (h/24), 168 to 671 as weeks (h/168), 672 to
                                // 8063 as four-week months (h/672), and 8064 or more as years of
                                // twelve such months (h/8064). For example, 50 gives 50/24 = 2,
                                // shown as 2 days ago; 700 gives 1 month ago; 8063 gives 11 months
                                // ago.
                                if((Integer.parseInt(parts[0]) > 0) && (Integer.parseInt(parts[0])  < 24)) {
                                    int dts = (Integer.parseInt(parts[0]))/1;
                                    if(dts == 1) {
                                        dateTime = "1 hour ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[0])) + " hours ago";
                                    }
                                } else if(((Integer.parseInt(parts[0])) >= 24) && (Integer.parseInt(parts[0]) < 168)){
                                    int dts = (Integer.parseInt(parts[0]))/24;
                                    if(dts == 1) {
                                        dateTime = "1 day ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[0]))/24 + " days ago";
                                    }
                                } else if(((Integer.parseInt(parts[0])) >= 168) && (Integer.parseInt(parts[0]) < 672)){
                                    int dts = (Integer.parseInt(parts[0]))/168;
                                    if(dts == 1) {
                                        dateTime = "1 week ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[0]))/168 + " weeks ago";
                                    }
                                } else if(((Integer.parseInt(parts[0])) >= 672) && (Integer.parseInt(parts[0]) < 8064)){
                                    int dts = (Integer.parseInt(parts[0]))/672;
                                    if(dts == 1) {
                                        dateTime = "1 month ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[0]))/672 + " months ago";
                                    }
                                } else if((Integer.parseInt(parts[0])) >= 8064) {
                                    int dts = (Integer.parseInt(parts[0]))/8064;
                                    if(dts == 1) {
                                        dateTime = "1 year ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[0]))/8064 + " years ago";
                                    }
                                } else if((Integer.parseInt(parts[1]) > 0) && (Integer.parseInt(parts[1])  < 60)) {
                                    // With 0 or fewer hours, 1 minute gives 1 minute ago and 2 to
                                    // 59 give the count followed by minutes ago with a trailing
                                    // space, so 0:45 gives 45 minutes ago. 0:0, or any minute
                                    // value outside 1 to 59, gives Just now.
                                    int dts = (Integer.parseInt(parts[1]))/1;
                                    if(dts == 1) {
                                        dateTime = "1 minute ago";
                                    } else {
                                        dateTime = (Integer.parseInt(parts[1])) + " minutes ago ";
                                    }
                                } else {
                                    dateTime = "Just now";
                                }


                                listOfCommentsModel.setFname(fname);
                                listOfCommentsModel.setLname(lname);
                                listOfCommentsModel.setComment(comments);
                                listOfCommentsModel.setDatePosted(dateTime);
                                listOfCommentsModel.setUsername(username);
                                listOfCommentsModel.setUser_id(user_id);
                                // listOfUsersPost is used only for its size, which decides whether
                                // the first row is filled.
                                listOfUsersPost.add(listOfCommentsModel);
                            }
                            // a single comment is shown in the first comment row
                            if(listOfUsersPost.size() == 1) {
                                // An empty comment text leaves the first row as it was. An empty
                                // username skips only the picture, and the text, name and time are
                                // still written.
                                if(!comments.isEmpty()) {
                                    if(!username.isEmpty()) {
                                        String[] arrOfStr = username.split("@");
                                        username = arrOfStr[0] + arrOfStr[1].split("\\.")[0];
                                        Picasso.with(context).load("https://app-server.example/home/get_prof_pic/" + username)
                                                .error(R.drawable.prof_pic1)
                                                .into(img2, new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        pgBrProfComment.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        pgBrProfComment.setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                    // The comment text is URL-decoded for display and the row made
                                    // visible, while the name and time come straight from the
                                    // loop.
                                    comment.setText(Utility.decodeStringUrl(comments));
                                    llComment.setVisibility(View.VISIBLE);
                                    cmntName.setText(fname + " " + lname);
                                    cmntDate.setText(dateTime);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Saves the post for the viewer. Results 1 and 2 both mark the model saved, so the next dialog
     * opening shows Unsave Post; 2 only changes the toast text. Other results leave the flag as it
     * was, and no open dialog is touched, since the options dialog is rebuilt on each opening.
     */
    private void savePost(final int wfId, final int position) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/savePost", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("success");
                    if(result == 1) {
                        listWallFeed.get(position).setPostSaved(true);
                        Toast toast = Toast.makeText(context, "This post has been saved", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else if(result == 2) {
                        Toast toast = Toast.makeText(context, "This post is already been saved", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        listWallFeed.get(position).setPostSaved(true);
                    } else {
                        Toast toast = Toast.makeText(context, "Sorry, you can't save this post right now. Please try again.!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wfId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Removes the save. On success 1 the model is marked unsaved. When the adapter lists saved
     * posts, the row also fades out over 300 ms and is set GONE; in other lists it stays visible.
     * Any other result toasts and leaves the flag set.
     */
    private void unSavePost(final int wfId, final int position, final LinearLayout ll2) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/unSavePost", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("success");
                    if(result == 1) {
                        if(isSavePostsLists) {
                            ll2.animate()
                                    .translationY(0)
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation1) {
                                            super.onAnimationEnd(animation1);
                                            ll2.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        listWallFeed.get(position).setPostSaved(false);
                    } else {
                        Toast toast = Toast.makeText(context, "Sorry, you can't unsave this post right now. Please try again.!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wfId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Reads the viewer's saved state for one post. A result above 0 marks the model saved;
     * anything else, an unparsable body or a network error marks it unsaved. It shows no dialog
     * because it runs on every bind. An IndexOutOfBoundsException from a position no longer in the
     * list is ignored.
     */
    private void isPostSaved(final int wfId, final int position) {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/isPostSaved", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if(result > 0) {
                        listWallFeed.get(position).setPostSaved(true);
                    } else {
                        listWallFeed.get(position).setPostSaved(false);
                    }
                } catch (IndexOutOfBoundsException e) {

                } catch (JSONException e) {
                    listWallFeed.get(position).setPostSaved(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listWallFeed.get(position).setPostSaved(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wfId));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Reports a post, with the chosen reason sent as report_message. Result 1 marks the model
     * reported by the viewer, so the next dialog offers Cancel Reported Post. Result 0 toasts a
     * retry message, and any other value toasts that the post was already reported, leaving the
     * model unchanged.
     */
    private void makeJsonObjectPostReport(final int position, final int wallId, final TextView txtUserId, final LinearLayout ll2, final TextView txtPostBoxMenu, final String message) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/sendPostReport",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                Toast.makeText(context,"Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
                            } else if(result == 1) {
                                Toast.makeText(context, "This post has been reported and the owner of this post will be notified shortly", Toast.LENGTH_LONG).show();
                                listWallFeed.get(position).setReported(1);
                                listWallFeed.get(position).setReportBy(user_id);
                            } else {
                                Toast.makeText(context, "This post is already been reported", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final int userIdd = SharedPreferencesGPlus.with(getContext()).getInt("user_id",0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userIdd));
                // ownerId is the row's txtUserId text at send time, the id of the post's author.
                params.put("ownerId", txtUserId.getText().toString());
                params.put("report_message", message);
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Withdraws the viewer's report, sending ownerId 0 and an empty report_message. Any non-zero
     * result clears reported and reportBy, so the dialog goes back to offering Report Post; 0
     * toasts the failure.
     */
    private void makeJsonObjectUnPostReport(final int position, final int wallId) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/sendUnPostReport",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                Toast.makeText(context,"Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "This reported post has been cancelled", Toast.LENGTH_LONG).show();
                                listWallFeed.get(position).setReported(0);
                                listWallFeed.get(position).setReportBy(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final int userIdd = SharedPreferencesGPlus.with(getContext()).getInt("user_id",0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userIdd));
                params.put("ownerId", "0");
                params.put("report_message", "");
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq,REQUEST_TAG);
    }

    /**
     * Shows the dialog only when it is not already up, so a second blocking request while one is
     * pending does not stack dialogs.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * as after its Activity has gone; that case is swallowed so a late response does not crash the
     * app.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    /**
     * Sends a friend request from the viewer (owner_id) to friend_id. success 1 sets
     * CommunityMyWall's isMyFriend to 2, so the header menu next offers Cancel Friend Request.
     * success 2 opens CommunityListOfRequest, and anything else toasts.
     */
    private void addFriendRequest(final int friend_id) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/addFriends", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("success") == 1) {
                        CommunityMyWall.getInstance().isMyFriend = 2;
                    } else if(jsonObject.getInt("success") == 2) {
                        Intent in = new Intent(context,CommunityListOfRequest.class);
                        context.startActivity(in);
                    }else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The viewer id is read from preferences when the body is built and sent as
                // owner_id.
                params.put("owner_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id",0)));
                params.put("friend_id", String.valueOf(friend_id));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Withdraws a friend request with the same two ids. On success 1 isMyFriend becomes 0, so the
     * header menu next offers Add Friend.
     */
    private void cancelFriendRequest(final int friend_id) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/confirmDeleteRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("success") == 1) {
                        CommunityMyWall.getInstance().isMyFriend = 0;
                        Toast.makeText(context, "Friend request has been cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("owner_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id",0)));
                params.put("friend_id", String.valueOf(friend_id));
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Reports a profile, with the ids the other way round from the friend calls: owner_id is the
     * reported person and friend_id the viewer. Result 2 toasts that the profile was already
     * reported, 1 that it has been reported, and anything else a connectivity message.
     */
    private void sendAlertProfile(final int friend_id, final String msg) {
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://app-server.example/home/sendAlertProfile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(jsonObject.getInt("result") == 2) {
                        Toast.makeText(context, "This profile its already been reported", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.getInt("result") == 1) {
                        Toast.makeText(context, "This profile has been reported", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                final int userIdd = SharedPreferencesGPlus.with(context).getInt("user_id",0);
                params.put("owner_id", String.valueOf(friend_id));
                params.put("friend_id", String.valueOf(userIdd));
                params.put("report_message", msg);
                return params;
            }
        };
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    /**
     * Caches one row's views so binding a recycled row skips findViewById. A header row fills only
     * imgMenu, imgVwProfile, llBack, txtProfileName, txtQuotes and pgbrProf1, and a post row fills
     * the rest. Separate view types keep each holder with its own kind of row, so a branch never
     * reads the other kind's null fields.
     */
    static class ViewHolder {
        ImageView imgProfile;
        ImageView imgProfileComment;
        ImageView imgProfileComment2;
        ImageView imgProfileComment3;
        ImageView imgProfileComment4;
        ImageView imgPost;
        ImageView imgVwComments;
        ImageView imgVwDelete;
        ImageView imgMenu;
        ImageView imgVwProfile;
        LinearLayout ll2;
        LinearLayout llLike;
        LinearLayout llComment;
        LinearLayout llEdit;
        LinearLayout llCommentMessage;
        LinearLayout llCommentMessage2;
        LinearLayout llCommentMessage3;
        LinearLayout llCommentMessage4;
        LinearLayout llBack;
        TextView txtName;
        TextView txtTitlePost;
        TextView txtDateTime;
        EmojiconTextView txtMessage;
        TextView txtComments;
        TextView txtSteps;
        TextView txtNameComment;
        TextView txtNameComment2;
        TextView txtNameComment3;
        TextView txtNameComment4;
        TextView txtDateComment;
        TextView txtDateComment2;
        TextView txtDateComment3;
        TextView txtDateComment4;
        EmojiconTextView txtComment;
        TextView txtComment2;
        TextView txtComment3;
        TextView txtComment4;
        TextView txtPostBoxMenu;
        TextView txtLikeWord;
        TextView txtCommentsWord;
        TextView txtLikes;
        TextView txtLike;
        TextView txtWallId;
        TextView txtUserId;
        TextView txtProfileName;
        TextView txtQuotes;
        ProgressBar pgbrProf;
        ProgressBar pgBrProfCmnt;
        ProgressBar pgBrPost;
        ProgressBar pgbrProf1;
        LinearLayout llComments;
    }
}
