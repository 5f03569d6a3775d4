/*
 * Lets the signed-in user write a community wall post with an emoji keyboard and send it. Sending
 * with text and a stored user id POSTs the URL-encoded message. Success hides the keyboard and
 * finishes with result code 3, while a non-success reply or an unreadable response shows a toast.
 * On a network error, isOnline pings a host; if that fails, the text is saved as a local draft and
 * the draft screen opens. Cancel or back with non-empty text asks for confirmation, and confirming
 * finishes with RESULT_OK.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogPostMessage;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostMessage extends AppCompatActivity implements View.OnClickListener {
    LinearLayout community_post_message;
    static String REQUEST_TAG = "CustomDialogPostMessage";
    Context context;
    ImageView emojiImageView;
    LinearLayout llPost,llCancel;
    EmojiconEditText txtMessage;
    DBHelper db;
    CustomDialogPostMessage.OnMyDialogResult mDialogResult;
    EmojIconActions emojIcon;
    private ProgressDialog pDialog;
    /**
     * Endpoint for new posts; the request sends user_id and the encoded message as form fields.
     */
    private String urlJsonObj = "https://mobile.sample-app.example/home/postMessage";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_message);
        context = this;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.status_bar_color));
        }
        community_post_message = (LinearLayout)findViewById(R.id.community_post_message);
        emojiImageView = (ImageView) findViewById(R.id.emoji_btn);
        db = DBHelper.getInstance(context);
        txtMessage=(EmojiconEditText)findViewById(R.id.edtPost);
        llPost=(LinearLayout)findViewById(R.id.llPost);
        llCancel=(LinearLayout)findViewById(R.id.llCancel);
        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Gaining focus switches the window to always show the soft keyboard; losing focus changes
        // nothing.
        txtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b == true){
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

         // The emoji library is bound to the root layout, the edit text and the toggle image.
         // setIconsIds gives the toggle its keyboard and smiley images.
         emojIcon=new EmojIconActions(this,community_post_message,txtMessage,emojiImageView);
         emojIcon.ShowEmojIcon();
         emojIcon.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley);
         // The keyboard listener only logs open and close events.
         emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
             @Override
             public void onKeyboardOpen() {
                 Log.e("sds","Keyboard opened!");
             }

             @Override
             public void onKeyboardClose() {
                 Log.e("sdfsdf","Keyboard closed");
             }
         });

    }
    @Override
    public void onClick(View v) {

        // Only llPost is checked by id. llCancel, and any other view routed here, takes the cancel
        // path.
        if(v.getId() == R.id.llPost) {
            int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
            // Whitespace-only text counts as empty, and a stored user_id of 0 means not logged in;
            // both show a warning and send nothing.
            if (txtMessage.getText().toString().trim().length() == 0) {
                errorMessage("Post message is empty").show();
            }else if(user_id == 0){
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            }
            else{
                postMessage();
            }
        }else{
            // When the text is empty, the screen closes at once with no result set. Text is
            // discarded only after the user confirms.
            if (!txtMessage.getText().toString().trim().isEmpty()) {
                AskOption().show();
            } else {
                finish();
            }
        }
    }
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
    @Override
    public void onBackPressed() {
        if(!txtMessage.getText().toString().trim().isEmpty()) {
            AskOption().show();
        }
        else{
            finish();
        }
    }
    /**
     * Builds, but does not show, the discard confirmation. "Yes" finishes with RESULT_OK (-1), a
     * code distinct from the 3 used after a successful post. "No" just closes the dialog.
     */
    private AlertDialog AskOption()
    {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        CommunityPostMessage.this.setResult(RESULT_OK, intent);
                        CommunityPostMessage.this.finish();
                    }

                })


                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
        return myQuittingDialogBox;

    }
    private void postMessage(){
        showpDialog();
// Post params to be sent to the server
        StringRequest req = new StringRequest(Request.Method.POST,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reader = new JSONObject(response);
                    int success = reader.getInt("success");
                    if (success == 1){
                        Intent intent = new Intent();
                        // Result code 3 marks a successful post; the keyboard is hidden before the
                        // activity finishes.
                        CommunityPostMessage.this.setResult(3, intent);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtMessage.getWindowToken(), 0);
                        CommunityPostMessage.this.finish();

                    }else{
                        Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                 } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Offline: keep the message as a draft
                if(!isOnline()){
                    int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
                    if(user_id != 0) {
                        if (db.savePostDraftMessage(txtMessage.getText().toString(), user_id)) {
                            Intent intent = new Intent(context, CommunitySaveDraft.class);
                            context.startActivity(intent);
                            CommunityPostMessage.this.finish();
                        }
                    }
                }else{
                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                }
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0))); //user id
                // getParams runs when Volley sends the request, so the text is read at that point,
                // trimmed and passed through encodeStringUrl.
                params.put("message", encodeStringUrl(txtMessage.getText().toString().trim()));
                return params;
            }
        };
        // Uses a 20-second timeout and no retries, so a slow reply leads to the error listener
        // instead of a resend.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(req, REQUEST_TAG);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * dismiss can throw IllegalArgumentException if the window is already detached; that exception
     * is swallowed.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
    /**
     * Runs ping once against the host in R.string.ping_address, with a count of 1 and a 2-second
     * deadline, and waits for it to exit. Exit code 0 means a reply came back. If the process
     * fails to start or the wait is interrupted, the result is false. Because waitFor blocks, the
     * calling thread waits until ping exits.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + getString(R.string.ping_address));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }
    /**
     * Applies form URL encoding with UTF-8; for example, "hi there!" becomes "hi+there%21". UTF-8
     * is a charset every Java platform must support, so the null return is not reached in
     * practice.
     */
    public static String encodeStringUrl(String str){
        try {
            return URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
    /**
     * Reverses encodeStringUrl: "+" becomes a space and %XX sequences become UTF-8 characters.
     * Malformed escapes throw IllegalArgumentException, which is not caught here.
     */
    public static String decodeStringUrl(String str){
        try {
            return URLDecoder.decode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
