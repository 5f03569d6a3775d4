package com.velveza.goalplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The README's start command, not a test (its name is outside surefire's pattern): starts the server
 * stand-in, launches the manifest's launcher activity as a tap on the app's icon would, follows the
 * screens the app starts, prints the visible texts of the screen on top and writes target/start-N.png.
 * -Dtaps="Skip,Email=ann@mail.test,Sign In" then taps, in turn, the view showing each text (a drawer
 * row, a tab, a spinner entry too); "Hint=value" types value into the field with that hint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final List<Activity> screens = new ArrayList<>();
    private int shots;

    @Test
    public void start() throws Exception {
        Testing.startServer();
        String pkg = Testing.context().getPackageName();
        PackageManager pm = Testing.context().getPackageManager();
        // The app is installed and the user allows what it asks for.
        Testing.signed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        follow(pm.getLaunchIntentForPackage(pkg));
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("> " + tap.trim());
                if (!tap(tap.trim())) {
                    follow(null);
                }
            }
        }
    }

    /** Opens intent (if any) and every screen of this app that is started meanwhile, then shows the top one. */
    private void follow(Intent intent) throws Exception {
        settle();
        LinkedList<Intent> pending = started();
        if (intent != null) {
            pending.addFirst(intent);
        }
        for (Intent next = pending.poll(); next != null; next = pending.poll()) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(Testing.context().getPackageName())) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, next).create().start().postCreate(null).resume();
                if (!opened.get().isFinishing()) {
                    opened.visible(); // as on a device: a screen that finishes while it opens is never shown
                }
                screens.add(opened.get());
                settle();
                pending.addAll(started());
            }
        }
        Activity top = top();
        System.out.println("== " + top.getClass().getSimpleName());
        for (View v : visible(top)) {
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                CharSequence shown = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
                String text = t.getText().length() == 0 && t instanceof EditText ? "[" + t.getHint() + "]" : new StringBuilder(shown).toString();
                if (!text.trim().isEmpty() && !"[null]".equals(text)) {
                    System.out.println("   " + text.trim().replace('\n', ' '));
                }
            }
        }
        View decor = top.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File png = new File("target/start-" + ++shots + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screenshot " + png + ")");
    }

    /** The screens started since the last call, in the order they were started. */
    private static LinkedList<Intent> started() {
        LinkedList<Intent> started = new LinkedList<>();
        for (Intent next = Testing.nextStarted(); next != null; next = Testing.nextStarted()) {
            started.addFirst(next); // nextStarted gives the latest first
        }
        return started;
    }

    /** Runs posted work and the server's answers until no "Please wait" dialog shows. */
    private static void settle() throws Exception {
        Testing.settle();
        Testing.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    private Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    /** The shown views of the showing dialog, if any, then of the top screen. */
    private List<View> visible(Activity top) {
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            walk(dialog.getWindow().getDecorView(), views);
        }
        walk(top.getWindow().getDecorView(), views);
        return views;
    }

    private static void walk(View v, List<View> views) {
        if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            views.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    walk(((ViewGroup) v).getChildAt(i), views);
                }
            }
        }
    }

    /** Taps the view showing tap, or types into a field; true when it typed. */
    private boolean tap(String tap) {
        String label = tap.contains("=") ? tap.substring(0, tap.indexOf('=')) : null;
        for (View v : visible(top())) {
            if (label != null && v instanceof EditText && label.equals(String.valueOf(((EditText) v).getHint()))) {
                ((EditText) v).setText(tap.substring(label.length() + 1));
                return true;
            }
            if (label == null && v instanceof TextView && tap.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
                // A label that takes no taps itself: its clickable holder, its list's row, or its row's control.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    control(v).performClick();
                }
                return false;
            }
            if (label == null && v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (tap.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                        spinner.setSelection(i);
                        return false;
                    }
                }
            }
        }
        throw new AssertionError("nothing on the screen shows " + tap);
    }

    private static View control(View v) {
        for (int i = 0; !v.isClickable() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View inner = control(((ViewGroup) v).getChildAt(i));
            if (inner.isClickable()) {
                return inner;
            }
        }
        return v;
    }
}
