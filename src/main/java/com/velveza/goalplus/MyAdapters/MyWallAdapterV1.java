/*
 * Binds wall posts from a list of WallFeedModel into rows of the wallfeed layout, and ties each
 * row to POST requests that go through the VolleySingleton queue under REQUEST_TAG. getView fills
 * a reused or new row from the model by post kind. It then starts background lookups for the like
 * count, the user's like state, the comment count, up to four comment previews and the saved flag;
 * each one writes into the row's views or the model when its answer arrives. Click handlers share
 * one lastClickTime and open activities or dialogs whose results start further requests.
 * User-started requests show the single shared ProgressDialog, and posts leave the list only
 * through removePost, which notifies the adapter.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityFistBump;
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.CommunityPostComment;
import com.velveza.goalplus.CommunityPostMessageEdit;
import com.velveza.goalplus.CommunityReportPost;
import com.velveza.goalplus.CustomDialog.CustomDialogListOfComment;
import com.velveza.goalplus.CustomDialog.CustomDialogPostComment;
import com.velveza.goalplus.CustomDialog.CustomDialogUserDetail;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.Models.WallFeedModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArrayAdapter is given the same list object that the caller passed in, and getCount and getItem
 * read listWallFeed directly. addMorePost and removePost therefore change the caller's list as
 * well, and the ListView sees the change after notifyDataSetChanged.
 */
public class MyWallAdapterV1 extends ArrayAdapter<WallFeedModel> {
    View viewRowLinearLayout;
    LinearLayout llUsers;
    ListView lvw;
    /**
     * Positions captured by row listeners and by request callbacks index into this list when the
     * callback runs. They refer to whatever post sits at that index then, so a removal between the
     * bind and the callback moves every later post down by one.
     */
    private final ArrayList<WallFeedModel> listWallFeed;
    /**
     * Used for inflation, toasts, Picasso loads and queue access. getContext() from ArrayAdapter
     * is used alongside it and returns the same context given to super.
     */
    private final Context context;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. It is shared by
     * every click handler on every row, and a tap within 1000 ms of it is ignored. Example: a tap
     * at 5000 ms sets it to 5000, and a tap at 5800 ms on another row returns early because 800 is
     * below 1000.
     */
    private long lastClickTime = 0;
    /**
     * One non-cancelable progress dialog per adapter. showpDialog and hidepDialog guard it with
     * isShowing, so overlapping requests share it, and the first of them to finish hides it while
     * the others may still be pending.
     */
    private ProgressDialog pDialog;
    ViewHolder holder = null;
    int friendId = 0;

    /**
     * Menu option arrays. The post menu handler points items at one of itemReportPost,
     * itemDeletePost, itemNoReportPost or itemEditDelete, chosen by ownership and report state,
     * and then rewrites slot 1 to read Save Post or Unsave Post.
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
     * The options of the menu being shown. It refers to one of the arrays above and is not a copy,
     * so writing items[1] also changes that array for later menus. The which == 1 branch reads
     * items[1] back to choose between saving and unsaving.
     */
    CharSequence[] items = null;

    /**
     * Id of the signed-in user, read once from SharedPreferencesGPlus, or 0 when absent. It is
     * compared with each post's owner and reporter to build the menu, and it is sent by the save,
     * unsave and saved-check requests.
     */
    final int user_id;

    /**
     * Tag under which each request from this adapter is added to the VolleySingleton queue.
     */
    String REQUEST_TAG = "com.velveza.goalplus.WallFeedAdapterV1";
    /**
     * Set only by the three-argument constructor and false otherwise. When true, a successful
     * unsave also fades the row out and removes the post from the list.
     */
    boolean isSavePostsLists;

