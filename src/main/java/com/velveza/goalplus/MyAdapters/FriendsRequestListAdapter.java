/*
 * Shows a list of pending friend requests and lets the signed-in user accept or decline each one
 * against a remote service. getView fills a recycled row with the user's name, gender, country and
 * id, loads a profile picture through Picasso, and wires the row's two buttons. A button click
 * creates the progress dialog, stores the row's user id in the shared friendId field, then calls
 * one of the two request methods. Each method posts that id together with the signed-in user's id
 * from SharedPreferencesGPlus. On a success reply the row fades out, and removeUser drops the
 * entry from the backing list and refreshes the view.
 */
package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works directly on the caller's list object, so entries removed by removeUser also disappear from
 * the list the caller holds.
 */
public class FriendsRequestListAdapter extends ArrayAdapter<UserListModel> {

    /**
     * Tag attached to every request this adapter adds to the shared Volley queue.
     */
    static String REQUEST_TAG="FriendsRequestListAdapter";
    private final Context context;
    private final ArrayList<UserListModel> userListModel;
    ListView lvw;
    /**
     * Replaced on each button click before a request starts; showpDialog and hidepDialog expect it
     * to have been created by then.
     */
    private ProgressDialog pDialog;
    View viewRowLinearLayout;
    String whichScreen;
    ViewHolder holder = null;

    /**
     * Keeps the same list it hands to ArrayAdapter, so getCount and getItem read the entries the
     * base class was given.
     */
    public FriendsRequestListAdapter(Context context, String whichScreen, ArrayList<UserListModel> userListModel) {
        super(context, R.layout.communitylistofusers_row, userListModel);
        this.context = context;
        this.userListModel = userListModel;
        this.whichScreen = whichScreen;
    }

    @Override
    public int getCount() {
        return userListModel.size();
    }

    @Override
    public UserListModel getItem(int position) {
        return userListModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position itself, so every row has its own view type and ListView only offers a
     * recycled view back to the same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Must stay above every value getItemViewType returns, and ListView needs at least one type.
     * For example, 0 rows gives 1 and 5 rows gives 5, covering types 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        int a;
        if (getCount() < 1) {
            a = getCount() + 1;
        } else {
            a = getCount();
        }
        return a;
    }

    /**
     * Caches a row's child views, found once at inflation and stored as the row's tag, so
     * rebinding skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtGender;
        TextView txtCountry;
        TextView txtUserId;
        Button btnDel;
        Button btnAdd;
        ImageView imgProfile;
        LinearLayout ll2;
        ProgressBar pgBrProf;
    }

    /**
     * Id of the row whose button was tapped most recently; written by the click handlers and read
     * by the request methods and their getParams.
     */
    int friendId = 0;

