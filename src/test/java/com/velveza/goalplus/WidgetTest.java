/*
 * Robolectric test that fills the goal database with today's steps, places both home-screen
 * widgets through ShadowAppWidgetManager and checks their percentages, notification count and
 * button targets. It then marks another step done, sends BOOT_COMPLETED and runs the background
 * work. Finally it checks that both widgets are redrawn and that a repeating alarm aimed at
 * WidgetBroadcastDB is set.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Receivers.WidgetBroadcastDB;
import com.velveza.goalplus.Widgets.GoalWidget;
import com.velveza.goalplus.Widgets.GoalWidgetBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void newDevice() throws Exception {
        new BackgroundTest().newDevice();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static String opens(View widget, int button) {
        widget.findViewById(button).performClick();
        // Returns the class name of the activity the click started; this fails with a
        // NullPointerException if nothing was started.
        return Testing.nextStarted().getComponent().getClassName();
    }

    /** Today's steps from the database show on both widgets; the buttons open their screens; after a reboot the daily redraw is set again. */
    @Test
    public void widgetsShowTodaysStepsAndOpenTheirScreens() throws Exception {
        Context context = Testing.context();
        DBHelper db = DBHelper.getInstance(context);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Three steps are made for today and one is done, so 1 of 3 shows as 33%.
        long first = db.saveNewGoalToDo(1, "Mon", today);
        long second = db.saveNewGoalToDo(2, "Mon", today);
        db.saveNewGoalToDo(3, "Mon", today);
        db.setToDone(first, 1);
        // The badge shows the stored count_notify value, here 2.
        SharedPreferencesGPlus.with(context).edit().putInt("count_notify", 2).commit();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int goal = widgets.createWidget(GoalWidget.class, R.layout.goalwidget_layout_trans);
        int badge = widgets.createWidget(GoalWidgetBadge.class, R.layout.goalwidgetbadge_layout);
        View goalView = widgets.getViewFor(goal);
        View badgeView = widgets.getViewFor(badge);
        assertEquals("Daily Goal Performance Meter  (33%)", text(goalView, R.id.txtPercentage));
        assertEquals("Goal (33%)", text(badgeView, R.id.txtResult));
        assertEquals("2", text(badgeView, R.id.txtCountNotify));
        assertEquals(GetStarted.class.getName(), opens(goalView, R.id.btnNew));
        assertEquals(MyJournal.class.getName(), opens(goalView, R.id.btnJournal));
        assertEquals(TodoList.class.getName(), opens(goalView, R.id.btnTask));
        assertEquals(MainActivity.class.getName(), opens(goalView, R.id.btnOpenApp));
        assertEquals(UsersActivity.class.getName(), opens(badgeView, R.id.imgVwBadge));

        // A step checked off later shows after the boot-time redraw and at the daily alarm.
        db.setToDone(second, 1);
        // Two of the three steps are now done, so the redraw after boot must show 67%, which means
        // it reads the database again.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackgroundTest.runBackground();
        assertEquals("Daily Goal Performance Meter  (67%)", text(widgets.getViewFor(goal), R.id.txtPercentage));
        assertEquals("Goal (67%)", text(widgets.getViewFor(badge), R.id.txtResult));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(WidgetBroadcastDB.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        // The alarm repeats once a day, which is the daily redraw.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
    }
}
