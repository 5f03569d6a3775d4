package com.velveza.goalplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.server.GoalPlusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the app's tests share: the server stand-in at the app's setting, waiting for answers, a user made and signed in through the app's screens. */
public final class Testing {

    private Testing() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in, with no data, on the port of the app's server_address setting. */
    public static void startServer() throws Exception {
        GoalPlusServer.start(Uri.parse(context().getString(R.string.server_address)).getPort());
    }

    /** Runs the main looper (posted work, delayed handlers, answers of the server) until done holds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets posted work and the server's answers run for a while. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers an account on RegForm_Activity and signs it in on LoginForm_Activity; returns its user_id. */
    public static int signUpAndIn(String first, String email, String password) throws Exception {
        final RegForm_Activity form = open(RegForm_Activity.class);
        type(form, R.id.txtFname, first);
        type(form, R.id.txtLname, "Tester");
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, password);
        type(form, R.id.txtConfirmPassword, password);
        ((RadioButton) form.findViewById(R.id.rdMale)).setChecked(true);
        ((Spinner) form.findViewById(R.id.spnrCountry)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.onClickRegister(null);
        settle();
        return signIn(email, password);
    }

    /** Signs in on LoginForm_Activity as a user would; returns the stored user_id. */
    public static int signIn(String email, String password) throws Exception {
        SharedPreferencesGPlus.with(context()).edit().clear().commit();
        final LoginForm_Activity login = open(LoginForm_Activity.class);
        type(login, R.id.txtUsername, email);
        type(login, R.id.txtPassword, password);
        login.onClickSignIn(login.findViewById(R.id.btnLogin));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPreferencesGPlus.with(context()).getInt("user_id", 0) > 0;
            }
        });
        settle();
        return SharedPreferencesGPlus.with(context()).getInt("user_id", 0);
    }

    /** An installed app has its signing certificate (MainActivity logs its hash); Robolectric's package has none. */
    public static void signed() {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .signatures = new Signature[] {new Signature("0a0b")};
    }

    public static View view(Activity screen, int id) {
        return screen.findViewById(id);
    }
}
