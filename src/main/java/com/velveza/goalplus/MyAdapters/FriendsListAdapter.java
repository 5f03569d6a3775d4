/*
 * Binds a list of UserListModel friends into rows of a ListView and handles the actions on each
 * row. getView fills each recycled row from the model at its position: it formats the name, gender
 * and country, derives a display username by splitting the stored username on '@' and '.', and
 * loads the profile picture with Picasso. The row's buttons open the Community_Profile screen,
 * open a CustomDialogUserDetail, or confirm an unfriend that is posted with Volley. When that post
 * succeeds, the row is hidden and the user is removed from the shared list, which refreshes the
 * adapter. A single ProgressDialog, created in the constructor, is shown before each request and
 * hidden in both the success and the error callback.
 */
package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Community_Profile;
import com.velveza.goalplus.CustomDialog.CustomDialogUserDetail;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.PersonalInfo_Activity;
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
 * getCount and getItem read userListModel directly, so any change to the rows must be made on that
 * list and followed by notifyDataSetChanged.
 */
public class FriendsListAdapter extends ArrayAdapter<UserListModel> {

    ListView lvw;
    private final Context context;
    private final ArrayList<UserListModel> userListModel;
    String whichScreen;
    private long lastClickTime = 0;
    ViewHolder holder = null;
    int friendId = 0;

    private ProgressDialog pDialog;

    String REQUEST_TAG = "com.velveza.goalplus.FriendsListAdapter";

