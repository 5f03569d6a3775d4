/*
 * Shows one wall post, opened with wallId and userId extras, along with its like count, comment
 * count, latest comments and the current user's like and save state. onCreate resets the stored
 * notification count, binds the views and fires independent Volley POSTs. Their callbacks write
 * into the views and into fields (reported, reportBy, kind, goalTitle, savePost) that the options
 * menu reads, so the menu's contents depend on which responses have arrived. Handlers parse the
 * post and owner ids back from views that the feed response fills. Edit, comment and like screens
 * report back through callbacks that trigger refetches, and one progress dialog and one click
 * timestamp are shared throughout.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogListOfComment;
import com.velveza.goalplus.CustomDialog.CustomDialogPostComment;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallFeedNotification extends AppCompatActivity {

    //Do not let to multiple clicks the button
    private long lastClickTime = 0;

    /**
     * View references bound in onCreate. txtUserId and txtWallId double as storage: the wall-feed
     * response writes the owner and post ids into them as text, and most handlers parse them back
     * with Integer.parseInt, so those handlers rely on that response having arrived. The numbered
     * name, date and comment views make up four comment slots that the comment loaders fill or
     * hide.
     */
    TextView txtName,
             txtTitlePost,
             txtDateTime,
             txtComments,
             txtSteps,
             txtNameComment,
             txtDateComment,
             txtUserId,
             txtLikes,
             txtLike,
             txtWallId,
             txtNameComment2,
             txtDateComment2,
             txtNameComment3,
             txtDateComment3,
             txtNameComment4,
             txtDateComment4,
             txtLikeWord,
             txtCommentsWord,
             txtComment2,
             txtComment3,
             txtComment4;

    /**
     * Emoji-capable views for the post body and the first comment slot. The post body text is also
     * sent as the comment parameter when the post is liked.
     */
    EmojiconTextView txtMessage,
                     txtComment;

    /**
     * imgProfile holds the poster's picture, the imgProfileComment views hold the commenters'
     * pictures, and imgPost holds the post image used by image kinds.
     */
    ImageView imgProfile,
              imgPost,
              imgVwDelete,
              imgProfileComment,
              imgProfileComment2,
              imgProfileComment3,
              imgProfileComment4,
              imgVwComments;

    //Options Post Message
    TextView txtPostBoxMenu;

    /**
     * Ids from the launching intent's extras; both stay 0 when the intent carries no extras.
     * wallId drives the loads in onCreate and on refresh, and userId drives navigation when the
     * name is tapped.
     */
    int wallId = 0, userId = 0;

    /**
     * The four llCommentMessage rows are the visible comment slots that the loaders show or hide.
     * llEdit is made visible for kind 0, invisible for kind 1 and journal kinds, and left as it is
     * for the image kinds.
     */
    LinearLayout ll2, llEdit, llLike, llComment, llComments, llCommentMessage, llCommentMessage2, llCommentMessage3, llCommentMessage4;

    /**
     * Spinners over the poster's picture, the post image and the first commenter's picture; the
     * Picasso callbacks hide them once loading ends.
     */
    ProgressBar pgBrProf, pgBrPost, pgBrProfCmnt;

    /**
     * Passed along with every request that this screen adds to the shared Volley queue.
     */
    String REQUEST_TAG = "com.velveza.goalplus.WallFeedNotification";
    /**
     * One dialog shared by every request that calls showpDialog. showpDialog does nothing when the
     * dialog is already up, and the first response to call hidepDialog dismisses it, so it can
     * vanish while other requests are still pending.
     */
    private ProgressDialog pDialog;

    /**
     * Set from the wall-feed response: reported is 1 when the post carries a report, reportBy is
     * the reporter's user id, and kind is the post type that picks both the layout branch and the
     * edit screen variant. The report and cancel-report responses update reported and reportBy
     * locally, so the next menu reflects them without a reload.
     */
    int reported, reportBy, kind;
    /**
     * Whether the current user has saved this post. isPostSaved sets it at start and the save and
     * unsave responses update it; the options menu reads it to label entry 1. It is false until
     * isPostSaved answers and falls back to false when that request fails.
     */
    boolean savePost;
    ImageButton imgRefresh;

    /**
     * Goal name of a snapshot post (kind 6), handed to the snapshot edit screen. It is null until
     * the wall feed has been parsed.
     */
    String goalTitle;

    final String TAG = WallFeedNotification.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallfeednotification);

        // setStatusBarColor exists only from API 21. The system-bar-backgrounds flag must be set
        // and the translucent-status flag cleared for the color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.status_bar_color));
        }

        //Clear notification count
        SharedPreferences preferences = SharedPreferencesGPlus.with(this.getApplicationContext());
        // Opening a post from a notification resets the stored unread count to zero. apply()
        // writes the change asynchronously.
        preferences.edit().putInt("count_notify",0).apply();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an intent without these extras loads
            // post 0.
            wallId = extras.getInt("wallId");
            userId = extras.getInt("userId");
        }
        
        //Check if saved post.
        isPostSaved(wallId);

        pgBrProf = (ProgressBar) findViewById(R.id.pgbrProf);
        pgBrProfCmnt = (ProgressBar) findViewById(R.id.pgBrProfCmnt);
        pgBrPost = (ProgressBar) findViewById(R.id.pgBrPost);

        // The dialog is created only after isPostSaved has already been started. That order works
        // because isPostSaved never calls showpDialog; every request that does call it is started
        // after this point.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Being cancelable lets the user close the spinner with back. The request keeps running,
        // and its callback still calls hidepDialog, which then finds nothing showing.
        pDialog.setCancelable(true);

        // Menu label arrays. In each, index 1 is the save toggle and the last index is Cancel. The
        // owner's array has four entries with Delete at index 2; the other three arrays have three
        // entries, so index 2 is Cancel.
        itemReportPost = new CharSequence[3];
        itemEditDelete = new CharSequence[4];
        itemDeletePost = new CharSequence[3];
        itemNoReportPost = new CharSequence[3];

        // Copies of the same four layouts with "Unsave Post" at index 1.
        itemReportPostUnSave = new CharSequence[3];
        itemEditDeleteUnSave = new CharSequence[4];
        itemDeletePostUnSave = new CharSequence[3];
        itemNoReportPostUnSave = new CharSequence[3];

        //Report
        itemReportPost[0] = "Report Post";
        itemReportPost[1] = "Save Post";
        itemReportPost[2] = "Cancel";

        //Edit,Delete
        itemEditDelete[0] = "Edit";
        itemEditDelete[1] = "Save Post";
        itemEditDelete[2] = "Delete";
        itemEditDelete[3] = "Cancel";

        //Cancel Report
        itemDeletePost[0] = "Cancel Reported Post";
        itemDeletePost[1] = "Save Post";
        itemDeletePost[2] = "Cancel";

        //No report
        itemNoReportPost[0] = "This Post has been Reported";
        itemNoReportPost[1] = "Save Post";
        itemNoReportPost[2] = "Cancel";


        ///Unsave
        //Report
        itemReportPostUnSave[0] = "Report Post";
        itemReportPostUnSave[1] = "Unsave Post";
        itemReportPostUnSave[2] = "Cancel";

        //Edit,Delete
        itemEditDeleteUnSave[0] = "Edit";
        itemEditDeleteUnSave[1] = "Unsave Post";
        itemEditDeleteUnSave[2] = "Delete";
        itemEditDeleteUnSave[3] = "Cancel";

        //Cancel Report
        itemDeletePostUnSave[0] = "Cancel Reported Post";
        itemDeletePostUnSave[1] = "Unsave Post";
        itemDeletePostUnSave[2] = "Cancel";

        //No report
        itemNoReportPostUnSave[0] = "This Post has been Reported";
        itemNoReportPostUnSave[1] = "Unsave Post";
        itemNoReportPostUnSave[2] = "Cancel";

        txtName = (TextView) findViewById(R.id.txtName);
        txtTitlePost = (TextView) findViewById(R.id.txtTitlePost);
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtMessage = (EmojiconTextView) findViewById(R.id.txtMessage);
        txtComments = (TextView) findViewById(R.id.txtComments);
        txtSteps = (TextView) findViewById(R.id.txtSteps);
        txtNameComment = (TextView) findViewById(R.id.txtNameComment);
        txtDateComment = (TextView) findViewById(R.id.txtDateComment);
        txtComment = (EmojiconTextView) findViewById(R.id.txtComment);
        txtUserId = (TextView) findViewById(R.id.txtUserId);
        txtLikes = (TextView) findViewById(R.id.txtLikes);
        txtLike = (TextView) findViewById(R.id.txtLike);
        txtWallId = (TextView) findViewById(R.id.txtWallId);

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        imgProfileComment = (ImageView) findViewById(R.id.imgProfileComment);
        imgPost = (ImageView) findViewById(R.id.imgVwPost);
        imgVwDelete = (ImageView) findViewById(R.id.imgVwDelete);

        ll2 = (LinearLayout) findViewById(R.id.ll2);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        llLike = (LinearLayout) findViewById(R.id.llLike);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        llComments = (LinearLayout) findViewById(R.id.llComments);
        llCommentMessage = (LinearLayout) findViewById(R.id.llCommentMessage);
        pgBrProf = (ProgressBar) findViewById(R.id.pgBrProf);
        txtNameComment2 = (TextView) findViewById(R.id.txtNameComment2);
        txtDateComment2 = (TextView) findViewById(R.id.txtDateComment2);
        txtComment2 = (TextView) findViewById(R.id.txtComment2);
        llCommentMessage2 = (LinearLayout) findViewById(R.id.llCommentMessage2);
        imgProfileComment2 = (ImageView) findViewById(R.id.imgProfileComment2);
        txtNameComment3 = (TextView) findViewById(R.id.txtNameComment3);
        txtDateComment3 = (TextView) findViewById(R.id.txtDateComment3);
        txtComment3 = (TextView) findViewById(R.id.txtComment3);
        llCommentMessage3 = (LinearLayout) findViewById(R.id.llCommentMessage3);
        imgProfileComment3 = (ImageView) findViewById(R.id.imgProfileComment3);
        txtNameComment4 = (TextView) findViewById(R.id.txtNameComment4);
        txtDateComment4 = (TextView) findViewById(R.id.txtDateComment4);
        txtComment4 = (TextView) findViewById(R.id.txtComment4);
        llCommentMessage4 = (LinearLayout) findViewById(R.id.llCommentMessage4);
        imgProfileComment4 = (ImageView) findViewById(R.id.imgProfileComment4);

        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);

        imgVwComments = (ImageView) findViewById(R.id.imgVwComments);

        //Post Options
        txtPostBoxMenu = (TextView) findViewById(R.id.txtPostBoxMenu);

        txtLikeWord = (TextView) findViewById(R.id.txtLikeWord);
        txtCommentsWord = (TextView) findViewById(R.id.txtCommentsWord);
        //----------------------------------------------------------------------------------------------------------------------------------------------------------------
        makeJsonObjectWallFeed();
        // These loads run in parallel, and their callbacks can arrive in any order. Only the
        // wall-feed load shows the progress dialog; the others update their views quietly, and
        // their error listeners are empty, so a failed load leaves those views as they were.
        makeJsonObjectLikes(txtLikes, wallId);
        makeJsonObjectComments(txtComments, wallId,llComments, llCommentMessage,txtNameComment,txtDateComment,txtComment,imgProfileComment);
        // Fills up to four comment slots, while makeJsonObjectComments above updates only the
        // comment count.
        makeJsonObjectCommentLimitTo4(txtNameComment,txtDateComment,txtComment,llCommentMessage,wallId,imgProfileComment,txtNameComment2,txtDateComment2,txtComment2,llCommentMessage2,imgProfileComment2,
                                      txtNameComment3,txtDateComment3,txtComment3,llCommentMessage3,imgProfileComment3,txtNameComment4,txtDateComment4,txtComment4,llCommentMessage4,imgProfileComment4);
        // Sets the Like/UnLike label and the fist background on txtLikes according to whether the
        // stored user already likes the post.
        makeJsonObjectIfLike(txtLike, wallId);

