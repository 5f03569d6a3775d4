/*
 * Robolectric tests that write action steps with dated done or missed days straight into the
 * database. They then open the goal card, the weekly and monthly summary screens and the home
 * widgets over those rows, and check the percentages and day marks shown. A last test shares each
 * report as a picture and checks the saved images and the server's wall feed. signedIn resets the
 * database and signs a user in before each test, step and lastWeeksSteps write the rows, and the
 * helpers idle the main looper and lay views out at a fixed size so lists have bound rows before
 * the tests read them.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.velveza.goalplus.ActivityDialog.MonthlySummaryDialog;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.TabWidget.MonthlyGoalSummaryWidget;
import com.velveza.goalplus.TabWidget.WeeklyGoalsWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    /**
     * The instance DBHelper.getInstance returns for the test context; step writes into it and
     * percentageRules deletes from it directly.
     */
    DBHelper db;
    /**
     * Id returned by Testing.signUpAndIn, sent as the form field in wallKinds.
     */
    int userId;

    @Before
    public void signedIn() throws Exception {
        TodoTest.serve();
        TodoTest.freshDatabase();
        userId = Testing.signUpAndIn("Pat", "pat@mail.test", "secret1");
        db = DBHelper.getInstance(Testing.context());
        TodoTest.signed();
        // a device has its DCIM folder, where the report pictures are saved
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
    }

    /**
     * Today's date and time shifted by a signed day count; negative counts go back.
     */
    static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /**
     * The clone keeps the caller's calendar unchanged; %tF formats as yyyy-MM-dd, the form
     * dateShow holds.
     */
    static String day(Calendar c, int plus) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, plus);
        return String.format("%tF", d);
    }

    /** Monday of last week as WeeklyGoalPerformance counts weeks (Monday to Sunday). */
    static Calendar lastMonday() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dow + 5) % 7 is the days since this
        // Monday. On a Wednesday (4) it is 2, and 7 more gives nine days back; on a Sunday (1) it
        // is 6, so thirteen days back.
        return daysFromToday(-((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
    }

    /** Monday of last week as the weekly summary counts weeks (Sunday to Saturday). */
    static Calendar lastSundayWeekMonday() {
        // dow - 1 is the days since this Sunday, and six more reaches the Monday of the previous
        // Sunday-start week. On a Wednesday (4) that is nine days back, the same as lastMonday,
        // but on a Sunday (1) it is six days back.
        return daysFromToday(-(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) - 6);
    }

    /** An action step of the main goal's objective (made with the first), with its days (date, done) as the database keeps them. */
    long step(String name, Object... daysDone) {
        SQLiteDatabase w = db.getWritableDatabase();
        // Main goal 1 and objective 1 are made only when no objective exists yet, so every later
        // call adds its step to that same objective.
        if (DatabaseUtils.queryNumEntries(w, "objectives") == 0) {
            w.execSQL("INSERT INTO maingoal (mg_id, mg_name, mg_startdate, mg_enddate, mg_catname, mg_datecreated) VALUES (1, 'Get fit', '2020-01-01', '2030-12-31', 'Health', ?)", new Object[]{new java.util.Date().toString()});
            w.execSQL("INSERT INTO objectives (o_id, o_mg_id, o_name, o_datecreated) VALUES (1, 1, 'Move more', ?)", new Object[]{new java.util.Date().toString()});
        }
        w.execSQL("INSERT INTO goal (o_id, goalName, description, startDate, endDate, startTime, isAlarm, days, goalType, isCompleted)"
                + " VALUES (1, ?, '', '2020-01-01', '2030-12-31', '', 0, 'Mon', 'Daily', 0)", new Object[]{name});
        // The highest g_id is the goal row inserted just above.
        long id = DatabaseUtils.longForQuery(w, "SELECT max(g_id) FROM goal", null);
        // daysDone holds pairs, a date then a done flag, so the loop steps by two; an odd count
        // throws ArrayIndexOutOfBoundsException at daysDone[i + 1].
        for (int i = 0; i < daysDone.length; i += 2) {
            w.execSQL("INSERT INTO goal_todo (goal_id, days_todo, done, dateShow) VALUES (?, 'Mon', ?, ?)", new Object[]{id, daysDone[i + 1], daysDone[i]});
        }
        return id;
    }

    /** Walk: Mon done, Tue missed, Wed done; Read: Mon and Tue done; Swim: Mon missed (in each of both week countings). */
    void lastWeeksSteps() {
        List<Object> walk = new ArrayList<>(), read = new ArrayList<>(), swim = new ArrayList<>();
        // Both week countings get the same three weekdays, so each screen finds them whichever way
        // it counts weeks; the two Mondays differ only when today is Sunday.
        for (Calendar mon : new Calendar[]{lastMonday(), lastSundayWeekMonday()}) {
            // When both Mondays are the same date the second pass is skipped, so no day is
            // inserted twice.
            if (walk.contains(day(mon, 0))) continue;
            walk.addAll(java.util.Arrays.asList(day(mon, 0), 1, day(mon, 1), 0, day(mon, 2), 1));
            read.addAll(java.util.Arrays.asList(day(mon, 0), 1, day(mon, 1), 1));
            swim.addAll(java.util.Arrays.asList(day(mon, 0), 0));
        }
        step("Walk", walk.toArray());
        step("Read", read.toArray());
        step("Swim", swim.toArray());
    }

    static void idle() {
        // Runs everything posted to the main looper, so the work that clicks, fragments and screen
        // starts posted has happened before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View laidOut(View v) {
        // An exact 1080 by 4000 size makes RecyclerView and ListView bind and place their rows, so
        // getChildAt finds them; unmeasured, they have no children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the image view shows that drawable resource. */
    static boolean shows(View root, int id, int drawable) {
        // Drawables loaded from the same resource share a constant state, so this compares
        // resources rather than drawable instances.
        return ((ImageView) root.findViewById(id)).getDrawable().getConstantState()
                .equals(Testing.context().getDrawable(drawable).getConstantState());
    }

    /** Opens the goal card of the main goal from the home screen's Goal Cards tab. */
    static GoalCardDetails goalCard() {
        MainActivity home = Testing.open(MainActivity.class);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 is Goal Cards; idling lets its list fill before it is laid out.
        idle();
        RecyclerView cards = home.findViewById(R.id.rvwGoals);
        ((ViewGroup) laidOut(cards)).getChildAt(0).findViewById(R.id.llContainer).performClick();
        return Testing.open(GoalCardDetails.class, TodoTest.started(GoalCardDetails.class));
    }

    static <T extends Fragment> T onHome(MainActivity home, T fragment) {
        // commitNow attaches the fragment at once, and the idle runs the work its views posted, so
        // getView is ready when this returns.
        home.getSupportFragmentManager().beginTransaction().add(R.id.tabWidgetContent, fragment).commitNow();
        idle();
        return fragment;
    }

    @Test
    public void weeklyPerformanceByDayAndByGoal() throws Exception {
        // Walk has 3 days with 2 done, Read 2 with 2 done, Swim 1 with none: 4 of 6 days done in
        // each week counting.
        lastWeeksSteps();

        // the goal card's performance report: a bar per objective and the pie chart's legend
        GoalCardDetails card = goalCard();
        card.findViewById(R.id.llPerformanceReportTab).performClick();
        View bar = ((ViewGroup) laidOut(card.findViewById(R.id.rvwBarGraph))).getChildAt(0);
        // The objective's bar counts all of its steps' days: 4 of 6 done is 66.67%, and 2 of 6
        // missed is 33.33%.
        assertEquals("66.67%", text(bar, R.id.txtPercentageCompleted));
        assertEquals("33.33%", text(bar, R.id.txtPercentageMissed));
        assertEquals("66.67% Completed", text(card, R.id.txtLegendCompleted));
        assertEquals("33.33% Missed", text(card, R.id.txtLegendMissed));

        // its weekly summary: a row of day marks per action step
        card.findViewById(R.id.btnWeeklySummaryDetails).performClick();
        WeeklyGoalPerformance week = Testing.open(WeeklyGoalPerformance.class, TodoTest.started(WeeklyGoalPerformance.class));
        // Steps back one week, to where the seeded days lie.
        week.findViewById(R.id.imgVwPrev).performClick();
        RecyclerView rows = (RecyclerView) laidOut(week.findViewById(R.id.rvwWeekly));
        View walk = rows.getChildAt(0);
        assertEquals("Walk", text(walk, R.id.txtActionStepName));
        assertTrue(shows(walk, R.id.imgVwMon, R.drawable.day_on));
        assertTrue(shows(walk, R.id.imgVwTue, R.drawable.day_off));
        assertTrue(shows(walk, R.id.imgVwWed, R.drawable.day_on));
        // Walk has no row for Thursday, so that day shows the not-applicable mark rather than
        // missed.
        assertTrue(shows(walk, R.id.imgVwThu, R.drawable.day_na));

        // the weekly summary widget: per-day and per-goal percentages of last week
        MainActivity home = Testing.open(MainActivity.class);
        WeeklyGoalsWidget widget = onHome(home, WeeklyGoalsWidget.newInstance(0));
        widget.getView().findViewById(R.id.imgBtnPrevWk).performClick();
        View summary = widget.getView();
        // Per day over all steps: Monday 2 of 3 (67), Tuesday 1 of 2 (50), Wednesday 1 of 1 (100),
        // Thursday no days (0); the meter is 4 of 6 days, 67%.
        assertEquals("67", text(summary, R.id.txtMonPrcnt));
        assertEquals("50", text(summary, R.id.txtTuePrcnt));
        assertEquals("100", text(summary, R.id.txtWedPrcnt));
        assertEquals("0", text(summary, R.id.txtThuPrcnt));
        assertEquals("Weekly Performance Meter  (67%)", text(summary, R.id.txtWkMeterPerformance));
        assertEquals("Step It Up", text(summary, R.id.txtResult));
        ListView goals = (ListView) laidOut(summary.findViewById(R.id.ListViewSummary));
        // One row per action step in the order they were inserted: Walk 2 of 3, Read 2 of 2, Swim
        // 0 of 1.
        assertEquals("Walk", text(goals.getChildAt(0), R.id.txtVwGoal));
        assertEquals("67", text(goals.getChildAt(0), R.id.txtWkPercentage));
        assertEquals("100", text(goals.getChildAt(1), R.id.txtWkPercentage));
        assertEquals("0", text(goals.getChildAt(2), R.id.txtWkPercentage));
    }

    /** The first day of last month, where every day is already past. */
    static Calendar lastMonthFirst() {
        // Day 1 first, then back one month, gives the first of last month; the tests use days 0 to
        // 2 from it, all past and in that month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c;
    }

    static MonthlySummaryDialog lastMonthOf(MainActivity home, String goal) {
        MonthlyGoalSummaryWidget widget = onHome(home, new MonthlyGoalSummaryWidget());
        ListView goals = (ListView) laidOut(widget.getView().findViewById(R.id.listviewgoals));
        // Rows are matched by the goal name shown, not by position, so list order does not matter.
        for (int i = 0; i < goals.getChildCount(); i++) {
            if (goal.equals(text(goals.getChildAt(i), R.id.txtGoalName))) {
                goals.getChildAt(i).findViewById(R.id.llGoalsRow).performClick();
                MonthlySummaryDialog month = Testing.open(MonthlySummaryDialog.class, TodoTest.started(MonthlySummaryDialog.class));
                // One step back from the month the dialog shows, to last month where the seeded
                // days are.
                month.onClickDatePrev(month.findViewById(R.id.imgBtnPrev));
                return month;
            }
        }
        // Reached only when no laid-out row shows that goal name.
        throw new AssertionError("no row " + goal);
    }

    @Test
    public void monthlySummaryOfAGoal() throws Exception {
        Calendar first = lastMonthFirst();
        // Two of three days done, which the meter shows as 67%.
        step("Journal daily", day(first, 0), 1, day(first, 1), 1, day(first, 2), 0);
        MainActivity home = Testing.open(MainActivity.class);
        MonthlySummaryDialog month = lastMonthOf(home, "Journal daily");
        assertEquals("Journal daily", text(month, R.id.txtGoalName));
        assertEquals("Monthly Performance Meter  (67%)", text(month, R.id.txtPerformanceMeter));
    }

    @Test
    public void percentageRules() throws Exception {
        Calendar first = lastMonthFirst();
        step("All done", day(first, 0), 1, day(first, 1), 1);
        // A goal with no day rows at all.
        step("No steps");
        MainActivity home = Testing.open(MainActivity.class);
        assertEquals("Monthly Performance Meter  (100%)", text(lastMonthOf(home, "All done"), R.id.txtPerformanceMeter));
        // With no days the monthly meter shows 0% rather than failing on a zero count.
        assertEquals("Monthly Performance Meter  (0%)", text(lastMonthOf(home, "No steps"), R.id.txtPerformanceMeter));

        // a week with action steps but none of their days checked or missed: 0%, "Not Good"
        db.getWritableDatabase().execSQL("DELETE FROM goal_todo");
        // The goal rows remain but have no day rows, so the week counts no done or missed days.
        View summary = onHome(Testing.open(MainActivity.class), WeeklyGoalsWidget.newInstance(0)).getView();
        assertEquals("Weekly Performance Meter  (0%)", text(summary, R.id.txtWkMeterPerformance));
        assertEquals("Not Good", text(summary, R.id.txtResult));
        // and without any action step
        db.getWritableDatabase().execSQL("DELETE FROM goal");
        summary = onHome(Testing.open(MainActivity.class), WeeklyGoalsWidget.newInstance(0)).getView();
        // With no action steps left the meter text has no percent sign, and the assertion expects
        // exactly that text.
        assertEquals("Weekly Performance Meter  (0)", text(summary, R.id.txtWkMeterPerformance));
        assertEquals("Not Good", text(summary, R.id.txtResult));
    }

    /** Share now, then "Goal Plus Community", a message, and Post: waits for the screen's answer. */
    static void shareToCommunity(Activity screen, String done) throws Exception {
        screen.findViewById(R.id.imgBtnShareNow).performClick();
        // Idled after each click so the dialog it posts exists before ShadowDialog.getLatestDialog
        // reads it.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The alert's negative button is the community choice; the latest dialog after it is the
        // post form.
        Dialog post = ShadowDialog.getLatestDialog();
        ((TextView) post.findViewById(R.id.edtPost)).setText("My progress");
        post.findViewById(R.id.llPost).performClick();
        // The post completes asynchronously, so the looper runs until the latest toast shows the
        // expected text.
        Testing.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The kinds of the posts on the user's own wall, from the server. */
    List<Integer> wallKinds() throws Exception {
        // POSTs userId as a form body to the getMyWallFeed path of the server address in the app's
        // resources.
        HttpURLConnection c = (HttpURLConnection) new URL(Testing.context().getString(R.string.server_address) + "/home/getMyWallFeed").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userId=" + userId).getBytes("UTF-8"));
        }
        // The \\A delimiter matches only at the start of input, so next() returns the whole body
        // as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray posts = new JSONObject(s.next()).getJSONArray("myrec");
            List<Integer> kinds = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) kinds.add(posts.getJSONObject(i).getInt("kind"));
            // Sorted so the result does not depend on the order in which the server lists the
            // posts.
            java.util.Collections.sort(kinds);
            return kinds;
        }
    }

    /** A picture a share saved to post has the screen's light ground (its bottom row, which the reports leave empty), not the black of a transparent capture saved as JPEG. */
    static void assertLight(String file) {
        // The share saves under DCIM/goalplus, inside the DCIM folder that signedIn creates.
        Bitmap b = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "DCIM/goalplus/" + file).getPath());
        // Each pixel adds at most 765, so an int sum does not overflow for any screen-sized width.
        int sum = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int c = b.getPixel(x, b.getHeight() - 1);
            sum += Color.red(c) + Color.green(c) + Color.blue(c);
        }
        // The mean channel value over the bottom row must exceed 200 of 255; a transparent capture
        // saved as JPEG comes out black, near 0.
        assertTrue(file + " is dark", sum / b.getWidth() / 3 > 200);
    }

    @Test
    public void shareReportsAsPictures() throws Exception {
        lastWeeksSteps();
        Calendar first = lastMonthFirst();
        // One done day last month gives the monthly summary something to show.
        step("Journal daily", day(first, 0), 1);

        // daily performance meter from the home screen
        MainActivity home = Testing.open(MainActivity.class);
        home.findViewById(R.id.imgBtnShare).performClick();
        idle(); // the capture the click posts runs before the next screen opens, as on a device
        ImageToShareOnFB daily = Testing.open(ImageToShareOnFB.class, TodoTest.started(ImageToShareOnFB.class));
        assertEquals("Pat Tester", ((TextView) daily.findViewById(R.id.txtVwProfileName)).getText().toString());
        // The regular expression accepts any percentage and any step count.
        assertTrue(((TextView) daily.findViewById(R.id.txtVwGender)).getText().toString().matches("Completed \\d+% of his \\(\\d+\\) action steps"));
        shareToCommunity(daily, "Your Daily Performance Meter has been shared to Community Wall");
        assertLight("dailygoal_dg.png");

        // a goal's weekly summary: the Facebook share button gets the picture too
        GoalCardDetails card = goalCard();
        card.findViewById(R.id.btnWeeklySummaryDetails).performClick();
        WeeklyGoalPerformance week = Testing.open(WeeklyGoalPerformance.class, TodoTest.started(WeeklyGoalPerformance.class));
        // Called directly with a null view.
        week.onClickButtonShare(null);
        idle();
        ImageToShareOnFB weekly = Testing.open(ImageToShareOnFB.class, TodoTest.started(ImageToShareOnFB.class));
        idle();
        // The share content is checked only after the idle above, when the Facebook button already
        // holds a photo.
        assertTrue(((ShareButton) weekly.findViewById(R.id.sharefb)).getShareContent() instanceof SharePhotoContent);
        shareToCommunity(weekly, "Your Weekly Goal Summary has been shared to Community Wall");
        assertLight("weeklygoal_wg.png");

        // a goal's performance report
        card.findViewById(R.id.llPerformanceReportTab).performClick();
        card.findViewById(R.id.imgBtnShare).performClick();
        idle();
        GoalPerformanceReportImageToShareOnFB report = Testing.open(GoalPerformanceReportImageToShareOnFB.class, TodoTest.started(GoalPerformanceReportImageToShareOnFB.class));
        shareToCommunity(report, "Your Goal Performance  has been shared to Community Wall");
        // The performance report and the monthly summary both check monthly_dg.png, so each check
        // reads the file that the share just before it saved.
        assertLight("monthly_dg.png");

        // a goal's monthly summary
        MonthlySummaryDialog month = lastMonthOf(Testing.open(MainActivity.class), "Journal daily");
        month.findViewById(R.id.imgBtnShare).performClick();
        idle();
        MonthlyImageToShareOnFB monthly = Testing.open(MonthlyImageToShareOnFB.class, TodoTest.started(MonthlyImageToShareOnFB.class));
        shareToCommunity(monthly, "Your Monthly Goal Performance has been shared to Community Wall");
        assertLight("monthly_dg.png");

        // Four shares give four wall posts, whose sorted kinds must match.
        assertEquals(java.util.Arrays.asList(2, 3, 4, 4), wallKinds());
    }
}
