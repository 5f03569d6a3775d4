/*
 * Shows the users who bumped one wall post in a full-width dialog and lets the viewer open a
 * tapped user's wall. onCreate sizes the window, builds the blocking progress dialog and then
 * calls makeJsonObjectListOfBumps, which POSTs the wall id through the shared Volley queue. The
 * response callback turns each "myrec" entry into a ListOfBumpsModel, hands the list to
 * ListOfBumpsAdapter and sizes the ListView by row count. A row tap reads the user id from the
 * row's views, starts CommunityMyWall and dismisses. The cancel row tells an optional
 * OnMyDialogResult listener before closing.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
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
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.Models.ListOfBumpsModel;
import com.velveza.goalplus.MyAdapters.ListOfBumpsAdapter;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogListOfBumps extends Dialog implements View.OnClickListener {

    /**
     * Tag passed with every request this dialog adds to the VolleySingleton queue.
     */
    static String REQUEST_TAG = "CustomDialogListOfBumps";
    /**
     * Non-cancelable spinner shown while the bump list is being fetched; it must exist before
     * makeJsonObjectListOfBumps runs because that method shows it at once.
     */
    private ProgressDialog pDialog;

    /**
     * Result callback for the host; this class only calls it with two empty strings, when the
     * cancel row is tapped.
     */
    public interface OnMyDialogResult{
        void finish(String action, String value);
    }

    ListOfBumpsAdapter listOfBumpsAdapter;
    ArrayList<ListOfBumpsModel> listOfBumpsModels;
    Context context;
    private OnMyDialogResult mDialogResult;

    ListView listviewBumps;

    LinearLayout llCancel;

    /**
     * Post whose bumps are listed; sent as the "wallId" POST parameter and also given to the
     * adapter.
     */
    int wallId;

    public CustomDialogListOfBumps(Context context, int wallId) {
        super(context);
        this.context = context;
        this.wallId = wallId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With both off, a tap outside does nothing and the back key closes the dialog only
        // through the explicit dismiss in onBackPressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // On API 21 and later the status bar is painted with the app's colour instead of staying
        // translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialoglistofbumps_activity);

        // Final window size: full width, height wrapping the content, replacing the MATCH_PARENT
        // height set just above.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        llCancel = findViewById(R.id.llCancel);
        llCancel.setOnClickListener(this);

        listviewBumps = findViewById(R.id.listviewBumps);

        // Fired only after listviewBumps is looked up, because the response callback writes to it.
        makeJsonObjectListOfBumps(wallId);

        listviewBumps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferencesGPlus prefs = SharedPreferencesGPlus.with(getContext());
                // 0 is the fallback when no user id has been saved.
                int user_id_saved = prefs.getInt("user_id", 0);
                TextView txtUserId = (TextView) view.findViewById(R.id.txtUserId);
                TextView txtNameComment = (TextView) view.findViewById(R.id.txtNameComment);
                // The row's txtUserId text is parsed and compared with the saved id: a match opens
                // the viewer's own wall with "wall" 0; any other id opens that user's wall with
                // "wall" 1 plus the row's display name. For example, saved id 12 and a row showing
                // 12 takes the first branch.
                if (Integer.parseInt(txtUserId.getText().toString()) == user_id_saved) {

                    Intent intent = new Intent(context, CommunityMyWall.class);
                    intent.putExtra("user_id", Integer.parseInt(txtUserId.getText().toString()));
                    intent.putExtra("wall", 0);
                    context.startActivity(intent);
                    dismiss();
                } else {

                    Intent intent = new Intent(context, CommunityMyWall.class);
                    intent.putExtra("user_id", Integer.parseInt(txtUserId.getText().toString()));
                    intent.putExtra("wall", 1);
                    intent.putExtra("name", txtNameComment.getText().toString());
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Because setCancelable(false) was called, the default back handling does not close the
        // dialog; this dismiss does.
        dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    /**
     * Registered only on llCancel, so every click here is a cancel.
     */
    @Override
    public void onClick(View v) {
        if (mDialogResult != null){
            mDialogResult.finish("","");
        }

        dismiss();
    }

    private void makeJsonObjectListOfBumps(int wallId) {
        showpDialog();
        // A new list is made on each call, so rows never pile up from an earlier load.
        listOfBumpsModels = new ArrayList<>();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/home/getAllBumps",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject json = new JSONObject(response);
                            // optJSONArray gives null when "myrec" is missing or not an array; the
                            // loop guard then skips straight to an empty list.
                            JSONArray result = json.optJSONArray("myrec");
                            for (int i = 0; result != null && i < result.length(); i++) {
                                ListOfBumpsModel listOfBumpsModel = new ListOfBumpsModel();
                                // getString and getInt throw JSONException for a missing or
                                // mistyped key, which jumps to the catch below without setting an
                                // adapter.
                                JSONObject etoTry = result.getJSONObject(i);
                                String fname = etoTry.getString("fname");
                                String lname = etoTry.getString("lname");
                                int user_id = etoTry.getInt("user_id");
                                String username = etoTry.getString("username");

                                listOfBumpsModel.setFname(fname);
                                listOfBumpsModel.setLname(lname);
                                listOfBumpsModel.setUser_id(user_id);
                                listOfBumpsModel.setUsername(username);

                                listOfBumpsModels.add(listOfBumpsModel);
                            }

                            listviewBumps.setDivider(null);
                            listviewBumps.setDividerHeight(1);
                            // The adapter is built only after every entry has parsed.
                            listOfBumpsAdapter = new ListOfBumpsAdapter(getContext(), listOfBumpsModels, wallId);
                            listviewBumps.setAdapter(listOfBumpsAdapter);

                            // Height by count: 0 rows hides the list, 1 to 4 rows wrap their
                            // content, and 5 or more get a fixed 400-pixel height that scrolls;
                            // for example 7 bumps give a 400-pixel list.
                            if (listOfBumpsModels.size() == 0) {
                                listviewBumps.setVisibility(View.GONE);
                            } else if (listOfBumpsModels.size() < 5) {
                                listviewBumps.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                                        MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                listviewBumps.setVisibility(View.VISIBLE);
                            } else {
                                listviewBumps.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                                        MATCH_PARENT, 400));
                                listviewBumps.setVisibility(View.VISIBLE);
                            }
                            // The spinner is hidden on the success path, the JSON failure path and
                            // the network error path alike, so the dialog never stays blocked.
                            hidepDialog();
                        } catch (JSONException jsonException) {
                            hidepDialog();
                            jsonException.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only clears the spinner; no adapter is set, so the list stays
                // empty.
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

        // Set retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        // The isShowing guard keeps a repeated call from showing the spinner twice.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        // An IllegalArgumentException from dismiss is caught and discarded, so it cannot escape
        // into the Volley callback that called this.
        try {
            if (pDialog.isShowing()) pDialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.getMessage();
        }
    }
}
