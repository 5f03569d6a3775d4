/*
 * Shows the Facebook login state. If an access token and a profile already exist, it shows the
 * profile name, loads a 200x200 profile picture into the image view and hides the login button;
 * otherwise the button stays visible. The CallbackManager created in onCreate receives login
 * results only because onActivityResult forwards them to it. A successful login starts an async
 * Graph "me" request, and when that completes the current profile is stored in prof. A failed
 * login shows a toast.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velveza.goalplus.Classes.DownloadImage;

import org.json.JSONObject;

public class FacebookLogin extends AppCompatActivity {

    LoginButton loginButton;
    TextView txtProfileName;
    CallbackManager callbackManager;
    Profile prof = null;
    ImageView im;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.login_withfb_layout);

        //FOR CHANGING COLOR OF STATUS BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBlack));
        }

        // The profile picture is loaded into this local view.
        final ImageView im = (ImageView) findViewById(R.id.imgVwShareToFB);

        // Initialises the SDK before the callback manager is created and before the token and
        // profile are queried below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        loginButton = (LoginButton) findViewById(R.id.login_button);
        txtProfileName = (TextView) findViewById(R.id.txtVwFBName);

        //Check if already logged to Facebook
        if(AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
            prof = Profile.getCurrentProfile();

            txtProfileName.setText(prof.getName());
            // get download photo
            Uri p_uri = prof.getProfilePictureUri(200, 200); //URL for Profile Photo.
            // Receives the picture URI as a string, the target view and this activity; the
            // download starts only at execute().
            DownloadImage down_imageis = new DownloadImage(p_uri.toString(), im, FacebookLogin.this);
            loginButton.setVisibility(View.GONE);
            down_imageis.execute();
        }
        else {
            loginButton.setVisibility(View.VISIBLE);
        }

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The JSON object and response are not read; completion only refreshes prof from
                // the SDK's current profile.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                                prof = Profile.getCurrentProfile();
                        }
                    });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Toast toast = Toast.makeText(getApplication(), "Something went wrong", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the SDK route the login result to the callback registered on
        // loginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        //checks if you're online
        if(!isOnline())
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Returns true only with an active network that is connected or connecting. The progress
     * dialog is shown and dismissed within the same call.
     */
    public boolean isOnline() {

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Loading");
        dialog.setMessage("Wait while loading...");
        dialog.show();
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        dialog.dismiss();
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
