/*
 * Shows the signed-in user's message list, fetched from a POST endpoint each time the screen
 * resumes. onResume starts a new list and calls makeJsonObjectRequest with offset 1, which parses
 * the "myrec" rows into ListMessagesModel objects and binds them through a new adapter. The
 * pending request is kept in messagesRequest, so onPause can cancel it and hide the progress
 * dialog before the screen goes to the background.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.ListMessagesModel;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.MyAdapters.ListMessagesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListOfMessages extends AppCompatActivity {

    ListView listviewMessages;
    EditText txtSearch;
    private ProgressDialog pDialog;
    ArrayList<ListMessagesModel> userListModel;
    ListMessagesAdapter listMessagesAdapter;
    /**
     * Tag attached to the request added to the Volley singleton's queue.
     */
    String REQUEST_TAG = "com.velveza.goalplus.CommunityListOfMessages";
    /**
     * The most recent request sent, kept so onPause can cancel it; set back to null after
     * cancelling.
     */
    private StringRequest messagesRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communitylistofmessages_activity);

        // On API 21 and later, lets the window draw the system bar background and sets the status
        // bar color from the app's resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        listviewMessages = (ListView) findViewById(R.id.listviewMessages);
        txtSearch = (EditText) findViewById(R.id.txtSearch);

        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        pDialog.setCancelable(false);

    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Checks isShowing both before and inside the try. dismiss can throw IllegalArgumentException
     * when the dialog's window is no longer attached, and that case is ignored.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                e.getMessage();
            }
    }

    public void onClickSearch(View v) {

    }

    /**
     * Opens CommunityMain with a slide animation without finishing this activity.
     */
    public void onClickBack(View v) {
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then CommunityMain starts with the slide animation.
        super.onBackPressed();
        Intent intent = new Intent(this, CommunityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);

    }


    @Override
    public void onResume() {

        super.onResume();
        // A new list on every resume, so rows from an earlier visit are not shown twice when the
        // request below reloads them.
        userListModel = new ArrayList<>();

        userListModel.clear();

        // Reloads every time the user returns to the screen, not only on create.
        makeJsonObjectRequest(1);
    }

    @Override
    public void onPause() {
        // Cancelling stops Volley from delivering the response, so the callbacks do not touch the
        // list or the dialog after the screen pauses.
        if (messagesRequest != null) {
            messagesRequest.cancel();
            messagesRequest = null;
        }
        // Hides the dialog that the cancelled request left showing.
        hidepDialog();
        super.onPause();
    }


    private void makeJsonObjectRequest(final int ofst) {
        showpDialog();
        String urlJsonObj = "https://mobile.app-server.example/home/messagesList";

        // Uses 0 when no user id is stored.
        final int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlJsonObj,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {


                            JSONObject jsonObj = new JSONObject(response);
                            // A missing "myrec" array counts as empty and produces an empty list
                            // rather than an error.
                            JSONArray jArray = jsonObj.optJSONArray("myrec");
                            if (jArray == null) jArray = new JSONArray();
                            int length = jArray.length();

                            String username, fname, lname, messages, time;
                            int user_id, friend_id, isread, my_message;

                            for (int i = 0; i < jArray.length(); i++) {
                                ListMessagesModel myModel = new ListMessagesModel();

                                // A missing or wrongly typed key throws JSONException. That skips
                                // binding the list and shows a toast, and any adapter from an
                                // earlier load stays in place.
                                JSONObject obj = jArray.getJSONObject(i);
                                username = obj.getString("username");
                                fname = obj.getString("fname");
                                lname = obj.getString("lname");
                                messages = obj.getString("message");
                                time = obj.getString("date_posted");
                                user_id = obj.getInt("user_id");
                                friend_id = obj.getInt("friend_id");
                                isread = obj.getInt("isread");
                                my_message = obj.getInt("my_message");

                                myModel.setUsername(username);
                                myModel.setFname(fname);
                                myModel.setLname(lname);
                                myModel.setMessages(messages);
                                myModel.setTime(time);
                                myModel.setUserId(user_id);
                                myModel.setFriendId(friend_id);
                                myModel.setIsRead(isread);
                                myModel.setMyMessage(my_message);

                                userListModel.add(myModel);
                            }

                            listviewMessages.setDivider(null);
                            listviewMessages.setDividerHeight(0);
                            // The new adapter wraps the list built since the last resume.
                            listMessagesAdapter = new ListMessagesAdapter(CommunityListOfMessages.this, userListModel);
                            listviewMessages.setAdapter(listMessagesAdapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to load messages", Toast.LENGTH_LONG).show();
                        }

                        hidepDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Runs on a network error or a timeout, which is not retried; the list is
                        // left as it was.
                        Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("offset", String.valueOf(ofst));
                return params;
            }
        };

        // 20-second timeout and no retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Stored so onPause can cancel it if the screen leaves before the response arrives.
        messagesRequest = postRequest;
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);


    }

}
