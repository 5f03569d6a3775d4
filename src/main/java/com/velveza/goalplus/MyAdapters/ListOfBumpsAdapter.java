/*
 * Fills a ListView with the people in a list of bumps; each row shows a capitalized first and last
 * name, a user id and a profile picture. getView reuses rows through the ViewHolder kept in each
 * row's tag. It builds a picture id from the entry's e-mail-style username and has Picasso load
 * that picture, hiding the row's progress bar once the load ends either way. Entries with an empty
 * username get the default picture instead.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.velveza.goalplus.CustomDialog.CustomDialogListOfComment;
import com.velveza.goalplus.Models.ListOfBumpsModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListOfBumpsAdapter extends ArrayAdapter<ListOfBumpsModel> {

    private final ArrayList<ListOfBumpsModel> listOfBumpsModels;
    private final Context context;
    View viewRowLinearLayout;
    static String REQUEST_TAG = "ListOfBumpsAdapter";
    CustomDialogListOfComment cloc;
    private ProgressDialog pDialog;
    final int user_id;
    ListView lvw;

    int wallId;

    private long lastClickTime = 0;
    ViewHolder holder = null;

    public ListOfBumpsAdapter(Context context, ArrayList<ListOfBumpsModel> item, int wallId ) {
        // The layout given to the superclass is not what rows display, because getView inflates
        // listofbumps_row itself.
        super(context, R.layout.dialoglistofcomment_activity, item);

        this.context = context;
        this.listOfBumpsModels = item;
        this.wallId = wallId;

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // The stored user_id preference, or 0 when the key is absent.
        user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
    }

    static class ViewHolder {
        LinearLayout llRow;
        TextView txtUsername;
        TextView txtNameComment;
        TextView txtUserId;
        ProgressBar pgBrProf;
        Button btn;
        ImageView imgProfile;
    }

    @Override
    public int getCount()
    {
        return listOfBumpsModels.size();
    }

    @Override
    public ListOfBumpsModel getItem(int position) {
        return listOfBumpsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if( convertView == null ) {


            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.listofbumps_row, parent, false);
            // Only the most recently inflated row is kept here.
            viewRowLinearLayout = convertView;

            holder = new ViewHolder();
            holder.pgBrProf = (ProgressBar) convertView.findViewById(R.id.pgBrProf);
            holder.llRow = (LinearLayout) convertView.findViewById(R.id.llRow);
            holder.txtNameComment = (TextView) convertView.findViewById(R.id.txtNameComment);
            holder.txtUserId = (TextView) convertView.findViewById(R.id.txtUserId);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        // Upper-cases the first character and keeps the rest, so "abc" becomes "Abc"; substring(0,
        // 1) needs at least one character, so both names must be non-empty.
        final String fname = listOfBumpsModels.get(position).getFname().substring(0, 1).toUpperCase() + listOfBumpsModels.get(position).getFname().substring(1);
        final String lname = listOfBumpsModels.get(position).getLname().substring(0, 1).toUpperCase() + listOfBumpsModels.get(position).getLname().substring(1);
        final String username = listOfBumpsModels.get(position).getUsername();
        // This local shadows the field, so the row shows the entry's id and not the stored
        // preference.
        final int user_id = listOfBumpsModels.get(position).getUser_id();

        if( !username.isEmpty() ) {
            // The picture id is the e-mail's local part followed by the first label of its domain
            String str[] = username.split("@");
            String str1[] = str[1].split("\\.");
            String picId = str[0] + str1[0];

            // A final copy of the holder so the anonymous callback can reach this row's progress
            // bar.
            final ViewHolder finalHolder = holder;

            Picasso.with(context)
                    .load("https://media.example/home/get_prof_pic/"+picId)
                    .error(R.drawable.prof_pic1)
                    .into(holder.imgProfile, new com.squareup.picasso.Callback() {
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
        else
        {
            // Cancelling first stops an earlier load, started when this recycled view showed
            // another entry, from replacing the default picture.
            Picasso.with(context).cancelRequest(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.prof_pic1);
        }

        // The name is rebuilt on every call because recycled rows keep the previous entry's text.
        final String strName = fname + " "+lname;

        holder.txtNameComment.setText(strName);
        holder.txtUserId.setText(String.valueOf(user_id));

        return convertView;
    }


}