//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        //LIKE BUTTON
        txtLikeWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                // lastClickTime is one field shared by every debounced listener, so a tap on any
                // of them within 1000 ms of an accepted tap on another is dropped as well.
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
                // check.
                lastClickTime = SystemClock.elapsedRealtime();

                // txtLike's text holds the like state: makeJsonObjectIfLike,
                // makeJsonObjectLikeMessage and makeJsonObjectUnLikeMessage set it to "Like" or
                // "UnLike". "Like" means the user has not liked the post yet, so the tap likes it;
                // any other text sends an unlike.
                if (txtLike.getText().toString().equalsIgnoreCase("Like")) {
                    // Integer.parseInt needs txtWallId to hold the id that the wall-feed response
                    // wrote there; text that is not a number throws NumberFormatException.
                    makeJsonObjectLikeMessage(Integer.parseInt(txtWallId.getText().toString()), txtLikes, txtLike,txtUserId,txtMessage,txtLikeWord);
                } else {
                    makeJsonObjectUnLikeMessage(Integer.parseInt(txtWallId.getText().toString()), txtLikes, txtLike,txtLikeWord);
                }
            }
        });

        //Show Like button
        txtLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // makeJsonObjectLikes leaves txtLikes empty when the count is zero. With likes
                // present the tap opens the list of who liked; with none it acts as the like
                // toggle, like the Like word.
                if (!txtLikes.getText().toString().isEmpty()) {
                    // This local copy shadows the wallId field, so the callback uses the id read
                    // from the view.
                    final int wallId = Integer.parseInt(txtWallId.getText().toString());
                    // This instance is used to get the class for the intent and to register the
                    // result callback.
                    CommunityFistBump observerDialog = new CommunityFistBump();

                    Intent intent = new Intent(WallFeedNotification.this, observerDialog.getClass());
                    intent.putExtra("wallId", wallId);
                    startActivity(intent);

                    // When the list reports that it has finished, only the like label and icon are
                    // refreshed; the count in txtLikes is not reloaded here.
                    observerDialog.getResult(new CommunityFistBump.OnResult() {
                        @Override
                        public void finish(String homePage, String isEmpty) {
                            makeJsonObjectIfLike(txtLike, wallId);
                        }
                    });

                } else if (txtLike.getText().toString().equalsIgnoreCase("Like")) {
                    makeJsonObjectLikeMessage(Integer.parseInt(txtWallId.getText().toString()), txtLikes, txtLike,txtUserId,txtMessage,txtLikeWord);
                } else {
                    makeJsonObjectUnLikeMessage(Integer.parseInt(txtWallId.getText().toString()), txtLikes, txtLike,txtLikeWord);
                }
            }
        });


        //Owner of the post
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(WallFeedNotification.this, CommunityMyWall.class);
                // Uses the userId extra from the launching intent, not the owner id held in
                // txtUserId.
                intent.putExtra("user_id", userId);
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int current_user = preferences.getInt("user_id", 0);
                // The user's own wall gets wall=0 and no name. Any other wall gets wall=1 plus the
                // displayed name. A stored user id that is missing reads as 0.
                if (userId == current_user) {
                    intent.putExtra("wall", 0);
                } else {
                    intent.putExtra("wall", 1);
                    intent.putExtra("name",txtName.getText().toString());
                }
                startActivity(intent);
            }
        });

        //Show alertbox
        txtPostBoxMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                AlertDialog.Builder builder = new AlertDialog.Builder(WallFeedNotification.this);
                builder.setTitle("Options");

                // With cancel disabled, the menu closes only through one of its entries.
                builder.setCancelable(false);

                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                // The stored user id, 0 when none is saved, is compared with the owner id parsed
                // from txtUserId to choose which menu to show.
                final int user_id = preferences.getInt("user_id", 0);
                //Other User
                if (Integer.parseInt(txtUserId.getText().toString()) != user_id) {

                    // For another user's post: reported 0 offers Report, a report by the current
                    // user offers Cancel Reported Post, and a report by someone else shows a
                    // notice entry. reported is 0 until the feed response arrives, so an early tap
                    // always offers Report.
                    if (reported == 0)//Report
                        items = itemReportPost;
                    else if (reportBy == user_id) { //Cancel Report
                        items = itemDeletePost;
                    } else { //You are not owner of the reported post
                        items = itemNoReportPost;
                    }
                }
                else {//Same user
                    // The user's own post always gets the four-entry Edit, Save, Delete, Cancel
                    // menu, whatever its report state.
                    items = itemEditDelete;
                    }


                // This writes into the selected array itself, so the label stays in that array for
                // later menus. The which == 1 branch reads it back to choose the action. Example:
                // savePost true sets items[1] to "Unsave Post", so tapping entry 1 calls
                // unSavePost.
                if (savePost == true)
                    items[1] = "Unsave Post";
                else
                    items[1] = "Save Post";


                    // Indices follow the chosen array: 0 is the report or edit entry, 1 is the
                    // save toggle, and 2 is Delete for the owner but Cancel for everyone else. The
                    // handlers below repeat the ownership checks to map each index.
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a post reported by someone else, the notice entry matches
                            // neither inner branch, so tapping it does nothing.
                            if (which == 0) {
                                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                                final int user_id = preferences.getInt("user_id", 0);
                                if (Integer.parseInt(txtUserId.getText().toString()) != user_id) {
                                    if (reported == 0) //Send report
                                    {
                                        CommunityReportPost reportPostDialog = new CommunityReportPost();
                                        Intent intent = new Intent(WallFeedNotification.this, reportPostDialog.getClass());
                                        startActivity(intent);

                                        // When the report screen finishes, its message is sent as
                                        // the report text. reported and reportBy change locally
                                        // only if the server answers 1.
                                        reportPostDialog.getResult(new CommunityReportPost.OnResult() {
                                            @Override
                                            public void finish(String s, String reportMessage) {
                                                makeJsonObjectPostReport(Integer.parseInt(txtWallId.getText().toString()),txtUserId,ll2,txtPostBoxMenu,reportMessage);
                                            }
                                        });
                                    } else {
                                        //Cancel report your own report.
                                        if (reportBy == user_id)
                                            makeJsonObjectUnPostReport(Integer.parseInt(txtWallId.getText().toString()));
                                    }
                                } else {
                                    // For the owner, a report by another user blocks editing;
                                    // otherwise entry 0 opens the edit screen.
                                    if (reported == 1 && reportBy != user_id) { //Cannot make any options while reported post by other users.
                                    } else {
                                        int wallId = Integer.parseInt(txtWallId.getText().toString());
                                        String message = txtMessage.getText().toString();
                                        // Snapshot posts (kind 6) open the edit screen with the
                                        // goal name so that both the message and the goal title
                                        // can be changed. goalTitle comes from the same feed
                                        // response that set kind.
                                        if (kind == 6)
                                            Show_DialogDescription(v, message, wallId, txtMessage,goalTitle.toString().trim(),txtTitlePost);
                                        else
                                            Show_DialogDescription(v, message, wallId, txtMessage);
                                    }
                                }
                            }
                            else if (which == 1) {
                                // Parsed from the view at tap time, like the other handlers.
                                int wall_id = Integer.parseInt(txtWallId.getText().toString());
                                // Compares against the label written when the menu opened, so the
                                // action follows savePost as it stood at that moment.
                                if (items[1].toString().equalsIgnoreCase("Save Post")) {
                                    savePost(wall_id);
                                } else {
                                    unSavePost(wall_id);
                                }
                            }else if (which == 2) //Delete Post
                            {
                                // Ownership is checked again because index 2 means Delete only in
                                // the owner's four-entry menu; for non-owners it is Cancel, so the
                                // dialog simply closes.
                                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                                final int user_id = preferences.getInt("user_id", 0);
                                if (Integer.parseInt(txtUserId.getText().toString()) != user_id)//Not Owner
                                {
                                    dialog.cancel();
                                    dialog.dismiss();
                                } else//Owner of the post
                                {
                                    // Deletion needs a second confirmation: Yes sends the delete
                                    // request, and No closes the dialog.
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(WallFeedNotification.this);
                                    builder2.setTitle("Delete Post Message");
                                    builder2.setMessage("Are you sure you want to delete this post message?");
                                    builder2.setCancelable(false);
                                    builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            makeJsonObjectRequest(ll2, Integer.parseInt(txtWallId.getText().toString()));
                                        }
                                    });
                                    builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog b = builder2.create();
                                    b.show();
                                }
                            } else {
                                // Covers index 3 (the owner's Cancel) and any other index; it only
                                // closes the dialog.
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        }
                    });

                    builder.create().show();
            }
        });

        //REFRESH
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh has no debounce, so rapid taps queue duplicate loads. It uses the wallId
                // field from the extras rather than txtWallId.
                makeJsonObjectWallFeed();
                makeJsonObjectLikes(txtLikes, wallId);
                makeJsonObjectComments(txtComments, wallId,llComments, llCommentMessage,txtNameComment,txtDateComment,txtComment,imgProfileComment);
                makeJsonObjectCommentLimitTo4(txtNameComment,txtDateComment,txtComment,llCommentMessage,wallId,imgProfileComment,txtNameComment2,txtDateComment2,txtComment2,llCommentMessage2,imgProfileComment2,
                                                                            txtNameComment3,txtDateComment3,txtComment3,llCommentMessage3,imgProfileComment3,txtNameComment4,txtDateComment4,txtComment4,llCommentMessage4,imgProfileComment4);
                makeJsonObjectIfLike(txtLike, wallId);
            }
        });

        //SHOW COMMENT CUSTOM DIALOG COMMUNITY
        txtCommentsWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // All three comment entry points do the same thing: refresh the count first, then
                // open the comment screen, whose callback reloads the slots and the count again.
                int wallId = Integer.parseInt(txtWallId.getText().toString());

                CountCommentsAfterViewListOfComments(txtComments, wallId, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment,imgProfileComment);

                Show_DialogCommentLimit4DelEdit(v, wallId, txtComment, txtNameComment, txtDateComment, llCommentMessage, llComments, txtComments, imgProfileComment,txtComment2, txtNameComment2, txtDateComment2,
                                        llCommentMessage2, imgProfileComment2, txtComment3, txtNameComment3, txtDateComment3, llCommentMessage3, imgProfileComment3, txtComment4, txtNameComment4, txtDateComment4,
                                        llCommentMessage4, imgProfileComment4,Integer.parseInt(txtUserId.getText().toString()));
            }
        });

        //SHOW COMMENT CUSTOM DIALOG COMMUNITY
        imgVwComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Same flow as the comments word above.
                int wallId = Integer.parseInt(txtWallId.getText().toString());

                CountCommentsAfterViewListOfComments(txtComments, wallId, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment,imgProfileComment);

                Show_DialogCommentLimit4DelEdit(v, wallId, txtComment, txtNameComment, txtDateComment, llCommentMessage, llComments, txtComments, imgProfileComment,txtComment2, txtNameComment2, txtDateComment2,
                        llCommentMessage2, imgProfileComment2, txtComment3, txtNameComment3, txtDateComment3, llCommentMessage3, imgProfileComment3, txtComment4, txtNameComment4, txtDateComment4,
                        llCommentMessage4, imgProfileComment4,Integer.parseInt(txtUserId.getText().toString()));
            }
        });

        //SHOW COMMENT CUSTOM DIALOG COMMUNITY
        llCommentMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Tapping the first comment row uses the same flow as the comments word.
                int wallId = Integer.parseInt(txtWallId.getText().toString());

                CountCommentsAfterViewListOfComments(txtComments, wallId, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment,imgProfileComment);

                Show_DialogCommentLimit4DelEdit(v, wallId, txtComment, txtNameComment, txtDateComment, llCommentMessage, llComments, txtComments, imgProfileComment,txtComment2, txtNameComment2, txtDateComment2,
                        llCommentMessage2, imgProfileComment2, txtComment3, txtNameComment3, txtDateComment3, llCommentMessage3, imgProfileComment3, txtComment4, txtNameComment4, txtDateComment4,
                        llCommentMessage4, imgProfileComment4,Integer.parseInt(txtUserId.getText().toString()));
            }
        });
    }

    //Custom Dialog Description
    public void Show_DialogDescription(View v, String message, final int wall_id, final TextView txtMessage)
    {
        // Opens the edit screen with the current text and post id. Whatever text the screen
        // returns is sent as the new message with an empty goal title, and the view changes only
        // after the server reports success.
        CommunityPostMessageEdit addNewGoalDialog = new CommunityPostMessageEdit();
        Intent intent = new Intent(WallFeedNotification.this, addNewGoalDialog.getClass());
        intent.putExtra("message",message);
        intent.putExtra("wallId",wall_id);
        startActivity(intent);

        addNewGoalDialog.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String homePage, String text,String goalTitle) {
                postEditMessage(txtMessage, text,wall_id,"");
            }
        });
    }

    //Custom Dialog Description
    public void Show_DialogDescription(View v, String message, final int wall_id, final TextView txtMessage, final String goalNameWord, final TextView txtPostTitle)
    {
        // Snapshot edit: also passes isSnapShot and the goal name. The callback's homePage tag
        // chooses the update: POST_EDIT updates only the message and sends an empty goal title,
        // POST_EDIT_S updates the message and the goal title, and any other tag does nothing.
        CommunityPostMessageEdit addNewGoalDialog = new CommunityPostMessageEdit();
        Intent intent = new Intent(WallFeedNotification.this, addNewGoalDialog.getClass());
        intent.putExtra("message",message);
        intent.putExtra("wallId",wall_id);
        intent.putExtra("isSnapShot",true);
        intent.putExtra("goalName",goalNameWord);
        startActivity(intent);

        addNewGoalDialog.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String homePage, String text,String goalTitle) {
                // homePage is compared without regard to case, so "post_edit" also matches.
                if(homePage.equalsIgnoreCase("POST_EDIT")){
                    postEditMessage(txtMessage, text,wall_id,"");
                }else if (homePage.equalsIgnoreCase("POST_EDIT_S")){
                    postEditMessageSnap(txtPostTitle,txtMessage, text,wall_id,goalTitle);
                }
            }
        });
    }

    /**
     * Posts the edited message with wallId and goal_title. On success 1 the view shows the
     * URL-decoded text; any other value shows a toast. A JSON parse failure is only logged, and
     * every path ends by hiding the dialog.
     */
    private void postEditMessage(final TextView textView, final String text, final int wallId, final String goalTerm){
        final String URL = "https://api.feedhost.example/home/editPostMessage";
        showpDialog();

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //Success is json
                            if (jsonObject.getInt("success") == 1) {
                                // The text is sent as given and decoded only for display, in the
                                // same way the feed loader decodes stored messages before showing
                                // them.
                                textView.setText(Utility.decodeStringUrl(text));
                            } else {
                                Toast toast = Toast.makeText(WallFeedNotification.this, "Something went wrong please contact the app developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(WallFeedNotification.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                // getParams runs when Volley builds the POST body, so the captured values are the
                // ones passed in, not anything read from views later.
                params.put("message", text);
                params.put("goal_title", goalTerm);
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A 20000 ms timeout with zero retries means each POST is sent at most once; a slow server
        // produces the error callback after 20 seconds instead of a repeated write. Every request
        // in this class uses this same policy.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * Uses the same endpoint as postEditMessage, but on success it also sets the title view to
     * "Goal Name : " followed by goalTerm, the goal title returned by the edit screen.
     */
    private void postEditMessageSnap(final TextView textView,final TextView txtMessage, final String text, final int wallId, final String goalTerm){
        final String URL = "https://api.feedhost.example/home/editPostMessage";
        showpDialog();

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //Success is json
                            if (jsonObject.getInt("success") == 1) {
                                txtMessage.setText(Utility.decodeStringUrl(text));
                                // The title view is rebuilt from the new goal title. The goalTitle
                                // field keeps the value loaded with the feed until the next
                                // refresh.
                                textView.setText("Goal Name : " + goalTerm);
                            } else {
                                Toast toast = Toast.makeText(WallFeedNotification.this, "Something went wrong please contact the app developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(WallFeedNotification.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", text);
                params.put("goal_title", goalTerm);
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }


    //SHOW DIALOG COMMENT LIMIT TO 4
    public void Show_DialogCommentLimit4DelEdit(View v, final int wall_id,  final EmojiconTextView txtComment, final TextView txtNameComment, final TextView txtDateComment, final LinearLayout llCommentMessage, final LinearLayout llComments, final TextView txtComments, final ImageView imgProfileComment
            , final TextView txtComment2,  final TextView txtNameComment2, final TextView txtDateComment2, final LinearLayout llCommentMessage2, final ImageView imgProfileComment2
            , final TextView txtComment3,  final TextView txtNameComment3, final TextView txtDateComment3, final LinearLayout llCommentMessage3, final ImageView imgProfileComment3
            , final TextView txtComment4,  final TextView txtNameComment4, final TextView txtDateComment4, final LinearLayout llCommentMessage4, final ImageView imgProfileComment4,int owner_id)
    {
        // Opens the comment screen with the post and owner ids. Whatever result it reports, the
        // four slots and the count are reloaded, and because the callback captures the slot views
        // it refreshes this screen directly.
        CommunityPostComment addNewCommentDialog = new CommunityPostComment();
        Intent intent = new Intent(WallFeedNotification.this, addNewCommentDialog.getClass());
        intent.putExtra("wallId",wall_id);
        intent.putExtra("ownerId",owner_id);
        startActivity(intent);
        addNewCommentDialog.getResult(new CommunityPostComment.OnResult() {
            @Override
            public void finish(String homePage, String text) {

                makeJsonObjectCommentLimitTo4(txtNameComment,txtDateComment,txtComment,llCommentMessage,wall_id,imgProfileComment
                        ,txtNameComment2,txtDateComment2,txtComment2,llCommentMessage2,imgProfileComment2
                        ,txtNameComment3,txtDateComment3,txtComment3,llCommentMessage3,imgProfileComment3
                        ,txtNameComment4,txtDateComment4,txtComment4,llCommentMessage4,imgProfileComment4);
                CountCommentsAfterViewListOfComments(txtComments, wall_id, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment, imgProfileComment);
            }
        });
    }

    //Back button in the layout
    public void onClickBack(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads the post itself. It expects "myrec" to hold at least one object; an absent or empty
     * array makes getJSONObject(0) throw JSONException, which is caught, so the views stay
     * unchanged and the dialog is still hidden. Besides filling the views, it stores reportBy,
     * reported, kind and goalTitle for the options menu.
     */
    private void makeJsonObjectWallFeed(){
        final String URL = "https://api.feedhost.example/home/getWallSingleFeed";
        showpDialog();

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // optJSONArray returns null for a missing key, and the empty
                            // replacement then reaches the same JSONException path as an empty
                            // array.
                            JSONArray jsonArray = jObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            JSONObject jo = jsonArray.getJSONObject(0);
                            String fname = jo.getString("fname");
                            String sname = jo.getString("lname");
                            String gender = jo.getString("gender");
                            int user_id = jo.getInt("user_id");
                            String message = jo.getString("message");
                            // These fields are assigned before the remaining fields are read, so
                            // if a later read fails they still hold the new values.
                            reportBy = jo.getInt("report_by");
                            reported = jo.getInt("report");
                            kind =jo.getInt("kind");
                            goalTitle = jo.getString("goal_title");
                            int wall_id = jo.getInt("wf_id");
                            String username = jo.getString("username");
                            String image = jo.getString("postImage");
                            // Capitalizes the first letter. Each name must have at least one
                            // character, because substring(0, 1) throws
                            // StringIndexOutOfBoundsException on an empty string, and the
                            // JSONException handler does not catch that.
                            fname = fname.substring(0, 1).toUpperCase() + fname.substring(1);
                            sname = sname.substring(0, 1).toUpperCase() + sname.substring(1);
                            String datePosted = jo.getString("dp");
                            // dp is read as "hours:minutes". result[1] is parsed only when the
                            // hours are not positive, so a value with no colon works as long as
                            // its hour part is positive.
                            String[] result = datePosted.split(":");
                            String hour = "";
                            // Picks the coarsest unit: 1–23 hours show hours, 24–167 show days
                            // (/24), 168–671 weeks (/168), 672–8063 months (/672, four weeks), and
                            // from 8064 years (/8064, twelve such months). At zero hours, 1–59
                            // minutes show minutes, otherwise "Just now". Examples: "50:10" gives
                            // 50/24 = 2, so "2 days ago". "335:0" truncates to "1 week ago". "0:1"
                            // gives "1 minute ago".
                            hour = Integer.parseInt(result[0]) > 0 && Integer.parseInt(result[0]) < 24 ? (Integer.parseInt(result[0]) == 1 ? "1 hour ago" : Integer.parseInt(result[0]) + " hours ago") :
                                    Integer.parseInt(result[0]) >= 24 && Integer.parseInt(result[0]) < 168 ? (Integer.parseInt(result[0]) / 24 == 1 ? "1 day ago" : Integer.parseInt(result[0]) / 24 + " days ago") :
                                            Integer.parseInt(result[0]) >= 168 && Integer.parseInt(result[0]) < 672 ? (Integer.parseInt(result[0]) / 168 == 1 ? "1 week ago" : Integer.parseInt(result[0]) / 168 + " weeks ago") :
                                                    Integer.parseInt(result[0]) >= 672 && Integer.parseInt(result[0]) < 8064 ? (Integer.parseInt(result[0]) / 672 == 1 ? "1 month ago" : Integer.parseInt(result[0]) / 672 + " months ago") :
                                                            Integer.parseInt(result[0]) >= 8064 ? (Integer.parseInt(result[0]) / 8064 == 1 ? "1 year ago" : Integer.parseInt(result[0]) / 8064 + " years ago") :
                                                                    Integer.parseInt(result[1]) > 0 && Integer.parseInt(result[1]) < 60 ? (Integer.parseInt(result[1]) / 1 == 1 ? "1 minute ago" : Integer.parseInt(result[1]) + " minutes ago ") : "Just now";

                            // goalTerm is the poster's full name, used in the titles below.
                            String goalTerm = fname + " " + sname;


                            txtName.setText(fname + " " + sname);
                            // The owner and post ids are parked as text in hidden views, where the
                            // click handlers parse them back.
                            txtUserId.setText(String.valueOf(user_id));
                            txtWallId.setText(String.valueOf(wall_id));
                            txtDateTime.setText(hour);

                            /****Fetching URL Image*/
                            String http = "https://api.feedhost.example/home/get_prof_pic/";
                            if (!username.isEmpty()) {
                                String splitStr[] = username.split("@");
                                String splitStr2[] = splitStr[1].split("\\.");
                                username = splitStr[0] + splitStr2[0];
                                //Profile pic
                                Picasso.with(WallFeedNotification.this)
                                        .load(http + username)
                                        .error(R.drawable.prof_pic1)
                                        .into(imgProfile, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                pgBrProf.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                pgBrProf.setVisibility(View.GONE);
                                            }
                                        });
                            }

                            /****Check kind type of post.*/
                            //Message
                            if (kind == 1) {//Goal Steps
                                // Kind 1 stores the text and the steps as "text@steps", split at
                                // the first '@'. The steps go into txtSteps, which is hidden when
                                // they are empty. A message without '@' leaves temp with a single
                                // element, so temp[1] throws.
                                llEdit.setVisibility(View.INVISIBLE);
                                String tempMessage = "";
                                String[] temp = message.toString().split("@",2);
                                tempMessage = temp[1];
                                txtSteps.setText(tempMessage);
                                txtMessage.setText(temp[0].trim());
                                if(txtSteps.getText().toString().isEmpty())
                                    txtSteps.setVisibility(View.GONE);
                                else
                                    txtSteps.setVisibility(View.VISIBLE);

                                imgPost.setVisibility(View.GONE);
                                pgBrPost.setVisibility(View.GONE);
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtTitlePost.setText(goalTerm + " shared Goal Steps ");
                            } else if (kind == 0){//Message
                                // This branch never writes txtSteps, so its visibility follows
                                // whatever text the view already held.
                                if(txtSteps.getText().toString().isEmpty())
                                    txtSteps.setVisibility(View.GONE);
                                else
                                    txtSteps.setVisibility(View.VISIBLE);

                                pgBrPost.setVisibility(View.GONE);
                                imgPost.setVisibility(View.GONE);
                                llEdit.setVisibility(View.VISIBLE);
                                txtMessage.setText(Utility.decodeStringUrl(message.toString().trim()));
                                txtTitlePost.setVisibility(View.VISIBLE);
                                if (gender.equalsIgnoreCase("M")) {
                                    txtTitlePost.setText(goalTerm +" shared his thoughts");
                                } else {
                                    txtTitlePost.setText(goalTerm +" shared her thoughts");
                                }
                            }else if (kind == 2){//Daily Goal Performance Meter
                                pgBrPost.setVisibility(View.VISIBLE);
                                imgPost.setVisibility(View.VISIBLE);
                                txtSteps.setVisibility(View.GONE);
                                txtMessage.setText(Utility.decodeStringUrl(message.toString().trim()));
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtTitlePost.setText("My Daily Goal Performance Meter ");
                            }else if (kind == 3){//Weekly Summary
                                pgBrPost.setVisibility(View.VISIBLE);
                                imgPost.setVisibility(View.VISIBLE);
                                txtSteps.setVisibility(View.GONE);
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtMessage.setText(Utility.decodeStringUrl(message.toString().trim()));
                                txtTitlePost.setText("My Weekly Summary");
                            }else if (kind == 4){//Monthly Summary
                                pgBrPost.setVisibility(View.VISIBLE);
                                imgPost.setVisibility(View.VISIBLE);
                                txtSteps.setVisibility(View.GONE);
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtMessage.setText(Utility.decodeStringUrl(message.toString().trim()));
                                txtTitlePost.setText("My Monthly Summary");
                            }else if (kind == 6){//Goal snapshot
                                pgBrPost.setVisibility(View.VISIBLE);
                                imgPost.setVisibility(View.VISIBLE);
                                txtSteps.setVisibility(View.GONE);
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtMessage.setText(Utility.decodeStringUrl(message.toString().trim()));
                                txtTitlePost.setText("Goal Name : " + goalTitle);
                            }
                            else {//Journal
                                // Any kind not matched above is treated as a journal. It is split
                                // at '@' like goal steps, with the same need for an '@', but its
                                // text is URL-decoded.
                                llEdit.setVisibility(View.INVISIBLE);
                                String tempMessage = "";
                                String[] temp = message.toString().split("@",2);
                                tempMessage = temp[1];
                                txtSteps.setText(tempMessage);

                                if(txtSteps.getText().toString().isEmpty())
                                    txtSteps.setVisibility(View.GONE);
                                else
                                    txtSteps.setVisibility(View.VISIBLE);

                                pgBrPost.setVisibility(View.GONE);
                                imgPost.setVisibility(View.GONE);
                                txtMessage.setText(Utility.decodeStringUrl(temp[0].trim()));
                                txtTitlePost.setVisibility(View.VISIBLE);
                                txtTitlePost.setText(goalTerm + " shared Journal");
                            }

                            //Loading imgPost
                            if (kind == 0 || kind == 1 || kind == 5) {
                                // This step overrides the branch choices above. Kinds 0, 1 and 5
                                // show no image; every other kind, including unmatched kinds that
                                // fell into the journal branch, loads postImage using the rebuilt
                                // username as the path segment.
                                imgPost.setVisibility(View.GONE);
                                pgBrPost.setVisibility(View.GONE);
                            } else {
                                imgPost.setVisibility(View.VISIBLE);
                                pgBrPost.setVisibility(View.VISIBLE);
                                Picasso.with(WallFeedNotification.this)
                                        .load("https://api.feedhost.example/home/getPostImage/" + username + "/" + image)
                                        .into(imgPost, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                // The spinner is hidden only when the image loads
                                                // successfully.
                                                pgBrPost.setVisibility(View.GONE);

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error only the dialog is hidden; the views keep their
                        // layout defaults or their values from an earlier load.
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the post id from the extras along with the stored user id, which is read
                // when the body is built.
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("wallId", String.valueOf(wallId));
                params.put("userId", String.valueOf(user_id));
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    //DELETE POST MESSAGE
    private void makeJsonObjectRequest(final LinearLayout ll, final int wallId) {
        // Deletes the post. On success 1 it opens the community main screen; other values show a
        // connection message, and a parse failure shows the exception's message.
        final String URL = "https://api.feedhost.example/home/deletePostMessage";
        showpDialog();
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //Success is json
                            if (jsonObject.getInt("success") == 1) {
                                //Intent starts
                                Intent intent = new Intent(WallFeedNotification.this, CommunityMain.class);
                                // Starts the main screen without calling finish on this activity.
                                startActivity(intent);
                            } else {
                                Toast.makeText(WallFeedNotification.this, "Check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WallFeedNotification.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(WallFeedNotification.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * GET AND SET LIKES
     */
    private void makeJsonObjectLikes(final TextView textView, final int wallId) {
        // Reads the like count for the post. The txtLikes tap handler relies on the empty-text
        // case to mean "no likes".
        final String URL = "https://api.feedhost.example/home/getCountLikes";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int likes = jsonObject.getInt("count");
                            // A positive count is shown and made visible. Zero clears the text but
                            // leaves visibility as it was.
                            if (likes > 0) {
                                textView.setText(likes + "");
                                textView.setVisibility(View.VISIBLE);
                            } else {
                                textView.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * ARE ALREADY LIKE
     */
    private void makeJsonObjectIfLike(final TextView textView, final int wallId) {
        // Asks whether the stored user already likes the post. Drawables are looked up by name
        // with getIdentifier, which returns 0 when no resource has that name.
        final String URL = "https://api.feedhost.example/home/getIfAlreadyLike";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int count = jsonObject.getInt("count");
                            // Only a count of exactly 1 means liked; 0, or any other value, shows
                            // the unliked state.
                            if (count == 1) {
                                int drawable_id = getResources().getIdentifier("fist_on", "drawable", getPackageName());
                                // The icon always goes on the txtLikes field, not on a parameter,
                                // so only the label view is chosen by the caller.
                                txtLikes.setBackgroundResource(drawable_id);
                                textView.setText("UnLike");
                            } else {
                                int drawable_id = getResources().getIdentifier("fist", "drawable", getPackageName());
                                txtLikes.setBackgroundResource(drawable_id);
                                textView.setText("Like");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * GET AND SET COMMENTS
     */
    private void makeJsonObjectComments(final TextView textView, final int wallId, final LinearLayout ll, final LinearLayout llMessage, final TextView textView2, final TextView textView3, final EmojiconTextView textView4, final ImageView imgVw) {
        // Fetches the comment count. Of the views passed in, only textView is touched.
        final String URL = "https://api.feedhost.example/home/getCountComments";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int count = jsonObject.getInt("count");
                            // A positive count is shown; zero hides the view entirely, unlike the
                            // like count, which only empties its text.
                            if (count > 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(count + "");
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * SHOW DIALOG LIST OF COMMENTS
     */
   public void Show_DialogListOfComments(View v, int wall_id, final LinearLayout llComments, final TextView textViewComments, final LinearLayout llCommentMessage, final TextView txtNameComment, final TextView textViewDateComment, final EmojiconTextView txtComment, final ImageView imgProfileComment) {
        // Shows the in-window comment list dialog and acts on the result tags it reports. The
        // three checks compare against different strings, so at most one of them runs.
        CustomDialogListOfComment commentsDialog = new CustomDialogListOfComment(this, wall_id);
        commentsDialog.show();
        // A final copy so the anonymous callback can capture the id.
        final int wallId = wall_id;
        commentsDialog.setDialogResult(new CustomDialogListOfComment.OnMyDialogResult() {
            @Override
            public void finish(String result, String text) {
                // After a deletion, the count is refreshed and one comment is reloaded into the
                // first slot.
                if (result.equalsIgnoreCase("CMMNTDELETED")) {
                    CountCommentsAfterViewListOfComments(textViewComments, wallId, llComments, llCommentMessage, txtNameComment, textViewDateComment, txtComment,imgProfileComment);
                    makeJsonObjectNewComment(txtNameComment, textViewDateComment, txtComment, llCommentMessage, wallId, imgProfileComment);
                }
                // When no comments remain, the first slot is hidden before the count refresh.
                if (result.equalsIgnoreCase("EMPTYCOMMNT")) {
                    llCommentMessage.setVisibility(View.GONE);
                    CountCommentsAfterViewListOfComments(textViewComments, wallId, llComments, llCommentMessage, txtNameComment, textViewDateComment, txtComment, imgProfileComment);
                }
                // After an edit, only the first slot is reloaded; the count cannot have changed.
                if (result.equalsIgnoreCase("CMMNTEDTD")) {
                    makeJsonObjectNewComment(txtNameComment, textViewDateComment, txtComment, llCommentMessage, wallId, imgProfileComment);
                }
            }
        });
    }
    /**
     * GET AND SET NEW COMMENT
     */
    private void makeJsonObjectNewComment(final TextView textView, final TextView textView2, final EmojiconTextView textView3, final LinearLayout ll, final int wallId, final ImageView imgVw) {
        // Loads one comment for the post into a single slot. An absent or empty "myrec" throws
        // inside the try and is caught, leaving the slot untouched.
        final String URL = "https://api.feedhost.example/home/getCurrentComment";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONArray jsonArray = jObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();
                            JSONObject jo = jsonArray.getJSONObject(0);
                            String message = jo.getString("comment");
                            // An empty comment string leaves the slot as it is: nothing is shown
                            // or cleared.
                            if (!message.isEmpty()) {//Not Empty
                                String fname = jo.getString("fname");
                                String lname = jo.getString("lname");
                                fname = fname.substring(0, 1).toUpperCase() + fname.substring(1);
                                lname = lname.substring(0, 1).toUpperCase() + lname.substring(1);
                                String datePosted = jo.getString("dp");
                                String[] result = datePosted.split(":");
                                String hourC = "";

                                // The same hour and minute ladder as the post's own date.
                                hourC = Integer.parseInt(result[0]) > 0 && Integer.parseInt(result[0]) < 24 ? (Integer.parseInt(result[0]) == 1 ? "1 hour ago" : Integer.parseInt(result[0]) + " hours ago") :
                                        Integer.parseInt(result[0]) >= 24 && Integer.parseInt(result[0]) < 168 ? (Integer.parseInt(result[0]) / 24 == 1 ? "1 day ago" : Integer.parseInt(result[0]) / 24 + " days ago") :
                                                Integer.parseInt(result[0]) >= 168 && Integer.parseInt(result[0]) < 672 ? (Integer.parseInt(result[0]) / 168 == 1 ? "1 week ago" : Integer.parseInt(result[0]) / 168 + " weeks ago") :
                                                        Integer.parseInt(result[0]) >= 672 && Integer.parseInt(result[0]) < 8064 ? (Integer.parseInt(result[0]) / 672 == 1 ? "1 month ago" : Integer.parseInt(result[0]) / 672 + " months ago") :
                                                                Integer.parseInt(result[0]) >= 8064 ? (Integer.parseInt(result[0]) / 8064 == 1 ? "1 year ago" : Integer.parseInt(result[0]) / 8064 + " years ago") :
                                                                        Integer.parseInt(result[1]) > 0 && Integer.parseInt(result[1]) < 60 ? (Integer.parseInt(result[1]) / 1 == 1 ? "1 minute ago" : Integer.parseInt(result[1]) + " minutes ago ") : "Just now";

                                /****Fetching URL Image*/
                                String http = "https://api.feedhost.example/home/get_prof_pic/";
                                String image = jo.getString("username");
                                if (!image.isEmpty()) {
                                    String splitStr[] = image.split("@",2);
                                    String splitStr2[] = splitStr[1].split("\\.",2);
                                    String url = splitStr[0] + splitStr2[0];
                                    //Profile pic
                                    Picasso.with(WallFeedNotification.this)
                                            .load(http + url)
                                            .error(R.drawable.prof_pic1)
                                            .into(imgVw, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    pgBrProfCmnt.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {
                                                    pgBrProfCmnt.setVisibility(View.GONE);
                                                }
                                            });
                                }

                                //LlCommentMessage Visibility
                                String decodedStringMsg = Utility.decodeStringUrl(message);
                                textView3.setText(decodedStringMsg);
                                // The row becomes visible in the same step that fills its text,
                                // name and date.
                                ll.setVisibility(View.VISIBLE);
                                textView.setText(fname + " " + lname);
                                textView2.setText(hourC);
                            }
                            // Logs the raw comment text under tag "sss" on every parsed response,
                            // including empty ones.
                            Log.d("sss",message+"-----");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * GET AND SET COUNT COMMENTS
     */
    private void CountCommentsAfterViewListOfComments(final TextView textView, final int wallId, final LinearLayout ll, final LinearLayout llMessage, final TextView textView2, final TextView textView3, final EmojiconTextView textView4, final ImageView imgVw) {
        // Uses the same endpoint and behaves the same as makeJsonObjectComments: only textView
        // changes, showing a positive count or hiding at zero. Callers run it after comment
        // screens close.
        final String URL = "https://api.feedhost.example/home/getCountComments";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int count = jsonObject.getInt("count");
                            if (count > 0) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(count + "");
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * SHOW DIALOG COMMENT LIMIT TO 4
     */

    public void Show_DialogCommentLimit4(View v, final int wall_id, final EmojiconTextView txtComment, final TextView txtNameComment, final TextView txtDateComment, final LinearLayout llCommentMessage, final LinearLayout llComments, final TextView txtComments, final ImageView imgProfileComment
            , final TextView txtComment2,  final TextView txtNameComment2, final TextView txtDateComment2, final LinearLayout llCommentMessage2, final ImageView imgProfileComment2
            , final TextView txtComment3,  final TextView txtNameComment3, final TextView txtDateComment3, final LinearLayout llCommentMessage3, final ImageView imgProfileComment3
            , final TextView txtComment4,  final TextView txtNameComment4, final TextView txtDateComment4, final LinearLayout llCommentMessage4, final ImageView imgProfileComment4,int owner_id) {
        // The in-window dialog variant of the comment screen. Only the POST_CMMNT result reloads
        // the four slots and the count; any other result does nothing.
        CustomDialogPostComment commentDialog = new CustomDialogPostComment(this, wall_id, owner_id);
        commentDialog.show();
        commentDialog.setDialogResult(new CustomDialogPostComment.OnMyDialogResult() {
            @Override
            public void finish(String result, String reportText) {
                if (result.equalsIgnoreCase("POST_CMMNT")) {
                    makeJsonObjectCommentLimitTo4(txtNameComment,txtDateComment,txtComment,llCommentMessage,wall_id,imgProfileComment
                            ,txtNameComment2,txtDateComment2,txtComment2,llCommentMessage2,imgProfileComment2
                            ,txtNameComment3,txtDateComment3,txtComment3,llCommentMessage3,imgProfileComment3
                            ,txtNameComment4,txtDateComment4,txtComment4,llCommentMessage4,imgProfileComment4);
                    CountCommentsAfterViewListOfComments(txtComments, wall_id, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment, imgProfileComment);
                }
            }
        });
    }

    /**
     * GET AND SET COMMENT LIMIT 4
     */
    private void makeJsonObjectCommentLimitTo4(final TextView textView, final TextView textView2, final EmojiconTextView textViewComment, final LinearLayout ll, final int wallId, final ImageView imgViewComment
                                               , final TextView textView3, final TextView textView4, final TextView textViewComment2, final LinearLayout ll2, final ImageView imgViewComment2
                                               , final TextView textView5, final TextView textView6, final TextView textViewComment3, final LinearLayout ll3, final ImageView imgViewComment3
                                               , final TextView textView7, final TextView textView8, final TextView textViewComment4, final LinearLayout ll4, final ImageView imgViewComment4) {
        // Loads up to four comments. It first hides the slots beyond the returned count, then
        // parses each entry into a ListOfCommentsModel using the same time ladder. Only when
        // exactly one non-empty comment comes back is the first slot filled and shown; with two or
        // more, no slot text is set here.
        final String URL = "https://api.feedhost.example/home/getAllCommentsLimit4";

        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //JSON CONVERT TO STRING
                            JSONObject jObject = new JSONObject(response);
                            JSONArray jsonArray = jObject.optJSONArray("myrec");
                            if (jsonArray == null) jsonArray = new JSONArray();

                            // Declared outside the loop, so afterwards they hold the last entry's
                            // values, which in the single-comment case below is the only entry.
                            String COMMENT = "", DATE_POSTED = "", USERNAME = "", FNAME = "", LNAME = "";
                            int USER_ID = 0;

                            ArrayList<ListOfCommentsModel> listOfCommentsModelArrayList = new ArrayList<ListOfCommentsModel>();

                            //Visibility
                            if (jsonArray.length() == 0){//Checking if there have comments or empty comment
                                //Visibility
                                ll.setVisibility(View.GONE);
                                // Example: two comments hide rows 3 and 4; none hides all four.
                                // Four or more hide nothing, and nothing here makes a hidden row
                                // visible again.
                                ll2.setVisibility(View.GONE);
                                ll3.setVisibility(View.GONE);
                                ll4.setVisibility(View.GONE);
                            }
                            else if (jsonArray.length() == 1){
                                //Visibility
                                ll2.setVisibility(View.GONE);
                                ll3.setVisibility(View.GONE);
                                ll4.setVisibility(View.GONE);
                            }else if (jsonArray.length() == 2){
                                //Visibility
                                ll3.setVisibility(View.GONE);
                                ll4.setVisibility(View.GONE);
                            }else if (jsonArray.length() == 3){
                                //Visibility
                                ll4.setVisibility(View.GONE);
                            }
                            // Each entry needs non-empty first and last names for the
                            // capitalization, just as in the feed loader.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ListOfCommentsModel listOfCommentsModel = new ListOfCommentsModel();
                                JSONObject jo = jsonArray.getJSONObject(i);
                                FNAME = jo.getString("fname");
                                LNAME = jo.getString("lname");
                                FNAME = FNAME.substring(0, 1).toUpperCase() + FNAME.substring(1);
                                LNAME = LNAME.substring(0, 1).toUpperCase() + LNAME.substring(1);
                                COMMENT = jo.getString("comment");
                                String datePosted = jo.getString("dp");
                                String[] result = datePosted.split(":");

                                DATE_POSTED = Integer.parseInt(result[0]) > 0 && Integer.parseInt(result[0]) < 24 ? (Integer.parseInt(result[0]) == 1 ? "1 hour ago" : Integer.parseInt(result[0]) + " hours ago") :
                                        Integer.parseInt(result[0]) >= 24 && Integer.parseInt(result[0]) < 168 ? (Integer.parseInt(result[0]) / 24 == 1 ? "1 day ago" : Integer.parseInt(result[0]) / 24 + " days ago") :
                                                Integer.parseInt(result[0]) >= 168 && Integer.parseInt(result[0]) < 672 ? (Integer.parseInt(result[0]) / 168 == 1 ? "1 week ago" : Integer.parseInt(result[0]) / 168 + " weeks ago") :
                                                        Integer.parseInt(result[0]) >= 672 && Integer.parseInt(result[0]) < 8064 ? (Integer.parseInt(result[0]) / 672 == 1 ? "1 month ago" : Integer.parseInt(result[0]) / 672 + " months ago") :
                                                                Integer.parseInt(result[0]) >= 8064 ? (Integer.parseInt(result[0]) / 8064 == 1 ? "1 year ago" : Integer.parseInt(result[0]) / 8064 + " years ago") :
                                                                        Integer.parseInt(result[1]) > 0 && Integer.parseInt(result[1]) < 60 ? (Integer.parseInt(result[1]) / 1 == 1 ? "1 minute ago" : Integer.parseInt(result[1]) + " minutes ago ") : "Just now";

                                USERNAME = jo.getString("username");
                                USER_ID = jo.getInt("user_id");
                                listOfCommentsModel.setFname(FNAME);
                                listOfCommentsModel.setLname(LNAME);
                                listOfCommentsModel.setComment(COMMENT);
                                listOfCommentsModel.setDatePosted(DATE_POSTED);
                                listOfCommentsModel.setUsername(USERNAME);
                                listOfCommentsModel.setUser_id(USER_ID);
                                listOfCommentsModelArrayList.add(listOfCommentsModel);
                            }
                            // With lessThan fixed at 1, this test means exactly one comment.
                            int lessThan = 1;
                            if (listOfCommentsModelArrayList.size() == lessThan && !COMMENT.isEmpty()) {
                                    /**LOAD IMAGE URL */
                                    /****Fetching URL Image*/
                                String http = "https://api.feedhost.example/home/get_prof_pic/";

                                // Builds the picture key from the first '@' and the following dot;
                                // an empty username keeps the current picture.
                                if (!USERNAME.isEmpty()) {
                                    String splitStr[] = USERNAME.split("@");
                                    String splitStr2[] = splitStr[1].split("\\.");
                                    String url = splitStr[0] + splitStr2[0];
                                    //Profile pic
                                    Picasso.with(WallFeedNotification.this)
                                            .load(http + url)
                                            .error(R.drawable.prof_pic1)
                                            .into(imgViewComment, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    pgBrProfCmnt.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {
                                                    pgBrProfCmnt.setVisibility(View.GONE);
                                                }
                                            });
                                }

                                // The comment is URL-decoded only for display.
                                String decodedStringMsg = Utility.decodeStringUrl(COMMENT);
                                textViewComment.setText(decodedStringMsg);
                                ll.setVisibility(View.VISIBLE);
                                textView.setText(FNAME + " " + LNAME);
                                textView2.setText(DATE_POSTED);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /*****
     * METHOD FOR LIKE A MESSAGE
     *******/
    private void makeJsonObjectLikeMessage(final int wallId, final TextView txtLikes, final TextView txtLike, final TextView txtUserId,final TextView txtMessage,final TextView txtLikeWord) {
        // Likes the post for the stored user. The post text and the owner id from txtUserId are
        // read when the body is built, not when this method is called.
        final String URL = "https://api.feedhost.example/home/likeMessage";
        showpDialog();
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("sss",response);
                            int count = jsonObject.getInt("count");

                            // The returned count becomes the shown number; zero gives an empty
                            // string, which makes the like-count tap act as a toggle.
                            txtLikes.setText(count > 0 ? "" + count : "");
                            // A non-zero count switches to the liked icon, label and word colour.
                            // A zero count leaves them as they were.
                            if (count != 0) {
                                int drawable_id = getApplicationContext().getResources().getIdentifier("fist_on", "drawable", getApplicationContext().getPackageName());
                                txtLikes.setBackgroundResource(drawable_id);
                                txtLike.setText("UnLike");
                                // #ef6c00
                                txtLikeWord.setTextColor(Color.parseColor("#ef6c00"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("sss",response);
                            // The hidepDialog call after the catch does nothing after this one,
                            // because isShowing is then false.
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(getApplicationContext());
                int user_id = preferences.getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(user_id));
                // The post body is sent from txtMessage as displayed, after any URL decoding.
                params.put("comment", txtMessage.getText().toString());
                params.put("ownerId", txtUserId.getText().toString());
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * METHOD FOR UNLIKE A MESSAGE
     */
    private void makeJsonObjectUnLikeMessage(final int wallId, final TextView txtLikes, final TextView txtLike,final TextView txtLikeWord) {
        // Removes the stored user's like and shows the returned count, which is empty at zero.
        final String URL = "https://api.feedhost.example/home/unLikeMessage";
        showpDialog();
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int count = jsonObject.getInt("count");
                            // The count is applied before the state reset, so a server that still
                            // reports likes shows that number next to the unliked icon.
                            txtLikes.setText(count > 0 ? "" + count : "");
                            // The like state is reset even when no likes are left
                            int drawable_id = getApplicationContext().getResources().getIdentifier("fist", "drawable", getApplicationContext().getPackageName());
                            txtLikes.setBackgroundResource(drawable_id);
                            txtLike.setText("Like");
                            // #c2c2c2
                            txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();

                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(getApplicationContext());
                int user_id = preferences.getInt("user_id", 0);
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * SAVE POST
     **/
    private void savePost(final int wallId) {
        // Saves the post for the stored user. Any value other than 1 or 2 leaves savePost
        // unchanged and shows a retry message, so the next menu keeps its label.
        final String URL = "https://api.feedhost.example/home/savePost";
        showpDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("success");

                            // Results 1 (saved now) and 2 (already saved) both set savePost to
                            // true, so the next options menu offers Unsave.
                            if (result == 1) { //Saved post succesfully
                                savePost = true;
                                Toast toast = Toast.makeText(WallFeedNotification.this, "This post has been saved", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (result == 2) { //Post is already saved.
                                Toast toast = Toast.makeText(WallFeedNotification.this, "This post is already been saved", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                savePost = true;
                            } else { //Error while saving post.
                                Toast toast = Toast.makeText(WallFeedNotification.this, "Sorry, you can't save this post right now. Please try again.!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(WallFeedNotification.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();

                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * UNSAVE POST
     **/
    private void unSavePost(final int wallId) {
        // Unsaves the post for the stored user. Success clears the flag without a toast; any other
        // result shows a toast and keeps the flag.
        final String URL = "https://api.feedhost.example/home/unSavePost";
        showpDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("success");

                            // Only result 1 clears savePost, so the next menu offers Save again.
                            if (result == 1) { //Unsaved post successfully
                                savePost = false;
                            } else { //Error while unsaving post.
                                Toast toast = Toast.makeText(WallFeedNotification.this, "Sorry, you can't unsave this post right now. Please try again.!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(WallFeedNotification.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();

                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * IS POST ALREADY SAVED
     **/
    private void isPostSaved(final int wallId) {
        // Sets savePost from the server's "result". It must not call showpDialog, because onCreate
        // starts it before pDialog exists.
        final String URL = "https://api.feedhost.example/home/isPostSaved";

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");

                            // Any positive value counts as saved, not only 1.
                            if (result > 0) { //Post is already saved.
                                savePost = true;
                            } else { //Post is not saved.
                                savePost = false;
                            }

                        } catch (JSONException e) {
                            // A parse failure and a network error both fall back to unsaved, so
                            // the menu then offers Save Post.
                            savePost = false;
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        savePost = false;
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * METHOD REPORT
     **/
    private void makeJsonObjectPostReport(final int wallId, final TextView txtUserId, final LinearLayout ll2,final TextView txtPostBoxMenu,final String report_message) {
        // Sends a report with the message from the report screen and the owner id read from
        // txtUserId. Result 0 shows a failure toast, 1 records the report locally, and any other
        // value shows an "already reported" toast and leaves the fields unchanged.
        final String URL = "https://api.feedhost.example/home/sendPostReport";
        showpDialog();
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The JSON key here is "result", not the "success" key used by the
                            // edit and delete calls.
                            int result = jsonObject.getInt("result");
                            //Success is 1
                            if (result == 0)
                            {
                                Toast.makeText(WallFeedNotification.this, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
                            } else if (result == 1) {
                                Toast.makeText(WallFeedNotification.this, "This post has been reported and the owner of this post will be notified shortly", Toast.LENGTH_LONG).show();
                                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                                int user_id = preferences.getInt("user_id", 0);
                                // With reported set to 1 and reportBy set to the current user, the
                                // next menu offers Cancel Reported Post.
                                reported = 1;
                                reportBy = user_id;
                            } else {
                                Toast.makeText(WallFeedNotification.this, "This post is already been reported", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                Log.d("AA",user_id+"");
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(user_id));
                params.put("ownerId", txtUserId.getText().toString());
                params.put("report_message", report_message);

                return params;
            }
        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * METHOD UNREPORT OWN REPORTED
     **/
    private void makeJsonObjectUnPostReport(final int wallId) {
        // Withdraws the current user's report, sending owner id "0" and an empty message.
        final String URL = "https://api.feedhost.example/home/sendUnPostReport";
        showpDialog();
        final StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            // Only 0 counts as failure; any other value clears the local report.
                            if (result == 0)
                            {
                                Toast.makeText(WallFeedNotification.this, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(WallFeedNotification.this, "This reported post has been cancelled", Toast.LENGTH_LONG).show();
                                // Clearing both fields makes the next menu for another user's post
                                // offer Report Post again.
                                reported = 0;
                                reportBy = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                        }
                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = SharedPreferencesGPlus.with(WallFeedNotification.this);
                int user_id = preferences.getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(user_id));
                params.put("ownerId", "0");
                params.put("report_message", "");

                return params;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * Created and filled in onCreate. items points at whichever array the options menu chose last,
     * and the menu's click handler reads items[1] through this field.
     */
    CharSequence[] itemReportPost = null;
    CharSequence[] itemEditDelete = null;
    CharSequence[] itemDeletePost = null;
    CharSequence[] itemNoReportPost = null;

    CharSequence[] itemReportPostUnSave = null;
    CharSequence[] itemEditDeleteUnSave = null;
    CharSequence[] itemDeletePostUnSave = null;
    CharSequence[] itemNoReportPostUnSave = null;

    CharSequence[] items = null;

    /**
     * Shows the shared dialog unless it is already up, so overlapping requests do not stack
     * dialogs. pDialog must exist first, so no request started before its creation in onCreate may
     * call this.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * for example after the activity has gone, and that case is swallowed. Calling this when
     * nothing is showing does nothing.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }

    }
}
