/*
 * Renders a chat conversation in which each SendMessage row is laid out on the right (messages
 * flagged as the user's own) or on the left. Two view types let ListView recycle each kind
 * separately. getView inflates the matching layout once and caches its child views in a ViewHolder
 * tag. On every call it then loads the avatar through Picasso and fills in the message text and
 * time. The left avatar comes from the friend's profile URL on the message, and the right one from
 * a URL built from the signed-in username in shared preferences. Mentions of the app's site or
 * name inside a message become clickable links.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Models.SendMessage;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;

public class SendMessageAdapter extends ArrayAdapter<SendMessage> {
    private final Context context;
    private final ArrayList<SendMessage> modelsArrayList;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private long lastClickTime = 0;
    /**
     * getContext() already works here because field initializers run after the super constructor
     * has stored the context; the constructor then makes this a non-cancelable wait dialog.
     */
    private ProgressDialog pDialog = new ProgressDialog(getContext());

    View viewRowLinearLayout;

    final int user_id;
    LayoutInflater inflater;

    public SendMessageAdapter(Context context, ArrayList<SendMessage> modelsArrayList) {
        super(context, R.layout.community_send_message_left_row, modelsArrayList);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        this.context = context;
        this.modelsArrayList = modelsArrayList;
        // Read once when the adapter is built, and 0 when no id is stored.
        user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position){
        // A flag of 1 marks the user's own message and selects the right-hand layout; any other
        // value, 0 included, gives the left layout.
        return (modelsArrayList.get(position).getMyMessage() == 1) ? RIGHT :LEFT;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, so that left and right rows are
        // kept in separate recycle pools.
        return 2;
    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public SendMessage getItem(int position) {
        return modelsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; both layouts use the same
     * ids, so one holder type serves both.
     */
    static class ViewHolder {
        ProgressBar pgBrProf;
        LinearLayout llMessage;
        EmojiconTextView txtMessage;
        TextView txtTime;
        ImageView imgProfile;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        View view;

        // A non-null convertView comes from the pool for this view type, so its tagged holder
        // already points at views of the matching layout.
        if(convertView == null){
            holder = new ViewHolder();

            if(type == RIGHT){

                viewRowLinearLayout = inflater.inflate(R.layout.community_send_message_right_row, null);
                view = viewRowLinearLayout;

                holder.pgBrProf = (ProgressBar) view.findViewById(R.id.pgBrProf);
                holder.llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
                holder.txtMessage = (EmojiconTextView) view.findViewById(R.id.txtMessage);
                holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
                holder.imgProfile = (ImageView) view.findViewById(R.id.imgProfile);

            }else{

                viewRowLinearLayout = inflater.inflate(R.layout.community_send_message_left_row, null);
                view = viewRowLinearLayout;

                holder.pgBrProf = (ProgressBar) view.findViewById(R.id.pgBrProf);
                holder.llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
                holder.txtMessage = (EmojiconTextView) view.findViewById(R.id.txtMessage);
                holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
                holder.imgProfile = (ImageView) view.findViewById(R.id.imgProfile);

            }

            view.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        boolean checkIfUrl = false;
        String message = modelsArrayList.get(position).getMessage();
        // A final copy is needed so the anonymous Picasso callbacks can reach the holder.
        final ViewHolder finalHolder = holder;

        String time = modelsArrayList.get(position).getDatePosted();

        if(type == LEFT){
            String url = modelsArrayList.get(position).getFriendsProfile();

            // Loads the friend's avatar at 96x96 with a center crop and falls back to a default
            // drawable; the progress bar is hidden on both success and error, so it stops either
            // way.
            Picasso.with(getContext())
                    .load(url)
                    .error(R.drawable.prof_pic1)
                    .resize(96,96)
                    .centerCrop()
                    .into(holder.imgProfile, new Callback() {
                        @Override
                        public void onSuccess() {
                            finalHolder.pgBrProf.setVisibility(View.GONE);

                        }
                        @Override
                        public void onError() {
                            finalHolder.pgBrProf.setVisibility(View.GONE);

                        }
                    });
        }else{
            // The stored username is treated as an email address and is empty when nothing is
            // saved, in which case the avatar is left untouched.
            String myEmailAdd = SharedPreferencesGPlus.with(getContext()).getString("username", "");

            if(!myEmailAdd.isEmpty()){
                String[] emailSplit = myEmailAdd.split("@");
                String beforeAtSign = emailSplit[0];
                String afterAtSign[] = emailSplit[1].split("\\.");
                String prof_id = beforeAtSign + afterAtSign[0];

                Picasso.with(getContext())
                        .load("https://mobile.app.example/home/get_prof_pic/" + prof_id)
                        .error(R.drawable.prof_pic1)
                        .resize(96,96)
                        .centerCrop()
                        .into(holder.imgProfile, new Callback() {
                            @Override
                            public void onSuccess() {
                                finalHolder.pgBrProf.setVisibility(View.GONE);

                            }
                            @Override
                            public void onError() {
                                finalHolder.pgBrProf.setVisibility(View.GONE);

                            }
                        });
            }
        }

        // Auto Application Link
        if(message.toLowerCase().contains("www.app.example")) {
            // Every mention, in any casing, becomes an anchor; the decoded text is set and
            // LinkMovementMethod makes the anchor respond to taps.
            message = message.replaceAll("(?i)www.app.example", "<a href=\"http://www.app.example\">Goal Plus</a>");
            holder.txtMessage.setText(Utility.decodeStringUrl(message));
            holder.txtMessage.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            checkIfUrl = true;
        }

        // Runs only when no site link was added, so each message gets at most one link pass.
        if(!checkIfUrl && message.toLowerCase().contains("goal plus")) {
            // Takes the first match with its own casing, for example "GOAL Plus", and then (?i)
            // replaces it and every other case variant with the same anchor.
            String chars = message.substring(message.toLowerCase().indexOf("goal plus"), message.toLowerCase().indexOf("goal plus") + 9);
            message = message.replaceAll("(?i)" + chars, "<a href=\"http://www.app.example\">Goal Plus</a>");
            holder.txtMessage.setText(Utility.decodeStringUrl(message));
            holder.txtMessage.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            checkIfUrl = true;
        }

        // Messages without links still pass through decodeStringUrl, so the text view is set on
        // every path.
        if(!checkIfUrl){
            holder.txtMessage.setText(Utility.decodeStringUrl(message));
        }

        // The posted date is shown exactly as stored, with no formatting.
        holder.txtTime.setText(time);

        return view;
    }

}
