package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one comment (extras "commentId" and "comment") on the server. The caller gets
 * "EDT_CMMNT" with the new text once it is saved, or "CNCLEDITCOMMNT" when the user cancels.
 */
public class CommunityEditComment extends AppCompatActivity implements View.OnClickListener {

    static String REQUEST_TAG = "CommunityEditComment";
    private String urlJsonObj = "https://mobile.app.example/home/editComment";
    LinearLayout llCancel, llPost;
    EditText txtComment;
    int commentId;
    private ProgressDialog pDialog;

    /**
     * Static, so the callback given to getResult on any instance is the one this screen reports to.
     */
    private static OnResult mDialogResult;

    public interface OnResult {
        void finish(String tag, String message);
    }

    public void getResult(OnResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_edit_comment);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        commentId = getIntent().getIntExtra("commentId", 0);

        txtComment = (EditText) findViewById(R.id.edtPost);
        txtComment.setText(getIntent().getStringExtra("comment"));
        txtComment.setSelection(txtComment.getText().length());

        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llPost.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llPost) {
            int userId = SharedPreferencesGPlus.with(this).getInt("user_id", 0);
            if (txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Comment is empty").show();
            } else if (userId == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            } else {
                makeJsonObjectRequest();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDialogResult != null) {
            mDialogResult.finish("CNCLEDITCOMMNT", "");
        }
        finish();
    }

    private AlertDialog errorMessage(String errorMessage) {
        return new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void makeJsonObjectRequest() {
        showpDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    JSONObject jobj = new JSONObject(str);
                    if (jobj.getInt("success") == 1) {
                        hidepDialog();
                        if (mDialogResult != null) {
                            mDialogResult.finish("EDT_CMMNT", txtComment.getText().toString().trim());
                        }
                        finish();
                        return;
                    }
                    Toast toast = Toast.makeText(CommunityEditComment.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(CommunityEditComment.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(CommunityEditComment.this, "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("commentId", String.valueOf(commentId));
                params.put("comment", txtComment.getText().toString().trim());
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
