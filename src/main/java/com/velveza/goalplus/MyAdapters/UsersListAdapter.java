/*
 * Fills a ListView of community members from a list that the ArrayAdapter and this class share,
 * and addMorePost appends later pages to it. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag. It loads each profile picture by a name derived from the username and
 * wires two taps per row: one opens CommunityMyWall, the other posts a friend request through
 * Volley. One progress dialog covers each request, and it is hidden in both the success and the
 * error listener.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.velveza.goalplus.CommunityListOfRequest;
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The community's members, one row each with picture, name, gender and country. Tapping a row
 * opens that member's wall; Add Friend sends a friend request.
 */
public class UsersListAdapter extends ArrayAdapter<UserListModel> {

    private final Context context;
    private final ArrayList<UserListModel> userListModel;
    String whichScreen;
    /**
     * One dialog for the adapter, built in the constructor and not cancelable, so the user waits
     * until the request ends.
     */
    private ProgressDialog pDialog;

    /**
     * Every friend request is queued under this tag.
     */
    String REQUEST_TAG = "com.velveza.goalplus.UsersListAdapter";

    public UsersListAdapter(Context context, String whichScreen, ArrayList<UserListModel> userListModel) {
        super(context, R.layout.communitylistofusers_row, userListModel);
        this.context = context;
        this.userListModel = userListModel;
        this.whichScreen = whichScreen;

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    /**
     * The list is the same one handed to super, so appending here and notifying is enough for the
     * ListView to show the new rows.
     */
    public void addMorePost(List<UserListModel> morePost) {
        userListModel.addAll(morePost);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row finds its views once and stores them in the tag; a recycled row gets them back
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.communitylistofusers_row, parent, false);
            holder = new ViewHolder();
            holder.llUser = (LinearLayout) convertView.findViewById(R.id.llCom);
            holder.pgBrProf = (ProgressBar) convertView.findViewById(R.id.pgBrProf);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtGender = (TextView) convertView.findViewById(R.id.txtGender);
            holder.txtCountry = (TextView) convertView.findViewById(R.id.txtCountry);
            holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserListModel user = userListModel.get(position);
        // Only the first letter is raised, so "jane" becomes "Jane" and "mcDonald" becomes
        // "McDonald".
        final String fullName = capitalize(user.getFname()) + " " + capitalize(user.getLname());
        holder.txtName.setText(fullName);

        String gender = user.getGender();
        // An empty gender shows "N/A"; "m" or "M" shows "Male", and any other non-empty value
        // shows "Female".
        if (gender.isEmpty())
            gender = "N/A";
        else
            gender = gender.equalsIgnoreCase("M") ? "Male" : "Female";
        holder.txtGender.setText(gender);
        holder.txtCountry.setText(user.getCountry().isEmpty() ? "N/A" : user.getCountry());

        // Profile pictures are named by the e-mail's name and domain, e.g. jane@mail.com -> janemail
        String username = user.getUsername();
        // A username with no "@" is used unchanged; "a@b" gives "ab", because splitting "b" on the
        // dot leaves "b".
        String picName = username.contains("@")
                ? username.split("@")[0] + username.split("@")[1].split("\\.")[0] : username;
        // The spinner is shown before every load and hidden on success and on error, so a recycled
        // row never keeps a spinner from its earlier user.
        holder.pgBrProf.setVisibility(View.VISIBLE);
        Picasso.with(context).load("https://mobile.app.example/home/get_prof_pic/" + picName).error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
            @Override
            public void onSuccess() {
                holder.pgBrProf.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.pgBrProf.setVisibility(View.GONE);
            }
        });

        // The logged-in user's id comes from preferences; if it is missing, the default 0 matches
        // no real row.
        final int myId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
        // The button is reset on every bind, because a recycled row may still read "Request Sent"
        // and be disabled from another member.
        holder.btnAdd.setVisibility(user.getUser_id() == myId ? View.GONE : View.VISIBLE);
        holder.btnAdd.setEnabled(true);
        holder.btnAdd.setText("Add Friend");
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriendRequest(user.getUser_id(), holder.btnAdd);
            }
        });

        // The user's own row opens the wall with "wall" 0; any other member's row opens it with
        // "wall" 1 and the member's full name.
        holder.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunityMyWall.class);
                intent.putExtra("user_id", user.getUser_id());
                if (user.getUser_id() == myId) {
                    intent.putExtra("wall", 0);
                } else {
                    intent.putExtra("wall", 1);
                    intent.putExtra("name", fullName);
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * success 1: the request was sent; 2: this member has already asked the user, so the list of
     * requests opens for the user to confirm it.
     */
    private void addFriendRequest(final int friendId, final Button btnAdd) {
        // The dialog is shown before queuing; both the response listener and the error listener
        // hide it.
        showpDialog();
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://mobile.app.example/home/addFriends", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") == 1) {
                        btnAdd.setText("Request Sent");
                        btnAdd.setEnabled(false);
                    } else if (jsonObject.getInt("success") == 2) {
                        context.startActivity(new Intent(context, CommunityListOfRequest.class));
                    } else {
                        Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG).show();
                }
                // Placed after the try/catch so the dialog closes on every parsed or unparsed
                // answer.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The owner id is read from preferences when Volley builds the body, not when the
                // button is pressed.
                params.put("owner_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("friend_id", String.valueOf(friendId));
                return params;
            }
        };
        // 20000 ms timeout with 0 retries, so one tap sends the POST only once.
        postReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(postReq, REQUEST_TAG);
    }

    private static String capitalize(String name) {
        // An empty name is returned unchanged, since substring(0, 1) on an empty string would
        // throw.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    private void showpDialog() {
        // Shown only if it is not already up, so overlapping requests share one dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        try {
            // dismiss can throw IllegalArgumentException if the dialog's window is already gone;
            // that exception is swallowed here.
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    /**
     * Holds one row's views and is stored in the row's tag, so findViewById runs only when a row
     * is first inflated.
     */
    static class ViewHolder {
        LinearLayout llUser;
        ProgressBar pgBrProf;
        ImageView imgProfile;
        TextView txtName, txtGender, txtCountry;
        Button btnAdd;
    }
}
