/*
 * Shows the comments on one wall post in a full-width dialog and lets the signed-in user add a
 * comment. onCreate builds the views and starts makeJsonObjectListOfComments, which POSTs the wall
 * id, turns each "myrec" entry into a ListOfCommentsModel with a relative age label, hands the
 * list to ListOfCommentsAdapter and sizes the ListView. The send icon checks the input and login,
 * then makeJsonObjectRequest POSTs the comment behind a blocking spinner. On success it tells the
 * optional OnMyDialogResult listener, clears the field and reloads the list. Loading the list uses
 * the txtLoading header instead of the spinner: it reads "Please wait..." while loading and
 * "Comments" afterwards.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.MyAdapters.ListOfCommentsAdapter;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogListOfComment extends Dialog implements View.OnClickListener {

    /**
     * Tag passed with both request types this dialog adds to the VolleySingleton queue.
     */
    static String REQUEST_TAG = "CustomDialogListOfComment";
    private ProgressDialog pDialog;

    /**
     * Host callback; it receives "POST_CMMNT" with the posted text after a successful post, and
     * two empty strings when the dialog is cancelled.
     */
    public interface OnMyDialogResult{
        void finish(String action, String value);
    }

    String message;
    ListOfCommentsAdapter listOfCommentsAdapter;
    ArrayList<ListOfCommentsModel> listOfCommentsModels;
    Context context;
    private OnMyDialogResult mDialogResult;

    ListView listviewComments;
    ImageView imgVwSendComment, imgClose;
    EditText txtComment;

    LinearLayout llCancel, llPost;

    /**
     * Header used as the loading indicator for the list fetch; every outcome of that fetch resets
     * it to "Comments".
     */
    TextView txtLoading;

    int wallId;
    /**
     * Sent as the "ownerId" POST parameter when posting a comment.
     */
    int ownerId;

    public CustomDialogListOfComment(Context context, int wallId) {
        super(context);
        this.context = context;
        this.wallId = wallId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back and outside taps do not cancel; the back key closes only through the explicit
        // dismiss in onBackPressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // Window features must be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialoglistofcomment_activity);

        // Final size: full width, height wrapping the content, replacing the MATCH_PARENT height
        // set above.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        llCancel = findViewById(R.id.llCancel);
        llCancel.setOnClickListener(this);

        txtLoading = findViewById(R.id.txtLoading);
        txtLoading.setText("Please wait...");
        listviewComments = findViewById(R.id.listviewComments);
        imgVwSendComment = findViewById(R.id.imgVwSendComment);
        txtComment = findViewById(R.id.txtComment);

        // The send icon and llCancel share this class's onClick, which tells them apart by view
        // id.
        imgVwSendComment.setOnClickListener(this);

        // Started after every view is bound, because the response callback writes to
        // listviewComments and txtLoading.
        makeJsonObjectListOfComments(wallId);

        txtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once the comment box gains focus, the soft keyboard is asked to stay visible
                    // for this window.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Needed because the dialog is not cancelable, so the default back handling does not close
        // it.
        dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgVwSendComment) {
            SharedPreferencesGPlus prefs = SharedPreferencesGPlus.with(getContext());
            int user_id_saved = prefs.getInt("user_id",0);
            // Checks run in order: blank text (after trim) first, then a missing login (saved id
            // 0); a request is sent only if both pass.
            if (txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Comment is empty").show();
            } else if (user_id_saved == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            } else {
                // The old adapter and list are dropped before posting; a successful post rebuilds
                // both through makeJsonObjectListOfComments.
                listOfCommentsAdapter = null;
                listOfCommentsModels = null;
                makeJsonObjectRequest();
            }

        } else {
            // Any other view reaching here is llCancel: notify the listener with empty values,
            // then close.
            if (mDialogResult != null){
                mDialogResult.finish("","");
            }

            dismiss();
        }
    }

    /**
     * Builds but does not show the warning; callers call show() on the result.
     */
    private AlertDialog errorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Warning")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });

        return builder.create();
    }

    private void makeJsonObjectListOfComments(int wallId) {
        // A new list is made on each load, so a reload after posting replaces the rows rather than
        // adding to them.
        listOfCommentsModels = new ArrayList<>();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/home/getAllComments",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject json = new JSONObject(response);
                            JSONArray result = json.optJSONArray("myrec");
                            // A missing or non-array "myrec" becomes an empty array, so the code
                            // below still sets an adapter and hides the list.
                            if (result == null) result = new JSONArray();
                            for (int i = 0; i < result.length(); i++) {
                                ListOfCommentsModel listOfCommentsModel = new ListOfCommentsModel();
                                JSONObject etoTry = result.getJSONObject(i);
                                String fName = etoTry.getString("fname");
                                String lName = etoTry.getString("lname");
                                String comment = etoTry.getString("comment");
                                String username = etoTry.getString("username");
                                int commentsId = etoTry.getInt("comments_id");
                                int user_id = etoTry.getInt("user_id");
                                String dp = etoTry.getString("dp");

                                // "dp" is split on ":"; the first piece is read as a count of
                                // hours and the second, only when the hours do not pick a label,
                                // as minutes.
                                String[] separated = dp.split(":");
                                String dp_subtract_day = "";

                                // Hours pick the unit: 1 to 23 are hours, 24 to 167 days (divided
                                // by 24), 168 to 671 weeks (divided by 168), 672 to 8063 months
                                // (divided by 672) and 8064 or more years (divided by 8064). For
                                // example "50:10" gives 50 / 24 = 2, "2 days ago", and "200:00"
                                // gives 200 / 168 = 1, "1 week ago".
                                if (Integer.parseInt(separated[0]) > 0 && Integer.parseInt(separated[0]) < 24) {
                                    if (Integer.parseInt(separated[0]) / 1 == 1) {
                                        dp_subtract_day = Integer.parseInt(separated[0]) + " hour ago";
                                    } else {
                                        dp_subtract_day = Integer.parseInt(separated[0]) + " hours ago";
                                    }
                                } else if (Integer.parseInt(separated[0]) >= 24 && Integer.parseInt(separated[0]) < 168) {
                                    // Integer division sets the singular form: 30 hours gives 30 /
                                    // 24 = 1, "1 day ago", while 48 gives "2 days ago".
                                    if (Integer.parseInt(separated[0]) / 24 == 1) {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 24) + " day ago";
                                    } else {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 24) + " days ago";
                                    }
                                } else if (Integer.parseInt(separated[0]) >= 168 && Integer.parseInt(separated[0]) < 672) {
                                    if (Integer.parseInt(separated[0]) / 168 == 1) {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 168) + " week ago";
                                    } else {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 168) + " weeks ago";
                                    }
                                } else if (Integer.parseInt(separated[0]) >= 672 && Integer.parseInt(separated[0]) < 8064) {
                                    if (Integer.parseInt(separated[0]) / 672 == 1) {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 672) + " month ago";
                                    } else {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 672) + " months ago";
                                    }
                                } else if (Integer.parseInt(separated[0]) >= 8064) {
                                    if (Integer.parseInt(separated[0]) / 8064 == 1) {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 8064) + " year ago";
                                    } else {
                                        dp_subtract_day = (Integer.parseInt(separated[0]) / 8064) + " years ago";
                                    }
                                } else if (Integer.parseInt(separated[1]) > 0 && Integer.parseInt(separated[1]) < 60) {
                                    if (Integer.parseInt(separated[1]) / 1 == 1) {
                                        dp_subtract_day = (Integer.parseInt(separated[1]) / 1) + " minute ago";
                                    } else {
                                        dp_subtract_day = (Integer.parseInt(separated[1])) + " minutes ago ";
                                    }
                                } else {
                                    // Hour count 0 or less with minutes outside 1 to 59, such as
                                    // "0:00", shows "Just now".
                                    dp_subtract_day = "Just now";
                                }

                                listOfCommentsModel.setFname(fName);
                                listOfCommentsModel.setLname(lName);
                                listOfCommentsModel.setComment(comment);
                                listOfCommentsModel.setCommentsId(commentsId);
                                listOfCommentsModel.setDatePosted(dp_subtract_day);
                                listOfCommentsModel.setUsername(username);
                                listOfCommentsModel.setUser_id(user_id);

                                listOfCommentsModels.add(listOfCommentsModel);
                            }

                            listviewComments.setDivider(null);
                            listviewComments.setDividerHeight(1);
                            // The adapter gets the application context and wall id, with null for
                            // its last two arguments.
                            listOfCommentsAdapter = new ListOfCommentsAdapter(context, listOfCommentsModels, wallId, null, null);
                            listviewComments.setAdapter(listOfCommentsAdapter);

                            // Height by count: 0 rows hides the list, 1 to 4 wrap their content,
                            // and 5 or more get a fixed 400-pixel scrolling height; for example 12
                            // comments give a 400-pixel list.
                            if (listOfCommentsModels.size() == 0) {
                                listviewComments.setVisibility(View.GONE);
                            } else if (listOfCommentsModels.size() < 5) {
                                listviewComments.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                                        MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                listviewComments.setVisibility(View.VISIBLE);
                            } else {
                                listviewComments.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                                        MATCH_PARENT, 400));
                                listviewComments.setVisibility(View.VISIBLE);
                            }

                            txtLoading.setText("Comments");
                        } catch (JSONException | NumberFormatException jsonException) {
                            txtLoading.setText("Comments");
                            jsonException.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only restores the header text; the list keeps whatever it showed
                // before.
                txtLoading.setText("Comments");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
        };

        // Set retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    private void makeJsonObjectRequest() {
        // This spinner blocks input until the post finishes; every path below hides it again.
        showpDialog();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/home/postComment",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only "success" equal to 1 counts as posted; any other value shows
                            // the retry toast and keeps the typed text.
                            if (jsonObject.getInt("success") == 1) {
                                if (mDialogResult != null){
                                    // The listener reads the text before the next line clears it,
                                    // so this order must be kept.
                                    mDialogResult.finish("POST_CMMNT",txtComment.getText().toString().trim());
                                }
                                txtComment.setText("");
                                // Reloads the comments so the new one appears; the header shows
                                // "Please wait..." only from its first setting in onCreate.
                                makeJsonObjectListOfComments(wallId);
                            } else {
                                Toast toast = Toast.makeText(getContext(), "Sorry, you can't post comment right now. Please try again.!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            Toast toast = Toast.makeText(getContext(), "Sorry, you can't post comment right now. Please try again.!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                        // Runs after both the success and the JSON failure branches, so the
                        // spinner is not left up.
                        hidepDialog();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the typed comment in the field so it can be sent again.
                Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The user id is read when Volley builds the request body; onClick has already
                // refused to send when it is 0.
                SharedPreferencesGPlus prefs = SharedPreferencesGPlus.with(context);
                int user_id = prefs.getInt("user_id", 0);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wallId", String.valueOf(wallId));
                // Trimmed the same way as the emptiness check in onClick, so the posted text
                // matches what passed that check.
                params.put("comment", txtComment.getText().toString().trim());
                params.put("ownerId", String.valueOf(ownerId));
                return params;
            }
        };

        // Set retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        // The isShowing guard keeps a second call from stacking another spinner.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        // An IllegalArgumentException from dismiss is caught and discarded, so it cannot escape
        // into the Volley callbacks that call this.
        try {
            if (pDialog.isShowing()) pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
