/*
 * Shows the user's saved draft posts in a ListView and lets each draft be deleted or resent to the
 * community wall. getView fills a cached row: image drafts (kind 2) load their stored picture from
 * the phone, and other drafts show text only. Resending a text draft goes through postMessage,
 * while an image draft is captured as a screenshot of its row frame and sent by uploadImage. Each
 * successful send or delete removes the database row, then the stored image file, then the list
 * entry, and refreshes the list; the resend paths also open CommunityMain once the list is empty.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityMain;
import com.velveza.goalplus.Models.PostDraft;
import com.velveza.goalplus.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDraftAdapter extends ArrayAdapter<PostDraft> {

    private final Context context;
    private final ArrayList<PostDraft> arrPostDraft;
    ListView lvw;
    View viewRowLinearLayout;
    DBHelper db;
    /**
     * Non-cancelable dialog shared by postMessage through showpDialog and hidepDialog; uploadImage
     * uses its own dialog instead.
     */
    private ProgressDialog pDialog;
    private long lastClickTime = 0;
    LinearLayout llUsers;
    ViewHolder holder = null;
    int friendId = 0;
    String REQUEST_TAG = "PostDraftAdapter";
    /**
     * Read once in the constructor from preferences, defaulting to 0 when no user is stored.
     */
    final int user_id;
    /**
     * Read once from preferences, then rewritten with capitalised text on every getView call; the
     * same field is reused by later rows.
     */
    String fname;
    String lname;

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtPostId;
        TextView txtFileName;
        TextView txtError;
        ImageView imgVwResend;
        TextView txtName;
        TextView txtDelete;
        EmojiconTextView txtMessage;
        TextView txtGoalName;
        TextView txtDateEntered;
        TextView txtUserId;
        ImageView imgPostImage;
        ProgressBar pgBrProf;
        ProgressBar pgBrPost;
        FrameLayout frmLayout;
    }

    public PostDraftAdapter(Context context, ArrayList<PostDraft> arrPostDraft) {

        // The row layout passed here matches the one inflated in getView.
        super(context, R.layout.communitysaveddraftmessages_row, arrPostDraft);
        this.context = context;
        this.arrPostDraft = arrPostDraft;
        this.db = DBHelper.getInstance(context);
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Missing preferences give 0 for the id and empty strings for the names, so an empty name
        // still renders as a single space.
        user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
        fname = SharedPreferencesGPlus.with(getContext()).getString("fname", "");
        lname = SharedPreferencesGPlus.with(getContext()).getString("lname", "");


    }

    @Override
    public int getCount() {
        return arrPostDraft.size();
    }

    @Override
    public PostDraft getItem(int position) {
        return arrPostDraft.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when a draft is removed.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        ViewHolder holder;
        // A null view means no row can be recycled, so a new row is inflated and its views are
        // cached in a ViewHolder stored as the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.communitysaveddraftmessages_row, parent, false);

            holder = new ViewHolder();
            holder.pgBrProf = (ProgressBar) view.findViewById(R.id.pgbrProf);
            holder.pgBrPost = (ProgressBar) view.findViewById(R.id.pgBrPost);
            holder.imgVwResend = (ImageView) view.findViewById(R.id.imgVwResend);
            holder.txtFileName = (TextView) view.findViewById(R.id.txtFileName);
            holder.txtError = (TextView) view.findViewById(R.id.txtError);
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtDelete = (TextView) view.findViewById(R.id.txtDelete);
            holder.txtPostId = (TextView) view.findViewById(R.id.txtPostId);
            holder.txtMessage = (EmojiconTextView) view.findViewById(R.id.txtMessage);
            holder.txtGoalName = (TextView) view.findViewById(R.id.txtTitlePost);
            holder.txtDateEntered = (TextView) view.findViewById(R.id.txtDateEntered);
            holder.txtUserId = (TextView) view.findViewById(R.id.txtUserId);
            holder.imgPostImage = (ImageView) view.findViewById(R.id.imgVwPost);
            holder.frmLayout = (FrameLayout) view.findViewById(R.id.frmLayout);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        String dt[] = arrPostDraft.get(i).getDateEntered().toString().split(" ");
        int kind = arrPostDraft.get(i).getKind();

        // Kind 2 marks an image draft whose picture file name is stored in getImage.
        if (kind == 2) {
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.pgBrPost.setVisibility(View.GONE);
            holder.pgBrPost.setVisibility(View.VISIBLE);
            String filename = arrPostDraft.get(i).getImage();

            // The picture is loaded synchronously on the UI thread while the row is built.
            Bitmap bitmap = new ScreenShot().loadImageFromPhoneStore(filename);
            holder.pgBrPost.setVisibility(View.GONE);

            // A missing picture shows the error text; the resend handler later reads that
            // visibility to decide whether the draft can be sent.
            if (bitmap == null) {

                holder.txtError.setVisibility(View.VISIBLE);

            } else {

                holder.txtError.setVisibility(View.GONE);
                holder.imgPostImage.setImageBitmap(bitmap);
            }

        } else {

            holder.imgPostImage.setVisibility(View.GONE);
            holder.pgBrPost.setVisibility(View.GONE);
            holder.txtError.setVisibility(View.GONE);

        }

        holder.txtMessage.setText(arrPostDraft.get(i).getMessage().toString().trim());
        // Joins tokens 0, 1, 2 and 5 as "t0 t1, t2 t5", dropping tokens 3 and 4.
        holder.txtDateEntered.setText(dt[0] + " " + dt[1] + ", " + dt[2] + " " + dt[5]);
        holder.txtFileName.setText(arrPostDraft.get(i).getFileName().toString().trim());
        holder.txtUserId.setText(arrPostDraft.get(i).getUser_id() + "");
        holder.txtPostId.setText(arrPostDraft.get(i).getPdId() + "");

        // Lowercases the name and uppercases its first letter, so "jOHN" becomes "John"; the
        // empty-length check avoids setCharAt on an empty builder.
        StringBuilder sbFname = new StringBuilder(fname.toLowerCase());
        if (sbFname.length() > 0) {
            sbFname.setCharAt(0, Character.toUpperCase(sbFname.charAt(0)));
        }
        fname = sbFname.toString();

        StringBuilder sbLname = new StringBuilder(lname.toLowerCase());
        if (sbLname.length() > 0) {
            sbLname.setCharAt(0, Character.toUpperCase(sbLname.charAt(0)));
        }
        lname = sbLname.toString();

        holder.txtName.setText(fname + " " + lname);

        // Image drafts show their goal name as the title, and text drafts show a sentence built
        // from the display name.
        if (kind == 2) {

            holder.txtGoalName.setText(arrPostDraft.get(i).getGoalName().toString());

        } else {

            holder.txtGoalName.setText(holder.txtName.getText().toString().trim() + " shared his/her thoughts");

        }

        // Asks for confirmation before deleting; this path does not open CommunityMain when the
        // list becomes empty.
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Delete Post Message");
                builder.setMessage("Are you sure you want to delete this draft message?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The file and list entry are removed only when the database delete
                        // reports success, so a failed delete leaves everything in place.
                        if (db.deletePostDraftMessage(arrPostDraft.get(i).getPdId())) {

                            File sdCard = Environment.getExternalStorageDirectory();
                            // The stored image value is appended as-is to the external storage
                            // root path.
                            File fdelete = new File(sdCard.getAbsolutePath() + arrPostDraft.get(i).getImage());

                            fdelete.delete();
                            // Removes by the position captured when this row was bound.
                            arrPostDraft.remove(i);
                            PostDraftAdapter.this.notifyDataSetChanged();
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        dialog.dismiss();

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // holder is reassigned above, so it is copied into a final local before the anonymous
        // listeners can capture it.
        final ViewHolder finalHolder = holder;
        holder.imgVwResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The kind is read again from the list at click time rather than from the row
                // being bound.
                if (PostDraftAdapter.this.arrPostDraft.get(i).getKind() == 2) {

                    // Visible error text means the picture could not be loaded when the row was
                    // bound, so the only offer is to delete the draft.
                    if (finalHolder.txtError.getVisibility() == View.VISIBLE) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Image not found or deleted.");
                        builder.setMessage("You cannot resend this draft message without the image. Delete draft message?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (db.deletePostDraftMessage(PostDraftAdapter.this.arrPostDraft.get(i).getPdId())) {

                                    File sdCard = Environment.getExternalStorageDirectory();
                                    File fdelete = new File(sdCard.getAbsolutePath() + PostDraftAdapter.this.arrPostDraft.get(i).getImage());

                                    fdelete.delete();
                                    PostDraftAdapter.this.arrPostDraft.remove(i);
                                    PostDraftAdapter.this.notifyDataSetChanged();
                                    // After the last draft is removed, the user is sent to
                                    // CommunityMain.
                                    if(PostDraftAdapter.this.getCount() == 0){

                                        PostDraftAdapter.this.context.startActivity(new Intent(PostDraftAdapter.this.context, CommunityMain.class));

                                    }

                                }
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {

                        // The capture is queued with post, so it runs on the UI thread after the
                        // current pending work, including layout of the frame.
                        finalHolder.frmLayout.post(new Runnable() {
                            public void run() {

                                ScreenShot screenShot = new ScreenShot(finalHolder.frmLayout, PostDraftAdapter.this.context);
                                // A null screenshot ends the handler silently with no upload and
                                // no message.
                                Bitmap bitmap = screenShot.takeScrenshot();

                                if (bitmap != null) {


                                    try {

                                        String username = SharedPreferencesGPlus.with(getContext()).getString("username", "");

                                        // The timestamp is in whole seconds since the epoch.
                                        Long tsLong = System.currentTimeMillis() / 1000;
                                        String timestamp = tsLong.toString();

                                        String[] StrUn = username.split("@", 2);

                                        String fileName = StrUn[0] + timestamp;

                                        screenShot.saveImageFile(bitmap, "SNAPSHOT", fileName + ".jpg");

                                        File sdCard = Environment.getExternalStorageDirectory();
                                        File file;

                                        // The "folder" preference, defaulting to DCIM and compared
                                        // without case, picks which fixed snapshot.jpg path is
                                        // passed to the upload.
                                        if (SharedPreferencesGPlus.with(getContext()).getString("folder", "DCIM").equalsIgnoreCase("DCIM")) {

                                            file = new File(sdCard.getAbsolutePath() + "/DCIM/goalplus/snapshot.jpg");

                                        } else {

                                            file = new File(sdCard.getAbsolutePath() + "/Android/data/com.velveza.goalplus/snapshot.jpg");

                                        }

                                        String[] StrUnn = username.split("@", 2);

                                        String[] StrDotCom = StrUnn[1].split("\\.");

                                        String uName = StrUnn[0] + StrDotCom[0];

                                        // Passes the row's current message and title text, plus
                                        // the draft's id, image name and captured position, so a
                                        // successful upload can remove the same draft.
                                        uploadImage(uName, file, finalHolder.txtMessage.getText().toString(), finalHolder.txtGoalName.getText().toString().trim(), PostDraftAdapter.this.arrPostDraft.get(i).getPdId(), PostDraftAdapter.this.arrPostDraft.get(i).getImage(), i);


                                    } catch (Exception e) {

                                        // Any failure while saving or preparing the upload is only
                                        // printed; no dialog was shown yet, so none needs closing.
                                        e.printStackTrace();
                                    }


                                }

                            }
                        });

                    }

                } else {

                    postMessage(finalHolder.txtMessage.getText().toString(), i);

                }

            }
        });


        return view;

    }

    /**
     * Posts a Base64 JPEG of the file to the snapshot endpoint with the message, title and user
     * id; on a response of any content it removes the draft, and on a Volley error it only shows a
     * toast.
     */
    private void uploadImage(final String un, final File f, final String message, final String goalTitle, final int pdId, final String fileName, final int position) {


        // This dialog can't be cancelled and is dismissed in both listeners before anything else
        // runs.
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Share to community wall...", "Please wait...", false, false);

        // The user name is placed as a path segment of the endpoint URL.
        String strURL = "https://api.sample-app.example/home/shareImageToSnapShot/" + un + "/";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {


                        loading.dismiss();

                        //Showing toast
                        Toast.makeText(getContext(), "Your Snapshot has been shared to Community Wall", Toast.LENGTH_LONG).show();

                        // Any response body counts as success here; the draft is deleted without
                        // inspecting the reply.
                        if(db.deletePostDraftMessage(pdId)){

                            File sdCard = Environment.getExternalStorageDirectory();
                            File fdelete = new File(sdCard.getAbsolutePath() + fileName);

                            fdelete.delete();
                            arrPostDraft.remove(position);
                            PostDraftAdapter.this.notifyDataSetChanged();
                            if(PostDraftAdapter.this.getCount() == 0){

                                PostDraftAdapter.this.context.startActivity(new Intent(PostDraftAdapter.this.context, CommunityMain.class));

                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Showing toast
                        Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }) {
            // Volley calls this when it builds the request body, so the file is read, decoded and
            // encoded then rather than when uploadImage is called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // If the file can't be opened or decoded, b is null and getStringImage fails on
                // it.
                Bitmap b = PostDraftAdapter.this.loadImageFromStorage(f);

                String image = PostDraftAdapter.this.getStringImage(b);

                int id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                Long tsLong = System.currentTimeMillis() / 1000;
                String timestamp = tsLong.toString();

                // For un "ab", name becomes "ab" followed by the current seconds, computed again
                // here rather than reused from the saved file name.
                String name = un + timestamp;

                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                params.put("image", image);
                params.put("name", name);
                params.put("message", message);
                params.put("user_id", String.valueOf(id));
                params.put("goalTitle", goalTitle);


                //returning parameters
                return params;
            }

        };
        // 20-second timeout with zero retries, so a slow server ends in the error listener after
        // one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);


    }

    /**
     * Sends a text-only draft with the stored user id and removes the draft only when the JSON
     * reply has success equal to 1.
     */
    private void postMessage(final String message, final int position) {

        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sample-app.example/home/postMessage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getInt throws JSONException when the key is missing or not numeric;
                            // that lands in the catch below with no toast.
                            int success = jObj.getInt("success");

                            if (success == 1) {

                                Toast.makeText(getContext(), "Your post message has been shared to Community Wall", Toast.LENGTH_LONG).show();

                                // Looks up the draft again by the captured position when the reply
                                // arrives.
                                if (db.deletePostDraftMessage(PostDraftAdapter.this.arrPostDraft.get(position).getPdId())) {

                                    File sdCard = Environment.getExternalStorageDirectory();
                                    File fdelete = new File(sdCard.getAbsolutePath() + PostDraftAdapter.this.arrPostDraft.get(position).getImage());

                                    fdelete.delete();
                                    PostDraftAdapter.this.arrPostDraft.remove(position);
                                    PostDraftAdapter.this.notifyDataSetChanged();
                                    if(PostDraftAdapter.this.getCount() == 0){

                                        PostDraftAdapter.this.context.startActivity(new Intent(PostDraftAdapter.this.context, CommunityMain.class));

                                    }

                                }



                            } else {

                                //Showing toast
                                Toast toast = Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                        // Runs after the try/catch, so the dialog closes even when the reply isn't
                        // valid JSON.
                        hidepDialog();

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //Showing toast
                        Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // The error path also closes the shared dialog, so every reply or failure
                        // hides it once.
                        hidepDialog();


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to the post message url
                Map<String, String> params = new HashMap<>();
                int id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                params.put("user_id", String.valueOf(id));
                params.put("message", message);

                return params;
            }
        };
        // Same policy as uploadImage: 20-second timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);

    }

    /**
     * Pings the address from the ping_address string resource once with a 2-second deadline,
     * blocking the caller until the process exits; it returns true only for exit code 0 and false
     * on any I/O or interrupt exception.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + context.getString(R.string.ping_address));
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which insert line
     * breaks into the output.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Returns null when the file can't be opened or BitmapFactory can't decode it;
     * try-with-resources closes the stream in both cases.
     */
    public Bitmap loadImageFromStorage(File f) {

        Bitmap b = null;

        try (FileInputStream fis = new FileInputStream(f)) {
            File sdCard = Environment.getExternalStorageDirectory();
            b = BitmapFactory.decodeStream(fis);

        } catch (IOException e) {
            e.printStackTrace();

        }

        return b;
    }

    /**
     * The isShowing check keeps a second call from showing the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * An IllegalArgumentException thrown while dismissing is caught and dropped, so the response
     * listeners never crash here.
     */
    private void hidepDialog() {

        try {

            if (pDialog.isShowing())
                pDialog.dismiss();

        } catch (IllegalArgumentException ill) {

            ill.getMessage();

        }

    }
}
