/*
 * Shows the stored monthly goal-performance meter image and lets the user share a capture of it,
 * either through the system share chooser or as a post to the community wall. onCreate loads the
 * meter bitmap into the view through ScreenShot. onClickShareNow opens a two-button dialog, and
 * each button captures the llGoalPerformance layout, saves it, and then works from a fixed file
 * under DCIM/goalplus. The community path collects a message from
 * CustomDialogPostCommentWithImage, derives an upload name from the stored username, and calls
 * uploadImage, which reloads the file, Base64-encodes it and POSTs it with Volley. onResume, the
 * back arrow and the back button each set the shared HomeScreen screenshot marker to "MS".
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.CustomDialog.CustomDialogPostCommentWithImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class GoalPerformanceReportImageToShareOnFB extends AppCompatActivity {


    /**
     * imgBtnShareNow is made visible in onCreate; llHeader is made visible again in onResume and
     * after a successful upload.
     */
    LinearLayout imgBtnShareNow,llHeader;
    TextView txtMessageAchiever, txtTitle;
    /**
     * The screen-level ScreenShot is built without a view and is used only to load the stored
     * meter image; each share button makes its own ScreenShot bound to the layout it captures.
     */
    ScreenShot ss;
    ActionStepsManager gm;
    /**
     * HomeScreen singleton whose screenshot marker is set on resume and on every exit from this
     * screen.
     */
    HomeScreen hs;


    public GoalPerformanceReportImageToShareOnFB() {
        // Required empty public constructor
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is given the application context rather than the activity, so it keeps no
        // reference to this screen, and it runs before the layout is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.goal_performance_report_image_to_share_on_fb);
        hs             = HomeScreen.getInstance();
        //set status color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status-bar calls exist only from Lollipop (API 21), so older devices keep the
            // theme's bar.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusColorInt = ContextCompat.getColor(this, R.color.status_bar_color);
            window.setStatusBarColor(statusColorInt);
        }

        //Initialized
        // The load methods read the "folder" preference, which needs the context.
        ss = new ScreenShot(null, this);
        gm = ActionStepsManager.getInstance();
        imgBtnShareNow = (LinearLayout) findViewById(R.id.imgBtnShareNow);
        llHeader = (LinearLayout)findViewById(R.id.llHeader);
        txtMessageAchiever = (TextView)findViewById(R.id. txtMessageAchiever);
        txtTitle           = (TextView)findViewById(R.id.txtTitle);
        ImageView imgVwMP  = (ImageView)findViewById(R.id.imgVwGoalPerformance);
        imgVwMP.setVisibility(View.VISIBLE);
        imgVwMP.setImageBitmap(ss.loadMeterImageFromStorageMonthly());
        txtTitle.setText("Share Goal Performance");

        //show share now button
        imgBtnShareNow.setVisibility(View.VISIBLE);

    }


    /**
     * Back-arrow handler (it takes a View, so it is bound from the layout): sets the marker,
     * finishes, then sets the slide transition, which must come right after finish to apply to
     * this exit.
     */
    public void onClickBack(View v) {
        hs.setWhichScreenshot("MS");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the marker on every resume restores "MS" even if another screen changed the
        // shared singleton while this one was paused.
        hs.setWhichScreenshot("MS");
        llHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the share dialog; nothing is captured until a button is chosen, and both buttons
     * repeat the same capture-and-save steps before they diverge.
     */
    public void onClickShareNow(View v){
        // Share it
        final LinearLayout llGoalPerformance = (LinearLayout)findViewById(R.id.llGoalPerformance);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.ThemeDialogCustom);
        alertDialogBuilder.setMessage("Share via");
        // Cancelable, so tapping outside or pressing back dismisses the dialog without capturing
        // or sharing anything.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Social Media", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Posting to the layout defers the capture to the view's message queue, so it runs
               // after the dialog click returns rather than inside it.
               llGoalPerformance.post(new Runnable() {
                    @Override
                    public void run() {
                        ScreenShot ss = new ScreenShot(llGoalPerformance, GoalPerformanceReportImageToShareOnFB.this);
                        // When takeScrenshot returns null, the whole block is skipped and this
                        // button does nothing.
                        Bitmap screenShotBitmap = ss.takeScrenshot();
                        try {
                            if (screenShotBitmap != null) {
                                //save image file to gallery
                                ss.saveImageFile(screenShotBitmap, "MPMeter");
                                // The chooser is given this fixed path, built on its own rather
                                // than taken from the saveImageFile call above.
                                File externalStorageDir = Environment.getExternalStorageDirectory();
                                File imagePath = new File(externalStorageDir.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");

                                // Share it
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Monthly Goal Performance Meter");
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
                                GoalPerformanceReportImageToShareOnFB.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                            }
                        }catch (Exception error)
                        {
                            // Any failure while saving or sharing is only printed to the log; the
                            // user sees no message.
                            error.printStackTrace();;

                        }
                    }
                });
            }
        });

        // The negative button posts to the app's own community wall instead of handing the image
        // to another app.
        alertDialogBuilder.setNegativeButton("Goal Plus Community", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //share to community goal plus
                llGoalPerformance.post(new Runnable() {
                    @Override
                    public void run() {
                        ScreenShot ss = new ScreenShot(llGoalPerformance, GoalPerformanceReportImageToShareOnFB.this);
                        Bitmap screenShotBitmap = ss.takeScrenshot();
                        try {
                            if (screenShotBitmap != null) {
                                //save image file to gallery
                                ss.saveImageFile(screenShotBitmap, "MPMeter");
                                File externalStorageDir = Environment.getExternalStorageDirectory();
                                // Declared final so the dialog callback below can still read it
                                // after this run() has returned.
                                final File imagePath = new File(externalStorageDir.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");

                                CustomDialogPostCommentWithImage customPopupCommentWithImage = new CustomDialogPostCommentWithImage(GoalPerformanceReportImageToShareOnFB.this, "Z");
                                customPopupCommentWithImage.show();
                                // The dialog reports a result name; only "POST", compared
                                // case-insensitively, starts an upload, and any other value does
                                // nothing.
                                customPopupCommentWithImage.setDialogResult(new CustomDialogPostCommentWithImage.OnMyDialogResult(){
                                    public void finish(String fname, String message){
                                        if(fname.equalsIgnoreCase("POST")) {
                                            SharedPreferencesGPlus prefs = SharedPreferencesGPlus.with(getApplicationContext());
                                            String prefValUserName = prefs.getString("username", "");
                                            String[] UserNameSplit = prefValUserName.split("@",2);
                                            String[] SecondSplit   = UserNameSplit[1].split("\\.");
                                            String filename = UserNameSplit[0] + SecondSplit[0];
                                            // Upload image here
                                            uploadImage(filename, imagePath,message,llHeader);


                                        }
                                    }});

                            }
                        }catch (Exception error)
                        {
                            error.printStackTrace();;
                        }
                    }
                });
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        hs.setWhichScreenshot("MS");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which insert line
     * breaks into the output; the bitmap passed in must be non-null.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, POSTs the image to the wall endpoint named
     * with filename, and dismisses the dialog in whichever listener fires.
     */
    private void uploadImage(final String filename, final File imagePath, final String msg_body, final LinearLayout llHeader){
        //Showing the progress dialog
        final ProgressDialog loading = ProgressDialog.show(GoalPerformanceReportImageToShareOnFB.this,"Share to community wall...","Please wait...",false,false);

        String REGISTER_URL = "";
        // The per-user filename becomes the last path segment of the endpoint URL, e.g.
        // .../shareImageToWallMonthly/userhost/.
        REGISTER_URL = "https://mobile.app.example/home/" + "shareImageToWallMonthly" + "/" + filename + "/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    //Disimissing the progress dialog
                    loading.dismiss();
                    String successMessage = "Your Goal Performance  has been shared to Community Wall";
                    //Showing toast message of the response

                    Toast.makeText(GoalPerformanceReportImageToShareOnFB.this, successMessage, Toast.LENGTH_LONG).show();
                    // The header is shown again only after a successful post.
                    llHeader.setVisibility(View.VISIBLE);
                }
            },
            new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    //Dismissing the progress dialog
                    loading.dismiss();

                    //Showing toast
                    Toast.makeText(GoalPerformanceReportImageToShareOnFB.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

            // Runs when Volley builds the request body, so the file is read and encoded at send
            // time rather than when uploadImage is called.
            protected Map<String, String> getParams() throws AuthFailureError {
                Bitmap bmImage = loadMeterImageFromStorage(imagePath);
                String image = getStringImage(bmImage);

                SharedPreferencesGPlus prefs = SharedPreferencesGPlus.with(getApplicationContext());
                // user_id falls back to 0 when the preference is not stored.
                int prefValUserId = prefs.getInt("user_id", 0);
                // Appending whole seconds since the epoch gives each upload its own name, e.g.
                // "userhost" followed by that count, unless two uploads are sent within the same
                // second.
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();
                String finalNameImage = filename + ts;

                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("image", image);
                params.put("name", finalNameImage);
                params.put("message",msg_body);
                params.put("user_id",String.valueOf(prefValUserId));

                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        //Adding request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a 20-second timeout and zero retries the POST is attempted once, and a timeout goes
        // to the error listener.
        requestQueue.add(stringRequest);
    }
    /**
     * Returns null if the file cannot be opened or decoded; try-with-resources closes the stream
     * in either case.
     */
    public Bitmap loadMeterImageFromStorage(File path)
    {
        Bitmap img = null;
        try (FileInputStream in = new FileInputStream(path)) {
            img = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            e.printStackTrace();

        }
        return img;
    }
}
