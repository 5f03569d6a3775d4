package com.velveza.goalplus.CommunityActivities;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityPostMessage;
import com.velveza.goalplus.CommunitySaveDraft;
import com.velveza.goalplus.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a text post to the community wall from CommunityActivity's post box, the way
 * CommunityPostMessage does: the message is sent URL-encoded, result 3 tells the caller a post
 * was made, and a post that cannot reach the server is kept as a draft (CommunitySaveDraft).
 */
public class CreatePost extends AppCompatActivity {

    EditText edtPost;
    private ProgressDialog pDialog;
    static String REQUEST_TAG = "CreatePost";
    private String urlJsonObj = "https://mobile.sample-app.example/home/postMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_post);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        edtPost = (EditText) findViewById(R.id.edtPost);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    public void onClickPost(View v) {
        int user_id = SharedPreferencesGPlus.with(this).getInt("user_id", 0);
        if (edtPost.getText().toString().trim().length() == 0) {
            errorMessage("Post message is empty").show();
        } else if (user_id == 0) {
            errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
        } else {
            postMessage(user_id);
        }
    }

    public void onClickCancel(View v) {
        onBackPressed();
    }

    /**
     * Leaving with text in the box asks first, so a post is not lost by accident.
     */
    @Override
    public void onBackPressed() {
        if (edtPost.getText().toString().trim().isEmpty()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private AlertDialog errorMessage(String message) {
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(message).setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void postMessage(final int user_id) {
        showpDialog();
        final String message = edtPost.getText().toString().trim();

        StringRequest req = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reader = new JSONObject(response);
                    if (reader.getInt("success") == 1) {
                        setResult(3, new Intent());
                        finish();
                    } else {
                        Toast toast = Toast.makeText(CreatePost.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(CreatePost.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                // Offline: keep the message as a draft
                if (error instanceof NoConnectionError
                        && DBHelper.getInstance(CreatePost.this).savePostDraftMessage(message, user_id)) {
                    startActivity(new Intent(CreatePost.this, CommunitySaveDraft.class));
                    finish();
                } else {
                    Toast toast = Toast.makeText(CreatePost.this, "Please check your internet connection", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(user_id));
                params.put("message", CommunityPostMessage.encodeStringUrl(message));
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(req, REQUEST_TAG);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
