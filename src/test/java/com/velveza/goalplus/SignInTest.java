package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HttpFileAutoUpload;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.server.GoalPlusServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with e-mail and password through LoginForm_Activity and the server's gplus/login and home/regToken. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The device's messaging token, left in Firebase's token store as Google Play services would
     * leave it (this host has no Play services to fetch one).
     */
    static String deviceToken() throws Exception {
        Context c = Testing.context();
        String token = "device-token-1";
        int version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        // The token is stored as JSON with the app's version code and a timestamp, under a key
        // built from the sender id. commit writes synchronously, so the entry is in place before
        // the test goes on.
        c.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + c.getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", token)
                        .put("appVersion", String.valueOf(version)).put("timestamp", System.currentTimeMillis()).toString())
                .commit();
        return token;
    }

    static Intent started(Class<?> screen) {
        // Consumes started intents until one names screen. Intents skipped on the way are dropped,
        // so a later call cannot see them; null once the queue runs out.
        for (Intent i = Testing.nextStarted(); i != null; i = Testing.nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void registerThenSignIn() throws Exception {
        Testing.startServer();
        String token = deviceToken();
        int userId = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        assertTrue(userId > 0);
        assertEquals("Ann", SharedPreferencesGPlus.with(Testing.context()).getString("fname", ""));
        // The token reaches the server asynchronously, so this waits until the server lists it for
        // this user; idleUntil fails after 15 seconds.
        Testing.idleUntil(() -> GoalPlusServer.tokens(userId).contains(token));
        // the first sign-in asks for the top goal
        assertTrue(started(TopGoalActivity.class) != null);
    }

    @Test
    public void laterSignInRestoresTheBackedUpDatabase() throws Exception {
        // the database helper of an earlier test's application holds that application's files
        java.lang.reflect.Field helper = DBHelper.class.getDeclaredField("uniqInstance");
        helper.setAccessible(true);
        // Clearing the static field keeps getInstance below from handing back the earlier
        // application's helper.
        helper.set(null, null);
        Testing.startServer();
        Testing.signUpAndIn("Bob", "bob@mail.test", "secret1");
        TopGoalActivity top = Testing.open(TopGoalActivity.class, started(TopGoalActivity.class));
        Testing.settle();
        // Picks the first goal and submits it; the wait that follows holds until the app stores a
        // positive ug_id.
        top.onClickOption(0);
        top.onClickSubmit(null);
        Testing.idleUntil(() -> SharedPreferencesGPlus.with(Testing.context()).getInt("ug_id", 0) > 0);
        SQLiteDatabase db = DBHelper.getInstance(Testing.context()).getWritableDatabase();
        // The table exists only while HttpFileAutoUpload is constructed and is dropped right
        // after. A count of 1 after signing in again therefore shows the table came back from what
        // was taken then.
        db.execSQL("CREATE TABLE backup_mark(v TEXT)");
        db.execSQL("INSERT INTO backup_mark VALUES (?)", new Object[]{"kept"});
        new HttpFileAutoUpload(Testing.context());
        db.execSQL("DROP TABLE backup_mark");

        // Empties the queue so that started(MainActivity) below sees only screens started by this
        // sign-in.
        while (Testing.nextStarted() != null) {
            // forget the screens started so far
        }
        Testing.signIn("bob@mail.test", "secret1");
        Testing.idleUntil(() -> started(MainActivity.class) != null);
        assertEquals(1, android.database.DatabaseUtils.longForQuery(DBHelper.getInstance(Testing.context()).getReadableDatabase(),
                "SELECT COUNT(*) FROM backup_mark", null));
    }

    @Test
    public void signInRefusesEmptyFieldsWrongPasswordAndUnconfirmedAccount() throws Exception {
        Testing.startServer();
        Testing.signUpAndIn("Cy", "cy@mail.test", "secret1");
        // Clearing the preferences makes user_id read 0 unless a sign-in on this screen succeeds.
        SharedPreferencesGPlus.with(Testing.context()).edit().clear().commit();
        LoginForm_Activity login = Testing.open(LoginForm_Activity.class);
        // The empty-field checks run on the click itself, so the toast is there with no waiting.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Username is required", ShadowToast.getTextOfLatestToast());
        Testing.type(login, R.id.txtUsername, "cy@mail.test");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Password is required", ShadowToast.getTextOfLatestToast());

        Testing.type(login, R.id.txtPassword, "wrong12");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password is refused only by the server's answer, so the test waits for the
        // toast; user_id stays 0.
        Testing.idleUntil(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SharedPreferencesGPlus.with(Testing.context()).getInt("user_id", 0));

        // With the account marked unconfirmed, the right password gets a different refusal, and
        // the login screen stays open.
        GoalPlusServer.setConfirmed("cy@mail.test", false);
        Testing.type(login, R.id.txtPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        Testing.idleUntil(() -> "Please confirm your email".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
