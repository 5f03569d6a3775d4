/*
 * Checks the launcher splash and the home screen under Robolectric. Before every test, every
 * permission the app's manifest requests is granted, Testing.signed() is called and the server is
 * started. home() signs Ann up, marks a top goal chosen and inserts four of today's steps with one
 * done, so the meter reads 25%. Helpers find a view by its exact text anywhere in a window and
 * turn the next started intent into its class, so tests tap a control and assert which screen
 * comes next. The logout test swaps the JVM's security manager to catch the app ending its
 * process.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.WebViewActivities.WebViewNewsAndUpdates;
import com.velveza.goalplus.WebViewActivities.WebViewRating;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;

/** The launcher's splash, and the home screen: tabs, daily quote, meter, bottom menu and drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void device() throws Exception {
        // The app is installed and the user allows what it asks for.
        PackageManager pm = Testing.context().getPackageManager();
        String pkg = Testing.context().getPackageName();
        Testing.signed();
        // requestedPermissions, read with GET_PERMISSIONS, lists every permission the manifest
        // asks for; granting them on the shadow application lets the app's checks pass without
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        Testing.startServer();
    }

    /** A signed-in user who has chosen a top goal, with four action steps today and one done. */
    private MainActivity home() throws Exception {
        // signedIn also drops the screens started during sign-in, so tests see only what home
        // starts.
        signedIn();
        return Testing.open(MainActivity.class);
    }

    private void signedIn() throws Exception {
        Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        // A nonzero ug_id means a top goal is chosen, so MainActivity does not start
        // TopGoalActivity.
        SharedPreferencesGPlus.with(Testing.context()).edit().putInt("ug_id", 1).commit();
        // Four rows dated today, only the first done: 1 of 4 gives the 25% meter.
        for (int i = 0; i < 4; i++) {
            ContentValues step = new ContentValues();
            step.put("goal_id", 1);
            step.put("days_todo", "Mon");
            step.put("done", i == 0 ? 1 : 0);
            step.put("dateShow", new DateTime().toString("yyyy-MM-dd"));
            DBHelper.getInstance(Testing.context()).getWritableDatabase().insert("goal_todo", null, step);
        }
        // nextStarted gives null once the queue of started intents is empty.
        while (Testing.nextStarted() != null) {
            // forget the sign-in screens
        }
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the given string exactly;
     * buttons are TextViews, so they match too. The first match in child order is returned, or
     * null if none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(Activity screen, String text) {
        // With no matching view, withText returns null and the click throws.
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    private static Class<?> started() throws ClassNotFoundException {
        // The class of the next started intent; nothing started makes this throw.
        return Class.forName(Testing.nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstRunShowsIntroUntilSkipped() throws Exception {
        // On a first run the splash starts nothing by itself: Register starts registration, and
        // Skip starts MainActivity and records SplashScreenActivated.
        SplashScreen splash = Testing.open(SplashScreen.class);
        assertNull(Testing.nextStarted());
        tap(splash, "Register");
        assertEquals(RegForm_Activity.class, started());
        tap(splash, "Skip");
        assertEquals(MainActivity.class, started());
        assertTrue(SharedPreferencesGPlus.with(Testing.context()).getBoolean("SplashScreenActivated", false));
    }

    @Test
    public void laterRunGoesStraightOn() throws Exception {
        // With the flag set, the splash goes straight on to MainActivity.
        SharedPreferencesGPlus.with(Testing.context()).edit().putBoolean("SplashScreenActivated", true).commit();
        Testing.open(SplashScreen.class);
        assertEquals(MainActivity.class, started());
    }

    @Test
    public void withoutUserLoginWithoutTopGoalTopGoal() throws Exception {
        // Built without a signed-in user, home finishes and starts the login form, then
        // TopGoalActivity, in that order.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginForm_Activity.class, started());
        assertEquals(TopGoalActivity.class, started());

        Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        // this device has no messaging token: the sign-in shows no error
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("Please check your internet connection"));
        while (Testing.nextStarted() != null) {
            // forget the sign-in screens
        }
        // Signed in but with no ug_id, home stays open and still asks for a top goal.
        main = Testing.open(MainActivity.class);
        assertFalse(main.isFinishing());
        assertEquals(TopGoalActivity.class, started());
    }

    @Test
    public void homeShowsTabsQuoteAndTodaysMeter() throws Exception {
        MainActivity main = home();
        assertNull(Testing.nextStarted());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Seven tabs, and the meter's text and image show 25%.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Today's Steps", tabs.getTabAt(0).getText().toString());
        assertEquals("Daily Performance Meter  (25%)", ((TextView) main.findViewById(R.id.txtMeterPercentage)).getText().toString());
        assertEquals(R.mipmap.meter_25, shadowOf(main.findViewById(R.id.performanceMeter).getBackground()).getCreatedFromResId());
        assertFalse(((TextView) main.findViewById(R.id.txtDailyQuotes)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.quotes).getVisibility());

        // Any other tab hides the meter and quote; going back to tab 0 shows the quote again.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, main.findViewById(R.id.performanceMeter1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.quotes).getVisibility());
        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.quotes).getVisibility());
    }

    @Test
    public void quoteHiddenInSettingsStaysHiddenUntilShown() throws Exception {
        signedIn();
        Settings_Activity settings = Testing.open(Settings_Activity.class);
        // The hide setting is stored, so a home screen opened afterwards starts with the quote
        // hidden.
        settings.findViewById(R.id.chckHideDailyQuote).performClick();
        MainActivity main = Testing.open(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.quotes).getVisibility());
        main.findViewById(R.id.btnShowQuote).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.quotes).getVisibility());
        main.findViewById(R.id.btnHideQuotes).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.quotes).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtnShowQuote).getVisibility());
    }

    @Test
    public void bottomMenuOpensItsScreens() throws Exception {
        MainActivity main = home();
        int[] buttons = {R.id.imgBtnAddNewGoal, R.id.imgBtnTodoList, R.id.imgBtnMyJournal, R.id.imgBtnShare};
        // Buttons and the screens they start are paired by index.
        Class<?>[] screens = {GetStarted.class, Todo_List.class, MyJournal.class, ImageToShareOnFB.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], started());
        }
        tap(main, "Rate");
        assertEquals(WebViewRating.class, started());
        main.findViewById(R.id.imgBtnCommunity).performClick();
        Intent[] community = new Intent[1];
        // The community screen is started later, not on the click itself, so the test idles until
        // an intent arrives; the array lets the lambda keep it.
        Testing.idleUntil(() -> (community[0] = Testing.nextStarted()) != null);
        assertEquals(CommunityMain.class.getName(), community[0].getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.imgBtnMenu).performClick();
        View decor = main.getWindow().getDecorView();
        // Forty frames of 20 ms each, about 800 ms, drawn onto a bitmap and idled so the drawer's
        // slide-in runs to its end.
        for (int frame = 0; frame < 40; frame++) { // the display draws the drawer sliding in
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(main.findViewById(R.id.listview)));
        ListView menu = (ListView) main.findViewById(R.id.listview);
        // Drawer rows are paired by index with the screens they start. Each screen is then opened
        // from its intent and must not finish on its own.
        int[] rows = {1, 2, 3, 4, 5, 8};
        Class<?>[] screens = {Tips_Activity.class, Help_Activity.class, About_Activity.class,
                WebViewNewsAndUpdates.class, Settings_Activity.class, AccountSettings_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(rows[i], null, menu), rows[i], rows[i]);
            Intent intent = Testing.nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Testing.open(screens[i].asSubclass(Activity.class), intent);
            Testing.settle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void logoutClearsTheUserAndRestarts() throws Exception {
        MainActivity main = home();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        SecurityManager none = System.getSecurityManager();
        // The replacement permits every permission check so the test keeps running, but turns
        // System.exit into a SecurityException carrying the exit status.
        System.setSecurityManager(new SecurityManager() { // the app ends its process after logging out
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
            // The looper is run with a condition that never holds, until the exit call throws out
            // of it.
            Testing.idleUntil(() -> false);
        } catch (SecurityException exit) {
            assertEquals("exit 2", exit.getMessage());
        } finally {
            // The previous manager is restored even if the exit never came.
            System.setSecurityManager(none);
        }
        // Logging out clears user_id, finishes home and schedules an alarm whose intent starts
        // MainActivity again.
        assertEquals(0, SharedPreferencesGPlus.with(Testing.context()).getInt("user_id", 0));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