    /**
     * Removes only the first entry with a matching id. It refreshes the view even when no entry
     * matches.
     */
    private void removeUser(int userId) {
        for (int i = 0; i < userListModel.size(); i++) {
            if (userListModel.get(i).getUser_id() == userId) {
                userListModel.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // Inflates and looks up child views only when ListView has no recycled row to hand back;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (View) inflater.inflate(R.layout.communitylistofrequest_row, parent, false);
            viewRowLinearLayout = convertView;
            finalHolder = new ViewHolder();
            finalHolder.pgBrProf = (ProgressBar) viewRowLinearLayout.findViewById(R.id.pgBrProf);
            finalHolder.txtName = (TextView) viewRowLinearLayout.findViewById(R.id.txtName);
            finalHolder.txtGender = (TextView) viewRowLinearLayout.findViewById(R.id.txtGender);
            finalHolder.txtUserId = (TextView) viewRowLinearLayout.findViewById(R.id.txtComUserId);
            finalHolder.txtCountry = (TextView) viewRowLinearLayout.findViewById(R.id.txtCountry);
            finalHolder.imgProfile = (ImageView) viewRowLinearLayout.findViewById(R.id.imgProfile);
            finalHolder.btnAdd = (Button) viewRowLinearLayout.findViewById(R.id.btnAdd);
            finalHolder.btnDel = (Button) viewRowLinearLayout.findViewById(R.id.btnDelRequest);
            finalHolder.btnAdd = (Button) viewRowLinearLayout.findViewById(R.id.btnAdd);
            finalHolder.btnDel = (Button) viewRowLinearLayout.findViewById(R.id.btnDelRequest);
            finalHolder.ll2 = (LinearLayout) viewRowLinearLayout.findViewById(R.id.llCom);
            viewRowLinearLayout.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }
        // Undoes the fade-out that a successful accept or decline leaves on the row, since a
        // recycled view may still be transparent and hidden.
        finalHolder.ll2.setVisibility(View.VISIBLE);
        finalHolder.ll2.setAlpha(1.0f);
        // Capitalizes only the first letter, e.g. "sam" becomes "Sam". First and last names need
        // at least one character, because substring(0, 1) throws on an empty string.
        String Fname = userListModel.get(position).getFname().substring(0, 1).toUpperCase() + userListModel.get(position).getFname().substring(1);
        String Lname = userListModel.get(position).getLname().substring(0, 1).toUpperCase() + userListModel.get(position).getLname().substring(1);
        String email = userListModel.get(position).getUsername();
        String Name = Fname + " " + Lname;
                finalHolder.txtName.setText(Name);
        String gender = userListModel.get(position).getGender();
        String strGender = null;
        // An empty value shows "N/A", "M" or "m" shows "Male", and any other value shows "Female".
        if (!gender.isEmpty()) {
            if (gender.equalsIgnoreCase("M")) {
                strGender = "Male";
            } else {
                strGender = "Female";
            }
        } else {
            strGender = "N/A";
        }
        finalHolder.txtGender.setText(strGender);
        finalHolder.txtCountry.setText(userListModel.get(position).getCountry().isEmpty() ? "N/A" : userListModel.get(position).getCountry());
        // The click handlers read the id back from this text view, so it must hold the plain
        // integer.
        finalHolder.txtUserId.setText(String.valueOf(userListModel.get(position).getUser_id()));
        // Profile picture name is the e-mail's local part joined with the first label of its domain
        String[] split1 = email.split("@");
        String[] split2 = split1[1].split("\\.");
        String pic = split1[0] + split2[0];
        // On a failed load Picasso shows the prof_pic1 drawable instead. Either callback hides the
        // row's spinner, so it never stays visible after the load ends.
        Picasso.with(context)
                .load("https://mobile.app-host.example/home/get_prof_pic/" + pic)
                .error(R.drawable.prof_pic1)
                .into(finalHolder.imgProfile, new Callback() {
                    @Override
                    public void onSuccess() {
                        finalHolder.pgBrProf.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        finalHolder.pgBrProf.setVisibility(View.GONE);
                    }
                });
        // Accept button: prepares the dialog and records the row's id before starting the request,
        // because makeJsonObjectRequest reads friendId and shows pDialog straight away.
        finalHolder.btnAdd.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                friendId = Integer.parseInt(finalHolder.txtUserId.getText().toString());
                makeJsonObjectRequest(finalHolder.ll2);

            }
        });

        // Decline button: follows the same order as the accept button but calls the delete
        // endpoint.
        finalHolder.btnDel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                friendId = Integer.parseInt(finalHolder.txtUserId.getText().toString());
                makeJsonObjectDeleteRequestConfirm(finalHolder.ll2);

            }
        });

        return convertView;
    }

    /**
     * Accepts the request held in friendId. The passed row layout is faded out when the server
     * reports success.
     */
    private void makeJsonObjectRequest(final LinearLayout ll) {
        // Copied now so the reply removes this row's entry, because the friendId field may be
        // overwritten by a later click before the reply arrives.
        final int userId = friendId;
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile.app-host.example/home/confirmRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    Log.d("res",response);
                    // A reply without a "success" key or with non-JSON text throws JSONException,
                    // which the catch below shows as a toast. Any value other than 1 shows the
                    // connection message.
                    if (result.getInt("success") == 1) {
                        // Fades the row to transparent over 300 ms. Only when the animation ends
                        // is the row hidden and the entry removed, which triggers a list refresh.
                        ll.animate().
                                translationY(0).alpha(0).setDuration(300).
                                setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ll.setVisibility(View.GONE);
                                        removeUser(userId);
                                    }
                                });
                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Runs after both the parsed and the failed-parse paths, so the dialog closes
                // however the reply is handled. It closes right after the fade starts, not when it
                // ends.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();

                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws
                    AuthFailureError {
                Map<String, String> params = new HashMap();

                // Falls back to 0 when no user id is stored.
                int userId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);

                // owner_id is the user shown in the row, who sent the request, and friend_id is
                // the signed-in user who answers it.
                params.put("owner_id", String.valueOf(friendId));
                params.put("friend_id", String.valueOf(userId));

                return params;
            }
        };

        int socketTimeout = 20000;//20 seconds
        // Waits 20000 ms and allows 0 retries, so each tap makes exactly one attempt before the
        // error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);

    }

    /**
     * Declines the request held in friendId. It uses the same parameters, reply handling and row
     * removal as makeJsonObjectRequest, with only the endpoint changed.
     */
    private void makeJsonObjectDeleteRequestConfirm(final LinearLayout ll) {
        final int userId = friendId;
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile.app-host.example/home/confirmDeleteRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject result = new JSONObject(response);

                    if (result.getInt("success") == 1) {

                        ll.animate().
                                translationY(0).alpha(0).setDuration(300).
                                setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ll.setVisibility(View.GONE);
                                        removeUser(userId);
                                    }
                                });
                    } else {
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();

                hidepDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws
                    AuthFailureError {
                Map<String, String> params = new HashMap();

                int userId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);

                params.put("owner_id", String.valueOf(friendId));
                params.put("friend_id", String.valueOf(userId));

                return params;
            }
        };

        int socketTimeout = 20000;//20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);

    }

    /**
     * Checks isShowing so that calling it twice does not open a second window.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Swallows the IllegalArgumentException that dismiss can throw when the dialog's window is no
     * longer attached, so a late reply does not crash the app.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException i) {
            i.getMessage();
        }
    }


}
