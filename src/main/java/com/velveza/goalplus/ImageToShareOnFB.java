/*
 * Builds a shareable card of the user's goal progress. onCreate reads the WhichScreenshot extra
 * and picks a tier badge and wording from the percentage returned by getGoalPercentage. It fills
 * in the name, pronoun and profile picture from stored preferences or a Facebook Graph call, and
 * shows or hides the login and share controls for that mode. Sharing captures one of two layouts
 * as a bitmap, which is handed to a Facebook ShareButton, written to a file for the system
 * chooser, or Base64-encoded and posted with Volley. Login and share-dialog results arrive only
 * through onActivityResult, which forwards them to the shared CallbackManager.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.NetworkUtil;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CustomDialog.CustomDialogPostCommentWithImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be started with an Intent whose extras hold a "WhichScreenshot" string, because onCreate
 * and every handler branch on that value without a null check.
 */
public class ImageToShareOnFB extends AppCompatActivity {

    LoginButton loginButton;
    /**
     * Shared by the LoginButton callback and the ShareDialog callback, and it delivers their
     * results only when onActivityResult passes them on, so it must be created before either is
     * registered.
     */
    CallbackManager callbackManager;
    Profile prof;
    TextView txtVwProfileName, txtVwGender, txtMessageAchiever, txtTitle, txtText;
    ImageView imgVwProfPic, imgVwAchiever;
    LinearLayout imgBtnShareNow;
    ActionStepsManager gm;
    /**
     * Mode string compared case-insensitively. "M" selects the daily layout with Facebook login.
     * "CSFB" and every other value select the weekly summary layout. "WSPR" and "W" also hide
     * particular share buttons and change how the back actions exit.
     */
    String WhichScreenshot;
    ScreenShot ss;
    CountCheckGoal ccg;
    /**
     * Set only inside the Graph "me" callback after a successful login, so it is still null for
     * the whole of onCreate.
     */
    String userId = null;
    Bitmap bitmap = null;
    ShareButton fbShareButton, fbShareApp;
    HomeScreen hs;
    /**
     * Holds either a Facebook gender value, compared against "male", or a stored preference,
     * compared against "M", depending on which path wrote it last.
     */
    String gender = "male";
    private ProgressDialog pDialog;
    private ProgressBar pgbrProf;
    private static int RESULT_LOAD_IMAGE = 1;
    ProfilePictureView profilePictureView1;
    /**
     * Tag attached to the upload request when it is added to the shared Volley queue.
     */
    static String REQUEST_TAG = "ImageToShareOnFB";
    private List<String> mPermissions = Arrays.asList("public_profile", "user_about_me");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ccg = CountCheckGoal.getInstance();
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.image_to_share_on_fb);
        hs = HomeScreen.getInstance();
        Bundle b1 = getIntent().getExtras();
        // getExtras() returns null when the Intent has no extras, which makes this call throw
        // NullPointerException. A missing key gives null, which fails at the first
        // equalsIgnoreCase on WhichScreenshot.
        WhichScreenshot = b1.getString("WhichScreenshot");

        // setStatusBarColor exists from API 21, and it only takes effect when system bar
        // backgrounds are drawn and the translucent status flag is cleared, hence the two flag
        // calls first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        // The load methods read the "folder" preference, which needs the context.
        ss = new ScreenShot(null, this);
        gm = ActionStepsManager.getInstance();

        imgVwAchiever = (ImageView) findViewById(R.id.imgVwAchiever);
        imgVwProfPic = (ImageView) findViewById(R.id.imgVwProfPict);
        profilePictureView1 = (ProfilePictureView) findViewById(R.id.profilePict);

        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must exist before registerCallback below and before any login or share result reaches
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        imgBtnShareNow = (LinearLayout) findViewById(R.id.imgBtnShareNow);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        txtVwProfileName = (TextView) findViewById(R.id.txtVwProfileName);
        txtVwGender = (TextView) findViewById(R.id.txtVwGender);
        txtMessageAchiever = (TextView) findViewById(R.id.txtMessageAchiever);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        fbShareButton = (ShareButton) findViewById(R.id.sharefb);
        fbShareApp = (ShareButton) findViewById(R.id.shareApp);
        pgbrProf = (ProgressBar) findViewById(R.id.pgbrProf);

        // text based on the default gender until the real one is known
        if(gender.toString().equalsIgnoreCase("male")) {
            // The branches differ only in the pronoun. For example, a percentage of 40 and a count
            // of 10 give "Completed 40% of his (10) action steps".
            txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of his (" + ccg.totalItems + ") action steps");
        }else{
            txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of her (" + ccg.totalItems + ")action steps");
        }

        // The thresholds are inclusive upper bounds checked in order: at most 25 is Bronze, at
        // most 50 Silver, at most 75 Gold, anything higher Platinum. For 60, the first two tests
        // fail and the third passes, giving Gold. The same ladder picks the badge drawable below
        // and is repeated in the Graph callback, so a change must be made in all of them.
        if(gm.getGoalPercentage() <= 25){
            txtMessageAchiever.setText("is a Bronze Achiever at Goal Plus");
        }else if(gm.getGoalPercentage() <= 50){
            txtMessageAchiever.setText("is a Silver Achiever at Goal Plus");
        }else if(gm.getGoalPercentage() <= 75){
            txtMessageAchiever.setText("is a Gold Achiever at Goal Plus");
        }else{
            txtMessageAchiever.setText("is a Platinum Achiever at Goal Plus");
        }
        
        ImageView iv = (ImageView) findViewById(R.id.imgVwPerformanceMeter);
        iv.setVisibility(View.VISIBLE);
        // setImageRounded returns null when the loaded bitmap is null or the copy fails, and that
        // null is what the view receives.
        iv.setImageBitmap(setImageRounded(ss.loadMeterImageFromStorage()));

        ImageView ivWeeklySummary = (ImageView) findViewById(R.id.imgVwWeeklySummary);
        ivWeeklySummary.setVisibility(View.VISIBLE);
        ivWeeklySummary.setImageBitmap(ss.loadMeterImageFromStorageWeekly());

        Bitmap bi;
        LinearLayout llFromFbScreenShot = (LinearLayout)findViewById(R.id.llFromFbScreenShot);
        LinearLayout llWeeklySummary = (LinearLayout)findViewById(R.id.llWeeklySummary);
        if(gm.getGoalPercentage() <= 25){
            // The cast requires each badge resource to be a bitmap image. A drawable of another
            // type, such as a vector, would throw ClassCastException here.
            bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.bronze)).getBitmap();
        }else if(gm.getGoalPercentage() <= 50){
            bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.silver)).getBitmap();
        }else if(gm.getGoalPercentage() <= 75){
            bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.gold)).getBitmap();
        }else{
            bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.platinum)).getBitmap();
        }

        // Paints the badge through a BitmapShader into a new bitmap of the same size and config.
        // With both corner radii at 0 the rounded rectangle has square corners, so the copy covers
        // the whole badge.
        Bitmap imageRounded = Bitmap.createBitmap(bi.getWidth(), bi.getHeight(), bi.getConfig());
        Canvas canvas = new Canvas(imageRounded);
        Paint mpaint = new Paint();
        mpaint.setAntiAlias(true);
        mpaint.setShader(new BitmapShader(bi, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect((new RectF(0, 0, bi.getWidth(), bi.getHeight())), 0, 0, mpaint);

        imgVwAchiever.setImageBitmap(imageRounded);

        // Chooses the layout per mode. "M" shows the daily Facebook capture area and hides the
        // weekly summary, so shareImages and onClickShareNow capture the daily area in this mode.
        if(WhichScreenshot.equalsIgnoreCase("M")){
            llWeeklySummary.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            txtTitle.setText("Share Daily Goal Performance");
        }else if(WhichScreenshot.equalsIgnoreCase("CSFB")){
            loginButton.setVisibility(View.GONE);
            llFromFbScreenShot.setVisibility(View.GONE);
            imgBtnShareNow.setVisibility(View.VISIBLE);
            llWeeklySummary.setVisibility(View.VISIBLE);
            txtTitle.setText("Share Community Post");
        }else{
            loginButton.setVisibility(View.GONE);
            llFromFbScreenShot.setVisibility(View.GONE);
            imgBtnShareNow.setVisibility(View.VISIBLE);
            llWeeklySummary.setVisibility(View.VISIBLE);
            fbShareApp.setVisibility(View.GONE);
            fbShareButton.setVisibility(View.GONE);
            txtTitle.setText("Share Weekly Goal Performance");
        }

        // Reapplies the login button rule regardless of the branch above. The loginType check near
        // the end of onCreate has the final say.
        if(WhichScreenshot.equalsIgnoreCase("M")){
            loginButton.setVisibility(View.VISIBLE);
        }else{
            loginButton.setVisibility(View.GONE);
        }

        // Invoked only after onActivityResult hands the login result to callbackManager. On
        // success it asks the Graph "me" endpoint for the user's fields and, when they arrive,
        // refreshes the card and prepares Facebook share content from a fresh capture.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try{
                            // getString throws JSONException when a field is absent, for instance
                            // gender, and object is null when the request itself failed. In both
                            // cases the catch skips the rest of the refresh and the card stays as
                            // it was.
                            String fbProfName = object.getString("name");
                            userId = object.getString("id");
                            gender = object.getString("gender");
                            // The Facebook value is compared with "male", while the stored
                            // preference later in onCreate is compared with "M".
                            if(gender.toString().equalsIgnoreCase("male")) {
                                txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of his ("+ccg.totalItems+") action steps");
                            }else{
                                txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of her ("+ccg.totalItems+") action steps");
                            }

                            // Same thresholds and badge choice as in onCreate, reapplied after
                            // login so the card is rebuilt from the current percentage.
                            if(gm.getGoalPercentage() <= 25){
                                txtMessageAchiever.setText("is a Bronze Achiever at GoalPlus");
                            }else if(gm.getGoalPercentage() <= 50){
                                txtMessageAchiever.setText("is a Silver Achiever at GoalPlus");
                            }else if(gm.getGoalPercentage() <= 75){
                                txtMessageAchiever.setText("is a Gold Achiever at GoalPlus");
                            }else{
                                txtMessageAchiever.setText("is a Platinum Achiever at GoalPlus");
                            }
                            Bitmap bi;
                            if(gm.getGoalPercentage() <= 25){
                                bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.bronze)).getBitmap();
                            }else if(gm.getGoalPercentage() <= 50){
                                bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.silver)).getBitmap();
                            }else if(gm.getGoalPercentage() <= 75){
                                bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.gold)).getBitmap();
                            }else{
                                bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.platinum)).getBitmap();
                            }

                            Bitmap imageRounded = Bitmap.createBitmap(bi.getWidth(), bi.getHeight(), bi.getConfig());
                            Canvas canvas = new Canvas(imageRounded);
                            Paint mpaint = new Paint();
                            mpaint.setAntiAlias(true);
                            mpaint.setShader(new BitmapShader(bi, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                            canvas.drawRoundRect((new RectF(0, 0, bi.getWidth(), bi.getHeight())), 0, 0, mpaint);

                            imgVwAchiever.setImageBitmap(imageRounded);
                            prof = Profile.getCurrentProfile();
                            txtVwProfileName.setText(fbProfName);

                            // Replaces the app's own picture with the Facebook profile picture for
                            // the id just read, and reveals the share-now button.
                            ProfilePictureView profilePictureView = (ProfilePictureView) findViewById(R.id.profilePict);
                            profilePictureView.setVisibility(View.VISIBLE);
                            imgVwProfPic.setVisibility(View.GONE);
                            imgBtnShareNow.setVisibility(View.VISIBLE);
                            profilePictureView.setProfileId(userId);
                            ImageView iv = (ImageView) findViewById(R.id.imgVwPerformanceMeter);
                            iv.setImageBitmap(setImageRounded(ss.loadMeterImageFromStorage()));
                            loginButton.setVisibility(View.GONE);
                            // "WSPR" keeps the photo share button hidden even after login. Every
                            // other mode shows it.
                            if(WhichScreenshot.equalsIgnoreCase("WSPR")){
                                fbShareButton.setVisibility(View.GONE);
                            }else{
                                fbShareButton.setVisibility(View.VISIBLE);
                            }
                            // Called last so that the posted capture in shareImages runs after the
                            // name, pronoun and tier text above have been set.
                            shareImages(fbShareButton);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // The callback reads id, name and gender, and each must appear in this field list
                // to come back in the response.
                parameters.putString("fields", "id,name,link,gender");
                request.setParameters(parameters);
                // Returns immediately, and onCompleted runs when the Graph response arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Only an error brings the login button back. A cancelled login leaves the
                // controls unchanged.
                loginButton.setVisibility(View.VISIBLE);
            }
        });

        // For "M", shows login only when there is neither a current access token nor a cached
        // profile.
        if (AccessToken.getCurrentAccessToken() == null && Profile.getCurrentProfile() == null) {
            if(WhichScreenshot.equalsIgnoreCase("M")) {
                loginButton.setVisibility(View.VISIBLE);
            }
        }

        String profPict = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
        if (!profPict.isEmpty()) {
            try{
                String uName[] = profPict.split("@");
                String dom[] = uName[1].split("\\.");
                String finalUserName = uName[0]+dom[0];

                imgVwProfPic.setVisibility(View.VISIBLE);
                // Picasso loads asynchronously and shows the prof_pic1 drawable on failure. Both
                // outcomes hide the progress bar and the Facebook picture view, so on this path
                // the app's own picture is the one left visible.
                Picasso.with(this).load("https://mobile.tracker.example/home/get_prof_pic/"+finalUserName).error(R.drawable.prof_pic1).into(imgVwProfPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        pgbrProf.setVisibility(View.GONE);
                        profilePictureView1.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pgbrProf.setVisibility(View.GONE);
                        profilePictureView1.setVisibility(View.GONE);
                    }
                });
            }catch (Exception ex){}
        }

        // Uses the stored name only when getConnectivityStatusString reports true and a ping
        // succeeds. Each failed check shows the Facebook profile picture view instead.
        if(NetworkUtil.getConnectivityStatusString(this) == true) {

            // isOnline waits for the ping process to exit, so onCreate does not go on until it
            // returns.
            if(isOnline() == true) {
                String profPictLogIn = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                if (!profPictLogIn.isEmpty()) {

                    // Same key derivation as above. Here it is not wrapped in a try, so a
                    // non-empty stored username needs an "@" with text after it.
                    String uName[] = profPictLogIn.split("@");
                    String dom[] = uName[1].split("\\.");
                    String finalUserName = uName[0] + dom[0];

                    String fname = SharedPreferencesGPlus.with(getApplicationContext()).getString("fname", "");
                    if (!fname.isEmpty()) {
                        imgBtnShareNow.setVisibility(View.VISIBLE);
                    }
                    String lname = SharedPreferencesGPlus.with(getApplicationContext()).getString("lname", "");
                    gender = SharedPreferencesGPlus.with(getApplicationContext()).getString("gender", "");
                    // Any stored value other than "M" (case-insensitive) gets the "her" wording.
                    if(gender.toString().equalsIgnoreCase("M")) {
                        txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of his ("+ccg.totalItems+") action steps");
                    }else{
                        txtVwGender.setText("Completed " + gm.getGoalPercentage() + "% of her ("+ccg.totalItems+") action steps");
                    }
                    txtVwProfileName.setText(fname + " " + lname);
                } else {
                    profilePictureView1.setVisibility(View.VISIBLE);
                }
            }else{
                profilePictureView1.setVisibility(View.VISIBLE);
            }
        }else{
            profilePictureView1.setVisibility(View.VISIBLE);
        }

        // Falls back to 5 when no loginType is stored, which takes the else branch.
        int loginType = SharedPreferencesGPlus.with(getApplicationContext()).getInt("loginType", 5);
        if (loginType == 0 && WhichScreenshot.equalsIgnoreCase("M")) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
            // Looks up the same view ids as the fields, so these locals change the same two
            // buttons.
            ShareButton fbShareButton = (ShareButton) findViewById(R.id.sharefb);
            ShareButton fbShareApp = (ShareButton) findViewById(R.id.shareApp);
            if(WhichScreenshot.equalsIgnoreCase("WSPR")){
                fbShareButton.setVisibility(View.GONE);
            }else{
                fbShareButton.setVisibility(View.VISIBLE);
            }
            // "W" hides both Facebook buttons, overriding the show-or-hide rule just above for
            // fbShareButton.
            if(WhichScreenshot.equalsIgnoreCase("W")){
                fbShareButton.setVisibility(View.GONE);
                fbShareApp.setVisibility(View.GONE);
            }

            // Prepares photo share content from a capture without waiting for a Facebook login.
            shareImages(fbShareButton);
            ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle("#1 Goal Setting App | New Updates | Click Here For Details").setContentDescription(
                    "\nFREE Android App Features GOAL CRUSHING Mobile Technology! Track Goals, Set Reminders, and Make new Goal Buddies on our in-app Social Community. ").setContentUrl(Uri.parse("http://www.tracker.example"))
                    .setImageUrl(Uri.parse("https://cdn.tracker.example/images/cards-phone.png")).build();
            // This link content is replaced by the one set at the end of onCreate.
            fbShareApp.setShareContent(content);
        }


        ProfilePictureView profilePictureView = (ProfilePictureView) findViewById(R.id.profilePict);
        // Shown unconditionally, so every mode leaves onCreate with share-now visible, whatever
        // the earlier branches did.
        imgBtnShareNow.setVisibility(View.VISIBLE);
        profilePictureView.setProfileId(userId);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("#1 Goal Setting App | New Updates | Click Here For Details")
                .setContentDescription(
                        "\nFREE Android App Features GOAL CRUSHING Mobile Technology! Track Goals, Set Reminders, and Make new Goal Buddies on our in-app Social Community. ")
                .setContentUrl(Uri.parse("http://tracker.example"))
                .setImageUrl(Uri.parse("https://cdn.tracker.example/images/cards-phone.png"))
                .build();
        // This is the content fbShareApp holds once onCreate returns, overwriting any set in the
        // loginType branch.
        fbShareApp.setShareContent(content);
    }

    /**
     * Returns a copy of pbi drawn through a BitmapShader with corner radii of 10 pixels, so the
     * pixels outside the corner arcs are left unpainted. Any exception, including the
     * NullPointerException from a null pbi, makes it return null.
     */
    public Bitmap setImageRounded(Bitmap pbi){
        try{
            Bitmap bi = pbi;

            Bitmap imageRounded = Bitmap.createBitmap(bi.getWidth(), bi.getHeight(), bi.getConfig());
            Canvas canvas = new Canvas(imageRounded);
            Paint mpaint = new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setShader(new BitmapShader(bi, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect((new RectF(0, 0, bi.getWidth(), bi.getHeight())), 10, 10, mpaint);

            return imageRounded;
        }catch (Exception ex){
        }

        return null;
    }

    /**
     * Runs the system ping binary once (-c 1) with a 2-second deadline (-w 2) against the address
     * in the ping_address string resource. It treats exit code 0, meaning a reply arrived, as
     * online. It blocks the calling thread until ping exits, and an IOException such as a missing
     * binary, or an interruption, gives false.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + getString(R.string.ping_address));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }

    /**
     * "WSPR" only closes this screen. Every other mode logs out of Facebook and opens
     * MainActivity. Both use the same slide transition.
     */
    public void onClickBack(View v) {
        if(WhichScreenshot.equalsIgnoreCase("WSPR")){
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }else {
            LoginManager.getInstance().logOut();
            finish();
            startActivity(new Intent(ImageToShareOnFB.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }
    /**
     * Captures the daily area for "M" or the weekly summary for any other mode and sets it as
     * photo content on the given button. The capture is posted to the layout's queue, so it runs
     * later on the UI thread, after the current work, giving the view a chance to be laid out
     * first. A null capture leaves the button's content as it was.
     */
    public void shareImages(final ShareButton fbShareButton){
        final LinearLayout llFromFbScreenShot = (LinearLayout)findViewById(R.id.llFromFbScreenShot);
        final LinearLayout llWeeklySummary = (LinearLayout)findViewById(R.id.llWeeklySummary);

        if(WhichScreenshot.equalsIgnoreCase("M")) {
            llFromFbScreenShot.post(new Runnable() {
                public void run() {
                    ScreenShot ss = new ScreenShot(llFromFbScreenShot, ImageToShareOnFB.this);
                    Bitmap b = ss.takeScrenshot();
                    if (b != null) {
                        try {
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(b)
                                    .build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build();
                            fbShareButton.setShareContent(content);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }else{
            llWeeklySummary.post(new Runnable() {
                public void run() {
                    ScreenShot ss = new ScreenShot(llWeeklySummary, ImageToShareOnFB.this);
                    Bitmap b = ss.takeScrenshot();
                    if (b != null) {
                        try {
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(b)
                                    .build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build();
                            fbShareButton.setShareContent(content);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers two targets in a dialog. The positive button sends the capture to another app through
     * the system chooser, and the negative button posts it to the community wall with a typed
     * message. Both save the capture first and then rebuild the saved file's path from the folder
     * preference, instead of taking a path back from saveImageFile.
     */
    public void onClickShareNow(View v) {
        final LinearLayout llFromFbScreenShot = (LinearLayout) findViewById(R.id.llFromFbScreenShot);
        final LinearLayout llWeeklySummary = (LinearLayout) findViewById(R.id.llWeeklySummary);

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageToShareOnFB.this, R.style.ThemeDialogCustom);
        builder.setMessage("Share via");
        builder.setCancelable(true);
        builder.setPositiveButton("Social Media",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        if (WhichScreenshot.equalsIgnoreCase("M")) {
                            llFromFbScreenShot.post(new Runnable() {
                                public void run() {
                                    ScreenShot ss = new ScreenShot(llFromFbScreenShot, ImageToShareOnFB.this);
                                    Bitmap b = ss.takeScrenshot();
                                    if (b != null) {
                                        try {
                                            // Tag "METER1" pairs with dailygoal_dg.png below, and
                                            // the empty tag in the weekly branch pairs with
                                            // weeklygoal_wg.png. The share sends whatever file
                                            // sits at the rebuilt path, so these names must match
                                            // where saveImageFile writes.
                                            ss.saveImageFile(b, "METER1");
                                            File direct = Environment.getExternalStorageDirectory();
                                            File filePath = null;
                                            // Defaults to DCIM when the preference is unset. Any
                                            // other value selects the folder under Android/data.
                                            String toggle_switch_state = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");
                                            if (toggle_switch_state.equalsIgnoreCase("DCIM")) {
                                                filePath = new File(direct.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.png");
                                            } else {
                                                filePath = new File(direct.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.png");
                                            }

                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Performance Meter for Today");
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
                                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            llWeeklySummary.post(new Runnable() {
                                public void run() {
                                    ScreenShot ss = new ScreenShot(llWeeklySummary, ImageToShareOnFB.this);
                                    Bitmap b = ss.takeScrenshot();
                                    if (b != null) {
                                        try {
                                            ss.saveImageFile(b, "");
                                            File direct = Environment.getExternalStorageDirectory();
                                            File filePath = null;
                                            String toggle_switch_state = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");


                                            if (toggle_switch_state.equalsIgnoreCase("DCIM")) {
                                                filePath = new File(direct.getAbsolutePath() + "/DCIM/goalplus/weeklygoal_wg.png");
                                            } else {
                                                filePath = new File(direct.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal_wg.png");
                                            }

                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Weekly Performance Meter");
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
                                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
        );

        builder.setNegativeButton(

                "Goal Plus Community",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        if (WhichScreenshot.equalsIgnoreCase("M")) {
                            llFromFbScreenShot.post(new Runnable() {
                                public void run() {
                                    ScreenShot ss = new ScreenShot(llFromFbScreenShot, ImageToShareOnFB.this);
                                    Bitmap b = ss.takeScrenshot();
                                    if (b != null) {
                                        try {
                                            ss.saveImageFile(b, "METER1");
                                            File direct = Environment.getExternalStorageDirectory();
                                            final File filePath;

                                            String toggle_switch_state = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");
                                            if (toggle_switch_state.equalsIgnoreCase("DCIM")) {
                                                filePath = new File(direct.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.png");
                                            } else {
                                                filePath = new File(direct.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.png");
                                            }

                                            // The result callback is registered right after show.
                                            // Only a "POST" result triggers the upload, using the
                                            // message typed in the dialog.
                                            CustomDialogPostCommentWithImage cdpc = new CustomDialogPostCommentWithImage(ImageToShareOnFB.this, WhichScreenshot);
                                            cdpc.show();
                                            final File finalFilePath = filePath;
                                            cdpc.setDialogResult(new CustomDialogPostCommentWithImage.OnMyDialogResult() {
                                                public void finish(String result, String message) {
                                                    if (result.equalsIgnoreCase("POST")) {
                                                        String profPictLogIn = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                                                        String uName[] = profPictLogIn.split("@", 2);
                                                        String dom[] = uName[1].split("\\.");
                                                        String finalUserName = uName[0] + dom[0];
                                                        boolean isPerformaceMeter = true;

                                                        // true selects the performance endpoint and the
                                                        // daily confirmation toast in uploadImage.
                                                        uploadImage(finalUserName, finalFilePath, message, isPerformaceMeter);
                                                    }
                                                }

                                            });
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            llWeeklySummary.post(new Runnable() {
                                public void run() {
                                    ScreenShot ss = new ScreenShot(llWeeklySummary, ImageToShareOnFB.this);
                                    Bitmap b = ss.takeScrenshot();
                                    if (b != null) {
                                        try {
                                            ss.saveImageFile(b, "");

                                            File direct = Environment.getExternalStorageDirectory();
                                            final File filePath;

                                            String toggle_switch_state = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");
                                            if (toggle_switch_state.equalsIgnoreCase("DCIM")) {
                                                filePath = new File(direct.getAbsolutePath() + "/DCIM/goalplus/weeklygoal_wg.png");
                                            } else {
                                                filePath = new File(direct.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal_wg.png");
                                            }

                                            CustomDialogPostCommentWithImage cdpc = new CustomDialogPostCommentWithImage(ImageToShareOnFB.this, WhichScreenshot);
                                            cdpc.show();
                                            final File finalFilePath = filePath;
                                            cdpc.setDialogResult(new CustomDialogPostCommentWithImage.OnMyDialogResult() {
                                                public void finish(String result, String message) {
                                                    if (result.equalsIgnoreCase("POST")) {
                                                        String profPictLogIn = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                                                        String uName[] = profPictLogIn.split("@", 2);
                                                        String dom[] = uName[1].split("\\.");
                                                        String finalUserName = uName[0] + dom[0];
                                                        boolean performanceMeter = false;
                                                        // false selects the weekly endpoint and the weekly
                                                        // summary toast in uploadImage.
                                                        uploadImage(finalUserName, finalFilePath, message, performanceMeter);
                                                    }
                                                }

                                            });
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        llFromFbScreenShot.post(new Runnable() {
                            public void run() {
                                ScreenShot ss = new ScreenShot(llFromFbScreenShot, ImageToShareOnFB.this);
                                Bitmap b = ss.takeScrenshot();
                                if (b != null) {
                                    try {
                                        ss.saveImageFile(b, "METER1");

                                        File direct = Environment.getExternalStorageDirectory();
                                        final File filePath;

                                        String toggle_switch_state = SharedPreferencesGPlus.with(getApplicationContext()).getString("folder", "DCIM");
                                        if (toggle_switch_state.equalsIgnoreCase("DCIM")) {
                                            filePath = new File(direct.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.jpg");
                                        } else {
                                            filePath = new File(direct.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.jpg");
                                        }

                                        String profPictLogIn = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                                        String uName[] = profPictLogIn.split("@", 2);
                                        String dom[] = uName[1].split("\\.");

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        });


                        dialog.cancel();
                        dialog.dismiss();
                    }
                }
        );

        // The builder was made cancelable, so the back key closes the dialog without running
        // either branch.
        AlertDialog alert11 = builder.create();
        alert11.show();

    }

    /**
     * Opens the Facebook share dialog with a link card only when ShareDialog reports that it can
     * show link content, and otherwise does nothing. Its outcome comes back through
     * onActivityResult to callbackManager, and the callbacks registered here ignore every outcome.
     */
    public void onClickShareWebLinkOnFB(View v){
        File sc_nameFB = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/goalplus/screenshot.png");

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle("GoalPlus App for Android")
                    .setContentDescription("Copyright © 2016 VelveZa. All rights reserved.")
                    .setContentUrl(Uri.parse("http://www.tracker.example"))
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * Must forward to callbackManager. Without this, the LoginButton and ShareDialog callbacks
     * registered on it are never invoked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exits the same way as onClickBack: "WSPR" only finishes, and other modes log out of Facebook
     * and return to MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(WhichScreenshot.equalsIgnoreCase("WSPR")){
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }else{
            LoginManager.getInstance().logOut();
            finish();
            startActivity(new Intent(ImageToShareOnFB.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100, so any alpha channel is dropped. It returns
     * Base64 in DEFAULT mode, which inserts a line break every 76 characters. A null bitmap throws
     * NullPointerException.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Posts one image to the community wall. isPerformanceMeter picks the daily or weekly endpoint
     * and toast, and username becomes the last path segment. The progress dialog cannot be
     * cancelled by the user and stays up until the response or error listener dismisses it.
     */
    private void uploadImage(final String username, final File pathFile, final String message, final boolean isPerformanceMeter){
        //Showing the progress dialog
        final ProgressDialog loading = ProgressDialog.show(this,"Share to community wall...","Please wait...",false,false);
        String URL;

        if(isPerformanceMeter == true){
            URL = "https://mobile.tracker.example/home/shareImageToWallPerformance/"+username+"/";
        }else{
            URL = "https://mobile.tracker.example/home/shareImageToWallWeekly/"+username+"/";
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                        System.out.println(s);

                        if(isPerformanceMeter == true){
                            Toast.makeText(ImageToShareOnFB.this, "Your Daily Performance Meter has been shared to Community Wall" , Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(ImageToShareOnFB.this, "Your Weekly Goal Summary has been shared to Community Wall" , Toast.LENGTH_LONG).show();
                        }

                        Log.e("Upload Image ", "Success");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        //Showing toast
                        try {
                            // getMessage can return null, which makes toString throw. The catch
                            // then skips the toast, so the user sees only the dialog disappear.
                            Toast.makeText(ImageToShareOnFB.this, volleyError.getMessage().toString(), Toast.LENGTH_LONG).show();
                        }catch (NullPointerException npe){

                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the request body, so the file is read and
                // encoded at send time, not when uploadImage runs. A missing or undecodable file
                // gives a null bitmap, and getStringImage then throws.
                Bitmap bitmap = loadMeterImageFromStorage(pathFile);

                String image = getStringImage(bitmap);

                // Falls back to 0 when no user_id is stored.
                int user_id = SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0);
                // Whole seconds since the epoch, truncated by the integer division. The name is
                // the username followed directly by them, so "abchost" at second 1234 gives
                // "abchost1234".
                long unixSeconds = System.currentTimeMillis() / 1000L;
                String ts = Long.valueOf(unixSeconds).toString();
                String sc_name = username+ts;
                //Creating parameters
                Map<String,String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("image", image);
                params.put("name", sc_name);
                params.put("message", message);
                params.put("user_id", String.valueOf(user_id));

                return params;
            }
        };

        // A 20000 ms socket timeout with 0 retries means exactly one attempt. The backoff
        // multiplier has no effect when nothing is retried.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        // Queued with REQUEST_TAG on the shared queue. The listeners above run when the single
        // attempt finishes.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    /**
     * Decodes the file into a bitmap, and try-with-resources closes the stream on every path. A
     * missing or unreadable file is caught and gives null, and a file that is not a decodable
     * image also gives null, because decodeStream returns null in that case.
     */
    public Bitmap loadMeterImageFromStorage(File pathFile){
        Bitmap bm = null;
        File extS = Environment.getExternalStorageDirectory();

        try (FileInputStream in = new FileInputStream(pathFile)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return bm;
    }
}
