/*
 * Lists the members who gave a fist bump to one wall post and lets the user open a member's wall
 * from that list. onCreate starts a single POST for the post's bumps while a blocking progress
 * dialog shows, and the response fills the list through ListOfBumpsAdapter. Every way out (cancel
 * row, back key, tapping a member) goes through close, which first reports to the static callback
 * set by getResult and then finishes. The callback therefore has to be registered before this
 * screen closes if the caller wants the result.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.ListOfBumpsModel;
import com.velveza.goalplus.MyAdapters.ListOfBumpsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members who gave a fist bump to the wall post named by the extra "wallId". Tapping a member
 * opens their wall. Whenever the screen closes, the caller is told (with the tapped member's name
 * and id, or empty strings) so it can refresh the post's bumps.
 */
public class CommunityFistBump extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag under which the bumps request is queued in the shared VolleySingleton queue.
     */
    static String REQUEST_TAG = "CommunityFistBump";
    private ProgressDialog pDialog;
    ListOfBumpsAdapter listOfBumpsAdapter;
    ArrayList<ListOfBumpsModel> listOfBumpsModels;
    ListView listviewBumps;
    LinearLayout llCancel;
    /**
     * Id of the post whose bumps are listed, 0 if the extra is missing; it is the request's only
     * parameter and is also handed to the adapter.
     */
    int wallId;

    /**
     * Static, so the callback given to getResult on any instance is the one this screen reports to.
     */
    private static OnResult mDialogResult;

    public interface OnResult {
        void finish(String strName, String strId);
    }

    /**
     * Only the latest callback is kept, shared by every instance; with none set, close only
     * finishes the screen.
     */
    public void getResult(OnResult dialogResult) {
        mDialogResult = dialogResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_fist_bump);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it while the request runs; only hidepDialog
        // closes it.
        pDialog.setCancelable(false);

        wallId = getIntent().getIntExtra("wallId", 0);

        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llCancel.setOnClickListener(this);
        listviewBumps = (ListView) findViewById(R.id.listviewBumps);

        listviewBumps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored user_id (0 when none is stored) decides whether the tapped member is
                // the user, which changes the wall mode sent below.
                int userIdSaved = SharedPreferencesGPlus.with(CommunityFistBump.this).getInt("user_id", 0);
                TextView txtUserId = (TextView) view.findViewById(R.id.txtUserId);
                TextView txtNameComment = (TextView) view.findViewById(R.id.txtNameComment);
                // The id is read back from the row's txtUserId text, so the adapter has to write
                // the plain numeric user id there, or parseInt throws.
                int userId = Integer.parseInt(txtUserId.getText().toString());

                Intent intent = new Intent(CommunityFistBump.this, CommunityMyWall.class);
                intent.putExtra("user_id", userId);
                // Mode 0 opens the user's own wall, as CommunityMain's My Wall button does; any
                // other member gets mode 1 plus their displayed name.
                if (userId == userIdSaved) {
                    intent.putExtra("wall", 0);
                } else {
                    intent.putExtra("wall", 1);
                    intent.putExtra("name", txtNameComment.getText().toString());
                }
                startActivity(intent);
                // The wall is started before close finishes this screen, so it ends up on top, and
                // the caller receives the tapped name and id as text.
                close(txtNameComment.getText().toString(), txtUserId.getText().toString());
            }
        });

        makeJsonObjectListOfBumps();
    }

    @Override
    public void onClick(View v) {
        // llCancel is the only view registered with this listener, so any click here is the cancel
        // row.
        close("", "");
    }

    @Override
    public void onBackPressed() {
        close("", "");
    }

    /**
     * Both cancel paths pass empty strings, so a caller can tell a plain close from a tap on a
     * member by the empty name and id.
     */
    private void close(String name, String id) {
        if (mDialogResult != null) {
            mDialogResult.finish(name, id);
        }
        finish();
    }

    private void makeJsonObjectListOfBumps() {
        showpDialog();
        // A new list on each call, so a second load would not add its rows to the old ones.
        listOfBumpsModels = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/home/getAllBumps",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray result = json.optJSONArray("myrec");
                            // A response without "myrec" is treated as no bumps, giving an empty
                            // adapter rather than an error.
                            if (result == null) result = new JSONArray();
                            for (int i = 0; i < result.length(); i++) {
                                ListOfBumpsModel listOfBumpsModel = new ListOfBumpsModel();
                                JSONObject bump = result.getJSONObject(i);
                                // Each bump needs fname, lname, user_id and username; if one is
                                // absent a JSONException jumps to the catch, and that response
                                // sets no adapter at all.
                                listOfBumpsModel.setFname(bump.getString("fname"));
                                listOfBumpsModel.setLname(bump.getString("lname"));
                                listOfBumpsModel.setUser_id(bump.getInt("user_id"));
                                listOfBumpsModel.setUsername(bump.getString("username"));
                                listOfBumpsModels.add(listOfBumpsModel);
                            }

                            listviewBumps.setDivider(null);
                            listviewBumps.setDividerHeight(1);
                            listOfBumpsAdapter = new ListOfBumpsAdapter(CommunityFistBump.this, listOfBumpsModels, wallId);
                            listviewBumps.setAdapter(listOfBumpsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a parsed response and a JSONException, so the dialog
                        // closes either way.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and the list stays without an adapter.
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

        // Waits up to 20 seconds, with zero retries, so a slow server ends in the error listener
        // and not in a repeated POST.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        // The isShowing check keeps a second call from showing the dialog again while it is up.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        try {
            // dismiss can throw IllegalArgumentException once the screen's window is gone, for
            // example when the answer arrives after the screen has closed, so the exception is
            // caught here.
            if (pDialog.isShowing()) pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
