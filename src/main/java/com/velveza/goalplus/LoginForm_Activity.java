/*
 * Runs the login screen, which offers email, Google and Facebook sign-in; each ends in a server
 * call whose reply fills the app's shared preferences and picks the next screen. Email login first
 * tries Firebase email/password sign-in and then posts the typed credentials to the login
 * endpoint. Google and Facebook logins get a provider token, exchange it for a Firebase user and
 * post that user's name and email to the social-account endpoint. Buttons are disabled when a
 * social login starts and re-enabled when a step fails. The dialog pd covers each Firebase step
 * and pDialog covers each server request.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HttpFileAutoDownload;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnConnectionFailedListener and OnClickListener. The interface onClick only
 * records whichButtonLogin, and the interface onConnectionFailed only logs.
 */
public class LoginForm_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * The four buttons are switched off and on together, so only one login flow can be started at
     * a time from this screen.
     */
    Button btnSignUp, btnLogin, btnFacebookLogin, btnGoogleLogin;
    private EditText  txtUsername, txtPassword;
    private  TextView txtForgotPassword;
    /**
     * pDialog is built once in onCreate and shared by every server request through showpDialog and
     * hidepDialog.
     */
    private ProgressDialog pDialog, mProgressDialog;
    private Activity activity;
    /**
     * Tag attached to every Volley request queued here through VolleySingleton.
     */
    static String REQUEST_TAG = "LoginForm_Activity";
    private List<String> mPermissions;
    public CallbackManager callbackManager;
    /**
     * Set by the first back press and cleared again 3 seconds later by a posted Runnable; a second
     * press while it is true leaves for the home screen.
     */
    private Boolean exit = false;
    AppController appController;
    DBHelper db;
    /**
     * Filled from the text fields by makeJsonObjectRequest just before the request is queued. Its
     * getParams and its success handler read these fields, and the social success==1 branch also
     * stores password.
     */
    String password, username;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from results
     * meant for the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleApiClient mGoogleApiClient;
    /**
     * Rebuilt for each Firebase authentication step; the null checks guard the dismiss calls in
     * the completion callbacks.
     */
    ProgressDialog pd;
    FirebaseAuth mAuth;
    boolean check_Internet = false;
    Profile prof;
    final String TAG = "LoginForm_Activity";
    private String urlJsonObj = "https://mobile.server.example/gplus/login";
    ValueEventListener mValueEventListner;

    /**
     * Stays 0 until onClick sets it to 1. The social-login failure handlers sign out of Firebase
     * only when it is 1.
     */
    int whichButtonLogin;


    public LoginForm_Activity() {
        // Fills mPermissions with a fixed list of Facebook permission names. The Facebook button
        // passes its own list of just email and public_profile instead.
        mPermissions = Arrays.asList("public_profile", "user_about_me", "email", "basic_info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity reference is kept so the response callbacks can start the next screen and
        // finish this one through this.activity.
        super.onCreate(savedInstanceState);
        activity = this;


        setContentView(R.layout.loginform);
        // setStatusBarColor exists only from API 21, so the window styling is applied only on
        // those versions.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }


        //initialize variables
        db = DBHelper.getInstance(getApplicationContext());
        // One FirebaseAuth instance serves all flows, and its current user is read after each
        // successful credential sign-in.
        mAuth = FirebaseAuth.getInstance();
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        appController = AppController.getInstance();
        // Not cancelable, so the user cannot dismiss it while a request is running; hidepDialog is
        // the only code here that hides it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        btnGoogleLogin = (Button) findViewById(R.id.btnGoogleLogin);
        btnFacebookLogin = (Button) findViewById(R.id.btnFacebookLogin);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);

        String text = "<u>Forgot Password?</u>";
        // Html.fromHtml turns the u tag into an underline so the text looks like a link.
        txtForgotPassword.setText(Html.fromHtml(text));


        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four buttons are disabled before the Google intent is launched. A failed
                // Google result, a failed Firebase exchange or a failed server reply turns them
                // back on.
                btnGoogleLogin.setEnabled(false);
                btnFacebookLogin.setEnabled(false);
                btnLogin.setEnabled(false);
                btnSignUp.setEnabled(false);
                googSignIn();


            }
        });
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFacebookLogin.setEnabled(false);
                btnGoogleLogin.setEnabled(false);
                btnLogin.setEnabled(false);
                btnSignUp.setEnabled(false);

                // Starts the Facebook login UI. Its result comes back through onActivityResult,
                // which hands any code other than RC_SIGN_IN to callbackManager. The callback
                // below is therefore registered before that result can arrive.
                LoginManager.getInstance().logInWithReadPermissions(LoginForm_Activity.this, Arrays.asList("email", "public_profile"));

                // callbackManager is created at the end of onCreate, which runs before any click,
                // so it is set by the time this registration happens.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Only a successful Facebook login moves on to the Firebase step. Cancel
                        // and error just restore the buttons and show a toast.
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }


                    @Override
                    public void onCancel() {
                        btnFacebookLogin.setEnabled(true);
                        btnGoogleLogin.setEnabled(true);
                        btnLogin.setEnabled(true);
                        btnSignUp.setEnabled(true);
                        Toast.makeText(LoginForm_Activity.this, "Authentication cancelled.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        btnFacebookLogin.setEnabled(true);
                        btnGoogleLogin.setEnabled(true);
                        btnLogin.setEnabled(true);
                        btnSignUp.setEnabled(true);
                        Toast.makeText(LoginForm_Activity.this, "Authentication error.", Toast.LENGTH_LONG).show();
                        Log.i(TAG, "onError: " + e.getMessage());
                    }
                });
            }
        });

        // An ID token is requested because fireBaseAuthWithGoogle builds its Firebase credential
        // from account.getIdToken().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle. Its failure
        // listener restores the buttons in case a Google login was in progress.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Toast.makeText(LoginForm_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        btnGoogleLogin.setEnabled(true);
                        btnFacebookLogin.setEnabled(true);
                        btnLogin.setEnabled(true);
                        btnSignUp.setEnabled(true);

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Created here and used by the Facebook callback registration and by onActivityResult.
        callbackManager = CallbackManager.Factory.create();
    }
    private void googSignIn() {
        // Launches the Google account picker. The outcome is handled in onActivityResult under
        // RC_SIGN_IN.
        Intent i = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(i, RC_SIGN_IN);
    }
    /**
     * Exchanges the Facebook access token for a Firebase sign-in. On success it passes the
     * Firebase user to initialize with login type 2; on failure it restores the buttons.
     */
    private void handleFacebookAccessToken(AccessToken token) {

        pd = new ProgressDialog(LoginForm_Activity.this);
        pd.setMessage("Authenticating.....");
        pd.show();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            if (pd != null) {
                                pd.dismiss();
                            }


                            FirebaseUser user = mAuth.getCurrentUser();
                            // The 2 becomes the loginType parameter sent to the server for a
                            // Facebook account.
                            initialize(user, 2);

                        } else {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(LoginForm_Activity.this, "Authentication failed.", Toast.LENGTH_LONG).show();

                            btnFacebookLogin.setEnabled(true);
                            btnGoogleLogin.setEnabled(true);
                            btnLogin.setEnabled(true);
                            btnSignUp.setEnabled(true);

                        }
                    }
                });
    }
    /**
     * Posts a social login to the server and acts on the reply's success code. A reply of 1 with a
     * positive login_type and a reply of 2 both store a profile and move on. Success 1 with
     * login_type 0 means the email already belongs to another account, so the user is signed out
     * of Firebase. Any other code, unparsable JSON or a network error restores the buttons and
     * shows a toast.
     */
    private void makeJsonObjectRequestFbandGoogle(final int loginType, final String email, final String firstName, final String lastName, final String gender) {
        showpDialog();

        StringRequest jsArrayRequest = new StringRequest(Request.Method.POST,
                "https://mobile.server.example/home/registerAccountUsingFBandGoogle"

                , new Response.Listener<String>() {



            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String fname = "", lname = "", gender = "", pub_name = "";
                    int user_id = -1, ua_id = -1, ug_id = 0, firstTime = -1;
                    // login_type is read first; the profile fields below are read only when it is
                    // positive. A reply with login_type 0 therefore needs no profile keys.
                    int success, status = jsonObject.getInt("login_type");
                    if (status > 0) {
                        fname = jsonObject.getString("fname");
                        lname = jsonObject.getString("lname");
                        gender = jsonObject.getString("gender");
                        pub_name = jsonObject.getString("username");
                        user_id = jsonObject.getInt("user_id");
                        ua_id = jsonObject.getInt("ua_id");
                        firstTime = jsonObject.getInt("firstTime");
                        ug_id = jsonObject.getInt("ug_id");
                    }


                    // A missing success key throws here, so the catch branch handles that reply as
                    // an error.
                    success = jsonObject.getInt("success");
                    if (success == 1) {

                        // Signing out of Firebase here undoes the social sign-in, since the server
                        // reported the email as already taken.
                        if (status == 0) {

                            mAuth.signOut();
                            enableLoginButtons();
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginForm_Activity.this);
                            builder.setTitle("Email Account Exists");
                            builder.setMessage("An account already exists for this email address");
                            builder.setCancelable(false);
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        } else {
                            // ispublic defaults to 1 when the reply lacks the key. That is the
                            // only field in this chain that is allowed to be missing.
                            int ispublic = 1;
                            try {
                                ispublic = jsonObject.getInt("ispublic");

                            } catch (JSONException e) {
                                Log.d("login", String.valueOf(e.getMessage()));
                                e.printStackTrace();
                            }
                            FirebaseMessaging.getInstance().subscribeToTopic("test");
                            // getToken may return null; registerToken replaces null with an empty
                            // string.
                            String token = FirebaseInstanceId.getInstance().getToken();


                            // Every getString and getInt here throws JSONException if its key is
                            // missing. The exception is raised while the chain is still being
                            // built, so apply is never reached and nothing is stored.
                            SharedPreferencesGPlus.with(getApplicationContext()).edit()
                                    .putString("username", pub_name)
                                    .putString("password", password)
                                    .putString("fname", jsonObject.getString("fname"))
                                    .putString("lname", jsonObject.getString("lname"))
                                    .putString("gender", jsonObject.getString("gender"))
                                    .putString("bdate", jsonObject.getString("bdate"))
                                    .putString("country", jsonObject.getString("country"))
                                    .putString("state_prov", jsonObject.getString("state_prov"))
                                    .putString("city", jsonObject.getString("city"))
                                    .putString("about_me", jsonObject.getString("about_me"))
                                    .putString("quotes", jsonObject.getString("quote"))
                                    .putInt("ispublic", ispublic)
                                    .putString("ptoken", jsonObject.getString("ptoken"))
                                    .putString("zipcode", jsonObject.getString("zipcode"))
                                    .putString("date_purchased", jsonObject.getString("date_purchased"))
                                    .putInt("subscribe", jsonObject.getInt("subscribe"))
                                    .putInt("ua_id", jsonObject.getInt("ua_id"))
                                    .putInt("user_id", jsonObject.getInt("user_id"))
                                    .putInt("loginType", status)
                                    .putInt("ug_id", ug_id)
                                    .apply();
                            // Queued after the preferences are written, because registerToken's
                            // getParams reads user_id from these preferences.
                            registerToken(token);

                            // Marks the splash screen as done the first time any login succeeds;
                            // later logins leave the flag as it is.
                            if (!SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)) {
                                SharedPreferencesGPlus.with(getApplicationContext()).edit().putBoolean("SplashScreenActivated", true).apply();
                            }

                            String location = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");

                            // A firstTime of 0 or 1 goes straight to TopGoalActivity. Any other
                            // value, for example 2, hands the stored username to
                            // HttpFileAutoDownload instead.
                            if (firstTime == 0 || firstTime == 1) {
                                Intent intent = new Intent(LoginForm_Activity.this.activity, TopGoalActivity.class);
                                // CLEAR_TASK with NEW_TASK clears the existing task, so pressing
                                // back from the next screen cannot return to this login form.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                LoginForm_Activity.this.activity.startActivity(intent);
                                LoginForm_Activity.this.activity.finish();
                            } else {

                                new HttpFileAutoDownload(LoginForm_Activity.this, location);
                            }


                        }
                    } else if (success == 2) {
                        // A success of 2 stores only the fields read earlier plus state, city,
                        // about and quote. Purchase and location fields are blanked, subscribe is
                        // 0 and pro_user is false.
                        int ispublic = 1;
                        try {
                            ispublic = jsonObject.getInt("ispublic");

                        } catch (JSONException e) {


                        }
                        FirebaseMessaging.getInstance().subscribeToTopic("test");
                        String token = FirebaseInstanceId.getInstance().getToken();


                        SharedPreferencesGPlus.with(getApplicationContext()).edit()
                                .putString("username", pub_name)
                                .putString("password", "")
                                .putString("fname", fname)
                                .putString("lname", lname)
                                .putString("gender", gender)
                                .putString("bdate", "")
                                .putString("country", "")
                                .putString("state_prov", jsonObject.getString("state_prov"))
                                .putString("city", jsonObject.getString("city"))
                                .putString("about_me", jsonObject.getString("about_me"))
                                .putString("quotes", jsonObject.getString("quote"))
                                .putInt("ispublic", ispublic)
                                .putString("ptoken", "")
                                .putString("zipcode", "")
                                .putString("date_purchased", "")
                                .putInt("loginType", status)
                                .putInt("subscribe", 0)
                                .putInt("user_id", user_id)
                                .putInt("ua_id", ua_id)
                                .putInt("ug_id", ug_id)
                                .putBoolean("pro_user", false)
                                .apply();
                        registerToken(token);

                        if (!SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)) {
                            SharedPreferencesGPlus.with(getApplicationContext()).edit().putBoolean("SplashScreenActivated", true).apply();
                        }

                        String location = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");

                        if (firstTime == 0 || firstTime == 1) {
                            Intent intent = new Intent(LoginForm_Activity.this.activity, TopGoalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            LoginForm_Activity.this.activity.startActivity(intent);
                            LoginForm_Activity.this.activity.finish();
                        } else {

                            new HttpFileAutoDownload(LoginForm_Activity.this, location);
                        }


                    } else {
                        // Any other success value is a refused social login, so the Firebase
                        // sign-in is reversed and the buttons come back.
                        mAuth.signOut();
                        enableLoginButtons();
                        Toast.makeText(getApplicationContext(), "Cannot login your facebook account this time, please try again.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Firebase sign-out here depends on whichButtonLogin, not on which social path
                    // was taken.
                    if (whichButtonLogin == 1){
                        mAuth.signOut();
                    }
                    enableLoginButtons();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Runs after both the success branches and the JSON error branch. Navigation from
                // a success branch has already started by then.
                hidepDialog();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors reach here. With no retries, one failed attempt is
                // enough.
                if (whichButtonLogin == 1){
                    mAuth.signOut();
                }
                enableLoginButtons();
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server receives the email as username and loginType 1 for Google or 2 for
                // Facebook.
                Map<String, String> params = new HashMap<>();
                params.put("firstname", firstName);
                params.put("lastname", lastName);
                params.put("gender", gender);
                params.put("username", email);
                params.put("loginType", String.valueOf(loginType));
                return params;
            }
        };

        // (int) TimeUnit.SECONDS.toMillis(20) gives a 20000 ms timeout. A retry count of 0 means
        // one attempt and no resend.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsArrayRequest, REQUEST_TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google results are matched by RC_SIGN_IN; every other request code falls through to the
        // Facebook CallbackManager.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The dialog is shown before the result is checked and is dismissed on failure here,
            // or by fireBaseAuthWithGoogle on either outcome.
            pd = new ProgressDialog(LoginForm_Activity.this);
            pd.setMessage("Authenticating.....");
            pd.show();
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                fireBaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                if (pd != null) {
                    pd.dismiss();
                }
                btnGoogleLogin.setEnabled(true);
                btnFacebookLogin.setEnabled(true);
                btnLogin.setEnabled(true);
                btnSignUp.setEnabled(true);
                Toast.makeText(this, "Auth went wrong", Toast.LENGTH_LONG).show();
            }

        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }


    }
    private void fireBaseAuthWithGoogle(GoogleSignInAccount account) {
        // Only the Google ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The 1 becomes the loginType parameter, which marks a Google account.
                            initialize(user, 1);


                        } else {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Toast.makeText(LoginForm_Activity.this, "Authentication failed.", Toast.LENGTH_LONG).show();

                            btnFacebookLogin.setEnabled(true);
                            btnGoogleLogin.setEnabled(true);
                            btnLogin.setEnabled(true);
                            btnSignUp.setEnabled(true);
                        }
                    }
                });
    }
    /**
     * Builds the social login request from the Firebase user. The display name is sent as
     * firstname and the email as username. The second argument picks the login type: 1 for Google,
     * 2 for Facebook.
     */
    public void initialize(FirebaseUser user, int fb) {
        String firstname = user.getDisplayName();
        String gender = "M";
        String username = user.getEmail();

        // The same local variable, holding "M", fills both the lastName and gender parameters.
        makeJsonObjectRequestFbandGoogle(fb, username, firstname, gender, gender);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    public void onClickForgotPassword(View view) {
        // Opens the password reset screen on top of this one, leaving this activity in the back
        // stack.
        startActivity(new Intent(LoginForm_Activity.this, ForgotPassword_Activity.class));
    }

    public void onClickRegister(View view) {
        // Opens the registration form on top of this one.
        startActivity(new Intent(LoginForm_Activity.this, RegForm_Activity.class));
    }

    /**
     * Validates the typed username and password, both trimmed, in that order, and shows a centred
     * toast and focuses the first empty field. When a username is already stored in preferences,
     * it goes straight to MainActivity without contacting Firebase or the server.
     */
    public void onClickSignIn(View view) {
        String location = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");

        if (txtUsername.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Username is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            txtUsername.requestFocus();
        } else if (txtPassword.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Password is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            txtPassword.requestFocus();
        }
        else if (!location.isEmpty()){
            // finish() is called before startActivity. This is allowed because the activity is
            // only marked to finish and is still usable for this call.
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.finish();
            this.activity.startActivity(intent);
        }

        else {

            // pd covers only the Firebase step. makeJsonObjectRequest then shows pDialog for the
            // server call.
            pd = new ProgressDialog(LoginForm_Activity.this);
            pd.setMessage("Authenticating.....");
            pd.show();
            // The server request runs whether or not Firebase accepted the credentials. Whether
            // Firebase accepted them is passed along as isExist.
            mAuth.signInWithEmailAndPassword(txtUsername.getText().toString().trim(), txtPassword.getText().toString().trim())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                                // isExist decides later whether a Firebase account must be created
                                // after a server-confirmed login, and whether a failed login must
                                // sign out of Firebase.
                                makeJsonObjectRequest(txtUsername, txtPassword, task.isSuccessful());

                        }
                    });
        }
    }

    /**
     * Creates a Firebase email/password account for a user the server has already accepted. On
     * success it sets the Firebase display name to the given name; a failure is only logged.
     */
    private void createAccountToFirebase(String email, String password, final String displayName) {
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        FirebaseUser user = mAuth.getCurrentUser();

                        if (task.isSuccessful()) {
                            // getCurrentUser is used only in the success branch, where a user has
                            // just been created and signed in.
                            user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(displayName).build());

                        } else {
                            Log.i("aaa", "onComplete: false" + task.toString());

                        }
                    }
                });
    }
    /**
     * Posts the typed credentials to the login endpoint and reads the first element of the myrec
     * array. found 1 stores the profile and routes onward, found 0 asks for email confirmation and
     * any other value reports bad credentials. A JSON error or network failure blanks the stored
     * profile.
     */
    private void makeJsonObjectRequest(final EditText txtUsername, final EditText txtPassword, final boolean isExist) {

        showpDialog();


        // Copied into the fields because getParams runs later, when Volley builds the request
        // body, and the success handler also stores them.
        username = txtUsername.getText().toString().trim();
        password = txtPassword.getText().toString().trim();
        StringRequest jsArrayRequest = new StringRequest(Request.Method.POST,
                urlJsonObj
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject dataObject = new JSONObject(response);
                    JSONArray jsonArray = dataObject.optJSONArray("myrec");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int found = jsonObject.getInt("found");
                    int firstTime = jsonObject.getInt("firstTime");
                    // These two results are discarded, but the calls still throw JSONException
                    // when a key is missing. That sends the reply to the catch branch, which wipes
                    // the stored profile.
                    jsonObject.getInt("subscribe");
                    jsonObject.getString("date_expired");
                    // found is the server's verdict: 1 means the credentials are accepted, 0 means
                    // the email is unconfirmed, and any other value means the login is rejected.
                    if (found == 1) {

                        int ispublic = 1;
                        try {
                            ispublic = jsonObject.getInt("ispublic");
                        } catch (JSONException e) {

                        }
                        FirebaseMessaging.getInstance().subscribeToTopic("test");
                        String fname = jsonObject.getString("fname");
                        String lname = jsonObject.getString("lname");
                        String token = FirebaseInstanceId.getInstance().getToken();


                        // loginType 0 marks an email/password login, unlike 1 for Google and 2 for
                        // Facebook in the social flow.
                        SharedPreferencesGPlus.with(getApplicationContext()).edit()
                                .putString("username", username)
                                .putString("password", password)
                                .putString("fname", jsonObject.getString("fname"))
                                .putString("lname", jsonObject.getString("lname"))
                                .putString("gender", jsonObject.getString("gender"))
                                .putString("bdate", jsonObject.getString("bdate"))
                                .putString("country", jsonObject.getString("country"))
                                .putString("state_prov", jsonObject.getString("state_prov"))
                                .putString("city", jsonObject.getString("city"))
                                .putString("about_me", jsonObject.getString("about_me"))
                                .putString("quotes", jsonObject.getString("quote"))
                                .putInt("ispublic", ispublic)
                                .putString("ptoken", jsonObject.getString("ptoken"))
                                .putString("zipcode", jsonObject.getString("zipcode"))
                                .putString("date_purchased", jsonObject.getString("date_purchased"))
                                .putInt("subscribe", jsonObject.getInt("subscribe"))
                                .putInt("ua_id", jsonObject.getInt("ua_id"))
                                .putInt("user_id", jsonObject.getInt("user_id"))
                                .putInt("loginType", 0)
                                .putInt("ug_id", jsonObject.getInt("ug_id"))
                                .apply();
                        registerToken(token);

                        if (!SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("SplashScreenActivated", false)) {
                            SharedPreferencesGPlus.with(getApplicationContext()).edit().putBoolean("SplashScreenActivated", true).apply();
                        }

                        String location = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");

                        if (firstTime == 0 || firstTime == 1) {
                            // When Firebase sign-in failed but the server accepted the login, a
                            // Firebase account is created with the same credentials. The display
                            // name is built as "fname lname", for example "Ana Cruz".
                            if (!isExist) {
                                createAccountToFirebase(username, password, fname + " " + lname);
                            }
                            Intent intent = new Intent(LoginForm_Activity.this.activity, TopGoalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            LoginForm_Activity.this.activity.startActivity(intent);
                            LoginForm_Activity.this.activity.finish();
                        } else {
                            if (!isExist) {
                                createAccountToFirebase(username, password, fname + " " + lname);
                            }
                            new HttpFileAutoDownload(LoginForm_Activity.this, location);
                        }


                    } else if (found == 0) {

                        // No preferences are changed when the email is unconfirmed.
                        Toast toast = Toast.makeText(getApplicationContext(), "Please confirm your email", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        // A Firebase session opened by a successful sign-in is closed when the
                        // server rejects the login.
                        if (isExist) {
                            mAuth.signOut();
                        }
                        Toast toast = Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isExist) {
                        mAuth.signOut();
                    }


                    // Resets the stored profile to blanks with user_id and ua_id at 0. With
                    // username blank, a later sign-in will not take the stored-username shortcut.
                    // loginType is set to 5 and ispublic to 2.
                    SharedPreferencesGPlus.with(getApplicationContext()).edit()
                            .putString("username", "")
                            .putString("password", "")
                            .putString("fname", "")
                            .putString("lname", "")
                            .putString("gender", "")
                            .putString("expiry_date", "")
                            .putString("bdate", "")
                            .putString("country", "")
                            .putString("state_prov", "")
                            .putString("city", "")
                            .putString("about_me", "")
                            .putString("quotes", "")
                            .putInt("ispublic", 2)
                            .putString("zipcode", "")
                            .putString("ptoken", "")
                            .putBoolean("pro_user", false)
                            .putInt("loginType", 5)
                            .putInt("ua_id", 0)
                            .putInt("user_id", 0)
                            .apply();

                    Toast toast = Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
                hidepDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isExist) {
                    mAuth.signOut();
                }

                // Clears the same profile keys as the JSON error branch, but loginType is left at
                // its previous value.
                SharedPreferencesGPlus.with(getApplicationContext()).edit()
                        .putString("username", "")
                        .putString("password", "")
                        .putString("fname", "")
                        .putString("lname", "")
                        .putString("gender", "")
                        .putString("expiry_date", "")
                        .putString("bdate", "")
                        .putString("country", "")
                        .putString("state_prov", "")
                        .putString("city", "")
                        .putString("about_me", "")
                        .putString("quotes", "")
                        .putInt("ispublic", 2)
                        .putString("zipcode", "")
                        .putString("ptoken", "")
                        .putBoolean("pro_user", false)
                        .putInt("ua_id", 0)
                        .putInt("user_id", 0)
                        .apply();
                Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection or reconnect your wifi", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                hidepDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };

        // Same single-attempt policy as the social request: a 20000 ms timeout and no retries.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsArrayRequest, REQUEST_TAG);
    }

    /**
     * Sends the messaging token to the server under the stored user_id. It shows a toast only when
     * the reply's success is not 1 or when the request fails; a JSON parse error is only printed.
     */
    private void registerToken(final String token) {
        StringRequest jsArrayRequest = new StringRequest(Request.Method.POST, "https://mobile.server.example/home/regToken", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("success") != 1) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Read at request-build time. If user_id was never stored, the server receives 0.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                // Firebase may not have a token yet, so null is sent as an empty string.
                params.put("token", token == null ? "" : token);
                return params;
            }
        };

        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(jsArrayRequest, REQUEST_TAG);
    }

    private void showpDialog() {
        // The check stops a second show call when the dialog is already showing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Re-enables all four buttons after a social login fails.
     */
    private void enableLoginButtons() {
        btnFacebookLogin.setEnabled(true);
        btnGoogleLogin.setEnabled(true);
        btnLogin.setEnabled(true);
        btnSignUp.setEnabled(true);
    }

    private void hidepDialog() {
        // dismiss can throw IllegalArgumentException if the dialog's window is no longer attached,
        // for example after the activity has gone; it is caught here.
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets exit, and the Runnable clears it at
        // 3000 ms. A second press at 2 s opens the home screen, while a second press at 4 s just
        // shows the toast again. Neither press finishes this activity.
        if (exit) {

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs the result; button state is restored by the auto-manage listener given in
        // onCreate.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onClick(View view) {
        // Setting 1 makes the social-login failure handlers sign out of Firebase.
        whichButtonLogin = 1;
    }
}
