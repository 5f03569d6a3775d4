/*
 * Drives the account screens under Robolectric while the test server from Testing.startServer
 * runs. Each test opens a screen, fills fields with Testing.type, clicks or calls a handler, then
 * waits with Testing.idleUntil for the expected toast, dialog, started screen or stored
 * preference. The stored preferences, read through prefInt and prefString, are the state most
 * checks look at, and loginScreen and home reset or build that state first. Google and Facebook
 * sign-in are simulated by handing the login screen the result intent each SDK screen would
 * return. Log-out is observed by turning the app's process exit into an exception.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.server.GoalPlusServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.Arrays;
import java.util.Date;

/** The account screens: register, Google and Facebook sign-in, forgot password, profile, account settings, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An absent key reads as 0, which is what the refused Google sign-in expects for user_id.
     */
    static int prefInt(String key) {
        return SharedPreferencesGPlus.with(Testing.context()).getInt(key, 0);
    }

    /**
     * An absent key reads as an empty string, so after log-out username compares equal to "".
     */
    static String prefString(String key) {
        return SharedPreferencesGPlus.with(Testing.context()).getString(key, "");
    }

    /** Opens the next screen the app started, which must be the given one. */
    static <T extends Activity> T follow(Class<T> screen) {
        // SignInTest.started gives the started intent for that screen class or null, and the
        // assertion message then names the missing screen.
        Intent next = SignInTest.started(screen);
        assertNotNull(screen.getSimpleName() + " not started", next);
        // The screen is built from the intent the app sent, so any extras the app put there reach
        // the new activity.
        return Testing.open(screen, next);
    }

    /** Clicks the drawer menu entry of the given position on the home screen. */
    static void menu(MainActivity main, int position) {
        // Positions count drawer rows from 0: tests use 8 to reach account settings and 7 to log
        // out.
        ListView list = (ListView) main.findViewById(R.id.listview);
        // performItemClick calls the list's item click listener directly with this position and
        // id, with no row view.
        list.performItemClick(null, position, position);
    }

    static LoginForm_Activity loginScreen() throws Exception {
        // Clearing every preference first removes user_id, loginType and other values left by
        // earlier sign-ins in the same test.
        SharedPreferencesGPlus.with(Testing.context()).edit().clear().commit();
        LoginForm_Activity login = Testing.open(LoginForm_Activity.class);
        // Settling first lets any screens started while the login screen is created be recorded
        // before they are drained.
        Testing.settle();
        // Drains the record of started screens, so later follow and SignInTest.started calls see
        // only what the test's own clicks start.
        while (Testing.nextStarted() != null) {
            // forget the screens started so far
        }
        return login;
    }

    /** Fills the registration form as a user would and sends it. */
    static void register(RegForm_Activity form, String email, String password, String confirm) {
        // Names, gender and country are fixed, so calls differ only in email and the two passwords
        // that the tests vary.
        Testing.type(form, R.id.txtFname, "Reg");
        Testing.type(form, R.id.txtLname, "Tester");
        Testing.type(form, R.id.txtEmail, email);
        Testing.type(form, R.id.txtPassword, password);
        Testing.type(form, R.id.txtConfirmPassword, confirm);
        // Choosing the gender by click runs the radio group's listener as a user's tap would.
        form.findViewById(R.id.rdMale).performClick();
        ((android.widget.Spinner) form.findViewById(R.id.spnrCountry)).setSelection(2);
        // Idling the main looper lets the spinner's posted selection callback run before the form
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click handler is called directly with a null view instead of finding and clicking
        // the register button.
        form.onClickRegister(null);
    }

    @Test
    public void registerFromSplashAndLoginScreenThenSignIn() throws Exception {
        // Both ways into registration are checked: from the splash screen only that the form
        // starts, and from the login screen's sign-up button through a full registration to a
        // sign-in.
        Testing.startServer();
        SplashScreen splash = Testing.open(SplashScreen.class);
        splash.onClickRegister(null);
        assertNotNull(SignInTest.started(RegForm_Activity.class));
        // loginScreen also drains what the splash screen started, so follow below finds the form
        // started by the sign-up button.
        loginScreen().findViewById(R.id.btnSignUp).performClick();
        RegForm_Activity form = follow(RegForm_Activity.class);
        register(form, "dan@mail.test", "secret1", "secret1");
        // A registration the server accepts ends in an alert dialog, and its positive button must
        // lead back to the login screen.
        Testing.idleUntil(() -> AlertDialog.class.isInstance(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Testing.idleUntil(() -> SignInTest.started(LoginForm_Activity.class) != null);
        // A positive result from Testing.signIn shows the server accepts the credentials just
        // registered.
        assertTrue(Testing.signIn("dan@mail.test", "secret1") > 0);
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndATakenEmail() throws Exception {
        // The mismatch is refused on the device, so its toast is read at once; the taken email
        // needs the server's reply, so that toast is waited for.
        Testing.startServer();
        Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        RegForm_Activity form = Testing.open(RegForm_Activity.class);
        register(form, "new@mail.test", "secret1", "secret2");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        register(form, "ann@mail.test", "secret1", "secret1");
        Testing.idleUntil(() -> "An account already exists for this email address".equals(ShadowToast.getTextOfLatestToast()));
    }

    static String base64Url(String s) {
        // URL-safe base64 without padding or line breaks, the encoding a JWT uses for its header
        // and payload segments.
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Google sign-in up to the SDK's sign-in screen, then the account it hands back. */
    static void signInWithGoogle(LoginForm_Activity login, String email, String name) throws Exception {
        // The click must start the SDK's sign-in hub, and its intent is kept so the result below
        // is delivered as the answer to that request.
        login.findViewById(R.id.btnGoogleLogin).performClick();
        Intent hub = Testing.nextStarted();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", hub.getComponent().getClassName());
        // The token is header.payload.signature with a fixed last segment; only the first two
        // segments hold readable JSON, with sub, email and name claims.
        String claims = new JSONObject().put("sub", "g-" + email).put("email", email).put("name", name).toString();
        String idToken = base64Url("{\"alg\":\"RS256\"}") + "." + base64Url(claims) + ".signature";
        // expirationTime is in seconds: current millis / 1000 + 3600, one hour ahead.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-" + email).put("tokenId", idToken)
                .put("email", email).put("displayName", name).put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", "g-" + email).put("grantedScopes", new JSONArray().put("email").put("profile")).toString());
        // receiveResult hands the login screen an OK result for the hub's intent, with the account
        // under the googleSignInAccount extra.
        shadowOf(login).receiveResult(hub, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleSignIn() throws Exception {
        Testing.startServer();
        // The device token is read before sign-in so the test can check that sign-in registers it
        // with the server for this user.
        String token = SignInTest.deviceToken();
        signInWithGoogle(loginScreen(), "gus@gmail.test", "Gus Green");
        Testing.idleUntil(() -> prefInt("user_id") > 0);
        // loginType 1 marks a Google account; the Facebook test expects 2 and email accounts are
        // treated differently in account settings.
        assertEquals(1, prefInt("loginType"));
        assertEquals("Gus Green", prefString("fname"));
        Testing.idleUntil(() -> GoalPlusServer.tokens(prefInt("user_id")).contains(token));
        // A first Google sign-in goes on to the top-goal screen.
        Testing.idleUntil(() -> SignInTest.started(TopGoalActivity.class) != null);

        // a returning Google user signs in to the same account
        int userId = prefInt("user_id");
        // The same email must come back to the stored user id, so a second sign-in does not make a
        // new account.
        signInWithGoogle(loginScreen(), "gus@gmail.test", "Gus Green");
        Testing.idleUntil(() -> prefInt("user_id") == userId && SignInTest.started(TopGoalActivity.class) != null);
    }

    static AccessToken facebookToken() {
        // A token valid for one hour with the email and public_profile permissions; its user id
        // 1077 matches facebookProfile's id.
        return new AccessToken("fb-access-1", "000000000000000", "1077", Arrays.asList("email", "public_profile"),
                null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
    }

    static Profile facebookProfile() {
        // The arguments are id, first, middle and last names, full name and link; the full name is
        // what the screens show.
        return new Profile("1077", "Fay", null, "Fox", "Fay Fox", null);
    }

    @Test
    public void facebookScreenShowsTheLoginButtonOrTheSignedInProfile() throws Exception {
        // Signed out, the button starts the SDK's FacebookActivity; with a current token and
        // profile, a newly opened screen hides the button and shows the full name.
        Testing.startServer();
        // Clearing both SDK globals makes the first screen open signed out, whatever an earlier
        // test set.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        FacebookLogin screen = Testing.open(FacebookLogin.class);
        screen.findViewById(R.id.login_button).performClick();
        assertEquals("com.facebook.FacebookActivity", Testing.nextStarted().getComponent().getClassName());

        AccessToken.setCurrentAccessToken(facebookToken());
        Profile.setCurrentProfile(facebookProfile());
        screen = Testing.open(FacebookLogin.class);
        assertEquals(View.GONE, screen.findViewById(R.id.login_button).getVisibility());
        assertEquals("Fay Fox", ((TextView) screen.findViewById(R.id.txtVwFBName)).getText().toString());
    }

    @Test
    public void facebookSignIn() throws Exception {
        Testing.startServer();
        LoginForm_Activity login = loginScreen();
        login.findViewById(R.id.btnFacebookLogin).performClick();
        Intent facebook = Testing.nextStarted();
        // The button must start the SDK's FacebookActivity, whose intent holds the login request.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // what the SDK's login screen hands back: its request, the new access token, the profile it fetched
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = facebookToken();
        // createTokenResult is not public, so it is looked up by name and made accessible; its
        // first parameter type is taken from the request object itself.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The profile is set as current before the result arrives, and fname is later expected to
        // be its full name.
        Profile.setCurrentProfile(facebookProfile());
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken)));
        Testing.idleUntil(() -> prefInt("user_id") > 0);
        // loginType 2 marks a Facebook account.
        assertEquals(2, prefInt("loginType"));
        assertEquals("Fay Fox", prefString("fname"));
    }

    @Test
    public void googleSignInOfAnEmailAccountIsRefused() throws Exception {
        // An email already registered with a password can't be used for Google sign-in: the
        // server's refusal shows in an alert dialog and no user_id is stored.
        Testing.startServer();
        Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        signInWithGoogle(loginScreen(), "ann@mail.test", "Ann Tester");
        Testing.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The dialog's text is read from the platform's message view, android.R.id.message.
        assertEquals("An account already exists for this email address",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, prefInt("user_id"));
    }

    @Test
    public void forgotPassword() throws Exception {
        // Three cases in turn: a malformed address refused on the device, a registered address
        // that gets the sent-link message, and an unknown address whose reply replaces that
        // message.
        Testing.startServer();
        Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        loginScreen().findViewById(R.id.txtForgotPassword).performClick();
        ForgotPassword_Activity forgot = follow(ForgotPassword_Activity.class);
        TextView message = (TextView) forgot.findViewById(R.id.txtMessage);
        // "ann@mail" is refused without a server call, so its toast is already there with no
        // waiting.
        Testing.type(forgot, R.id.txtEmail, "ann@mail");
        forgot.onClickReset(null);
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        Testing.type(forgot, R.id.txtEmail, "ann@mail.test");
        forgot.onClickReset(null);
        Testing.idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(message.getText().toString().startsWith("Reset password link has been sent"));
        Testing.type(forgot, R.id.txtEmail, "nobody@mail.test");
        forgot.onClickReset(null);
        // The message view is already visible from the previous reset, so the wait is on its text
        // rather than its visibility.
        Testing.idleUntil(() -> "This email has not been registered".equals(message.getText().toString()));
    }

    /** Signs up and in, then opens the home screen as the app does after sign-in. */
    static MainActivity home(String first, String email) throws Exception {
        // Every account made through home has the password secret1.
        Testing.signUpAndIn(first, email, "secret1");
        Testing.signed();
        MainActivity main = Testing.open(MainActivity.class);
        Testing.settle();
        // Draining started screens leaves only what the test's menu clicks start for follow.
        while (Testing.nextStarted() != null) {
            // forget the screens started so far
        }
        return main;
    }

    static int status(String address) throws Exception {
        // Returns only the HTTP status code; the connection is closed in finally even when reading
        // the code throws.
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void editProfileWithPhoto() throws Exception {
        Testing.startServer();
        // The address comes from the app's resources, so the check queries the same server the app
        // uploads to.
        String server = Testing.context().getString(R.string.server_address);
        // Drawer entry 8 leads to account settings for an email account.
        menu(home("Eve", "eve@mail.test"), 8);
        AccountSettings_Activity settings = follow(AccountSettings_Activity.class);
        settings.findViewById(R.id.llPersonalInfo).performClick();
        PersonalInfo_Activity info = follow(PersonalInfo_Activity.class);

        // pick a picture, crop it
        File picture = new File(Testing.context().getCacheDir(), "picked.png");
        // A real 60x40 PNG is written to the cache so the picked URI points at a file the cropper
        // can decode.
        OutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        info.findViewById(R.id.imgVwProfile).performClick();
        Intent pick = Testing.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file is returned as the GET_CONTENT result, and the screen must then start the
        // cropper.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = SignInTest.started(CropImageActivity.class);
        // The cropper activity runs for real with the screen's own intent, and its button is found
        // by its Crop text.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        cropper.getWindow().getDecorView().findViewsWithText(buttons, "Crop", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // The cropper's own result code and intent are passed back to the profile screen as the
        // answer to the crop request.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Testing.settle();

        // External storage gets a DCIM folder before the update is sent.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        Testing.type(info, R.id.txtStateProvince, "Ontario");
        Testing.type(info, R.id.txtCity, "Toronto");
        info.onClickUpdate(null);
        Testing.idleUntil(() -> "Personal Information has been updated ".equals(ShadowToast.getTextOfLatestToast()));
        // The photo counts as uploaded once the server answers 200 for this user's get_prof_pic
        // address.
        Testing.idleUntil(() -> status(server + "/home/get_prof_pic/evemail") == 200);
        // opened again, the screen shows the saved photo
        settings.findViewById(R.id.llPersonalInfo).performClick();
        PersonalInfo_Activity again = follow(PersonalInfo_Activity.class);
        // The progress bar hiding marks the end of the image load.
        Testing.idleUntil(() -> again.findViewById(R.id.pgBrProf).getVisibility() == View.GONE);
        // A PicassoDrawable shows the image was loaded through Picasso rather than left as the
        // layout's own drawable.
        assertEquals("PicassoDrawable", ((ImageView) again.findViewById(R.id.imgVwProfile)).getDrawable().getClass().getSimpleName());
        // Signing in again refills the preferences from the server, so city shows what the update
        // saved.
        Testing.signIn("eve@mail.test", "secret1");
        assertEquals("Toronto", prefString("city"));
    }

    @Test
    public void accountSettingsOfferThePasswordToEmailAccountsOnly() throws Exception {
        Testing.startServer();
        menu(home("Eve", "eve@mail.test"), 8);
        AccountSettings_Activity settings = follow(AccountSettings_Activity.class);
        // An email account sees the change-password row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llChangePassword).getVisibility());

        // loginType 1 turns the same user into a Google account for the rest of the test.
        SharedPreferencesGPlus.with(Testing.context()).edit().putInt("loginType", 1).commit();
        menu(Testing.open(MainActivity.class), 8);
        // With loginType 1, drawer entry 8 starts PersonalInfo_Activity with FBGOOGLE set to 1.
        assertEquals(1, SignInTest.started(PersonalInfo_Activity.class).getIntExtra("FBGOOGLE", 0));
        settings = Testing.open(AccountSettings_Activity.class);
        // Account settings opened by hand then hide the change-password row.
        assertEquals(View.GONE, settings.findViewById(R.id.llChangePassword).getVisibility());
    }

    @Test
    public void changePassword() throws Exception {
        Testing.startServer();
        menu(home("Hal", "hal@mail.test"), 8);
        // Drawer entry 8, then the change-password row, leads to the form.
        follow(AccountSettings_Activity.class).findViewById(R.id.llChangePassword).performClick();
        ChangePassword_Activity change = follow(ChangePassword_Activity.class);
        Testing.type(change, R.id.txtOldPassword, "secret1");
        Testing.type(change, R.id.txtNewPassword, "better2");
        Testing.type(change, R.id.txtConfirmPassword, "better2");
        change.onClickSave(null);
        // The screen finishing marks the server's acceptance; the toast is read after that.
        Testing.idleUntil(change::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // Only the new password must sign in now.
        assertTrue(Testing.signIn("hal@mail.test", "better2") > 0);
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        Testing.startServer();
        Testing.signUpAndIn("Ida", "ida@mail.test", "secret1");
        ChangePassword_Activity change = Testing.open(ChangePassword_Activity.class);
        // Each check runs on the device and in order: a wrong current password, then a new one
        // under 6 characters, then a mismatch, each fixed in turn to reach the next.
        Testing.type(change, R.id.txtOldPassword, "secret9");
        change.onClickSave(null);
        assertEquals("Current password is incorrect", ShadowToast.getTextOfLatestToast());
        Testing.type(change, R.id.txtOldPassword, "secret1");
        Testing.type(change, R.id.txtNewPassword, "short");
        change.onClickSave(null);
        assertEquals("New password must have at least 6 characters", ShadowToast.getTextOfLatestToast());
        Testing.type(change, R.id.txtNewPassword, "better2");
        Testing.type(change, R.id.txtConfirmPassword, "better3");
        change.onClickSave(null);
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // the server checks the current password again
        SharedPreferencesGPlus.with(Testing.context()).edit().putString("password", "stale12").commit();
        Testing.type(change, R.id.txtOldPassword, "stale12");
        Testing.type(change, R.id.txtConfirmPassword, "better2");
        change.onClickSave(null);
        Testing.idleUntil(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()) && !change.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        Testing.startServer();
        // The device token is read first so its removal from the server can be checked after
        // log-out.
        String token = SignInTest.deviceToken();
        MainActivity main = home("Lou", "lou@mail.test");
        int userId = prefInt("user_id");
        assertTrue(GoalPlusServer.tokens(userId).contains(token));
        // The app ends its process with System.exit, so this manager turns exit into a
        // SecurityException carrying the status; every other permission check passes.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            menu(main, 7);
            // The condition is never true: the wait ends only by the exit exception thrown when
            // the app exits.
            Testing.idleUntil(() -> false);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The earlier manager is restored whether the exit happened or another exception
            // escaped.
            System.setSecurityManager(before);
        }
        // the app ends its process and has the home screen started again, which sends the signed-out user to the login screen
        assertEquals("exit 2", exit);
        // Log-out removes this device's token from the server and clears the stored username.
        assertTrue(GoalPlusServer.tokens(userId).isEmpty());
        assertEquals("", prefString("username"));
        AlarmManager alarms = (AlarmManager) Testing.context().getSystemService(android.content.Context.ALARM_SERVICE);
        // The next scheduled alarm is the restart the app set before exiting, and its saved intent
        // must target MainActivity.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Testing.open(MainActivity.class, restart);
        assertNotNull(SignInTest.started(LoginForm_Activity.class));
    }
}