    /**
     * Leaves isSavePostsLists at its default false, so unsaving marks the post unsaved but keeps
     * it in the list. Apart from that flag, the setup is the same as in the three-argument
     * constructor.
     */
    public MyWallAdapterV1(Context context, ArrayList<WallFeedModel> listWallFeed) {
        super(context, R.layout.wallfeed, listWallFeed);
        this.context = context;
        this.listWallFeed = listWallFeed;

        // The dialog cannot be cancelled by the user. Once shown, it stays until hidepDialog runs
        // from a response callback, an error callback or a parse-failure path.
        this.pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        this.user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
        // Fixed labels. For itemReportPost, itemEditDelete, itemDeletePost and itemNoReportPost,
        // slot 1 is overwritten each time the menu opens, so its starting text only matters until
        // the first menu is shown.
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
     * Same setup as the two-argument constructor, plus the flag that makes a successful unsave
     * remove the post from this list after its fade-out.
     */
    public MyWallAdapterV1(Context context, ArrayList<WallFeedModel> listWallFeed, boolean isSavePostsLists) {
        super(context, R.layout.wallfeed, listWallFeed);
        this.context = context;
        this.listWallFeed = listWallFeed;
        this.isSavePostsLists = isSavePostsLists;

        this.pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        this.user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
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
     * Counts listWallFeed directly, so posts added by addMorePost or dropped by removePost are
     * reflected once notifyDataSetChanged redraws.
     */
    @Override
    public int getCount() {
        return listWallFeed.size();
    }

    /**
     * Returns the model at that index of the shared list. An index beyond the list makes List.get
     * throw IndexOutOfBoundsException.
     */
    @Override
    public WallFeedModel getItem(int position) {

        return listWallFeed.get(position);
    }

    /**
     * Uses the position itself as the id, so a row's id changes whenever a post above it is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a reused row skips findViewById. It is stored as the row's
     * tag. It holds four comment preview slots (the unnumbered one plus 2, 3 and 4), each with a
     * name, date, text, container layout and profile picture, and three spinners for the profile,
     * first comment and post images.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtTitlePost;
        TextView txtWallId;
        TextView txtDateTime;
        TextView txtMessage;
        TextView txtComments;
        TextView txtNameComment;
        TextView txtDateComment;
        TextView txtComment;
        TextView txtNameComment2;
        TextView txtDateComment2;
        TextView txtComment2;
        TextView txtNameComment3;
        TextView txtNameComment4;
        TextView txtDateComment3;
        TextView txtDateComment4;
        TextView txtComment3;
        TextView txtComment4;
        TextView txtUserId;
        TextView txtPostBoxMenu;
        TextView txtLikes;
        TextView txtLike;
        TextView txtLikeWord;
        TextView txtCommentsWord;
        TextView txtSteps;
        ImageView imgProfile;
        ImageView imgProfileComment;
        ImageView imgProfileComment2;
        ImageView imgProfileComment3;
        ImageView imgProfileComment4;
        ImageView imgPost;
        ImageView imgVwDelete;
        ImageView imgVwComments;
        LinearLayout llEdit;
        LinearLayout llLike;
        LinearLayout ll2;
        LinearLayout llComment;
        LinearLayout llComments;
        LinearLayout llCommentMessage;
        LinearLayout llCommentMessage2;
        LinearLayout llCommentMessage3;
        LinearLayout llCommentMessage4;
        ProgressBar pgbrProf;
        ProgressBar pgBrProfCmnt;
        ProgressBar pgBrPost;

    }

    /**
     * Fills a row in three stages: get a row and its holder, write the post's fields by kind, then
     * start the lookups and attach listeners that capture this position and holder. Each
     * visibility changed by one kind branch is set again by the others, so a reused row does not
     * keep the previous post's layout. Async answers write into whatever post the holder shows
     * when they arrive; only makeJsonObjectIfLike checks that the post is still the same.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder finalHolder;
        // A null convertView means there is no row to reuse. The row is inflated without attaching
        // it to the parent, because the ListView attaches it, and each child is looked up once
        // into the new holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            finalHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.wallfeed, parent, false);
            finalHolder.pgbrProf = (ProgressBar) convertView.findViewById(R.id.pgbrProf);
            finalHolder.pgBrProfCmnt = (ProgressBar) convertView.findViewById(R.id.pgBrProfCmnt);
            finalHolder.pgBrPost = (ProgressBar) convertView.findViewById(R.id.pgBrPost);

            finalHolder.txtNameComment2 = (TextView) convertView.findViewById(R.id.txtNameComment2);
            finalHolder.txtDateComment2 = (TextView) convertView.findViewById(R.id.txtDateComment2);
            finalHolder.txtComment2 = (TextView) convertView.findViewById(R.id.txtComment2);
            finalHolder.llCommentMessage2 = (LinearLayout) convertView.findViewById(R.id.llCommentMessage2);
            finalHolder.imgProfileComment2 = (ImageView) convertView.findViewById(R.id.imgProfileComment2);

            finalHolder.txtNameComment3 = (TextView) convertView.findViewById(R.id.txtNameComment3);
            finalHolder.txtDateComment3 = (TextView) convertView.findViewById(R.id.txtDateComment3);
            finalHolder.txtComment3 = (TextView) convertView.findViewById(R.id.txtComment3);
            finalHolder.llCommentMessage3 = (LinearLayout) convertView.findViewById(R.id.llCommentMessage3);
            finalHolder.imgProfileComment3 = (ImageView) convertView.findViewById(R.id.imgProfileComment3);

            finalHolder.txtNameComment4 = (TextView) convertView.findViewById(R.id.txtNameComment4);
            finalHolder.txtDateComment4 = (TextView) convertView.findViewById(R.id.txtDateComment4);
            finalHolder.txtComment4 = (TextView) convertView.findViewById(R.id.txtComment4);
            finalHolder.llCommentMessage4 = (LinearLayout) convertView.findViewById(R.id.llCommentMessage4);
            finalHolder.imgProfileComment4 = (ImageView) convertView.findViewById(R.id.imgProfileComment4);

            finalHolder.txtPostBoxMenu = (TextView) convertView.findViewById(R.id.txtPostBoxMenu);
            finalHolder.txtLikeWord = (TextView) convertView.findViewById(R.id.txtLikeWord);
            finalHolder.txtCommentsWord = (TextView) convertView.findViewById(R.id.txtCommentsWord);
            finalHolder.imgVwComments = (ImageView) convertView.findViewById(R.id.imgVwComments);

            viewRowLinearLayout = convertView;

            finalHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            finalHolder.txtTitlePost = (TextView) convertView.findViewById(R.id.txtTitlePost);
            finalHolder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
            finalHolder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
            finalHolder.txtComments = (TextView) convertView.findViewById(R.id.txtComments);
            finalHolder.txtSteps = (TextView) convertView.findViewById(R.id.txtSteps);
            finalHolder.txtNameComment = (TextView) convertView.findViewById(R.id.txtNameComment);
            finalHolder.txtDateComment = (TextView) convertView.findViewById(R.id.txtDateComment);
            finalHolder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
            finalHolder.txtUserId = (TextView) convertView.findViewById(R.id.txtUserId);
            finalHolder.txtLikes = (TextView) convertView.findViewById(R.id.txtLikes);
            finalHolder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
            finalHolder.txtWallId = (TextView) convertView.findViewById(R.id.txtWallId);

            finalHolder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
            finalHolder.imgProfileComment = (ImageView) convertView.findViewById(R.id.imgProfileComment);
            finalHolder.imgPost = (ImageView) convertView.findViewById(R.id.imgVwPost);
            finalHolder.imgVwDelete = (ImageView) convertView.findViewById(R.id.imgVwDelete);

            finalHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
            finalHolder.llEdit = (LinearLayout) convertView.findViewById(R.id.llEdit);
            finalHolder.llLike = (LinearLayout) convertView.findViewById(R.id.llLike);

            finalHolder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
            finalHolder.llComments = (LinearLayout) convertView.findViewById(R.id.llComments);
            finalHolder.llCommentMessage = (LinearLayout) convertView.findViewById(R.id.llCommentMessage);
            // Storing the holder as the tag lets the else branch recover all child views of a
            // reused row in one getTag call.
            convertView.setTag(finalHolder);
        } else {
            // Reused row: the holder from its first inflation still points at the same child
            // views, which the code below overwrites for the current post.
            finalHolder = (ViewHolder) convertView.getTag();
        }

        // Capitalises only the first letter and keeps the rest as given; for example, jo becomes
        // Jo. substring(0, 1) needs a name of at least one character and throws on an empty one.
        String fname = (listWallFeed.get(position).getFname().substring(0, 1).toUpperCase()) + (listWallFeed.get(position).getFname().substring(1));
        String lname = (listWallFeed.get(position).getLname().substring(0, 1).toUpperCase()) + (listWallFeed.get(position).getLname().substring(1));
        // The raw username is later replaced in place by the picture key, which the post image
        // request also uses.
        String username = listWallFeed.get(position).getUsername();


        // Display name used for the name view and, in kinds 0, 1 and the journal branch, inside
        // the title text.
        String Name = fname + " " + lname;

        // The post kind chooses the title, how the message is split and whether the edit area
        // llEdit is visible. Kind 0 is thoughts, 1 shared goal steps, 2 the daily meter, 3 the
        // weekly summary, 4 goal performance and 6 an action step titled with its goal; any other
        // kind is shown as a journal. llEdit is INVISIBLE (keeping its space) for kind 1 and the
        // journal branch.
        if (listWallFeed.get(position).getKind() == 1) {
            finalHolder.llEdit.setVisibility(View.INVISIBLE);
            String message = listWallFeed.get(position).getMessage().toString();

            // Kind 1 messages hold the text and the steps in one string, split at the first '@'
            // only. For 'Walked today@Step 3 done', the message is 'Walked today' and the steps
            // line is 'Step 3 done'. Limit 2 keeps any later '@' inside the steps part. The
            // message must contain '@', because split on a string without one returns a single
            // element and separate[1] is then out of range.
            String[] separate = message.split("@", 2);
            String stepsDone = separate[1];
            String msg = separate[0];

            finalHolder.txtSteps.setText(stepsDone);
            finalHolder.txtMessage.setText(msg.trim());

            // An empty steps part, as in 'text@', hides the steps view so no blank line is left
            // under the message.
            if (finalHolder.txtSteps.getText().toString().isEmpty()) {
                finalHolder.txtSteps.setVisibility(View.GONE);
            } else {
                finalHolder.txtSteps.setVisibility(View.VISIBLE);
            }

            // Kind 1 has no picture. The image block further down hides it again for kinds 0, 1
            // and 5.
            finalHolder.imgPost.setVisibility(View.GONE);
            finalHolder.pgBrPost.setVisibility(View.GONE);
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtTitlePost.setText(Name + " shared Goal Steps ");
        } else if (listWallFeed.get(position).getKind() == 0) {
            // Kind 0 has no steps. The text is cleared first, so the shared emptiness check below
            // hides the steps view.
            finalHolder.txtSteps.setText("");
            if (finalHolder.txtSteps.getText().toString().isEmpty()) {
                finalHolder.txtSteps.setVisibility(View.GONE);
            } else {
                finalHolder.txtSteps.setVisibility(View.VISIBLE);
            }

            finalHolder.pgBrPost.setVisibility(View.GONE);
            finalHolder.imgPost.setVisibility(View.GONE);
            finalHolder.llEdit.setVisibility(View.VISIBLE);
            finalHolder.txtMessage.setText(listWallFeed.get(position).getMessage().toString().trim());
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            String gender = SharedPreferencesGPlus.with(getContext()).getString("gender", "F");
            if (gender.equalsIgnoreCase("M")) {
                finalHolder.txtTitlePost.setText(Name + " shared his thoughts");
            } else {
                finalHolder.txtTitlePost.setText(Name + " shared her thoughts");
            }

        } else if (listWallFeed.get(position).getKind() == 2) {
            // Kinds 2, 3, 4 and 6 show the picture with its spinner. The spinner is hidden by the
            // Picasso callbacks once the load succeeds or fails.
            finalHolder.llEdit.setVisibility(View.VISIBLE);
            finalHolder.pgBrPost.setVisibility(View.VISIBLE);
            finalHolder.imgPost.setVisibility(View.VISIBLE);
            finalHolder.txtSteps.setVisibility(View.GONE);
            finalHolder.txtMessage.setText(listWallFeed.get(position).getMessage().toString().trim());
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtTitlePost.setText("My Daily Goal Performance Meter ");
        } else if (listWallFeed.get(position).getKind() == 3) {
            finalHolder.llEdit.setVisibility(View.VISIBLE);
            finalHolder.pgBrPost.setVisibility(View.VISIBLE);
            finalHolder.imgPost.setVisibility(View.VISIBLE);
            finalHolder.txtSteps.setVisibility(View.GONE);
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtMessage.setText(listWallFeed.get(position).getMessage().toString().trim());
            finalHolder.txtTitlePost.setText("My Weekly Summary");
        } else if (listWallFeed.get(position).getKind() == 4) {
            finalHolder.llEdit.setVisibility(View.VISIBLE);
            finalHolder.pgBrPost.setVisibility(View.VISIBLE);
            finalHolder.imgPost.setVisibility(View.VISIBLE);
            finalHolder.txtSteps.setVisibility(View.GONE);
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtMessage.setText(listWallFeed.get(position).getMessage().toString().trim());
            finalHolder.txtTitlePost.setText("My Goal Performance");
        } else if (listWallFeed.get(position).getKind() == 6) {
            finalHolder.llEdit.setVisibility(View.VISIBLE);
            finalHolder.pgBrPost.setVisibility(View.VISIBLE);
            finalHolder.imgPost.setVisibility(View.VISIBLE);
            finalHolder.txtSteps.setVisibility(View.GONE);
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtMessage.setText(listWallFeed.get(position).getMessage().toString().trim());
            // The action-step title is built from the model's goal title. postEditMessageSnap
            // rebuilds the same prefix after an edit so the title stays consistent.
            finalHolder.txtTitlePost.setText("Action Step : " + listWallFeed.get(position).getGoalTitle().toString());
        } else {
            // Journal and other kinds: the message is split at the first '@' as in kind 1, with
            // the part after '@' going to the steps view. The same '@' requirement holds here.
            finalHolder.llEdit.setVisibility(View.INVISIBLE);
            String message = listWallFeed.get(position).getMessage().toString();
            String[] separate = message.split("@", 2);
            String stepsDone = separate[1];

            finalHolder.txtSteps.setText(stepsDone);
            if (finalHolder.txtSteps.getText().toString().isEmpty()) {
                finalHolder.txtSteps.setVisibility(View.GONE);
            } else {
                finalHolder.txtSteps.setVisibility(View.VISIBLE);
            }

            finalHolder.pgBrPost.setVisibility(View.GONE);
            finalHolder.imgPost.setVisibility(View.GONE);
            finalHolder.txtMessage.setText(separate[0].trim());
            finalHolder.txtTitlePost.setVisibility(View.VISIBLE);
            finalHolder.txtTitlePost.setText(Name + " shared Journal");
        }

        // Fields common to all kinds. ll2 is reset to visible and fully opaque because the delete
        // and unsave animations fade it to alpha 0 and set it GONE, and a reused row would
        // otherwise stay hidden for the new post.
        finalHolder.txtName.setText(Name);
        finalHolder.ll2.setVisibility(View.VISIBLE);
        finalHolder.ll2.setAlpha(1f);
        finalHolder.txtDateTime.setText(listWallFeed.get(position).getDateTime().toString().trim());
        // The model's comment count is shown at once, and makeJsonObjectComments replaces it or
        // hides the view when the server answers.
        finalHolder.txtComments.setText(listWallFeed.get(position).getComments() + "");
        // Clears the first preview text so a reused row does not show the previous post's comment
        // while the preview request is in flight.
        finalHolder.txtComment.setText("");
        // The wall id and owner id are stored as view text. The click handlers parse them back
        // with Integer.parseInt, so these two views are where the handlers get the row's ids.
        finalHolder.txtWallId.setText(String.valueOf(listWallFeed.get(position).getWallId()));
        finalHolder.txtUserId.setText(String.valueOf(listWallFeed.get(position).getUser_id()));

        // Four separate lookups start for each bind. Their answers may arrive in any order, and
        // each writes only into the views it was given.
        makeJsonObjectLikes(finalHolder.txtLikes, listWallFeed.get(position).getWallId());
        makeJsonObjectComments(finalHolder.txtComments, listWallFeed.get(position).getWallId(),
                finalHolder.llComments,
                finalHolder.llCommentMessage,
                finalHolder.txtNameComment,
                finalHolder.txtDateComment,
                finalHolder.txtComment,
                finalHolder.imgProfileComment
        );
        // Loads up to four comment previews into the four slots and hides the slots that have no
        // comment.
        makeJsonObjectCommentLimitTo4(
                finalHolder.txtNameComment,
                finalHolder.txtDateComment,
                finalHolder.txtComment,
                finalHolder.llCommentMessage,
                listWallFeed.get(position).getWallId(),
                finalHolder.imgProfileComment,
                finalHolder.txtNameComment2,
                finalHolder.txtDateComment2,
                finalHolder.txtComment2,
                finalHolder.llCommentMessage2,
                finalHolder.imgProfileComment2,
                finalHolder.txtNameComment3,
                finalHolder.txtDateComment3,
                finalHolder.txtComment3,
                finalHolder.llCommentMessage3,
                finalHolder.imgProfileComment3,
                finalHolder.txtNameComment4,
                finalHolder.txtDateComment4,
                finalHolder.txtComment4,
                finalHolder.llCommentMessage4,
                finalHolder.imgProfileComment4,
                finalHolder.pgBrProfCmnt
        );
        // Sets the liked or unliked icon and the Like/UnLike text that the like handlers read as
        // the current state.
        makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId());


        if (!username.isEmpty()) {
            String[] name = username.split("@");
            String[] dot = name[1].split("\\.");
            // the picture key (local part + first domain label) is also used for the post image below
            username = name[0] + dot[0];
            Picasso.with(context)
                    .load("https://api.wallfeed.example/home/get_prof_pic/" + username)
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

        // Decides the post image for every kind, after the kind branches. Kinds 0, 1 and 5 have no
        // picture, and every other kind loads one and shows its spinner until the load settles.
        if (listWallFeed.get(position).getKind() == 0 || listWallFeed.get(position).getKind() == 1 || listWallFeed.get(position).getKind() == 5) {
            finalHolder.imgPost.setVisibility(View.GONE);
            finalHolder.pgBrPost.setVisibility(View.GONE);
        } else {
            finalHolder.imgPost.setVisibility(View.VISIBLE);
            finalHolder.pgBrPost.setVisibility(View.VISIBLE);
            // username here holds the picture key built above, not the raw username. The image
            // name from the model is appended after it.
            Picasso.with(context)
                    .load("https://api.wallfeed.example/home/getPostImage/" + username + "/" + listWallFeed.get(position).getPostImage())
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
        }


        // The like badge has two roles. When it shows a count, a tap opens the fist-bump list for
        // this post. When its text is empty, meaning makeJsonObjectLikes found no likes, a tap
        // toggles the like in the same way as txtLikeWord.
        finalHolder.txtLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                // Stamped before any work starts, so a second tap during the request is dropped as
                // well.
                lastClickTime = SystemClock.elapsedRealtime();

                if (!finalHolder.txtLikes.getText().toString().isEmpty()) {
                    // The id comes from txtWallId, which was written during the bind, so it
                    // matches the post this row shows now.
                    int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                    CommunityFistBump communityFistBump = new CommunityFistBump();
                    Intent intent = new Intent(getContext(), communityFistBump.getClass());
                    intent.putExtra("wallId", wallId);
                    getContext().startActivity(intent);

                    // When the fist-bump screen reports back, the like state for this position is
                    // fetched again, so the icon and the Like/UnLike text follow any change made
                    // there.
                    communityFistBump.getResult(new CommunityFistBump.OnResult() {
                        @Override
                        public void finish(String Result1, String Result2) {
                            makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId());
                        }
                    });
                } else {
                    // txtLike's text holds the like state. 'Like' (any case) means not yet liked,
                    // so the tap likes. Any other text, normally 'UnLike', means the tap unlikes.
                    if (finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")) {

                        int wallIdLike = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                        makeJsonObjectLikeMessage(wallIdLike, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtUserId, finalHolder.txtMessage, finalHolder.txtLikeWord);
                    } else {

                        int wallIdLike = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                        makeJsonObjectUnLikeMessage(wallIdLike, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtLikeWord);
                    }
                }

            }
        });


        // Toggles the like whatever the badge shows, using the same Like/UnLike test as the
        // badge's empty-count path.
        finalHolder.txtLikeWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")) {
                    int wallIdLike = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                    makeJsonObjectLikeMessage(wallIdLike, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtUserId, finalHolder.txtMessage, finalHolder.txtLikeWord);

                } else {
                    int wallIdLike = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                    makeJsonObjectUnLikeMessage(wallIdLike, finalHolder.txtLikes, finalHolder.txtLike, finalHolder.txtLikeWord);
                }
            }
        });

        // Opens the poster's wall. wall is 0 when the poster is the signed-in user and 1
        // otherwise; the display name is added only in the second case.
        finalHolder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(getContext(), CommunityMyWall.class);
                intent.putExtra("user_id", Integer.parseInt(finalHolder.txtUserId.getText().toString()));
                if (Integer.parseInt(finalHolder.txtUserId.getText().toString()) == user_id) {
                    intent.putExtra("wall", 0);
                } else {
                    intent.putExtra("wall", 1);
                    intent.putExtra("name", finalHolder.txtName.getText().toString());
                }

                getContext().startActivity(intent);
            }
        });

        // Builds the options menu from ownership and report state. A non-owner sees Report Post on
        // an unreported post, Cancel Reported Post if they reported it, or a notice if someone
        // else reported it; the owner sees Edit and Delete. Slot 1 is then set to Save or Unsave
        // from the model's saved flag, which isPostSaved, savePost and unSavePost keep current.
        finalHolder.txtPostBoxMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Options");

                // Not cancelable: the dialog closes only when an option is chosen, and the last
                // option in each array is Cancel.
                builder.setCancelable(false);

                if (user_id != listWallFeed.get(position).getUser_id()) {
                    if (listWallFeed.get(position).getReported() == 0) {
                        items = itemReportPost;
                    } else {
                        if (listWallFeed.get(position).getReportBy() == user_id) {
                            items = itemDeletePost;
                        } else {
                            items = itemNoReportPost;
                        }

                    }
                } else {
                    items = itemEditDelete;
                }

                // Writes the label into the array that items refers to, so the later which == 1
                // branch and the next menu on any row see this text in slot 1 until it is
                // rewritten.
                if (listWallFeed.get(position).isPostSaved()) {
                    items[1] = "Unsave Post";
                } else {
                    items[1] = "Save Post";
                }

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 0 is the first entry of whichever array was shown. For a
                        // non-owner, it reports the post, withdraws the user's own report, or does
                        // nothing for a post someone else reported, because getReportBy then
                        // differs from user_id.
                        if (which == 0) {
                            if (user_id != listWallFeed.get(position).getUser_id()) {
                                if (listWallFeed.get(position).getReported() == 0) {

                                    CommunityReportPost communityReportPost = new CommunityReportPost();
                                    Intent intent = new Intent(getContext(), communityReportPost.getClass());
                                    getContext().startActivity(intent);

                                    // The reason entered on the report screen arrives as Result2
                                    // and is sent as report_message. The row's ids are read from
                                    // the views again when the callback runs.
                                    communityReportPost.getResult(new CommunityReportPost.OnResult() {
                                        @Override
                                        public void finish(String Result1, String Result2) {
                                            makeJsonObjectPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()),
                                                    finalHolder.txtUserId, finalHolder.ll2, finalHolder.txtPostBoxMenu,Result2);
                                        }
                                    });

                                } else {
                                    if (listWallFeed.get(position).getReportBy() == user_id) {
                                        // Withdraws the report only when the signed-in user is the
                                        // reporter, which matches the Cancel Reported Post label
                                        // shown in that case.
                                        makeJsonObjectUnPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()));
                                    }
                                }
                            } else {
                                // The owner's Edit option. A post reported by someone else is left
                                // unchanged. Otherwise kind 6 uses the variant that can also
                                // change the goal title, and other kinds edit only the message.
                                if (listWallFeed.get(position).getReported() == 1) {
                                    if (listWallFeed.get(position).getReportBy() != user_id) {
                                        // a post reported by someone else cannot be edited
                                    } else {
                                        int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                        // The editor starts from the text currently in the view,
                                        // so an earlier successful edit in this row is what it
                                        // shows.
                                        String message = finalHolder.txtMessage.getText().toString();
                                        if (listWallFeed.get(position).getKind() != 6) {
                                            Show_DialogDescription(v, message, wallId, finalHolder.txtMessage);
                                        } else {
                                            Show_DialogDescription(v, message, wallId, finalHolder.txtMessage, listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
                                        }
                                    }
                                } else {

                                    int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                                    String message = finalHolder.txtMessage.getText().toString();
                                    if (listWallFeed.get(position).getKind() != 6) {
                                        Show_DialogDescription(v, message, wallId, finalHolder.txtMessage);
                                    } else {
                                        Show_DialogDescription(v, message, wallId, finalHolder.txtMessage, listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
                                    }
                                }
                            }
                        } else if (which == 1) {

                            // Save or unsave is chosen from the label shown in slot 1, not from
                            // the model flag directly. The two agree because the label was set
                            // from the flag when the menu opened.
                            int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
                            if (items[1].toString().equalsIgnoreCase("Save Post")) {
                                savePost(wallId, position);
                            } else {
                                unSavePost(wallId, position, finalHolder.ll2);
                            }
                        } else if (which == 2) {
                            // Index 2 is Cancel in the three-entry non-owner arrays and Delete in
                            // itemEditDelete. The owner gets a Yes/No confirmation before the
                            // delete request is sent.
                            if (user_id != listWallFeed.get(position).getUser_id()) {
                                dialog.cancel();
                                dialog.dismiss();
                            } else {
                                AlertDialog.Builder builder4 = new AlertDialog.Builder(getContext());
                                builder4.setTitle("Delete Post Message");
                                builder4.setMessage("Are you sure you want to delete this post message?");
                                builder4.setCancelable(false);


                                builder4.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // ll2 is passed in so the row can fade out once the
                                                // server confirms the delete. The wall id is parsed
                                                // from the row's view when Yes is pressed.
                                                makeJsonObjectRequest(finalHolder.ll2, Integer.parseInt(finalHolder.txtWallId.getText().toString()));
                                            }
                                        });

                                builder4.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert11 = builder4.create();
                                alert11.show();
                            }

                        } else {
                            // Reached only through index 3, which is the owner's Cancel.
                            dialog.cancel();
                            dialog.dismiss();
                        }

                    }
                });


                builder.create().show();
            }
        });


        // Refreshes the comment count and then opens the comment screen. The label, the comment
        // icon and the first preview slot run the same code, so a tap on any of them behaves
        // alike.
        finalHolder.txtCommentsWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                // This recount happens when the screen opens. Show_DialogCommentLimit4DelEdit
                // recounts and reloads the previews again when the comment screen reports a
                // result.
                CountCommentsAfterViewListOfComments(finalHolder.txtComments, wallId, finalHolder.llComments,
                        finalHolder.llCommentMessage,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.txtComment,
                        finalHolder.imgProfileComment);

                // The owner id passed on is the post owner's id from txtUserId, not the signed-in
                // user's id.
                Show_DialogCommentLimit4DelEdit(v, wallId, finalHolder.txtComment,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.llCommentMessage,
                        finalHolder.llComments,
                        finalHolder.txtComments,
                        finalHolder.imgProfileComment,
                        finalHolder.txtComment2,
                        finalHolder.txtNameComment2,
                        finalHolder.txtDateComment2,
                        finalHolder.llCommentMessage2,
                        finalHolder.imgProfileComment2,
                        finalHolder.txtComment3,
                        finalHolder.txtNameComment3,
                        finalHolder.txtDateComment3,
                        finalHolder.llCommentMessage3,
                        finalHolder.imgProfileComment3,
                        finalHolder.txtComment4,
                        finalHolder.txtNameComment4,
                        finalHolder.txtDateComment4,
                        finalHolder.llCommentMessage4,
                        finalHolder.imgProfileComment4,
                        Integer.parseInt(finalHolder.txtUserId.getText().toString()),
                        finalHolder.pgBrProfCmnt
                );

            }
        });

        // Same as the comments label: a throttled tap recounts the comments and opens the comment
        // screen for this post.
        finalHolder.imgVwComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                CountCommentsAfterViewListOfComments(finalHolder.txtComments, wallId, finalHolder.llComments,
                        finalHolder.llCommentMessage,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.txtComment,
                        finalHolder.imgProfileComment);


                Show_DialogCommentLimit4DelEdit(v, wallId, finalHolder.txtComment,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.llCommentMessage,
                        finalHolder.llComments,
                        finalHolder.txtComments,
                        finalHolder.imgProfileComment,
                        finalHolder.txtComment2,
                        finalHolder.txtNameComment2,
                        finalHolder.txtDateComment2,
                        finalHolder.llCommentMessage2,
                        finalHolder.imgProfileComment2,
                        finalHolder.txtComment3,
                        finalHolder.txtNameComment3,
                        finalHolder.txtDateComment3,
                        finalHolder.llCommentMessage3,
                        finalHolder.imgProfileComment3,
                        finalHolder.txtComment4,
                        finalHolder.txtNameComment4,
                        finalHolder.txtDateComment4,
                        finalHolder.llCommentMessage4,
                        finalHolder.imgProfileComment4,
                        Integer.parseInt(finalHolder.txtUserId.getText().toString()),
                        finalHolder.pgBrProfCmnt
                );
            }
        });

        // Refreshes the model's saved flag on each bind, so the menu's Save/Unsave label can
        // follow the server by the time the menu opens. The id is parsed from txtWallId, which was
        // set earlier in this bind.
        isPostSaved(Integer.parseInt(finalHolder.txtWallId.getText().toString()), position);

        // A tap on the first comment preview opens the same comment screen as the label and the
        // icon, after the same recount.
        finalHolder.llCommentMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                int wallId = Integer.parseInt(finalHolder.txtWallId.getText().toString());

                CountCommentsAfterViewListOfComments(finalHolder.txtComments, wallId, finalHolder.llComments,
                        finalHolder.llCommentMessage,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.txtComment,
                        finalHolder.imgProfileComment);

                Show_DialogCommentLimit4DelEdit(v, wallId, finalHolder.txtComment,
                        finalHolder.txtNameComment,
                        finalHolder.txtDateComment,
                        finalHolder.llCommentMessage,
                        finalHolder.llComments,
                        finalHolder.txtComments,
                        finalHolder.imgProfileComment,
                        finalHolder.txtComment2,
                        finalHolder.txtNameComment2,
                        finalHolder.txtDateComment2,
                        finalHolder.llCommentMessage2,
                        finalHolder.imgProfileComment2,
                        finalHolder.txtComment3,
                        finalHolder.txtNameComment3,
                        finalHolder.txtDateComment3,
                        finalHolder.llCommentMessage3,
                        finalHolder.imgProfileComment3,
                        finalHolder.txtComment4,
                        finalHolder.txtNameComment4,
                        finalHolder.txtDateComment4,
                        finalHolder.llCommentMessage4,
                        finalHolder.imgProfileComment4,
                        Integer.parseInt(finalHolder.txtUserId.getText().toString()),
                        finalHolder.pgBrProfCmnt
                );
            }
        });


        return convertView;


    }

    /**
     * Variant for kind 6 posts. It opens the edit screen with the goal title and isSnapShot set to
     * true. A POST_EDIT result saves only the new message and sends an empty goal title.
     * POST_EDIT_S saves the message and the goal title from Result3 and rewrites the title view.
     */
    public void Show_DialogDescription(View v, String message, int wallId, TextView txtMessage, String
            goalName, TextView txtPostTitle) {
        CommunityPostMessageEdit communityPostMessageEdit = new CommunityPostMessageEdit();

        Intent intent = new Intent(getContext(), communityPostMessageEdit.getClass());
        intent.putExtra("message", message);
        intent.putExtra("wallId", wallId);
        intent.putExtra("isSnapShot", true);
        intent.putExtra("goalName", goalName);

        getContext().startActivity(intent);

        // Result1 is a result code, Result2 the edited message and Result3 the goal title. A code
        // matching neither test changes nothing.
        communityPostMessageEdit.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String Result1, String Result2, String Result3) {
                if (Result1.equalsIgnoreCase("POST_EDIT")) {
                    postEditMessage(txtMessage, Result2, wallId, "");
                }
                if (Result1.equalsIgnoreCase("POST_EDIT_S")) {
                    postEditMessageSnap(txtPostTitle, txtMessage, Result2, wallId, Result3);
                }
            }
        });

    }

    /**
     * Message-only variant. Any result from the edit screen saves Result2 as the new message with
     * an empty goal title, and the result code is not checked.
     */
    public void Show_DialogDescription(View v, String message, int wallId, TextView txtMessage) {
        CommunityPostMessageEdit communityPostMessageEdit = new CommunityPostMessageEdit();

        Intent intent = new Intent(getContext(), communityPostMessageEdit.getClass());
        intent.putExtra("message", message);
        intent.putExtra("wallId", wallId);

        getContext().startActivity(intent);

        communityPostMessageEdit.getResult(new CommunityPostMessageEdit.OnResult() {
            @Override
            public void finish(String Result1, String Result2, String Result3) {
                postEditMessage(txtMessage, Result2, wallId, "");
            }
        });

    }


    /**
     * Posts wallId, message and goal_title to the edit endpoint. Only success 1 writes the new
     * text into txtMessage; any other value shows a toast. A network error shows the connection
     * toast. The dialog is hidden on both paths and also after a JSON parse error, because
     * hidepDialog follows the catch.
     */
    private void postEditMessage(final TextView txtMessage, final String message, final int wallId, final String goalName) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/editPostMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    if (success == 1) {
                        txtMessage.setText(message);
                    } else {
                        Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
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
                Map<String, String> params = new HashMap<>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", message);
                params.put("goal_title", goalName);
                return params;
            }
        };

        // A 20 second timeout, no retries and a backoff multiplier of 1.0. Each request in this
        // adapter uses this policy, so a timeout goes straight to the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Same request as postEditMessage, with goalName as goal_title. On success it also sets the
     * title to 'Action Step : ' plus goalName, the same form getView builds for kind 6.
     */
    private void postEditMessageSnap(final TextView txtPostTitle, final TextView txtMessage, final String message, final int wallId, final String goalName) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/editPostMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    if (success == 1) {
                        txtMessage.setText(message);
                        txtPostTitle.setText("Action Step : " + goalName);
                    } else {
                        Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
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
                Map<String, String> params = new HashMap<>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", message);
                params.put("goal_title", goalName);
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Appends another batch of posts to the shared list and redraws. The new rows start their own
     * lookups when getView binds them.
     */
    public void addMorePost(List<WallFeedModel> listWallFeedMorePost) {
        listWallFeed.addAll(listWallFeedMorePost);

        this.notifyDataSetChanged();
    }

    /**
     * Opens the comment list dialog for one post and reacts to its result code. CMMNTDELETED
     * refreshes the count and the newest preview. EMPTYCOMMNT hides the preview and refreshes the
     * count. CMMNTEDTD refreshes only the preview text.
     */
    public void Show_DialogListOfComments(View v, final int wallId,
                                          final LinearLayout llComments, final TextView txtComments,
                                          final LinearLayout llCommentMessage, final TextView txtNameComment,
                                          final TextView txtDateComment, final TextView txtComment,
                                          final ImageView imgProfileComment) {
        CustomDialogListOfComment cdd = new CustomDialogListOfComment(context, wallId);
        cdd.show();

        cdd.setDialogResult(new CustomDialogListOfComment.OnMyDialogResult() {
            @Override
            public void finish(String Result, String Result4) {
                // A deletion changes the count and may change which comment is newest, so both the
                // count and the first preview are reloaded.
                if (Result.equalsIgnoreCase("CMMNTDELETED")) {
                    CountCommentsAfterViewListOfComments(txtComments, wallId, llComments,
                            llCommentMessage,
                            txtNameComment,
                            txtDateComment,
                            txtComment,
                            imgProfileComment);
                    makeJsonObjectNewComment(txtNameComment, txtDateComment, txtComment, llCommentMessage, wallId, imgProfileComment);
                }
                if (Result.equalsIgnoreCase("EMPTYCOMMNT")) {
                    // Hidden at once, without waiting for the recount, because the dialog reported
                    // that no comments are left.
                    llCommentMessage.setVisibility(View.GONE);
                    CountCommentsAfterViewListOfComments(txtComments, wallId, llComments,
                            llCommentMessage,
                            txtNameComment,
                            txtDateComment,
                            txtComment,
                            imgProfileComment);
                }
                if (Result.equalsIgnoreCase("CMMNTEDTD")) {
                    makeJsonObjectNewComment(txtNameComment, txtDateComment, txtComment, llCommentMessage, wallId, imgProfileComment);
                }

            }
        });
    }

    /**
     * Opens the in-app comment dialog for this post with the owner id. A POST_CMMNT result reloads
     * all four previews and the count; any other result changes nothing in the row.
     */
    public void Show_DialogCommentLimit4(View v,
                                         final int wallId,
                                         final TextView txtComment,
                                         final TextView txtNameComment,
                                         final TextView txtDateComment,
                                         final LinearLayout llCommentMessage,
                                         final LinearLayout llComments,
                                         final TextView txtComments,
                                         final ImageView imgProfileComment,
                                         final TextView txtComment2,
                                         final TextView txtNameComment2,
                                         final TextView txtDateComment2,
                                         final LinearLayout llCommentMessage2,
                                         final ImageView imgProfileComment2,
                                         final TextView txtComment3,
                                         final TextView txtNameComment3,
                                         final TextView txtDateComment3,
                                         final LinearLayout llCommentMessage3,
                                         final ImageView imgProfileComment3,
                                         final TextView txtComment4,
                                         final TextView txtNameComment4,
                                         final TextView txtDateComment4,
                                         final LinearLayout llCommentMessage4,
                                         final ImageView imgProfileComment4,
                                         final int ownerId,
                                         final ProgressBar pgBrProfComment) {
        CustomDialogPostComment cdd = new CustomDialogPostComment(context, wallId, ownerId);
        cdd.show();

        cdd.setDialogResult(new CustomDialogPostComment.OnMyDialogResult() {
            @Override
            public void finish(String Result, String Result4) {
                if (Result.equalsIgnoreCase("POST_CMMNT")) {
                    makeJsonObjectCommentLimitTo4(
                            txtNameComment,
                            txtDateComment,
                            txtComment,
                            llCommentMessage,
                            wallId,
                            imgProfileComment,
                            txtNameComment2,
                            txtDateComment2,
                            txtComment2,
                            llCommentMessage2,
                            imgProfileComment2,
                            txtNameComment3,
                            txtDateComment3,
                            txtComment3,
                            llCommentMessage3,
                            imgProfileComment3,
                            txtNameComment4,
                            txtDateComment4,
                            txtComment4,
                            llCommentMessage4,
                            imgProfileComment4,
                            pgBrProfComment
                    );

                    CountCommentsAfterViewListOfComments(txtComments, wallId, llComments,
                            llCommentMessage,
                            txtNameComment,
                            txtDateComment,
                            txtComment,
                            imgProfileComment);
                }

            }
        });
    }

    /**
     * Opens the CommunityPostComment screen with the post id and owner id. Whatever result it
     * reports reloads all four previews and recounts, since the callback does not check Result1.
     */
    public void Show_DialogCommentLimit4DelEdit(View v,
                                                final int wallId,
                                                final TextView txtComment,
                                                final TextView txtNameComment,
                                                final TextView txtDateComment,
                                                final LinearLayout llCommentMessage,
                                                final LinearLayout llComments,
                                                final TextView txtComments,
                                                final ImageView imgProfileComment,
                                                final TextView txtComment2,
                                                final TextView txtNameComment2,
                                                final TextView txtDateComment2,
                                                final LinearLayout llCommentMessage2,
                                                final ImageView imgProfileComment2,
                                                final TextView txtComment3,
                                                final TextView txtNameComment3,
                                                final TextView txtDateComment3,
                                                final LinearLayout llCommentMessage3,
                                                final ImageView imgProfileComment3,
                                                final TextView txtComment4,
                                                final TextView txtNameComment4,
                                                final TextView txtDateComment4,
                                                final LinearLayout llCommentMessage4,
                                                final ImageView imgProfileComment4,
                                                final int ownerId,
                                                final ProgressBar pgBrProfComment) {
        CommunityPostComment communityPostMessageEdit = new CommunityPostComment();

        Intent intent = new Intent(getContext(), communityPostMessageEdit.getClass());
        intent.putExtra("wallId", wallId);
        intent.putExtra("ownerId", ownerId);

        getContext().startActivity(intent);

        communityPostMessageEdit.getResult(new CommunityPostComment.OnResult() {
            @Override
            public void finish(String Result1, String Result2) {
                    makeJsonObjectCommentLimitTo4(
                            txtNameComment,
                            txtDateComment,
                            txtComment,
                            llCommentMessage,
                            wallId,
                            imgProfileComment,
                            txtNameComment2,
                            txtDateComment2,
                            txtComment2,
                            llCommentMessage2,
                            imgProfileComment2,
                            txtNameComment3,
                            txtDateComment3,
                            txtComment3,
                            llCommentMessage3,
                            imgProfileComment3,
                            txtNameComment4,
                            txtDateComment4,
                            txtComment4,
                            llCommentMessage4,
                            imgProfileComment4,
                            pgBrProfComment
                    );


                CountCommentsAfterViewListOfComments(txtComments, wallId, llComments,
                        llCommentMessage,
                        txtNameComment,
                        txtDateComment,
                        txtComment,
                        imgProfileComment);


            }
        });

    }


    /**
     * Shows the user-detail dialog with the given name, labels, message, account type and picture.
     * Its result callback is empty, so closing it changes nothing in the list.
     */
    public void Show_DialogDescription(View v, String name, String lblName, String lblAcct,
                                       String lblDate, String message, int acct_type, String profpic) {

        CustomDialogUserDetail cdd = new CustomDialogUserDetail(context, name, lblName, lblAcct, lblDate, message, acct_type, profpic);
        cdd.show();

        cdd.setDialogResult(new CustomDialogUserDetail.OnMyDialogResult() {
            @Override
            public void finish(String result) {

            }
        });

    }

    /**
     * Deletes the post on the server. On success 1, ll2 fades to alpha 0 over 300 ms, and only
     * when the animation ends is it set GONE and the post removed by wall id. hidepDialog runs
     * right after the fade starts, not when it ends.
     */
    private void makeJsonObjectRequest(final LinearLayout ll2, final int wallId) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/deletePostMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    if (success == 1) {
                        ll2.animate()
                                .translationY(0)
                                .alpha(0.0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ll2.setVisibility(View.GONE);
                                        // Removal is by wall id rather than position, so the right
                                        // post is removed even if the list changed during the
                                        // request or the fade.
                                        removePost(wallId);
                                    }
                                });
                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON with an int success field shows the parse
                    // error's message as a toast.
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
                Map<String, String> params = new HashMap<>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Writes the like count into txtLikes, or empty text when the count is below 1. That empty
     * text is what the badge's click handler uses to choose between opening the fist-bump list and
     * toggling the like. A network or parse error leaves the badge as it was.
     */
    private void makeJsonObjectLikes(final TextView txtLikes, final int wallId) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getCountLikes", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count >= 1) {
                        txtLikes.setText(count + "");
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
                Map<String, String> params = new HashMap<>();
                // The count and like endpoints take the post id as wfId, while the edit, delete
                // and comment-list endpoints take it as wallId.
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }


    /**
     * Tags txtLike with the wall id before sending. If the row is reused for another post before
     * the answer arrives, the tag differs and the stale answer is dropped. Example: bind post 12,
     * then scroll so the view is rebound to post 30; the late answer for 12 sees tag 30 and
     * returns without touching the row.
     */
    private void makeJsonObjectIfLike(final TextView txtLike, final TextView txtLikes, final int wallId) {
        txtLike.setTag(wallId);
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getIfAlreadyLike", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Integer.valueOf(wallId).equals compares by value against the boxed id stored in
                // the tag, so equal ids match even when the boxed objects are different.
                if (!Integer.valueOf(wallId).equals(txtLike.getTag())) {
                    return;
                }
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count == 1) {
                        // The drawables are found by name at run time. A count of exactly 1 means
                        // the user already likes the post, giving the fist_on background and the
                        // UnLike text; any other count gives fist and Like.
                        int resId_check = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
                        txtLikes.setBackgroundResource(resId_check);
                        txtLike.setText("UnLike");
                    } else {
                        int resId_checked = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
                        txtLikes.setBackgroundResource(resId_checked);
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
                Map<String, String> params = new HashMap<>();
                // The user id is read from preferences when the request is sent, not taken from
                // the user_id field. Both come from the same key with default 0.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }


    /**
     * Shows txtComments with the count when it is above zero and hides it otherwise. Of the views
     * passed in, only txtComments is changed. Errors leave the view as it was.
     */
    private void makeJsonObjectComments(final TextView txtComments, final int wallId,
                                        final LinearLayout llComments,
                                        final LinearLayout llCommentMessage, final TextView txtNameComment,
                                        final TextView txtDateComment, final TextView txtComment,
                                        final ImageView imgProfileComment) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getCountComments", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count > 0) {
                        txtComments.setVisibility(View.VISIBLE);
                        txtComments.setText(count + "");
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
                Map<String, String> params = new HashMap<>();
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Same request and handling as makeJsonObjectComments. It refreshes the count when a comment
     * screen is opened and after it reports back.
     */
    private void CountCommentsAfterViewListOfComments(final TextView txtComments, int wallId, final LinearLayout llComments,
                                                      final LinearLayout llCommentMessage, final TextView txtNameComment,
                                                      final TextView txtDateComment, final TextView txtComment,
                                                      final ImageView imgProfileComment) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getCountComments", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count > 0) {
                        txtComments.setVisibility(View.VISIBLE);
                        txtComments.setText(count + "");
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
                Map<String, String> params = new HashMap<>();
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Sends a like with the user id, the post id, the post's text under the comment key and the
     * owner id from txtUserId. The returned count replaces the badge text, or blanks it at zero or
     * below. Any nonzero count switches the row to the liked state: the fist_on background, the
     * UnLike text and the orange label.
     */
    private void makeJsonObjectLikeMessage(int wallId, final TextView txtLikes, final TextView txtLike,
                                           final TextView txtUserId, final TextView txtMessage, final TextView txtLikeWord) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/likeMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count <= 0) {
                        txtLikes.setText("");
                    } else {
                        txtLikes.setText(count + "");
                    }
                    if (count != 0) {
                        int resId_checked = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
                        txtLikes.setBackgroundResource(resId_checked);
                        txtLike.setText("UnLike");
                        txtLikeWord.setTextColor(Color.parseColor("#ef6c00"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // hidepDialog checks isShowing, so the second call that follows after a parse
                    // error does nothing.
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("wfId", String.valueOf(wallId));
                params.put("comment", txtMessage.getText().toString());
                params.put("ownerId", txtUserId.getText().toString());
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Sends an unlike for this user and post. The badge then shows the returned count, or is blank
     * at zero or below. A parse failure leaves the row's state unchanged, and a network error only
     * hides the dialog.
     */
    private void makeJsonObjectUnLikeMessage(int wallId, final TextView txtLikes, final TextView txtLike, final TextView txtLikeWord) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/unLikeMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int count = jsonResponse.getInt("count");
                    if (count <= 0) {
                        txtLikes.setText("");
                    } else {
                        txtLikes.setText(count + "");
                    }
                    // back to the unliked state, also when no likes are left
                    int resId_checked = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
                    txtLikes.setBackgroundResource(resId_checked);
                    txtLike.setText("Like");
                    txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));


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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("wfId", String.valueOf(wallId));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }


    /**
     * Loads the newest comment for the post into the first preview slot. Only index 0 of myrec is
     * read. A missing or empty array makes getJSONObject(0) throw JSONException, which is caught,
     * so the slot keeps its earlier content. An empty comment also leaves the slot untouched.
     */
    private void makeJsonObjectNewComment(final TextView txtNameComment, final TextView txtDateComment,
                                          final TextView txtComment, final LinearLayout llCommentMessage, int wallId,
                                          final ImageView imgProfileComment) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getCurrentComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONArray jsonArray = jsonResponse.optJSONArray("myrec");
                    // optJSONArray returns null for a missing key. Replacing it with an empty
                    // array sends that case into the JSONException path instead of a
                    // NullPointerException.
                    if (jsonArray == null) jsonArray = new JSONArray();
                    String comment = "";
                    String fname = "";
                    String lname = "";
                    String dp = "";
                    for (int i = 0; i < 1; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        comment = c.getString("comment");
                        if (!comment.isEmpty()) {
                            // the record must carry a user_id
                            c.getInt("user_id");
                            fname = c.getString("fname");
                            lname = c.getString("lname");

                            // Same capitalisation as the post author's name. A comment record with
                            // an empty fname or lname throws from substring.
                            fname = (fname.substring(0, 1).toUpperCase()) + (fname.substring(1));
                            lname = (lname.substring(0, 1).toUpperCase()) + (lname.substring(1));

                            dp = c.getString("dp");
                            // dp is read as hours:minutes of age. The hour part chooses the unit
                            // and is divided down, and minutes are used only when the hour part is
                            // 0 or below. Examples: 5:20 gives 5 hours ago, 50:10 gives 2 days ago
                            // (50 / 24), 700:0 gives 1 month ago (700 / 672), 0:1 gives 1 minute
                            // ago, 0:45 gives 45 minutes ago and 0:0 gives Just now.
                            String[] DP = dp.split(":");

                            if (Integer.parseInt(DP[0]) > 0 && Integer.parseInt(DP[0]) < 24) {
                                if (Integer.parseInt(DP[0]) == 1)
                                    dp = "1 hour ago";
                                else dp = Integer.parseInt(DP[0]) + " hours ago";

                            } else if (Integer.parseInt(DP[0]) >= 24 && Integer.parseInt(DP[0]) < 168) {
                                if (Integer.parseInt(DP[0]) / 24 == 1)
                                    dp = "1 day ago";
                                else dp = (Integer.parseInt(DP[0]) / 24) + " days ago";
                            } else if (Integer.parseInt(DP[0]) >= 168 && Integer.parseInt(DP[0]) < 672) {
                                if (Integer.parseInt(DP[0]) / 168 == 1)
                                    dp = "1 week ago";
                                else dp = (Integer.parseInt(DP[0]) / 168) + " weeks ago";
                            } else if (Integer.parseInt(DP[0]) >= 672 && Integer.parseInt(DP[0]) < 8064) {
                                if (Integer.parseInt(DP[0]) / 672 == 1)
                                    dp = "1 month ago";
                                else dp = (Integer.parseInt(DP[0]) / 672) + " months ago";
                            } else if (Integer.parseInt(DP[0]) >= 8064) {
                                if (Integer.parseInt(DP[0]) / 8064 == 1)
                                    dp = "1 year ago";
                                else dp = (Integer.parseInt(DP[0]) / 8064) + " years ago";
                            } else if (Integer.parseInt(DP[1]) > 0 && Integer.parseInt(DP[1]) < 60) {
                                if (Integer.parseInt(DP[1]) / 1 == 1)
                                    dp = "1 minute ago";
                                else dp = Integer.parseInt(DP[1]) + " minutes ago ";
                            } else dp = "Just now";

                            String username = c.getString("username");
                            if (!username.isEmpty()) {
                                // Same picture key rule as in getView. The limit of 2 only stops
                                // splitting after the first '@' and the first dot, which leaves
                                // name[0] and dot[0] the same.
                                String[] name = username.split("@", 2);
                                String[] dot = name[1].split("\\.", 2);
                                final String namePic = name[0] + dot[0];

                                Picasso.with(context)
                                        .load("https://api.wallfeed.example/home/get_prof_pic/" + namePic)
                                        .error(R.drawable.prof_pic1)
                                        .into(imgProfileComment);


                            }

                            txtComment.setText(comment);
                            llCommentMessage.setVisibility(View.VISIBLE);
                            txtNameComment.setText(fname + " " + lname);
                            txtDateComment.setText(dp);

                        }
                    }
                    Log.d("sss", comment + "-----");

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
                Map<String, String> params = new HashMap<>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Fetches up to four comments and maps entry i to preview slot i. Slots beyond the array's
     * length are hidden first, then each entry is formatted and bound through bindCommentSlot. The
     * entries are also collected into ListOfCommentsModel objects, whose count drives the
     * single-comment check after the loop. Only the first slot is given a progress bar.
     */
    private void makeJsonObjectCommentLimitTo4(final TextView txtNameComment, final TextView txtDateComment,
                                               final TextView txtComment, final LinearLayout llCommentMessage, int wallId,
                                               final ImageView imgProfileComment,
                                               final TextView txtNameComment2, final TextView txtDateComment2,
                                               final TextView txtComment2, final LinearLayout llCommentMessage2,
                                               final ImageView imgProfileComment2,
                                               final TextView txtNameComment3, final TextView txtDateComment3,
                                               final TextView txtComment3, final LinearLayout llCommentMessage3,
                                               final ImageView imgProfileComment3,
                                               final TextView txtNameComment4, final TextView txtDateComment4,
                                               final TextView txtComment4, final LinearLayout llCommentMessage4,
                                               final ImageView imgProfileComment4, final ProgressBar pgBrProfComment) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/getAllCommentsLimit4", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONArray jsonArray = jsonResponse.optJSONArray("myrec");
                    if (jsonArray == null) jsonArray = new JSONArray();
                    String comment = "";
                    String fname = "";
                    String lname = "";
                    String dp = "";
                    String username = "";
                    ArrayList<ListOfCommentsModel> listArrayDataWallPost = new ArrayList<>();

                    // Example: a two-entry array hides slots 3 and 4 and leaves slots 1 and 2 for
                    // the loop to fill and show. Four or more entries hide nothing, and only the
                    // first four are bound. No slot is made visible here; bindCommentSlot does
                    // that.
                    if (jsonArray.length() == 0) {
                        llCommentMessage.setVisibility(View.GONE);
                        llCommentMessage2.setVisibility(View.GONE);
                        llCommentMessage3.setVisibility(View.GONE);
                        llCommentMessage4.setVisibility(View.GONE);
                    } else if (jsonArray.length() == 1) {
                        llCommentMessage2.setVisibility(View.GONE);
                        llCommentMessage3.setVisibility(View.GONE);
                        llCommentMessage4.setVisibility(View.GONE);
                    } else if (jsonArray.length() == 2) {
                        llCommentMessage3.setVisibility(View.GONE);
                        llCommentMessage4.setVisibility(View.GONE);
                    } else if (jsonArray.length() == 3) {
                        llCommentMessage4.setVisibility(View.GONE);
                    }
                    String timeLeft = "";
                    // A local variable that shadows the adapter's user_id field inside this
                    // callback. It holds the commenter's id for the model object.
                    int user_id = 0;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ListOfCommentsModel listArrayData = new ListOfCommentsModel();

                        JSONObject c = jsonArray.getJSONObject(i);
                        fname = c.getString("fname");
                        lname = c.getString("lname");

                        fname = (fname.substring(0, 1).toUpperCase()) + (fname.substring(1));
                        lname = (lname.substring(0, 1).toUpperCase()) + (lname.substring(1));
                        comment = c.getString("comment");

                        username = c.getString("username");
                        user_id = c.getInt("user_id");

                        dp = c.getString("dp");
                        String[] DP = dp.split(":");

                        // Same hours:minutes formatting and unit thresholds as in
                        // makeJsonObjectNewComment, written into timeLeft instead of dp.
                        if (Integer.parseInt(DP[0]) > 0 && Integer.parseInt(DP[0]) < 24) {
                            if (Integer.parseInt(DP[0]) == 1)
                                timeLeft = "1 hour ago";
                            else timeLeft = Integer.parseInt(DP[0]) + " hours ago";

                        } else if (Integer.parseInt(DP[0]) >= 24 && Integer.parseInt(DP[0]) < 168) {
                            if (Integer.parseInt(DP[0]) / 24 == 1)
                                timeLeft = "1 day ago";
                            else timeLeft = (Integer.parseInt(DP[0]) / 24) + " days ago";
                        } else if (Integer.parseInt(DP[0]) >= 168 && Integer.parseInt(DP[0]) < 672) {
                            if (Integer.parseInt(DP[0]) / 168 == 1)
                                timeLeft = "1 week ago";
                            else timeLeft = (Integer.parseInt(DP[0]) / 168) + " weeks ago";
                        } else if (Integer.parseInt(DP[0]) >= 672 && Integer.parseInt(DP[0]) < 8064) {
                            if (Integer.parseInt(DP[0]) / 672 == 1)
                                timeLeft = "1 month ago";
                            else timeLeft = (Integer.parseInt(DP[0]) / 672) + " months ago";
                        } else if (Integer.parseInt(DP[0]) >= 8064) {
                            if (Integer.parseInt(DP[0]) / 8064 == 1)
                                timeLeft = "1 year ago";
                            else timeLeft = (Integer.parseInt(DP[0]) / 8064) + " years ago";
                        } else if (Integer.parseInt(DP[1]) > 0 && Integer.parseInt(DP[1]) < 60) {
                            if (Integer.parseInt(DP[1]) / 1 == 1)
                                timeLeft = "1 minute ago";
                            else timeLeft = Integer.parseInt(DP[1]) + " minutes ago ";
                        } else timeLeft = "Just now";

                        listArrayData.setFname(fname);
                        listArrayData.setLname(lname);
                        listArrayData.setComment(comment);
                        listArrayData.setDatePosted(timeLeft);
                        listArrayData.setUsername(username);
                        listArrayData.setUser_id(user_id);
                        listArrayDataWallPost.add(listArrayData);
                        // The first slot passes pgBrProfComment so its spinner hides when the
                        // picture settles. The other slots pass null, which bindCommentSlot checks
                        // for.
                        if (i == 0) {
                            bindCommentSlot(txtNameComment, txtDateComment, txtComment, llCommentMessage, imgProfileComment, pgBrProfComment, fname + " " + lname, comment, timeLeft, username);
                        } else if (i == 1) {
                            bindCommentSlot(txtNameComment2, txtDateComment2, txtComment2, llCommentMessage2, imgProfileComment2, null, fname + " " + lname, comment, timeLeft, username);
                        } else if (i == 2) {
                            bindCommentSlot(txtNameComment3, txtDateComment3, txtComment3, llCommentMessage3, imgProfileComment3, null, fname + " " + lname, comment, timeLeft, username);
                        } else if (i == 3) {
                            bindCommentSlot(txtNameComment4, txtDateComment4, txtComment4, llCommentMessage4, imgProfileComment4, null, fname + " " + lname, comment, timeLeft, username);
                        }
                    }

                    // With exactly one entry, the first slot is bound again from the values the
                    // loop left behind, which are that entry's values. The picture load with its
                    // spinner callback and the text writes repeat what bindCommentSlot did for
                    // index 0.
                    if (listArrayDataWallPost.size() == 1) {
                        if (!comment.isEmpty()) {
                            if (!username.isEmpty()) {
                                String[] name = username.split("@");
                                String[] dot = name[1].split("\\.");
                                final String namePic = name[0] + dot[0];

                                Picasso.with(context)
                                        .load("https://api.wallfeed.example/home/get_prof_pic/" + namePic)
                                        .error(R.drawable.prof_pic1)
                                        .into(imgProfileComment, new Callback() {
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
                            txtComment.setText(comment);
                            llCommentMessage.setVisibility(View.VISIBLE);
                            txtNameComment.setText(fname + " " + lname);
                            txtDateComment.setText(timeLeft);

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
                Map<String, String> params = new HashMap<>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Writes one comment into a preview slot and makes the slot visible. An empty comment returns
     * before any change, so the slot keeps its earlier visibility and text. The profile picture
     * uses the same key rule as getView, and pgBr may be null, which is why both callbacks check
     * it.
     */
    private void bindCommentSlot(TextView txtName, TextView txtDate, TextView txtText, LinearLayout ll, ImageView img,
                                 final ProgressBar pgBr, String name, String comment, String date, String username) {
        if (comment.isEmpty()) {
            return;
        }
        if (!username.isEmpty()) {
            String[] parts = username.split("@");
            String[] dot = parts[1].split("\\.");
            Picasso.with(context)
                    .load("https://api.wallfeed.example/home/get_prof_pic/" + parts[0] + dot[0])
                    .error(R.drawable.prof_pic1)
                    .into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (pgBr != null) pgBr.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            if (pgBr != null) pgBr.setVisibility(View.GONE);
                        }
                    });
        }
        txtText.setText(comment);
        ll.setVisibility(View.VISIBLE);
        txtName.setText(name);
        txtDate.setText(date);
    }

    /**
     * Removes the first post with this wall id, if there is one, and redraws. When no post
     * matches, nothing is removed but the adapter is still notified.
     */
    private void removePost(int wallId) {
        for (int i = 0; i < listWallFeed.size(); i++) {
            if (listWallFeed.get(i).getWallId() == wallId) {
                listWallFeed.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * success 1 and success 2 (already saved) both mark the model saved, so the next menu shows
     * Unsave Post; any other value only shows a toast. The model is updated through the position
     * captured when the menu was used.
     */
    private void savePost(int wallId, final int position) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/savePost", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    if (success == 1) {
                        listWallFeed.get(position).setPostSaved(true);
                        Toast toast = Toast.makeText(context, "This post has been saved", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (success == 2) {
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Unsaves the post for this user. On success 1 the model is marked unsaved; in the saved-posts
     * list, the row also fades out over 300 ms and the post is then removed by wall id. Other
     * success values show a toast and leave the model as it was.
     */
    private void unSavePost(int wallId, final int position, final LinearLayout ll2) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/unSavePost", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int success = jsonResponse.getInt("success");
                    if (success == 1) {
                        if (isSavePostsLists) {
                            ll2.animate()
                                    .translationY(0)
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            ll2.setVisibility(View.GONE);
                                            removePost(wallId);
                                        }
                                    });
                        }
                        // The flag is cleared at once by position, while the removal in the
                        // saved-posts list waits for the fade to end and then looks the post up by
                        // wall id.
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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Sets the model's saved flag from result: above 0 means saved, and anything else means not
     * saved. A parse failure or a network error also marks it unsaved. The inner catch ignores the
     * IndexOutOfBoundsException thrown when position no longer exists, for example after
     * removePost shortened the list.
     */
    private void isPostSaved(int wallId, final int position) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/isPostSaved", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        int count = jsonResponse.getInt("result");
                        if (count > 0) {
                            listWallFeed.get(position).setPostSaved(true);
                        } else {
                            listWallFeed.get(position).setPostSaved(false);
                        }
                    } catch (IndexOutOfBoundsException e) {

                    }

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
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(wallId));
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Reports the post with the reason text and the owner id from txtUserId. Result 1 marks the
     * model as reported by this user, so the next menu offers Cancel Reported Post. Result 0 is a
     * failure, and any other value means the post was already reported. Neither 0 nor other values
     * change the model.
     */
    private void makeJsonObjectPostReport(final int position, int wallId, final TextView txtUserId,
                                          final LinearLayout layout, final TextView view1,String report_message) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/sendPostReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int result = jsonResponse.getInt("result");
                    if (result == 0) {
                        Toast.makeText(context, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
                    } else {
                        if (result == 1) {
                            Toast.makeText(context, "This post has been reported and the owner of this post will be notified shortly", Toast.LENGTH_LONG).show();
                            listWallFeed.get(position).setReported(1);
                            listWallFeed.get(position).setReportBy(user_id);

                        } else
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
                Map<String, String> params = new HashMap<>();
                int userId = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userId));
                params.put("ownerId", txtUserId.getText().toString());
                params.put("report_message", report_message);
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    /**
     * Withdraws this user's report, sending ownerId 0 and an empty reason. Any nonzero result
     * clears reported and reportBy in the model, so the menu goes back to Report Post; result 0
     * shows the failure toast and keeps the report in the model.
     */
    private void makeJsonObjectUnPostReport(final int position, int wallId) {
        showpDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.wallfeed.example/home/sendUnPostReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    int result = jsonResponse.getInt("result");
                    if (result == 0) {
                        Toast.makeText(context, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                int userId = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userId));
                params.put("ownerId", "0");
                params.put("report_message", "");
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }


    /**
     * Shows the shared dialog only if it is not already up, so nested or overlapping requests do
     * not stack dialogs on top of each other.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * for example after its activity has finished. The exception is caught and ignored, so a late
     * response does not crash the list.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }

    }


}
