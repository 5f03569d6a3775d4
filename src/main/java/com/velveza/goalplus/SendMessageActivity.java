/*
 * Shows a one-to-one conversation with a friend and talks to a web backend through Volley POST
 * requests, each carrying the stored user id and the friend id. onCreate reads the friend's name,
 * id, profile and source screen from the intent extras and marks the thread read. It then wires
 * the send, refresh and delete controls and loads the messages. Every load replaces the message
 * list and attaches a new adapter, so refresh, send and realtime updates all rebuild the list view
 * from the server's answer. A static reference to the open screen lets other code ask which friend
 * it shows and push a reload from any thread.
 */
package com.velveza.goalplus;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.velveza.goalplus.Models.SendMessage;
import com.velveza.goalplus.MyAdapters.SendMessageAdapter;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageActivity extends AppCompatActivity {

    String WHICHSCREEN;

    TextView txtName;
    EmojiconEditText edtMessage;
    ImageView imgVwSendMessage;
    ImageView imgMenu;
    ImageView imgRefresh;
    ListView listviewMessage;

    /**
     * Rebuilt on every load; refresh and updateMessages clear it, so it must be non-null before
     * they run, which the getMessages call at the end of onCreate ensures.
     */
    ArrayList<SendMessage> listOfSendMessageModels;
    SendMessageAdapter sendMessageAdapter;

    /**
     * Friend whose thread is shown; zero until the extras supply it, and set back to zero when the
     * screen is closed so checkId stops matching.
     */
    int friendId;
    /**
     * Copied from the extras into every loaded message; the row parsing reads no profile field
     * from the server.
     */
    String friendsProfile;

    /**
     * One spinner shared by getMessages, sendInbox and deleteMessages; it is created in onCreate
     * before any of them can run.
     */
    private ProgressDialog pDialog;
    /**
     * Most recently created screen, exposed through getInstance; onDestroy clears it only if no
     * newer screen has replaced it.
     */
    private static SendMessageActivity instance;

    /**
     * Tag attached to every request this screen queues, so they are grouped under one name in the
     * shared queue.
     */
    final String REQUEST_TAG = "SendMessageActivity";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_send_message);

        // Status bar coloring needs API 21, hence the runtime check alongside the TargetApi
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        // Reset the notification count
        SharedPreferencesGPlus.with(SendMessageActivity.this)
                .edit().putInt("count_notify", 0).apply();

        // Published before any request is sent, so getInstance can find this screen while its
        // first load is still in flight.
        instance = this;

        txtName = (TextView) findViewById(R.id.txtName);
        edtMessage = (EmojiconEditText) findViewById(R.id.edtMessage);
        imgVwSendMessage = (ImageView) findViewById(R.id.imgVwSendMessage);
        imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
        listviewMessage = (ListView) findViewById(R.id.listviewMessage);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);

        // Without extras, friendId stays 0 and the thread is not marked read, yet messages for id
        // 0 are still requested at the end of onCreate.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            txtName.setText(extras.getString("NAME"));
            friendId = extras.getInt("FRIENDID");
            friendsProfile = extras.getString("FRIENDSPROFILE");
            WHICHSCREEN = extras.getString("WHICHSCREEN");

            readMessage(friendId);
        }

        // Non-cancelable, so back presses do not dismiss it while a request is pending;
        // hidepDialog is where it closes.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        imgVwSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed only for the check: a message of spaces alone is rejected, but an
                // accepted message is sent untrimmed, so " hi " goes out with its spaces.
                if(edtMessage.getText().toString().trim().length() == 0){
                    errorMessage("Message is required").show();
                }else{
                    // refresh reloads the thread while the send is queued; both use the one
                    // progress dialog, so whichever response arrives first hides it.
                    refresh();
                    sendInbox(friendId, edtMessage.getText().toString());
                }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt on every tap with a single item whose id 2 is matched by the
                // switch below.
                final PopupMenu popup = new PopupMenu(SendMessageActivity.this, imgMenu);
                popup.getMenu().add(1, 2, 1, "Delete");
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        switch(id)
                        {
                            case 2:
                                // Deletion waits for the user to confirm in the dialog.
                                confirmDelete(friendId).show();
                                break;
                        }

                        popup.dismiss();
                        return true;
                    }
                });
            }
        });

        getMessages(friendId);
    }

    /**
     * Builds, but does not show, a confirmation whose Yes button sends the delete request for the
     * given friend; the caller must call show().
     */
    private AlertDialog confirmDelete(final int friendId){
        return new AlertDialog.Builder(this)
                .setTitle("Delete all conversation?")
                .setMessage("Once you delete this conversation, it cannot be undone?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        deleteMessages(friendId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Posts userId and friendId to the delete endpoint. On success == 1 it closes this screen with
     * the slide-back animation. Otherwise, on unparseable JSON or on a network error, it shows a
     * centered toast and stays open.
     */
    private void deleteMessages(final int friendId){
        showpDialog();

        // Read once, when the request is built; a missing stored id is sent as 0.
        final int user_id = SharedPreferencesGPlus.with(SendMessageActivity.this).getInt("user_id", 0);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/deleteMessages"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(jsonObject.getInt("success") == 1){
                        SendMessageActivity.this.finish();
                        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                    }else{
                        Toast toast = Toast.makeText(SendMessageActivity.this, "Something went wrong please contact example app developer", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast toast = Toast.makeText(SendMessageActivity.this, "Something went wrong please contact example app developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Reached after either branch, so the spinner closes even when the screen is
                // finishing.
                hidepDialog();
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(SendMessageActivity.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("userId", String.valueOf(user_id));
                params.put("friendId", String.valueOf(friendId));

                return params;
            }

        };
        // Twenty-second timeout, zero retries and a backoff multiplier of 1, so a failed post is
        // reported once rather than resent; every request in this class uses the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);
    }

    /**
     * Null when no screen is open, so callers must check before using it.
     */
    public static SendMessageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced the reference, so only this screen's own entry
        // is cleared.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Tells a caller whether this screen shows the given friend: with friendId 12, an argument of
     * 12 matches but 7 does not. After back navigation friendId is 0, so only 0 would match.
     */
    public boolean checkId(int _friendId){
        boolean visible = false;

        if(friendId == _friendId){
            visible = true;
        }else{
            visible = false;
        }

        return visible;
    }

    /**
     * Can be called from any thread; the work is posted to the UI thread because it touches the
     * list and the adapter. Unlike refresh, it shows no spinner and ignores failures.
     */
    public void updateMessages(){
        SendMessageActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMessageAdapter = null;
                listOfSendMessageModels.clear();

                getMessagesRealtime(friendId);
            }
        });
    }

    /**
     * Clears the current data and reloads with the spinner; it must run on the UI thread after
     * onCreate has created the list.
     */
    private void refresh(){
        sendMessageAdapter = null;
        listOfSendMessageModels.clear();
        getMessages(friendId);
    }

    /**
     * Builds a non-cancelable warning with a single Ok button; the caller shows it.
     */
    private AlertDialog errorMessage(final String message){
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // friendId is zeroed so checkId no longer matches this friend while the screen is closing.
        friendId = 0;
        this.finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Takes the View parameter Android requires of a click handler named in a layout, and closes
     * the screen the same way as back.
     */
    public void onClickBack(View view){
        friendId = 0;
        this.finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    private void showpDialog() {
        // The guard keeps overlapping requests from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing can throw IllegalArgumentException once the dialog's window is no longer
        // attached, for example after the activity has finished; the exception is caught here.
        try{
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch(IllegalArgumentException e){
            e.getMessage();
        }
    }

    /**
     * Posts the message with the sender's id, name and profile image address. On success == 1 it
     * clears the input and reloads the thread. Otherwise it shows a centered toast and keeps the
     * typed text.
     */
    private void sendInbox(final int friendId, final String message){
        showpDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/sendInbox"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(jsonObject.getInt("success") == 1){
                        edtMessage.setText("");
                        refresh();
                    }else{
                        Toast toast = Toast.makeText(SendMessageActivity.this, "Sorry, you can't send message right now. Please try again.!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast toast = Toast.makeText(SendMessageActivity.this, "Sorry, you can't send message right now. Please try again.!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                hidepDialog();
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(SendMessageActivity.this, "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        hidepDialog();
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                // Volley calls getParams when it builds the request body, so these values are read
                // then, not when sendInbox is called.
                int _userId = SharedPreferencesGPlus.with(SendMessageActivity.this).getInt("user_id", 0);
                String _username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                // First and last names joined by a space; if both are missing, the name is a
                // single space.
                String name = SharedPreferencesGPlus.with(SendMessageActivity.this).getString("fname", "") + " " + SharedPreferencesGPlus.with(SendMessageActivity.this).getString("lname", "");
                String[] username = _username.split("@");
                String[] cnt = username[1].split("\\.");
                String uri = username[0] + cnt[0]; //photo

                String uriImage = "https://mobile.app.example/home/get_prof_pic/" + uri;

                // URL-encoded through the project's Utility before it is added to the form
                // parameters.
                String newMessage = Utility.encodeStringUrl(String.valueOf(message));

                params.put("userId", String.valueOf(_userId));
                params.put("friendId", String.valueOf(friendId));
                params.put("message", newMessage);
                params.put("friendsProfile", uriImage);
                params.put("friendsName", name);

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);
    }

    /**
     * Shows the spinner, replaces the message list, then posts userId and friendId to the list
     * endpoint. The response builds a new adapter over a new list and attaches it to the list
     * view.
     */
    private void getMessages(final int friendId){
        showpDialog();

        listOfSendMessageModels = null;
        listOfSendMessageModels = new ArrayList<>();
        listOfSendMessageModels.clear();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/getAllSendMessage"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try{
                    // A fresh list for each response, so a late reply never appends to items from
                    // an earlier load.
                    listOfSendMessageModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing or non-array "myrec" is treated as an empty thread, giving an
                    // empty list view rather than an error.
                    JSONArray jsonArray = jsonObject.optJSONArray("myrec");
                    if (jsonArray == null) jsonArray = new JSONArray();

                    // Each element must hold message, my_message, friend_id, user_id and
                    // datePosted. A missing or mistyped field throws before setAdapter, so the
                    // list view keeps its previous adapter.
                    for(int i = 0; i < jsonArray.length(); i++){
                        SendMessage sendMessage = new SendMessage();

                        JSONObject object = jsonArray.getJSONObject(i);

                        String message = object.getString("message");
                        int myMessage = object.getInt("my_message");
                        // This local shadows the friendId parameter only inside the loop.
                        int friendId = object.getInt("friend_id");
                        int userId = object.getInt("user_id");
                        String datePosted = object.getString("datePosted");

                        sendMessage.setMessage(message);
                        sendMessage.setUserId(userId);
                        sendMessage.setFriendId(friendId);
                        sendMessage.setMyMessage(myMessage);
                        sendMessage.setDatePosted(datePosted);
                        sendMessage.setFriendsProfile(friendsProfile);

                        listOfSendMessageModels.add(sendMessage);
                    }

                    listviewMessage.setDivider(null);
                    // The height is set after the divider because setDivider(null) resets the
                    // stored divider height to 0.
                    listviewMessage.setDividerHeight(1);

                    sendMessageAdapter = new SendMessageAdapter(SendMessageActivity.this, listOfSendMessageModels);
                    listviewMessage.setAdapter(sendMessageAdapter);

                    hidepDialog();
                }catch (JSONException e){
                    hidepDialog();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure closes the spinner without telling the user.
                        hidepDialog();
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                int user_id = SharedPreferencesGPlus.with(SendMessageActivity.this).getInt("user_id", 0);

                params.put("userId", String.valueOf(user_id));
                params.put("friendId", String.valueOf(friendId));

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);
    }

    /**
     * Sends the same request and does the same parsing as getMessages, for updateMessages; there
     * is no spinner, and parse and network failures are ignored.
     */
    private void getMessagesRealtime(final int friendId){
        listOfSendMessageModels = null;
        listOfSendMessageModels = new ArrayList<>();
        listOfSendMessageModels.clear();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/getAllSendMessage"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try{
                    listOfSendMessageModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.optJSONArray("myrec");
                    if (jsonArray == null) jsonArray = new JSONArray();

                    for(int i = 0; i < jsonArray.length(); i++){
                        SendMessage sendMessage = new SendMessage();

                        JSONObject object = jsonArray.getJSONObject(i);

                        String message = object.getString("message");
                        int myMessage = object.getInt("my_message");
                        int friendId = object.getInt("friend_id");
                        int userId = object.getInt("user_id");
                        String datePosted = object.getString("datePosted");

                        sendMessage.setMessage(message);
                        sendMessage.setUserId(userId);
                        sendMessage.setFriendId(friendId);
                        sendMessage.setMyMessage(myMessage);
                        sendMessage.setDatePosted(datePosted);
                        sendMessage.setFriendsProfile(friendsProfile);

                        listOfSendMessageModels.add(sendMessage);
                    }

                    listviewMessage.setDivider(null);
                    listviewMessage.setDividerHeight(1);

                    sendMessageAdapter = new SendMessageAdapter(SendMessageActivity.this, listOfSendMessageModels);
                    listviewMessage.setAdapter(sendMessageAdapter);

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                int user_id = SharedPreferencesGPlus.with(SendMessageActivity.this).getInt("user_id", 0);

                params.put("userId", String.valueOf(user_id));
                params.put("friendId", String.valueOf(friendId));

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);
    }

    /**
     * Each return to the screen zeroes the stored notification and message counters.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferencesGPlus.with(getApplicationContext())
                .edit().putInt("count_notify", 0).apply();
        SharedPreferencesGPlus.with(getApplicationContext())
                .edit().putInt("count_messages", 0).apply();
    }

    /**
     * Posts userId and friendId to mark the thread read; the reply is parsed, but nothing on
     * screen changes with it and network errors are ignored.
     */
    private void readMessage(final int friendId){
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/setReadMessage"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int success = jsonObject.getInt("success");

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                int _userId = SharedPreferencesGPlus.with(SendMessageActivity.this).getInt("user_id", 0);

                params.put("userId", String.valueOf(_userId));
                params.put("friendId", String.valueOf(friendId));

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest, REQUEST_TAG);
    }
}
