/*
 * Lets the user write a message to go with an image and share it to the community wall. onCreate
 * picks the image source from the "whichscreenshot" extra: stored meter bitmaps from ScreenShot
 * for "M", "Z" and other codes, or the intent's Uri loaded through Picasso for "S" and "G". These
 * two codes also get a goal spinner filled from DBHelper. For "S" and "G", Post captures the image
 * area as a bitmap, saves it to external storage and uploads it with Volley through uploadImage;
 * when the upload fails while offline, the post is saved as a draft instead. For every code, Post
 * also checks the text and login and reports the message through mDialogResult when one is set.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogPostCommentWithImage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CommunityPostMessageWithImage extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    LinearLayout llCancel, llPost, llSpinner, llImage;
    EmojiconEditText edtPost, txtComment;
    ImageView imgPost, imgClose;
    /**
     * Listener for the text result; onClick calls it only when non-null, and only after the
     * empty-text and login checks pass.
     */
    CustomDialogPostCommentWithImage.OnMyDialogResult mDialogResult;
    static String REQUEST_TAG = "CustomDialogPostCommentWithImage";
    Context  context;
    private ProgressDialog pDialog;
    String message, whichScreenshot, file;
    boolean click = false;
    ScreenShot ss;
    Uri uriImg;
    /**
     * Starts as "" rather than null because getParams puts it into a Hashtable, which rejects null
     * values.
     */
    String goalTitle = "";

    DBHelper db;
    List<String> goalsList;
    Spinner spnrGoalTitle;
    ArrayAdapter<String> dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_message_with_image);

        this.context = this;

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        txtComment = (EmojiconEditText) findViewById(R.id.edtPost);

        spnrGoalTitle = (Spinner) findViewById(R.id.spnrGoalTitle);
        llImage = (LinearLayout) findViewById(R.id.llImage);
        llSpinner = (LinearLayout) findViewById(R.id.llSpinner);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        llCancel = (LinearLayout) findViewById(R.id.llCancel);

        llPost.setOnClickListener(this);
        edtPost = (EmojiconEditText) findViewById(R.id.edtPost);
        llCancel.setOnClickListener(this);

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        ss = new ScreenShot();

        imgPost = (ImageView) findViewById(R.id.imgVwPost);

        Intent newint = getIntent();
        whichScreenshot = newint.getStringExtra("whichscreenshot");
        // The Uri is used only for the "S" and "G" codes.
        uriImg = newint.getData();

        // The extra must be present, since equalsIgnoreCase is called on it here and in onClick; a
        // null value throws before any image is shown.
        if (whichScreenshot.equalsIgnoreCase("M")) {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageShare());
        } else if (whichScreenshot.equalsIgnoreCase("Z")) {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageMonthlyShare());
        } else if (whichScreenshot.equalsIgnoreCase("S") || whichScreenshot.equalsIgnoreCase("G")) {
            // db is assigned only in this branch; uploadImage, which uses it for drafts, is
            // reached only for these same two codes.
            db = DBHelper.getInstance(context);

            llSpinner.setVisibility(View.VISIBLE);
            spnrGoalTitle.setOnItemSelectedListener(this);

            goalsList = db.getGoalsList();
            dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, goalsList);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrGoalTitle.setAdapter(dataAdapter);

            if (whichScreenshot.equalsIgnoreCase("S")) {
                // "S" skips Picasso's memory and network caches so the image is read afresh rather
                // than served from cache; "G" uses the default caching.
                Picasso.with(this)
                        .load(uriImg)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(imgPost);
                imgPost.setVisibility(View.VISIBLE);
            } else {
                imgPost.setVisibility(View.VISIBLE);
                Picasso.with(this).load(uriImg).into(imgPost);
            }
        } else {
            imgPost.setImageBitmap(ss.loadMeterImageFromStorageWeeklyShare());
        }
    }

    @Override
    public void onClick(View v) {
        if (whichScreenshot.equalsIgnoreCase("S") || whichScreenshot.equalsIgnoreCase("G")) {
            // The upload starts only with non-empty text and a saved user_id; otherwise this block
            // does nothing and the checks below show the warning.
            if (v.getId() == R.id.llPost && txtComment.getText().toString().trim().length() > 0
                    && SharedPreferencesGPlus.with(context).getInt("user_id", 0) != 0) {
                // Posting to llImage's queue runs the capture later on the main thread, after this
                // click handler has returned.
                llImage.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = null;
                        ScreenShot sst = new ScreenShot(llImage, context);
                        // A null bitmap skips the upload with no message.
                        bmp = sst.takeScrenshot();

                        if(bmp != null) {
                            try {
                                String username = SharedPreferencesGPlus.with(context).getString("username", "");
                                long unixTime = System.currentTimeMillis() / 1000L;
                                String uniqueId = unixTime + "";

                                // userfirstname is the part before the first "@"; with no "@" it
                                // is the whole username.
                                String userfirstname = username.split("@", 2)[0];

                                // Names the saved copy by user name and Unix seconds; a username
                                // "user" captured at second 1000 gives "user1000.jpg".
                                String file = userfirstname + uniqueId;
                                sst.saveImageFile(bmp, "SNAPSHOT", file + ".jpg");

                                String folder = SharedPreferencesGPlus.with(context).getString("folder", "DCIM");
                                File sdCardDirectory = Environment.getExternalStorageDirectory();
                                File image = null;
                                String fileURI = "";

                                // The "folder" preference, defaulting to "DCIM", picks the
                                // directory. image is the fixed snapshot.jpg in it, while fileURI
                                // names the timestamped copy relative to external storage for
                                // later deletion or draft storage.
                                if(folder.equalsIgnoreCase("DCIM")) {
                                    image = new File(sdCardDirectory.getAbsolutePath() + "/DCIM/goalplus/snapshot.jpg");
                                    fileURI = "/DCIM/goalplus/" + file + ".jpg";
                                } else {
                                    image = new File(sdCardDirectory.getAbsolutePath() + "/Android/data/com.velveza.goalplus/snapshot.jpg");
                                    fileURI = "/Android/data/com.velveza.goalplus/" + file + ".jpg";
                                }

                                String[] domainUserfirstname = username.split("@", 2);
                                String[] dot = domainUserfirstname[1].split("\\.");
                                String image_name = domainUserfirstname[0] + dot[0];
                                uploadImage(image_name, image, edtPost.getText().toString(), goalTitle, fileURI, file);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }


        // Runs for every code, also after the upload above was queued, so the listener also gets
        // "POST" for "S" and "G" shares.
        if (v.getId() == R.id.llPost) {
            int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);

            if (txtComment.getText().toString().trim().length() == 0) {
                errorMessage("Post is empty").show();
                return;
            }

            // Only user_id 0 counts as logged out, and 0 is also the default when the preference
            // is missing.
            if (user_id == 0) {
                errorMessage("You are not logged in. Please login your Goal Plus Account and try again").show();
                return;
            }

            if (mDialogResult != null)
                mDialogResult.finish("POST", txtComment.getText().toString().trim());
        } else {
            // Any click other than Post acts as cancel, asking first when typed text would be
            // lost.
            if (!txtComment.getText().toString().trim().isEmpty()) {
                AskOption().show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the chosen goal for uploadImage's goalTitle parameter and greys the displayed
        // item's text.
        goalTitle = parent.getItemAtPosition(position).toString();
        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#505050"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        if (!txtComment.getText().toString().trim().isEmpty()) {
            AskOption().show();
        } else {
            finish();
        }
    }

    /**
     * Yes sets RESULT_OK with an empty intent before finishing; No only closes the dialog and
     * keeps the text.
     */
    private AlertDialog AskOption()
    {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                })
                .create();
        return myQuittingDialogBox;

    }

    /**
     * Sends one POST whose form fields getParams builds when Volley sends the request. image is
     * the file read for the upload, while fileURI and fileName identify the timestamped copy.
     */
    private void uploadImage(final String image_name, final File image, final String message,
                             final String goalTitle, final String fileURI, final String fileName) {
        // Can't be cancelled, so the screen stays blocked until a response or error arrives.
        final ProgressDialog loading = ProgressDialog.show(this,"Share to community wall...","Please wait...",false,false);

        // image_name is added to the URL as a path segment.
        String url = "https://mobile.sample-host.example/home/shareImageToSnapShot/" + image_name + "/";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();

                        //delete image in local
                        String root = Environment.getExternalStorageDirectory().toString();
                        // fileURI is relative to the external storage root, so joining the two
                        // rebuilds the saved copy's full path; the result of delete is ignored.
                        File file = new File(root + fileURI);
                        file.delete();

                        Log.e("Upload Image ", "Success");

                        Intent returnIntent = new Intent();
                        // Result code 4 marks a finished share, unlike the RESULT_OK that the exit
                        // prompt sets.
                        setResult(4, returnIntent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();

                        // isOnline runs a ping, so this callback waits up to the ping deadline
                        // before choosing between a draft and an error toast.
                        if (!isOnline()) {
                            int user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
                            // An offline user with no saved user_id gets no message at all.
                            if(user_id != 0) {
                                // Keeps the message, the timestamped file's name and path, and the
                                // goal under the user's id; the local copy is not deleted on this
                                // path.
                                boolean isSave = db.savePostDraftImage(message, fileName,
                                        fileURI, goalTitle, user_id);

                                if (isSave) {
                                    Intent i = new Intent(context, CommunitySaveDraft.class);
                                    context.startActivity(i);
                                    finish();
                                } else {
                                    Toast toast = Toast.makeText(context,
                                        "Error on saving image, please try again.", Toast.LENGTH_LONG);

                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(context,
                                    "Error on sharing image, please try again.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Converting Bitmap to String
                String image1 = getStringImage(loadImageFromStorage(image));
                // Read when the body is built, so a login change since the tap shows up here.
                int user_id = SharedPreferencesGPlus.with(CommunityPostMessageWithImage.this).getInt("user_id", 0);
                long unixTime = System.currentTimeMillis() / 1000L;
                String uniqueId = unixTime + "";

                // The server-side name is image_name plus the Unix seconds at build time, a second
                // timestamp separate from the one in fileName.
                String file = image_name + uniqueId;
                //Creating parameters
                Map<String,String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("image", image1);
                params.put("name", file);
                // Only message passes through Utility.encodeStringUrl; the other fields are sent
                // as they are.
                params.put("message", Utility.encodeStringUrl(message));
                params.put("user_id", String.valueOf(user_id));
                params.put("goalTitle", goalTitle);

                //returning parameters
                return params;
            }
        };

        // 20-second timeout and zero retries: a slow or failed request reaches the error listener
        // after a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued under REQUEST_TAG.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one echo request (-c 1) with a two-second deadline (-w 2); exit value 0 means
            // a reply came back. The call blocks the calling thread until ping exits.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + getString(R.string.ping_address));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        // Reached when ping can't be started or the wait is interrupted; both count as offline.
        return false;
    }

    public Bitmap loadImageFromStorage(File img)
    {
        Bitmap b = null;

        // try-with-resources closes the stream. A missing file throws FileNotFoundException and
        // leaves null, and null is also returned when decodeStream can't decode the data.
        try (FileInputStream fis = new FileInputStream(img)) {
            b = BitmapFactory.decodeStream(fis);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * bmp must not be null. Compresses to JPEG at quality 100, and Base64.DEFAULT inserts line
     * breaks into the encoded text.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Returns the dialog unshown; it can be closed only with Ok.
     */
    private AlertDialog errorMessage(String msg) {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create();
        return myQuittingDialogBox;
    }
}
