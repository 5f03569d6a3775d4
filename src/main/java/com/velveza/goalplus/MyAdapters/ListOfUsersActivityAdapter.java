/*
 * Renders the signed-in user's activity entries as list rows and opens the related wall post when
 * a row is tapped. getView binds each UsersActivityListModel to a cached ViewHolder and loads the
 * profile picture through Picasso. It shades rows by their read flag and sets a click listener
 * that starts WallFeedNotification with the entry's wall-feed and user ids. addMorePost appends
 * items to the same backing list the adapter was built with and refreshes the view.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Models.UsersActivityListModel;
import com.velveza.goalplus.R;
import com.velveza.goalplus.WallFeedNotification;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class ListOfUsersActivityAdapter extends ArrayAdapter<UsersActivityListModel> {

    private final Context context;
    private final ArrayList<UsersActivityListModel> listofUsersActivityArray;

    View viewRowLinearLayout;

    ListView lvw;

    int wallId;

    private ProgressDialog pDialog;

    static String REQUEST_TAG = "ListOfUsersActivityAdapter";

    private long lastClickTime = 0;

    final int user_id;
    ViewHolder holder = null;

    public ListOfUsersActivityAdapter(Context context, ArrayList<UsersActivityListModel> listofUsersActivityArray) {
        super(context, R.layout.users_activity, listofUsersActivityArray);
        this.context = context;
        this.listofUsersActivityArray = listofUsersActivityArray;

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // Read once at construction, with 0 when nothing is stored under "user_id".
        user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
    }

    @Override
    public int getCount() {
        return listofUsersActivityArray.size();
    }

    @Override
    public UsersActivityListModel getItem(int position) {
        return listofUsersActivityArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView txtDateTime, txtUserId;
        Button btn;
        EmojiconTextView txtActivity;
        ImageView imgProfile;
        ProgressBar pgbrProf;
        LinearLayout llRow, llRow1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated and looked up only for a new row. A recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.users_activity_row, parent, false);

            viewRowLinearLayout = convertView;

            holder = new ViewHolder();

            holder.pgbrProf = (ProgressBar) convertView.findViewById(R.id.pgbrProf);
            holder.llRow = (LinearLayout) convertView.findViewById(R.id.ll2);
            holder.llRow1 = (LinearLayout) convertView.findViewById(R.id.ll21);
            holder.txtActivity = (EmojiconTextView) convertView.findViewById(R.id.txtActivity);
            holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
            holder.txtUserId = (TextView) convertView.findViewById(R.id.txtUserId);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String username = listofUsersActivityArray.get(position).getUsername();

        int get_user_id = listofUsersActivityArray.get(position).getUser_id();

        // With an empty username, any pending Picasso load for this ImageView is cancelled and the
        // default picture is shown. This stops a recycled row from later receiving another entry's
        // picture.
        if (!username.isEmpty()) {

            // Profile picture key: local part of the e-mail plus the first domain label
            String[] username1 = username.split("@");
            String[] username2 = username1[1].split("\\.");
            username = username1[0] + username2[0];

            final ViewHolder ImageViewHolder = holder;
            // The spinner is made visible before each load because a recycled row may still have
            // it hidden from an earlier bind. Both callbacks hide it again.
            holder.pgbrProf.setVisibility(View.VISIBLE);
            Picasso.with(context).load("https://api.example/home/get_prof_pic/" + username)
                .error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
                @Override
                public void onSuccess() {
                    ImageViewHolder.pgbrProf.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    ImageViewHolder.pgbrProf.setVisibility(View.GONE);

                }
            });
        } else {
            Picasso.with(context).cancelRequest(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.prof_pic1);
            holder.pgbrProf.setVisibility(View.GONE);
        }
        // Logs each row's read flag under the tag "AAB" on every bind.
        Log.d("AAB", "" + listofUsersActivityArray.get(position).isRead());

        holder.txtActivity.setText(Utility.decodeStringUrl(listofUsersActivityArray.get(position).getActivity()));
        holder.txtUserId.setText(String.valueOf(get_user_id));
        holder.txtDateTime.setText(listofUsersActivityArray.get(position).getDatePosted());

        // Read entries get a white background and unread ones the light grey #ededed, so rows are
        // reshaded on every bind.
        if (listofUsersActivityArray.get(position).isRead())
            holder.llRow1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.llRow1.setBackgroundColor(Color.parseColor("#ededed"));


        // The listener is replaced on every bind, so it always uses the position this row
        // currently shows.
        holder.llRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WallFeedNotification.class);
                intent.putExtra("wallId", listofUsersActivityArray.get(position).getWf_id());
                intent.putExtra("userId", listofUsersActivityArray.get(position).getUser_id());
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    public void addMorePost(List<UsersActivityListModel> list) {
        // Adds to the list passed into the constructor, so the caller's list grows too.
        // notifyDataSetChanged then makes the ListView pick up the new count and rows.
        listofUsersActivityArray.addAll(list);
        notifyDataSetChanged();
    }
}
