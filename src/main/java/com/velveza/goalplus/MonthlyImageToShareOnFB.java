/*
 * Shows the saved monthly summary picture and lets the user pass it on. onCreate loads the stored
 * picture once. Share Now asks where to send it; either branch first captures and saves the
 * summary view again through saveSummary, then hands the file to a share chooser or to the post
 * dialog. After a POST result, the upload reads the file back, encodes it as Base64 JPEG and sends
 * it with the message and user id as a form POST on the shared Volley queue. onResume and both
 * exits set the HomeScreen screenshot marker to "MS".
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogPostCommentWithImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Shares the monthly summary of one goal. MonthlySummaryDialog saves its calendar as the MPMeter
 * picture (monthly_dg.png) before opening this screen; the picture is shown here and, on Share
 * Now, sent to another app or posted to the community wall with a message (whichscreenshot "Z"
 * of CustomDialogPostCommentWithImage). Leaving keeps "MS", so MainActivity shows the same tab.
 */
public class MonthlyImageToShareOnFB extends AppCompatActivity {

    /**
     * llGoalPerformance is both the view whose pixels saveSummary captures and the view whose
     * message queue runs the share steps.
     */
    LinearLayout imgBtnShareNow, llHeader, llGoalPerformance;
    TextView txtTitle;
    ImageView imgVwGoalPerformance;
    ScreenShot ss;
    /**
     * The shared HomeScreen instance; this screen only uses it to set the screenshot marker.
     */
    HomeScreen hs;
    /**
     * The tag every upload from this screen is queued under, so those requests can be found
     * together in the queue.
     */
    static String REQUEST_TAG = "MonthlyImageToShareOnFB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.monthly_image_to_share_on_fb);
        // hs is taken here, before onResume runs, because onResume calls it straight away.
        hs = HomeScreen.getInstance();

        // The status bar colour can only be set from API 21 on; older versions keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        imgBtnShareNow = (LinearLayout) findViewById(R.id.imgBtnShareNow);
        llHeader = (LinearLayout) findViewById(R.id.llHeader);
        llGoalPerformance = (LinearLayout) findViewById(R.id.llGoalPerformance);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgVwGoalPerformance = (ImageView) findViewById(R.id.imgVwGoalPerformance);
        // The picture is read through the "folder" preference, which needs the context.
        ss = new ScreenShot(llGoalPerformance, this);

        // The picture is loaded only at creation and not again in onResume, so a newer file shows
        // only once the screen is recreated.
        imgVwGoalPerformance.setImageBitmap(ss.loadMeterImageFromStorageMonthly());
        txtTitle.setText("Share Monthly Goal Performance");
        // The share button is made visible from code, whatever visibility the layout gives it.
        imgBtnShareNow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs again each time the screen returns to the front, for example after the share
        // chooser or the post dialog, so a marker set by another screen in the meantime is
        // overwritten.
        hs.setWhichScreenshot("MS");
        // The header is shown again on every resume.
        llHeader.setVisibility(View.VISIBLE);
    }

    public void onClickBack(View v) {
        // The on-screen back button and the system back key do the same three things in the same
        // order: set the marker, finish, then slide out.
        hs.setWhichScreenshot("MS");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onBackPressed() {
        hs.setWhichScreenshot("MS");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Saves the shown summary again as monthly_dg.png and returns that file, or null when the
     * screenshot could not be taken.
     */
    private File saveSummary() {
        // A new ScreenShot over the same view and context is built on each call instead of reusing
        // ss.
        ScreenShot shot = new ScreenShot(llGoalPerformance, MonthlyImageToShareOnFB.this);
        // A null bitmap ends the share without any message to the user.
        Bitmap bitmap = shot.takeScrenshot();
        if (bitmap == null)
            return null;
        try {
            // Any exception while writing also ends the share with null; the stack trace is only
            // printed.
            shot.saveImageFile(bitmap, "MPMeter");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        // The folder defaults to "DCIM" when unset, and the test ignores case, so "dcim" also
        // picks the DCIM path; any other stored value picks the app's data folder.
        String folder = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");
        return folder.equalsIgnoreCase("DCIM")
                ? new File(dir.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png")
                : new File(dir.getAbsolutePath() + "/Android/data/com.velveza.goalplus/monthly_dg.png");
    }

    public void onClickShareNow(View v) {
        // The dialog is cancelable, so the back key or a tap outside closes it without choosing
        // either target.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.ThemeDialogCustom);
        alertDialogBuilder.setMessage("Share via");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Social Media", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The save is posted to the view's queue, so the capture runs on the main thread
                // after this click handler has returned.
                llGoalPerformance.post(new Runnable() {
                    @Override
                    public void run() {
                        File imagePath = saveSummary();
                        if (imagePath != null) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Monthly Goal Performance");
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
                            // createChooser shows the app list each time, even when a default app
                            // for sending images exists.
                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                        }
                    }
                });
            }
        });
        alertDialogBuilder.setNegativeButton("Goal Plus Community", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                llGoalPerformance.post(new Runnable() {
                    @Override
                    public void run() {
                        // final so the dialog's result listener can still reach the file when it
                        // fires later.
                        final File imagePath = saveSummary();
                        if (imagePath == null)
                            return;
                        CustomDialogPostCommentWithImage dialogPost = new CustomDialogPostCommentWithImage(MonthlyImageToShareOnFB.this, "Z");
                        dialogPost.show();
                        // The listener is attached after show(); only a result equal to "POST",
                        // ignoring case, uploads, and any other result does nothing.
                        dialogPost.setDialogResult(new CustomDialogPostCommentWithImage.OnMyDialogResult() {
                            public void finish(String result, String message) {
                                if (result.equalsIgnoreCase("POST")) {
                                    // The picture's name on the server starts with the e-mail's
                                    // local part and the first label of its domain.
                                    String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                                    String[] userNameSplit = username.split("@", 2);
                                    String[] domainSplit = userNameSplit[1].split("\\.");
                                    uploadImage(userNameSplit[0] + domainSplit[0], imagePath, message);
                                }
                            }
                        });
                    }
                });
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100; Base64.DEFAULT wraps the output into lines.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void uploadImage(final String filename, final File imagePath, final String message) {
        // The last argument makes the progress dialog non-cancelable; only the response or error
        // listener dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Share to community wall...", "Please wait...", false, false);

        // filename is used twice: as the last segment of the request path and as the start of the
        // "name" parameter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://mobile.app.example/home/shareImageToWallMonthly/" + filename + "/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        Toast.makeText(MonthlyImageToShareOnFB.this, "Your Monthly Goal Performance has been shared to Community Wall", Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // This toast is shown for every error response, whatever its cause.
                        Toast.makeText(MonthlyImageToShareOnFB.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("image", getStringImage(loadImage(imagePath)));
                // The name adds Unix seconds to the prefix, e.g. "janemail" at 1500000000 s gives
                // "janemail1500000000".
                params.put("name", filename + (System.currentTimeMillis() / 1000));
                params.put("message", message);
                // user_id is sent as "0" when no id is stored.
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                return params;
            }
        };

        // A 20 s timeout with 0 retries, so a timed-out upload is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    /**
     * Returns null when the file can't be opened or read, or when decodeStream can't decode it;
     * try-with-resources closes the stream in every case.
     */
    public Bitmap loadImage(File path) {
        Bitmap img = null;
        try (FileInputStream in = new FileInputStream(path)) {
            img = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }
}
