/*
 * Shows journal entries in a list where some items are date group headers and the rest are
 * entries. Entry rows support three actions: edit, which starts AddJournal with the entry's values
 * as extras; share, which offers a share button, the system chooser, or a POST of the entry to a
 * community wall through Volley; and open, which shows the full text in a description dialog. A
 * single progress dialog, created in the constructor, covers each community-wall request and is
 * hidden on both the success and error paths. Rows are inflated fresh on every getView call, and
 * each position reports its own view type.
 */
package com.velveza.goalplus.MyAdapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.velveza.goalplus.AddJournal;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.CustomDialog.CustomDialogDescription;
import com.velveza.goalplus.Models.ModelMyJournal;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over ModelMyJournal items that mixes header rows and entry rows in one list.
 */
public class MyJournalAdapter extends ArrayAdapter<ModelMyJournal> {

    private final Context context;
    private final ArrayList<ModelMyJournal> modelsArrayList;
    /**
     * Shared by all rows and buttons, so a second tap anywhere within 1000 ms of an accepted tap
     * is ignored.
     */
    private long lastClickTime = 0;

    /**
     * Overwritten by every getView call and by every row tap, so they hold the most recently bound
     * or tapped row's values.
     */
    String strTitle = null, strEntry = null;
    /**
     * Created once and reused by every community-wall request; it cannot be cancelled by the user,
     * so it stays up until hidepDialog runs.
     */
    private ProgressDialog pDialog;
    /**
     * Points to the last entry row inflated.
     */
    View viewRowLinearLayout;


    /**
     * The same list goes to ArrayAdapter and to modelsArrayList, so the overrides below agree with
     * the base class.
     */
    public MyJournalAdapter(Context context, ArrayList<ModelMyJournal> modelsArrayList) {

        super(context, R.layout.my_journal_row, modelsArrayList);
        pDialog = new ProgressDialog(this.getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        this.context = context;
        this.modelsArrayList = modelsArrayList;

    }

    @Override
    public int getCount() {
        return modelsArrayList.size();
    }

    @Override
    public ModelMyJournal getItem(int position) {

        return modelsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; it is not the journal's stored id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which matches the per-position count in
        // getViewTypeCount.
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never used; the lint warning for
        // this is suppressed above.
        View rowView = null;
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Items flagged as group headers get the date header layout; all others get the full entry
        // row.
        if (!modelsArrayList.get(position).isGroupHeader()) {

            // 2. Get rowView from inflater
            rowView = inflater.inflate(R.layout.my_journal_row, parent, false);
            viewRowLinearLayout = rowView;

            // 3. Get the row's views
            final TextView txtJournalTitle = (TextView) rowView.findViewById(R.id.txtVwJournalTitle);
            final TextView txtVwDateView = (TextView) rowView.findViewById(R.id.txtVwDate);
            final TextView txtVwEntry = (TextView) rowView.findViewById(R.id.txtVwEntry);
            final ShareButton shareTextToFb = (ShareButton) rowView.findViewById(R.id.shareText);
            final TextView txtVwShared = (TextView) rowView.findViewById(R.id.txtVwShared);
            final TextView txtVwJid = (TextView) rowView.findViewById(R.id.txtVwJid);
            final ImageButton imgBtnEditJournal = (ImageButton) rowView.findViewById(R.id.imgBtnEditJournal);
            final ImageButton imgBtnShareJournal = (ImageButton) rowView.findViewById(R.id.imgBtnShareJournal);
            final LinearLayout journalContent = (LinearLayout) rowView.findViewById(R.id.llJournalContent);

            // 4. Set the text for journal id, journal title, journal date,
            // journal entry and shared state from the model
            txtVwJid.setText(Long.toString(modelsArrayList.get(position).getJ_id()));
            txtJournalTitle.setText(modelsArrayList.get(position).getTitle());
            txtVwDateView.setText(modelsArrayList.get(position).getDate());
            txtVwEntry.setText(modelsArrayList.get(position).getEntry());
            txtVwShared.setText(Integer.toString(modelsArrayList.get(position).getShared()));
            strTitle = modelsArrayList.get(position).getTitle();
            strEntry = modelsArrayList.get(position).getEntry();

            imgBtnEditJournal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent editJournalData = new Intent(v.getContext(), AddJournal.class);
                    editJournalData.putExtra("JournalTitle", txtJournalTitle.getText().toString().trim());
                    editJournalData.putExtra("JournalEntry", txtVwEntry.getText().toString().trim());
                    editJournalData.putExtra("JournalDate", txtVwDateView.getText().toString().trim());
                    // The id text came from getJ_id(), so parseLong returns the same value that
                    // was written.
                    editJournalData.putExtra("jId", Long.parseLong(txtVwJid.getText().toString()));
                    v.getContext().startActivity(editJournalData);
                }
            });

            imgBtnShareJournal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // Cancelable, so a back or outside tap closes the chooser without sharing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustom);
                    builder.setMessage("Share via");
                    builder.setCancelable(true);