    /**
     * The list is kept by reference, so adding or removing users here also changes the caller's
     * list.
     */
    public FriendsListAdapter(Context context, String whichScreen, ArrayList<UserListModel> userListModel){
        super(context, R.layout.communitylistoffriends_activity, userListModel);
        this.context = context;
        this.userListModel = userListModel;
        this.whichScreen = whichScreen;

        // A single non-cancelable progress dialog is created once and shared by both request
        // methods, so the user cannot dismiss it while a request is in flight.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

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
    public long getItemId(int i) {
        // The item id is just the row position, so it does not stay attached to a user after rows
        // are removed.
        return i;
    }

    /**
     * Appends the next page of users to the end of the backing list and redraws, so rows already
     * shown keep their positions.
     */
    public void addMorePost(List<UserListModel> morePost){
        userListModel.addAll(morePost);
        notifyDataSetChanged();
    }

    View viewRowLinearLayout;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        ViewHolder holder;

        // Only a new row is inflated and has its child views looked up once; a recycled row gets
        // its ViewHolder back from the tag set below.
        if(convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.communitylistoffriends_row, parent, false);
            viewRowLinearLayout = convertView;
            holder.pgBrProf = (ProgressBar)convertView.findViewById(R.id.pgBrProf);
            holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            holder.txtGender = (TextView)convertView.findViewById(R.id.txtGender);
            holder.txtUserId = (TextView)convertView.findViewById(R.id.txtComUserId);
            holder.txtBdate = (TextView)convertView.findViewById(R.id.txtBdate);
            holder.txtZipCode = (TextView)convertView.findViewById(R.id.txtZipCode);
            holder.txtCountry = (TextView)convertView.findViewById(R.id.txtCountry);
            holder.txtUsername = (TextView)convertView.findViewById(R.id.txtUsername);
            holder.imgProfile = (ImageView)convertView.findViewById(R.id.imgProfile);
            holder.btnViewProfile = (Button)convertView.findViewById(R.id.btnViewProfile);
            holder.btnUnfriend = (Button)convertView.findViewById(R.id.btnUnfriend);
            holder.llUser = (LinearLayout)convertView.findViewById(R.id.llCom);
            // ll2 is looked up by the same id as llUser, so both fields point to the same row
            // container.
            holder.ll2 = (LinearLayout)convertView.findViewById(R.id.llCom);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // A recycled row may have been hidden or faded out by an unfriend or by the dialog's
        // REFRESH animation, so visibility and alpha are restored before the row is reused.
        holder.ll2.setVisibility(View.VISIBLE);
        holder.ll2.setAlpha(1.0f);

        // Upper-cases the first letter and keeps the rest as stored, e.g. "john" becomes "John";
        // the first and last names must each be at least one character long for substring(0,1).
        String firstName = userListModel.get(position).getFname().substring(0,1).toUpperCase() + userListModel.get(position).getFname().substring(1);
        String lastName = userListModel.get(position).getLname().substring(0,1).toUpperCase() + userListModel.get(position).getLname().substring(1);
        String m_Uname = userListModel.get(position).getUsername();
        String full_name = firstName + " " + lastName;

        holder.txtName.setText(full_name);
        holder.txtBdate.setText(userListModel.get(position).getBdate());

        String gender = userListModel.get(position).getGender();
        // An empty gender shows "N/A", "M" or "m" shows "Male", and any other non-empty value
        // shows "Female".
        if ( gender.isEmpty() )
            gender = "N/A";
        else
            gender = gender.equalsIgnoreCase("M") ? "Male" : "Female";

        holder.txtGender.setText(  gender );

        String country = userListModel.get(position).getCountry();
        if( country.isEmpty() )
            country = "N/A";
        else
            country = userListModel.get(position).getCountry();

        holder.txtCountry.setText(  country );
        holder.txtUserId.setText(""+userListModel.get(position).getUser_id());
        holder.txtZipCode.setText( userListModel.get(position).getZipcode() );

        String firstUsername = m_Uname.split("@")[0];
        String lastUsername = m_Uname.split("@")[1].split("\\.")[0];

        String final_username = firstUsername + lastUsername;
        holder.txtUsername.setText(final_username);

        // The anonymous listeners below need a final reference, and holder is assigned in either
        // branch above.
        final ViewHolder finalHolder = holder;
        // The picture URL ends with the derived username, and the prof_pic1 drawable is shown if
        // loading fails. Both callbacks hide the row's spinner, so it disappears on success and on
        // failure alike.
        Picasso.with(context).load("https://mobile.sample-app.example/home/get_prof_pic/"+final_username).error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
            @Override
            public void onSuccess() {
                finalHolder.pgBrProf.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                finalHolder.pgBrProf.setVisibility(View.GONE);
            }
        });

        holder.btnViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, birth date, id, gender, country, zip code and username are taken from the
                // row's displayed text, so they carry the formatted values. The remaining fields
                // come straight from the model.
                Intent intent = new Intent(context, Community_Profile.class);
                intent.putExtra("NAME", finalHolder.txtName.getText().toString());
                intent.putExtra("BDATE", finalHolder.txtBdate.getText().toString());
                intent.putExtra("OWNERID", finalHolder.txtUserId.getText().toString());
                intent.putExtra("GENDER", finalHolder.txtGender.getText().toString());
                intent.putExtra("COUNTRY", finalHolder.txtCountry.getText().toString());
                intent.putExtra("ZIPCODE", finalHolder.txtZipCode.getText().toString());
                intent.putExtra("USERNAME", finalHolder.txtUsername.getText().toString());
                // position is read when the button is clicked, so this uses whichever user is at
                // that index in the list at that moment.
                intent.putExtra("STATEPROV", userListModel.get(position).getState_prov());
                intent.putExtra("CITY", userListModel.get(position).getCity());
                intent.putExtra("ABOUTME", userListModel.get(position).getAbout_me());
                intent.putExtra("QUOTES", userListModel.get(position).getQuotes());

                // This extra is always "FLIST", whatever whichScreen the adapter was built with.
                intent.putExtra("WHICHSCREEN", "FLIST");

                context.startActivity(intent);
            }
        });

        // These copies keep the mapped "N/A"/"Male"/"Female" and "N/A" country text, so the detail
        // dialog shows the same values as the row.
        final String rowGender = gender, rowCountry = country;
        holder.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListModel user = userListModel.get(position);
                Show_DialogDescription(v, finalHolder.txtName.getText().toString(), user.getBdate(), rowGender, rowCountry, user.getZipcode(), user.getUser_id(), finalHolder.txtUsername.getText().toString(), finalHolder.ll2);
            }
        });

        holder.btnUnfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new confirmation dialog is built on every tap.
                unFriend(finalHolder.txtUserId, finalHolder.llUser).show();
            }
        });


        return convertView;
    }

    /**
     * Builds a non-cancelable confirmation dialog whose "Yes" button posts the unfriend request
     * for this row; "No" only dismisses it. The caller must call show().
     */
    private AlertDialog unFriend(final TextView txtUserId, final LinearLayout llUser){
        AlertDialog builder = new AlertDialog.Builder(getContext())
                .setTitle("Warning!")
                .setMessage("Are you sure you want to unfriend this person?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        makeJsonObjectRequestUnfriend(txtUserId, llUser);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        return builder;
    }

    /**
     * Posts user_id (the signed-in user, read from preferences) and owner_id (the row's user id)
     * to the unFriend endpoint.
     */
    private void makeJsonObjectRequestUnfriend(final TextView txtUserId, final LinearLayout llUser) {

        showpDialog();
        // If no user_id is stored, the default 0 is sent.
        final int user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
        // ownerId is read once here and later used to find the user to remove. getParams reads the
        // text view again when Volley builds the request body.
        final String ownerId = txtUserId.getText().toString();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile.sample-app.example/home/unFriend",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try{
                            JSONObject jsonObj = new JSONObject(response);
                            // Only a "result" of 1 counts as success; any other value, or a
                            // response that is not JSON, shows the same error toast.
                            if( jsonObj.getInt("result") == 1 ){
                                llUser.setVisibility(View.GONE);
                                // The row is hidden at once, and the model entry is then removed
                                // so that the redraw drops it from the list.
                                removeUser(Integer.parseInt(ownerId));
                            }
                            else{
                                Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            Toast toast = Toast.makeText(getContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Runs after the success path and the failure path alike, so the progress
                        // dialog is closed on both.
                        hidepDialog();
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // String.valueOf turns a null error message into "null", so Log.d always gets a
                // non-null string.
                Log.d("ERR", String.valueOf(error.getMessage()));

                hidepDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("user_id", String.valueOf(user_id));
                params.put("owner_id", txtUserId.getText().toString());
                return params;
            }
        };

        // 20 second timeout and zero retries, so the POST is sent at most once.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest, REQUEST_TAG);
    }

    /**
     * Removes only the first user with a matching id, then redraws even if no user matched.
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

    /**
     * Shows the user detail dialog and handles the string it reports back. "REFRESH" fades this
     * row out and removes the user, "EDIT" opens the personal info screen, and any other result is
     * ignored.
     */
    public void Show_DialogDescription(View view, String name, String bdate, String gender, String country, String zip, final int id, String uname, final LinearLayout ll2) {
        CustomDialogUserDetail cdd = new CustomDialogUserDetail(context, name, bdate, gender, country,zip, id, uname);
        cdd.show();
        // The result listener is set after show(), so it must be in place before the dialog
        // reports a result.
        cdd.setDialogResult(new CustomDialogUserDetail.OnMyDialogResult(){
            @Override
            public void finish(String result) {
                if( result.equalsIgnoreCase("REFRESH") ){
                    // Fades the row to alpha 0 over 300 ms. Only when the fade ends is it set to
                    // GONE and the model entry removed, so the animation is not cut short by the
                    // redraw.
                    ll2.animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ll2.setVisibility(View.GONE);
                                    removeUser(id);
                                }
                            });
                }
                else if( result.equalsIgnoreCase("EDIT") ){

                    // Started from the adapter's context, the same context used for the profile
                    // screen.
                    Intent intent = new Intent(getContext(), PersonalInfo_Activity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts owner_id and friend_id to the myFriends endpoint, then fades the given row out and
     * hides it when the response reports success.
     */
    private void makeJsonObjectRequest(final LinearLayout ll2) {
        showpDialog();

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile.sample-app.example/home/myFriends",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is read from the "succcess" key; a missing key throws
                            // JSONException, which shows the exception message in a toast.
                            if(jsonObject.getInt("succcess") == 1) {
                                ll2.animate()
                                        .translationY(0)
                                        .alpha(0.0f)
                                        .setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                ll2.setVisibility(View.GONE);
                                            }
                                        });
                            }
                            else {
                                Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("owner_id", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                // Sends the adapter's friendId field as it is when the body is built.
                MyData.put("friend_id", String.valueOf(friendId));
                return MyData;
            }
        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(strRequest, REQUEST_TAG);
    }

    /**
     * Caches a row's child views so that a recycled row does not repeat its findViewById lookups;
     * it is stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView imgProfile;
        ProgressBar pgBrProf;

        TextView txtName, txtGender, txtUserId, txtBdate, txtZipCode, txtCountry, txtUsername;
        Button btnViewProfile,btnUnfriend, btnAdd;
        LinearLayout llUser,ll2;

    }


    /**
     * The isShowing check keeps the dialog from being shown twice when a second request starts
     * before the first one ends.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * The IllegalArgumentException that dismiss can throw when the dialog's window is no longer
     * attached is caught here, so a late response does not crash the app.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
