/*
 * Renders each comment of a wall post as a list row and handles the actions on that row. getView
 * binds the model at a position to a cached ViewHolder, loads the author's profile picture with
 * Picasso and wires the row's action area. When the signed-in user wrote the comment, tapping it
 * offers Edit, Delete or Cancel; tapping another author's comment opens that author's wall. Edit
 * hands off to CommunityEditComment and Delete posts to the server through Volley, and both report
 * their outcome to the optional CommunityPostComment.OnResult as a tag string. One shared
 * ProgressDialog stays up while a delete request is in flight.
 */
package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityEditComment;
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.CommunityPostComment;
import com.velveza.goalplus.CustomDialog.CustomDialogListOfComment;
import com.velveza.goalplus.CustomDialog.CustomDialogPostComment;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListOfCommentsAdapter extends ArrayAdapter<ListOfCommentsModel> {

    private final Context context;
    private final ArrayList<ListOfCommentsModel> listOfCommentsModels;
    View viewRowLinearLayout;

    CustomDialogListOfComment cloc;

    ListView lvw;
    int wallId;

    LinearLayout llUsers;

    /**
     * May be null, so every finish call on it is guarded; it receives the tags CMMNTEDITED,
     * CMMNTDELETED or EMPTYCOMMNT.
     */
    CommunityPostComment.OnResult mDialogResult;

    /**
     * One modal dialog is shared by all delete requests. It is built non-cancelable, so the user
     * cannot dismiss it while a request runs.
     */
    private ProgressDialog pDialog;

    /**
     * Tag attached to every queued Volley request from this adapter, so they can be found as a
     * group in the queue.
     */
    static String REQUEST_TAG = "ListOfCommentsAdapter";

    private long lastClickTime = 0;

    /**
     * Id of the signed-in user, read once at construction, with 0 when none is stored. It is
     * compared with each comment's author to decide which actions a tap offers.
     */
    final int user_id;
    ViewHolder holder = null;
    
    /**
     * May be null; it is used only to hide the soft keyboard before editing.
     */
    CommunityPostComment cpc;
    
    public ListOfCommentsAdapter(Context context, ArrayList<ListOfCommentsModel> listOfCommentsModels, int wallId, CommunityPostComment.OnResult mDialogResult, CommunityPostComment cp) {
        super(context, R.layout.dialoglistofcomment_activity, listOfCommentsModels);
        this.context = context;
        this.listOfCommentsModels = listOfCommentsModels;
        this.wallId = wallId;
        this.mDialogResult = mDialogResult;

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
        this.cpc=cp;
    }

    @Override
    public int getViewTypeCount() {
        // ListView rejects a view-type count below 1, so an empty list still reports one type. For
        // example, 5 comments give 5 types and 0 comments give 1.
        int result = getCount();
        if(getCount() <  1)
            result = result + 1;
        return result;
    }

    @Override
    public int getCount() {
        return listOfCommentsModels.size();
    }

    @Override
    public ListOfCommentsModel getItem(int position) {
        return listOfCommentsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a recycled convertView handed back here only
        // ever comes from the same position.
        return position;
    }

    static class ViewHolder {

        ImageView imgProfile;
        LinearLayout llCommentEditDelete;
        LinearLayout llCommentMessage;
        TextView txtUserId, txtUsername, txtCommentId;
        EmojiconTextView txtComment;
        TextView txtNameComment, txtDateComment;
        ProgressBar pgBrProf;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated and looked up only for a new row. A recycled row carries its
        // ViewHolder in its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.listofcomment_row, parent, false);

            viewRowLinearLayout = convertView;

            holder = new ViewHolder();

            holder.pgBrProf = (ProgressBar) convertView.findViewById(R.id.pgBrProf);
            holder.llCommentEditDelete = (LinearLayout) convertView.findViewById(R.id.llCommentEditDelete);
            holder.txtNameComment = (TextView) convertView.findViewById(R.id.txtNameComment);
            holder.txtDateComment = (TextView) convertView.findViewById(R.id.txtDateComment);
            holder.txtComment = (EmojiconTextView) convertView.findViewById(R.id.txtComment);
            holder.txtUserId = (TextView) convertView.findViewById(R.id.txtUserId);
            holder.txtCommentId = (TextView) convertView.findViewById(R.id.txtCommentId);
            holder.txtUsername = (TextView) convertView.findViewById(R.id.txtUsername);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String fname = listOfCommentsModels.get(position).getFname();
        // Only the first letter is upper-cased and the rest is kept as stored; for example, "abc"
        // becomes "Abc".
        fname = (fname.substring(0, 1).toUpperCase() + fname.substring(1));
        String lname = listOfCommentsModels.get(position).getLname();
        lname = (lname.substring(0, 1).toUpperCase() + lname.substring(1));
        String username = listOfCommentsModels.get(position).getUsername();
        String comment = listOfCommentsModels.get(position).getComment();
        String datePosted = listOfCommentsModels.get(position).getDatePosted();
        final int commentId = listOfCommentsModels.get(position).getCommentsId();
        final int userIdComment = listOfCommentsModels.get(position).getUser_id();

        if (!username.isEmpty()) {
            // Profile picture key: local part of the e-mail plus the first domain label
            String[] username1 = username.split("@");
            String[] username2 = username1[1].split("\\.");
            username = username1[0] + username2[0];
            final ViewHolder finalHolder1 = holder;
            // Picasso falls back to prof_pic1 when the download fails. Both callbacks hide the
            // spinner, so it is gone once the load ends either way.
            Picasso.with(context).load("https://api.example/home/get_prof_pic/" + username)
                .error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
                @Override
                public void onSuccess() {
                    finalHolder1.pgBrProf.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    finalHolder1.pgBrProf.setVisibility(View.GONE);

                }
            });
        }
        else
        {
            // Cancelling any pending load for this ImageView stops an earlier request from landing
            // its picture here after the default has been set.
            Picasso.with(context).cancelRequest(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.prof_pic1);
            holder.pgBrProf.setVisibility(View.GONE);
        }

        String name = fname + " " + lname;
        holder.txtNameComment.setText(name);
        holder.txtDateComment.setText(datePosted);
        holder.txtComment.setText(Utility.decodeStringUrl(comment));
        // When a username is present, this text holds the derived picture key rather than the raw
        // e-mail.
        holder.txtUsername.setText(username);
        // The click handlers read this text back through Integer.parseInt, so it must stay a plain
        // decimal number.
        holder.txtCommentId.setText(String.valueOf(commentId));


        // An effectively final copy lets the anonymous listeners below reach this row's views.
        final ViewHolder finalHolder = holder;

        holder.llCommentEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment's author gets the options menu. Anyone else is sent to the
                // author's wall.
                if (userIdComment == user_id) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Options");
                    builder.setCancelable(false);

                    // The order of these items matters: the which checks below treat 0 as Edit, 1
                    // as Delete and 2 as Cancel.
                    final CharSequence[] array = new CharSequence[3];

                    array[0] = "Edit";
                    array[1] = "Delete";
                    array[2] = "Cancel";

                    builder.setItems(array, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 2) {
                                dialog.cancel();
                                dialog.dismiss();
                            } else if (which ==0 ) {

                                if (cpc != null)
                                    cpc.hidekeyboard();
                                // The starting text is the comment as displayed, which is the
                                // decoded form, not the raw model value.
                                Show_DialogEditComment(finalHolder.txtComment, Integer.parseInt(finalHolder.txtCommentId.getText().toString()), finalHolder.txtComment.getText().toString());
                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Are you sure you want to delete this comment?");

                                builder.setCancelable(false);
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The action layout is passed along so that a successful
                                        // delete can fade it out.
                                        makeJsonObjectDeleteComment(finalHolder.llCommentEditDelete, Integer.parseInt(finalHolder.txtCommentId.getText().toString()), wallId);

                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert11 = builder.create();
                                alert11.show();

                            }
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {

                    // Opens the author's wall with wall set to 1 and the displayed full name as a
                    // title extra.
                    Intent intent = new Intent(context, CommunityMyWall.class);

                    intent.putExtra("user_id", userIdComment);
                    intent.putExtra("wall", 1);
                    intent.putExtra("name", finalHolder.txtNameComment.getText());
                    context.startActivity(intent);

                }
            }
        });

        return convertView;
    }

    /**
     * Starts the CommunityEditComment activity with the comment id and current text as extras,
     * then registers an OnResult on the CommunityEditComment instance created here. When that
     * callback fires, an EDT_CMMNT tag replaces the row's text with the returned message. Whatever
     * the tag, the callback then forwards CMMNTEDITED to mDialogResult when one was given.
     */
    public void Show_DialogEditComment(final TextView txtComment, final int commentId, final String comment) {

        CommunityEditComment cpcs = new CommunityEditComment();
        Intent intent = new Intent(getContext(), cpcs.getClass());
        intent.putExtra("commentId", commentId);
        intent.putExtra("comment", comment);
        getContext().startActivity(intent);
        cpcs.getResult(new CommunityEditComment.OnResult() {
            @Override
            public void finish(String tag, String message) {
                if (tag.equalsIgnoreCase("EDT_CMMNT"))
                    txtComment.setText(message);

                if(mDialogResult!=null)
                    mDialogResult.finish("CMMNTEDITED","");

            }
        });

    }

    /**
     * Shows the progress dialog, then POSTs commentId and wallId as form parameters. The JSON
     * reply's integer "success" decides the outcome, and the dialog is hidden on every path that
     * ends the request.
     */
    private void makeJsonObjectDeleteComment(final LinearLayout ll, final int commentId, final int wallId) {

        showpDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://api.example/home/deleteComment", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jObj = new JSONObject(response);

                    // A value above 0 means deleted and 0 maps to EMPTYCOMMNT. Any negative value
                    // only shows a connectivity toast and notifies no listener.
                    if (jObj.getInt("success") > 0) {

                        // translationY(0) keeps the layout in place, so only the alpha fades over
                        // 300 ms. The view becomes GONE and CMMNTDELETED is reported only after
                        // the animation ends.
                        ll.animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ll.setVisibility(View.GONE);

                                    if(mDialogResult!=null)
                                        mDialogResult.finish("CMMNTDELETED","");
                                }
                            });

                    } else if (jObj.getInt("success") == 0) {
                        if(mDialogResult!=null)
                            mDialogResult.finish("EMPTYCOMMNT","");

                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks "success", shows the parser's
                    // message. The dialog is still hidden below.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                hidepDialog();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();

                // Network failures and timeouts land here, so the dialog must be dismissed on this
                // path as well.
                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("commentId", String.valueOf(commentId));
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };

        // Timeout is 20000 ms with 0 retries, so a delete that times out is not sent again and
        // goes straight to the error listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * Opens a CustomDialogPostComment built from the context, the given scroll offset and the
     * value 2, and registers a listener for its finish callback.
     */
    public void Show_DialogComment(View v, int scrollY, TextView txtTotalComment, TextView txtTotalLove, TextView txtTotalPeple, LinearLayout mainll) {

        CustomDialogPostComment cdp = new CustomDialogPostComment(context,scrollY,2);
        cdp.show();
        cdp.setDialogResult(new CustomDialogPostComment.OnMyDialogResult() {
            @Override
            public void finish(String tag, String message) {

                if (tag.equalsIgnoreCase("POST_CMMNT")) {
                }

            }
        });

    }

    private void showpDialog() {
        // Guards against showing the same dialog twice when requests overlap.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // dismiss can throw IllegalArgumentException once the dialog's window is no longer
        // attached, for example after its activity has gone. That exception is caught here.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch (IllegalArgumentException e1){

            e1.getMessage();

        }
    }
}
