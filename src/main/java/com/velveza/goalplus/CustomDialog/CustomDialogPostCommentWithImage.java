/*
 * Shows a dialog that previews a share image and takes a text post, picking the image source from
 * the whichScreenshot code passed in. Codes "M" and "Z", and any code that matches no branch, load
 * a stored image through ScreenShot. "S" and "G" also show a spinner of goal titles from DBHelper
 * and load uriImg with Picasso. Posting valid text as a logged-in user reports "POST" with the
 * trimmed text to the OnMyDialogResult callback and dismisses the dialog. For "S" and "G" the same
 * tap also queues a capture of the llImage area, which is saved, Base64-encoded and uploaded; when
 * the upload fails, a background ping decides whether the post is kept as a draft.
 */
package com.velveza.goalplus.CustomDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.velveza.goalplus.CommunitySaveDraft;
import com.velveza.goalplus.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Also listens to the goal spinner, so the chosen title is kept in goalTitle for the upload.
 */
public class CustomDialogPostCommentWithImage extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    TextView txtComment;

    LinearLayout llEdit;
    LinearLayout llPost, llCancel, llImage, llSpinner;
    LinearLayout llWall;
    ImageView imgClose, imgPost;
    EditText edtPost;

    Context context;

    Spinner spnrGoalTitle;

    List<String> goalsList;

    ArrayAdapter<String> dataAdapter;

    String message;

    int wallId;

    /**
     * Only set for the "S" and "G" codes; the upload error path uses it to save a draft.
     */
    DBHelper db;

    ScreenShot ss;

    boolean click = false;

    Bitmap img;

    Uri uriImg;

    /**
     * Code chosen by the caller and compared ignoring case. onCreate and onClick call
     * equalsIgnoreCase on it, so it must not be null.
     */
    String whichScreenshot;

    private ProgressDialog pDialog;

    static String REQUEST_TAG = "CustomDialogPostCommentWithImage";

    /**
     * Last title picked in the spinner. It stays null until a selection arrives, and null is sent
     * as an empty string.
     */
    String goalTitle;

    String file;

    /**
     * The action is "POST" with the trimmed text, or "CNCL" with an empty string for the cancel
     * row.
     */
    public interface OnMyDialogResult {
        void finish(String action, String result);
    }

    OnMyDialogResult mDialogResult;

    public CustomDialogPostCommentWithImage(Context context, String whichScreenshot) {
        super(context);
        this.context = context;
        this.whichScreenshot = whichScreenshot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // Window features must be requested before setContentView, so this has to stay above the
        // layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialogpostcommentwithimage_activity);

        txtComment = (TextView) findViewById(R.id.edtPost);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        spnrGoalTitle = (Spinner) findViewById(R.id.spnrGoalTitle);
        llImage = (LinearLayout) findViewById(R.id.llImage);
        llSpinner = (LinearLayout) findViewById(R.id.llSpinner);

        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        llPost.setOnClickListener(this);
        edtPost = (EditText) findViewById(R.id.edtPost);
        llCancel.setOnClickListener(this);

        pDialog = new ProgressDialog(getContext());
        // Progress dialog shown while the http request runs
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // The load methods read the "folder" preference, which needs the context.
        ss = new ScreenShot(null, context);

        imgPost = (ImageView) findViewById(R.id.imgVwPost);
        // The comparisons ignore case, so "m" and "M" take the same branch. Any code not matched
        // below falls to the weekly image in the last else.
        if(whichScreenshot.equalsIgnoreCase("M")) {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageShare());
        } else if(whichScreenshot.equalsIgnoreCase("Z")) {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageMonthlyShare());
        } else if(whichScreenshot.equalsIgnoreCase("S") || whichScreenshot.equalsIgnoreCase("G")) {
            // The goal list is fetched only for these two codes, and the ArrayAdapter wraps the
            // returned list as the spinner's rows.
            db = DBHelper.getInstance(getContext());
            llSpinner.setVisibility(View.VISIBLE);
            spnrGoalTitle.setOnItemSelectedListener(this);
            goalsList = db.getGoalsList();
            dataAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, goalsList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrGoalTitle.setAdapter(dataAdapter);
            if(whichScreenshot.equalsIgnoreCase("S")) {
                // For "S", NO_CACHE on both policies makes Picasso skip its memory and disk
                // caches, so an image rewritten at the same Uri is read afresh. "G" uses Picasso's
                // default caching.
                Picasso.with(getContext())
                        .load(uriImg)
                        .memoryPolicy(MemoryPolicy.NO_CACHE )
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(imgPost);
                imgPost.setVisibility(View.VISIBLE);
            } else {
                imgPost.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(uriImg).into(imgPost);
            }

        } else {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageWeeklyShare());
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without calling the result callback, unlike the cancel row.
        this.dismiss();
    }

    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }

    @Override
    public void onClick(View v) {

        // Repeats the checks of the plain post below (text present, user_id not 0) for the upload
        // path. Posting to llImage defers the capture to a later pass of the main thread's queue
        // instead of running it inside this click.
        if((whichScreenshot.equalsIgnoreCase("S") || whichScreenshot.equalsIgnoreCase("G")) && v.getId() == R.id.llPost
                && txtComment.getText().toString().trim().length() != 0
                && SharedPreferencesGPlus.with(context).getInt("user_id", 0) != 0) {
            llImage.post(new Runnable() {
                public void run() {
                /* For Screenshot Share Section */
                    ScreenShot ss = new ScreenShot(llImage, context);
                    Bitmap bitmap = ss.takeScrenshot();

                    if(bitmap != null) {
                        try {
                            String username = SharedPreferencesGPlus.with(getContext()).getString("username", "");
                            // Seconds since the epoch, so two shares by the same user in the same
                            // second get the same name.
                            String timeStamp = (Long.valueOf(System.currentTimeMillis() / 1000)).toString();

                            String name = username.split("@", 2)[0] + timeStamp;

                            ss.saveImageFile(bitmap, "SNAPSHOT", name + ".jpg");

                            String file;
                            File f;
                            File externalStorageDir = Environment.getExternalStorageDirectory();

                            // The "folder" preference chooses between the DCIM folder and the
                            // app's Android/data folder. f is the fixed snapshot.jpg that is read
                            // for upload, while file is the relative path of the named copy, later
                            // deleted or stored in a draft.
                            if (SharedPreferencesGPlus.with(getContext()).getString("folder", "DCIM").equalsIgnoreCase("DCIM"))
                            {
                                f = new File(externalStorageDir.getAbsolutePath() + "/DCIM/goalplus/" + "snapshot.jpg");
                                file = "/DCIM/goalplus/" + name + ".jpg";
                            }
                            else
                            {
                                f = new File(externalStorageDir.getAbsolutePath() + "/Android/data/com.velveza.goalplus/" + "snapshot.jpg");
                                file = "/Android/data/com.velveza.goalplus/" + name + ".jpg";
                            }

                            String[] emailName = username.split("@", 2);
                            String[] emailNameSpt = emailName[1].split("\\.");
                            String userName = emailName[0] + emailNameSpt[0];

                            /* Uploading image here */
                            uploadImage(userName, f, edtPost.getText().toString(), goalTitle, file, name);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Runs after the upload block for every code. For "S" and "G", the callback fires and
        // dismiss is called in this same tap, before the posted capture runs.
        if(v.getId() == R.id.llPost) {
            int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
            if(txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Post is empty").show();
            } else if(user_id == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
            } else {
                if(mDialogResult != null){
                    mDialogResult.finish("POST", txtComment.getText().toString().trim());
                }
                this.dismiss();
            }
        } else {
            // Any view other than llPost counts as cancel, since only llPost and llCancel get this
            // listener.
            if(mDialogResult != null){
                mDialogResult.finish("CNCL", "");
            }
            this.dismiss();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then POSTs the image and the text as form
     * fields to a URL ending in userName. Success deletes the local named copy; failure checks
     * connectivity and may save a draft.
     */
    private void uploadImage(final String userName, final File imageFile, final String message, final String goalTitle, final String file, final String fileName){
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Share to community wall...", "Please wait...", false, false);

        String url = "https://api.sample-host.example/home/shareImageToSnapShot/" + userName + "/";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //Disimissing the progress dialog
                loading.dismiss();
                //Showing toast message of the response
                Toast.makeText(getContext(), "Your Snapshot has been shared to Community Wall", Toast.LENGTH_LONG).show();

                // Joins the external storage root with the relative path built in onClick, for
                // example the root followed by /DCIM/goalplus/<name>.jpg. The result of delete is
                // ignored.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + file);
                myDir.delete();
                Log.e("Upload Image ", "Success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //Dismissing the progress dialog
                loading.dismiss();

                // isOnline blocks for up to about two seconds while ping runs, so it is kept off
                // the main thread. The result is posted back to the main Looper because toasts,
                // startActivity and dismiss must run there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean online = isOnline();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Offline: keep the post as a draft
                                if(!online) {
                                    // The draft stores the text, the named file, its relative path
                                    // and the goal title under the logged-in user. A user_id of 0
                                    // skips saving and shows nothing.
                                    int user_id = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                                    if (user_id != 0) {
                                        boolean resDB = db.savePostDraftImage(message, fileName, file, goalTitle, user_id);
                                        if (resDB) {
                                            // Once the draft is saved, the drafts screen opens and
                                            // this dialog closes.
                                            Intent intent = new Intent(context, CommunitySaveDraft.class);
                                            context.startActivity(intent);
                                            dismiss();
                                        } else {
                                            Toast toast = Toast.makeText(getContext(), "Error on saving image, please try again.", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    }
                                } else {
                                    // When the ping succeeds, the failure is reported as a
                                    // connection message and nothing is saved.
                                    Toast toast = Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        });
                    }
                }).start();
            }
        }) {
            // Volley calls this when it builds the body, so the file is decoded and encoded at
            // send time. The name uses a fresh seconds value and can differ from the local file
            // name.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Converting Bitmap to String
                String image = getStringImage(loadImageFromStorage(imageFile));

                String user_id = String.valueOf(SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0));

                //Getting Image Name
                String timeStamp = (Long.valueOf(System.currentTimeMillis() / 1000)).toString();
                String name = userName + timeStamp;

                //Creating parameters
                Map<String,String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("image", image);
                params.put("name", name);
                params.put("message", message);
                params.put("user_id", user_id);
                // Hashtable throws on null values, so a goal title that was never selected is sent
                // as an empty string.
                params.put("goalTitle", goalTitle != null ? goalTitle : "");

                //returning parameters
                return params;
            }
        };

        // One attempt with a 20000 ms timeout; the large Base64 body is never re-sent
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                20000,

                0,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    /**
     * Pings the address from the ping_address string resource once (-c 1) with a two-second
     * deadline (-w 2); exit code 0 means a reply came back. IO or interrupt failures return false,
     * and finally destroys the process whether or not it finished.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + context.getString(R.string.ping_address));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        finally {
            if (ipProcess != null) {
                ipProcess.destroy();
            }
        }

        return false;
    }

    /*
        * Decodes the image file into a bitmap;
        * returns null if the file is not found
        * */
    public Bitmap loadImageFromStorage(File f)
    {
        // Returns null when the file cannot be opened or BitmapFactory cannot decode its contents;
        // try-with-resources closes the stream in both cases.
        Bitmap b = null;
        try (FileInputStream in = new FileInputStream(f)) {

            File externalStorageDir = Environment.getExternalStorageDirectory();
            b = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Re-encodes as JPEG at quality 100 and Base64-encodes the bytes; Base64.DEFAULT puts line
     * breaks into the output. A null bitmap throws at compress.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Builds but does not show the warning; callers call show(). It is not cancelable, so only Ok
     * closes it.
     */
    private AlertDialog errorMessage(String errorMsg) {
        return new AlertDialog.Builder(this.getContext())
                .setTitle("Warning")
                .setMessage(errorMsg)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the text of the chosen row, which is the matching goalsList entry.
        goalTitle = parent.getItemAtPosition(position).toString();
    }



    /**
     * Leaves goalTitle at its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
