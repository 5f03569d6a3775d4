/*
 * Shows the comments on one community wall post and lets the signed-in user add one. onCreate
 * reads wallId and ownerId from the launching intent and loads the list.
 * makeJsonObjectListOfComments POSTs the wall id, turns each returned record into a
 * ListOfCommentsModel with a relative age label, and binds a fresh ListOfCommentsAdapter. The send
 * button validates the input and calls makeJsonObjectRequest; on success it reports "POST_CMMNT"
 * through the shared static OnResult callback, clears the input and reloads the list. Both
 * requests share one progress dialog and one queue tag.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.MyAdapters.ListOfCommentsAdapter;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostComment extends AppCompatActivity implements View.OnClickListener {
    Context context;
    LinearLayout llComment,llCancel;
    ImageView imgVwSendComment,imgRefresh,imgClose;
    /**
     * Tag under which both requests of this screen are added to the shared Volley queue.
     */
    static String REQUEST_TAG = "CustomDialogListOfComment";
    EmojiconEditText txtComment;
    String message;
    /**
     * Ids taken from the launching intent, each defaulting to 0 when the extra is absent. wallId
     * goes with every request; ownerId is sent only when posting a comment.
     */
    int wallId,ownerId;
    private ProgressDialog pDialog;
    TextView txtLoading;
    ListView listviewComments;
    ListOfCommentsAdapter listOfCommentsAdapter;
    ArrayList<ListOfCommentsModel> listOfCommentsModels;
    /**
     * Because this field is static, a callback set through getResult is shared by every instance
     * of this activity and outlives the instance that set it. It stays null until getResult is
     * called, and each use checks for that.
     */
    private static OnResult mDialogResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_comment);
        context = this;
        Intent intent = getIntent();
        wallId = intent.getIntExtra("wallId",0);
        ownerId = intent.getIntExtra("ownerId",0);
        //change your status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }
        // Not cancelable, so the user cannot dismiss the spinner while a request is in flight;
        // only hidepDialog closes it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        llCancel = (LinearLayout)findViewById(R.id.llCancel);
        llCancel.setOnClickListener(this);
        txtLoading=(TextView)findViewById(R.id.txtLoading);
        listviewComments = (ListView)findViewById(R.id.listviewComments);
        llComment = (LinearLayout)findViewById(R.id.llComment);
        imgVwSendComment=(ImageView)findViewById(R.id.imgVwSendComment);
        imgRefresh=(ImageView)findViewById(R.id.imgRefresh);
        txtComment=(EmojiconEditText)findViewById(R.id.txtComment);
        imgVwSendComment.setOnClickListener(this);
        // The first load starts as soon as the views are bound; the send button is already active
        // before it finishes.
        makeJsonObjectListOfComments(wallId);


        // Refresh drops the current adapter reference, empties the list gathered so far and
        // fetches the comments again from the server.
        imgRefresh.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                listOfCommentsAdapter=null;
                if (listOfCommentsModels != null) {
                    listOfCommentsModels.clear();
                }
                makeJsonObjectListOfComments(wallId);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void hidekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(txtComment.getWindowToken(), 0);
    }
    /**
     * Fetches all comments for wallId. It shows the spinner, starts a new empty model list and
     * POSTs the wall id. The success listener fills the list and binds a new adapter. JSON errors,
     * number-parse errors and network errors only dismiss the spinner and leave the list view as
     * it was.
     */
    private void makeJsonObjectListOfComments(final int wallId) {
        showpDialog();
        listOfCommentsAdapter=null;
        listOfCommentsModels = new ArrayList<ListOfCommentsModel>();
        listOfCommentsModels.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://mobile.sample-app.example/home/getAllComments", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject reader = new JSONObject(response);
                    // optJSONArray returns null when "myrec" is missing or is not an array. An
                    // empty array is used instead, so the loop is skipped and an empty adapter is
                    // still bound.
                    JSONArray jsonArrayOfComments = reader.optJSONArray("myrec");
                    if (jsonArrayOfComments == null) {
                        jsonArrayOfComments = new JSONArray();
                    }
                    for(int i=0;i<jsonArrayOfComments.length();i++){
                        ListOfCommentsModel listOfCommentsModel = new ListOfCommentsModel();
                        // getString and getInt throw JSONException when a field is missing, which
                        // aborts the whole parse. Records added before the failing one are not
                        // shown, because the adapter is never created.
                        JSONObject c = jsonArrayOfComments.getJSONObject(i);
                        String fname = c.getString("fname");
                        String lname = c.getString("lname");
                        String comment = c.getString("comment");
                        String username = c.getString("username");
                        int commentsId = c.getInt("comments_id");
                        int userId = c.getInt("user_id");
                        String date_posted = c.getString("dp");
                        // The code treats the first part of "dp" as a count of hours and the
                        // second part as minutes.
                        String[]date = date_posted.split(":");
                        String datePosted="";
                        // The hours are mapped to the coarsest unit that fits, using integer
                        // division: 1–23 are hours, 24–167 days, 168–671 weeks (7×24), 672–8063
                        // months of 672 hours (4 weeks), and 8064 and above years (12 such
                        // months). For example, "50:10" gives 50/24 = 2, so "2 days ago", and
                        // "700:00" gives 700/672 = 1, so "1 month ago".
                        if(Integer.parseInt(date[0]) > 0 && Integer.parseInt(date[0]) < 24){ //converts to hours
                            if(Integer.parseInt(date[0]) == 1) {
                                datePosted = "1 hour ago";
                            }else{
                                datePosted = Integer.parseInt(date[0]) + " hours ago";
                            }
                        }else if(Integer.parseInt(date[0]) >= 24 && Integer.parseInt(date[0]) < 168){ //converts to day
                            if((Integer.parseInt(date[0]) / 24) == 1) {
                                datePosted = "1 day ago";
                            }else{
                                datePosted = (Integer.parseInt(date[0]) / 24) + " days ago";
                            }
                        }else if(Integer.parseInt(date[0]) >= 168 && Integer.parseInt(date[0]) < 672){
                            if ((Integer.parseInt(date[0]) / 168) == 1) {
                                datePosted = "1 week ago";
                            }else{
                                datePosted = (Integer.parseInt(date[0]) / 168) + " weeks ago";
                            }
                        }else if(Integer.parseInt(date[0]) >= 672 && Integer.parseInt(date[0]) < 8064){
                            if ((Integer.parseInt(date[0]) / 672) == 1) {
                                datePosted = "1 month ago";
                            }else{
                                datePosted = (Integer.parseInt(date[0]) / 672) + " months ago";
                            }
                        }else if(Integer.parseInt(date[0]) >= 8064){
                            if ((Integer.parseInt(date[0]) / 8064) == 1) {
                                datePosted = "1 year ago";
                            }else{
                                datePosted = (Integer.parseInt(date[0]) / 8064) + " years ago";
                            }
                        }else if(Integer.parseInt(date[1]) > 0 && Integer.parseInt(date[1]) < 60){
                            if ((Integer.parseInt(date[1]) / 1) == 1) {
                                datePosted = "1 minute ago";
                            }else{
                                datePosted =  Integer.parseInt(date[1]) + " minutes ago ";
                            }
                        }
                        else{
                            datePosted = "Just now";
                        }
                        listOfCommentsModel.setFname(fname);
                        listOfCommentsModel.setLname(lname);
                        listOfCommentsModel.setComment(comment);
                        listOfCommentsModel.setCommentsId(commentsId);
                        listOfCommentsModel.setDatePosted(datePosted);
                        listOfCommentsModel.setUsername(username);
                        listOfCommentsModel.setUser_id(userId);
                        listOfCommentsModels.add(listOfCommentsModel);
                    }
                    listviewComments.setDivider(null);
                    listviewComments.setDividerHeight(1);
                    // Besides the models, the adapter receives the wall id, the shared static
                    // callback (which may be null) and this activity.
                    listOfCommentsAdapter = new ListOfCommentsAdapter(context, listOfCommentsModels, wallId, mDialogResult, CommunityPostComment.this);
                    listviewComments.setAdapter(listOfCommentsAdapter);
                    hidepDialog();

                } catch (JSONException | NumberFormatException e) {
                    hidepDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
        // Uses a 20-second timeout and zero retries, so Volley does not resend the request after a
        // timeout.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is checked by id. Any other view routed to this listener, which
        // here is llCancel, closes the screen.
        if(v.getId() == R.id.imgVwSendComment ) {
            int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
            // Whitespace-only text counts as empty, and a stored user_id of 0 is treated as not
            // logged in; both cases show a warning and send nothing.
            if (txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Comment is empty").show();

            }else if(user_id == 0){
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            }
            else{
                // Drops the current list references. A successful post is followed by a reload
                // that rebuilds both.
                listOfCommentsAdapter=null;
                listOfCommentsModels=null;
                makeJsonObjectRequest();
            }

        }else{
            // Before finishing, reports an empty message and an empty action through the callback
            // when one is registered.
            if (mDialogResult != null)
                mDialogResult.finish("", "");
            finish();
        }
    }
    /**
     * Stores the callback in the static field, replacing any earlier one. Because the field is
     * static, instances created later also see it.
     */
    public void getResult(OnResult dialogResult){
        CommunityPostComment.mDialogResult = dialogResult;
    }
    /**
     * Callback used to report back. It receives "POST_CMMNT" after a successful post and two empty
     * strings when the screen is closed through the cancel path; the adapter is handed the same
     * instance.
     */
    public interface OnResult{
        void finish(String message,String action);
    }
    /**
     * Builds, but does not show, a non-cancelable warning dialog whose only button dismisses it;
     * callers must call show().
     */
    private AlertDialog errorMessage(String message) {
        AlertDialog errorDialog = new AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage(message).setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create();

        return errorDialog;
    }

    /**
     * POSTs the comment, trimmed and URL-encoded. The form fields are built in getParams, which
     * Volley calls when it sends the request, so the text is read at that moment. When "success"
     * is 1, the callback is told, the input is cleared and the list is reloaded. Any other value
     * shows a toast and keeps the text in the box.
     */
    private void makeJsonObjectRequest() {
        showpDialog();
// Post params to be sent to the server
        StringRequest req = new StringRequest(Request.Method.POST,
                "https://mobile.sample-app.example/home/postComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reader = new JSONObject(response);
                    int success = reader.getInt("success");
                    if (success == 1){
                        if(mDialogResult != null) {
                            mDialogResult.finish("POST_CMMNT", "");
                        }
                        txtComment.setText("");
                        makeJsonObjectListOfComments(wallId);
                    }else{
                        Toast toast = Toast.makeText(context, "Sorry, you can't post comment right now. Please try again.!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(context, "Unable to confirm your comment. Please check the list.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    makeJsonObjectListOfComments(wallId);
                }

                // Runs after either branch, including after any reload it started.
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
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0))); //user id
                params.put("wallId", String.valueOf(wallId));
                params.put("comment", Utility.encodeStringUrl(txtComment.getText().toString().trim()));
                params.put("ownerId", String.valueOf(ownerId));
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(req, REQUEST_TAG);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * The isShowing check keeps a second request from calling show on a dialog that is already
     * visible.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * for example after the activity has gone. That case is caught and ignored.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