                    builder.setNeutralButton("FB", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the untrimmed entry text to the row's share button and
                            // triggers it.
                            shareTextToFb(shareTextToFb, txtVwEntry.getText().toString());
                        }
                    });

                    builder.setPositiveButton("Social", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            dialog.dismiss();
                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");
                            // Puts a fixed app line and a blank line in front of the trimmed
                            // entry, then lets the user pick the target app.
                            i.putExtra(Intent.EXTRA_TEXT, "Shared via GoalPlus App http://www.journal-app.example\n\n" + txtVwEntry.getText().toString().trim());

                            getContext().startActivity(Intent.createChooser(i, "Share with"));
                        }
                    });

                    builder.setNegativeButton("Community Wall", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            dialog.dismiss();
                            // The title is read now, but the entry view itself is passed, and its
                            // text is read later when Volley builds the request body.
                            makeJsonObjectRequest(txtVwEntry, txtJournalTitle.getText().toString());
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });


            journalContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Stores the trimmed texts in the shared fields before opening the dialog, so
                    // the dialog shows the tapped row's content.
                    strEntry = txtVwEntry.getText().toString().trim();
                    strTitle = txtJournalTitle.getText().toString().trim();

                    Show_DialogDescription(strEntry, strTitle);
                }
            });


        } else {
            // group header row for a date
            rowView = inflater.inflate(R.layout.my_journal_row_header_by_date, parent, false);
            // The header row's id is fixed to "0" because a header has no journal id of its own.
            final TextView txtJournalTitleHeader = (TextView) rowView.findViewById(R.id.txtJournalTitleHeader);
            final TextView txtVwJid = (TextView) rowView.findViewById(R.id.txtVwJid);

            txtJournalTitleHeader.setText(modelsArrayList.get(position).getTitle());
            txtVwJid.setText("0");

            strTitle = modelsArrayList.get(position).getTitle();
            strEntry = modelsArrayList.get(position).getEntry();
        }

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type. An empty list reports 1; otherwise the count
        // matches the per-position types 0..count-1.
        if (getCount() < 1) {
            return getCount() + 1;
        }
        return getCount();
    }

    /**
     * Puts the text into share content with a fixed content URL, then calls performClick on the
     * button so the share flow opens as if the user had tapped it.
     */
    public void shareTextToFb(ShareButton shareToFb, String shareText) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(shareText)
                .setContentUrl(Uri.parse("http://journal-app.example"))
                .build();

        shareToFb.setShareContent(content);
        shareToFb.performClick();
    }

    /**
     * Sends the entry to the community wall as a form POST. Only a JSON reply whose integer
     * "success" equals 1 counts as success. Any other value, or a reply that cannot be parsed or
     * lacks that key, shows the failure toast. A network or HTTP error shows the connectivity
     * toast instead.
     */
    private void makeJsonObjectRequest(final TextView txtEntry, final String title) {
        // Shown before the request is queued and hidden at the end of both the response and error
        // callbacks.
        showpDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://mobile.journal-app.example/home/shareJournal", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // now we need the "success"
                    int success = jsonObject.getInt("success");

                    if (success == 1) {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Your journal entry has been shared to community wall",
                                        Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast
                                .makeText(
                                        getContext(),
                                        "Something went wrong please contact goal plus developer",
                                        Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast toast = Toast.makeText(getContext(),
                            "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Runs after the try/catch, so the progress dialog closes whether or not the reply
                // parsed.
                hidepDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast
                        .makeText(
                                getContext(),
                                "Please check your internet connection",
                                Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                hidepDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to method web service url
                Map<String, String> params = new HashMap<>();
                // If no user id is stored, the default 0 is sent.
                params.put("user_id",
                        String.valueOf(SharedPreferencesGPlus.with(getContext())
                                .getInt("user_id", 0)));
                // Title and entry are joined with "@"; for example, a title of "Walk" and an entry
                // of "Felt good" give "Walk@Felt good".
                params.put("message",
                        title + "@" + txtEntry.getText().toString());
                return params;
            }
        };
        // Adding request to request queue
        RequestQueue requestQueue = VolleySingleton.getInstance(getContext()).getRequestQueue();

        // 20000 ms timeout, 0 retries and a backoff multiplier of 1.0, so the POST is tried once
        // and waits up to 20 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, 1.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * The parameters shadow the fields of the same names, so the dialog gets whatever values the
     * caller passes.
     */
    public void Show_DialogDescription(String strEntry, String strTitle) {
        new CustomDialogDescription(context, strEntry, strTitle, "Journal").show();
    }

    private void showpDialog() {
        // The guard keeps show() from being called on a dialog that is already visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // An IllegalArgumentException from isShowing or dismiss is caught and ignored, so it does
        // not escape the Volley callback.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException iae) {
            iae.getMessage();
        }
    }
}
