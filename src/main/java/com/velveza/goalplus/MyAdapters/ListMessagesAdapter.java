/*
 * Binds each ListMessagesModel in the list it was given to a row, reusing inflated rows through a
 * ViewHolder kept in the view's tag. Each bind sets the name, the decoded latest message and the
 * time, and picks bold or normal text. It starts a Picasso load of the other member's picture,
 * with a spinner that stays until the load ends. It also installs a fresh click listener that
 * passes the name, the other member's id and the picture URL to SendMessageActivity.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ListMessagesModel;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.R;
import com.velveza.goalplus.SendMessageActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The user's conversations, one row each with the other member's picture and name and the latest
 * message. A message the user has not read yet is shown in bold. Tapping a row opens the
 * conversation.
 */
public class ListMessagesAdapter extends ArrayAdapter<ListMessagesModel> {

    private final Context context;
    /**
     * The same list the ArrayAdapter holds, so rows always reflect the caller's current list
     * contents when redrawn.
     */
    private final ArrayList<ListMessagesModel> listMessagesModels;

    public ListMessagesAdapter(Context context, ArrayList<ListMessagesModel> listMessagesModels) {
        super(context, R.layout.communitylistofmessages_row, listMessagesModels);
        this.context = context;
        this.listMessagesModels = listMessagesModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Child views are looked up only when a row is first inflated; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.communitylistofmessages_row, parent, false);
            holder = new ViewHolder();
            holder.llMessage = (LinearLayout) convertView.findViewById(R.id.llMessage);
            holder.pgBrProf = (ProgressBar) convertView.findViewById(R.id.pgBrProf);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ListMessagesModel message = listMessagesModels.get(position);
        final String name = message.getFname() + " " + message.getLname();
        holder.txtName.setText(name);
        String text = Utility.decodeStringUrl(message.getMessages());
        // The stored text is URL-decoded first; "You: " is prefixed only when myMessage is 1.
        holder.txtMessage.setText(message.getMyMessage() == 1 ? "You: " + text : text);
        holder.txtTime.setText(message.getTime());

        // Bold only for a message the other member wrote (myMessage 0) that is still unread
        // (isRead 0); the typeface is set on every bind because a recycled row may still be bold.
        boolean unread = message.getMyMessage() == 0 && message.getIsRead() == 0;
        holder.txtMessage.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);

        // Profile pictures are named by the e-mail's name and domain, e.g. jane@mail.com -> janemail
        String username = message.getUsername();
        // A username without "@" is used whole as the picture name.
        String picName = username.contains("@")
                ? username.split("@")[0] + username.split("@")[1].split("\\.")[0] : username;
        final String friendsProfile = "https://mobile.app-server.example/home/get_prof_pic/" + picName;
        // The spinner is shown on every bind and hidden on success or error; on error, prof_pic1
        // is shown instead.
        holder.pgBrProf.setVisibility(View.VISIBLE);
        Picasso.with(context).load(friendsProfile).error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
            @Override
            public void onSuccess() {
                holder.pgBrProf.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.pgBrProf.setVisibility(View.GONE);
            }
        });

        // The listener is replaced on every bind, so a recycled row opens the conversation it now
        // shows.
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation is with whichever of the two members is not the user
                int myId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
                Intent intent = new Intent(context, SendMessageActivity.class);
                intent.putExtra("NAME", name);
                // With myId 7: userId 7 and friendId 12 give 12, and userId 12 also gives 12.
                intent.putExtra("FRIENDID", message.getUserId() == myId ? message.getFriendId() : message.getUserId());
                intent.putExtra("FRIENDSPROFILE", friendsProfile);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls.
     */
    static class ViewHolder {
        LinearLayout llMessage;
        ProgressBar pgBrProf;
        ImageView imgProfile;
        TextView txtName, txtMessage, txtTime;
    }
}
