/*
 * Drives goal setting and daily action steps through the app's own screens under Robolectric and
 * checks the results in the app's SQLite database through DBHelper. Every test first calls home(),
 * which drops the DBHelper singleton, starts the server, signs a user up and in, optionally marks
 * a top goal chosen and opens MainActivity. Goals are then set with newGoal(), which fills
 * MainGoal as CreateObjective opens it. Screens the app starts are followed with openNext, and
 * dialogs are driven through ShadowDialog.getLatestDialog. The main looper is idled after clicks
 * so posted work runs before assertions. RecyclerView rows are laid out on a very tall area by
 * row() so their holders exist, and drag() drives the list's ItemTouchHelper callback directly.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.TabWidget.AllGoalsWidget;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The goal jobs, each run from the home screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    /**
     * Dates in the zero-padded year-month-day form that the queries compare with dateShow,
     * mg_startdate and mg_enddate.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** The home screen of a newly signed-in user; without a top goal chosen it starts TopGoalActivity. */
    static MainActivity home(boolean topGoalChosen) throws Exception {
        // Must run before anything opens the database, or the helper left by an earlier test, with
        // its rows, would be reused.
        freshDatabase();
        Testing.startServer();
        Testing.signUpAndIn("Gail", "gail@mail.test", "secret1");
        Testing.signed();
        if (topGoalChosen) {
            // A nonzero ug_id marks a top goal as chosen, so MainActivity does not start
            // TopGoalActivity.
            SharedPreferencesGPlus.with(Testing.context()).edit().putInt("ug_id", 1).commit();
        }
        MainActivity home = Testing.open(MainActivity.class);
        // Lets home's loading finish before the caller reads its views.
        Testing.settle();
        return home;
    }

    /** Each test starts with a new device: the app's database helper is a process-wide singleton. */
    static void freshDatabase() throws Exception {
        // uniqInstance is private and static; setting it to null, with null as the target object,
        // makes the next DBHelper.getInstance build a new helper.
        Field db = DBHelper.class.getDeclaredField("uniqInstance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Opens the next screen of that class the app started (earlier ones are skipped). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext(Class<T> screen) {
        Intent next;
        // Drains started intents in order and drops those of other classes. For example, if
        // HelpInfoGoal then CreateObjective were started, openNext(CreateObjective.class) skips
        // the first. The assertion fails with a message if the queue runs out before the class
        // appears.
        do {
            next = Testing.nextStarted();
            assertNotNull(screen.getSimpleName() + " was not started", next);
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return Testing.open(screen, next);
    }

    /**
     * Today plus fromToday days; Calendar.add rolls over month and year ends, so day(20) near a
     * month's end gives a date in the next month.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return DAY.format(c.getTime());
    }

    /** Picks a date on the date picker the app shows last, as a user would. */
    static void pickDate(String yyyyMMdd) throws Exception {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = yyyyMMdd.split("-");
        // DatePicker months are zero-based, so month 03 in the string is passed as 2.
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK click runs the app's date listener; idling runs anything it posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * First column of every row as a string, in the query's order; args bind the ? placeholders in
     * order, and no rows give an empty list.
     */
    static List<String> column(String sql, String... args) {
        List<String> out = new ArrayList<>();
        Cursor c = DBHelper.getInstance(Testing.context()).getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        return out;
    }

    /** Clicks the confirm button of the last warning (SweetAlertDialog) the app shows. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The button id comes from the SweetAlert library's own R class.
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, laid out on a tall screen so that every row has its view. */
    static View row(RecyclerView list, int position) {
        // Exact 1080 by 20000 pixels: the list is tall enough that every row gets a bound holder.
        // A row left off screen would give a null holder, and reading its itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Simulates a drag of row from onto row to, ending with the drop, through the screen's ItemTouchHelper. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        ItemTouchHelper helper = null;
        // ItemTouchHelper adds itself to the list as an item decoration when attached, so it is
        // found among them; if there are several, the last one wins.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // mCallback is private in the support library, so reflection reads the screen's callback
        // out of the helper.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(helper);
        // Lays the list out so that both holders below exist.
        row(list, from);
        RecyclerView.ViewHolder a = list.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder b = list.findViewHolderForAdapterPosition(to);
        // onMove stands for dragging the row over the other one, and clearView for the drop that
        // ends the drag; the tests then read the new order from the database.
        cb.onMove(list, a, b);
        cb.clearView(list, a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the action step screen of a new goal (MainGoal opened as CreateObjective opens it) with a
     * daily step from today that ends with the goal, and saves it.
     */
    static void dailyStepOnMainGoal(MainGoal screen, String step) {
        // Ticks repeat and picks spinner entry 0, the daily schedule. Spinner and radio listeners
        // run through the main looper, so it is idled before each next step, and before save the
        // step's end is set to rdNever.
        Testing.type(screen, R.id.edtActionStep, step);
        ((CheckBox) screen.findViewById(R.id.checkRepeat)).performClick();
        ((Spinner) screen.findViewById(R.id.spinnerRepeat)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) screen.findViewById(R.id.rdNever)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        screen.onClickSave(screen.findViewById(R.id.btnSave));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainGoal as CreateObjective opens it for a new goal from today to today + days. */
    static MainGoal stepOfNewGoal(String goal, String objective, int days) {
        // FIRSTCREATE true and the goal's name, objective, dates and Career category are passed as
        // the extras that MainGoal reads for a new goal.
        return Testing.open(MainGoal.class, new Intent()
                .putExtra("OBJECTIVE", objective).putExtra("GOALNAME", goal)
                .putExtra("STARTDATE", day(0)).putExtra("ENDDATE", day(days))
                .putExtra("CATEGORY", "Career").putExtra("FIRSTCREATE", true));
    }

    /** A goal with one objective and a daily step from today to today + days, set on the app's screens. */
    static Intent newGoal(String goal, String objective, String step, int days) {
        // Saving must start FinishGoalSetting next; its intent is returned for the caller, not
        // opened.
        dailyStepOnMainGoal(stepOfNewGoal(goal, objective, days), step);
        Intent finish = Testing.nextStarted();
        assertEquals(FinishGoalSetting.class.getName(), finish.getComponent().getClassName());
        return finish;
    }

    @Test
    public void topGoalIsChosenAtTheStartAndTodaysStepsReordered() throws Exception {
        // Without ug_id, home starts TopGoalActivity; openNext skips the sign-in screens started
        // before it.
        home(false);
        final TopGoalActivity top = openNext(TopGoalActivity.class);
        final RecyclerView list = (RecyclerView) Testing.view(top, R.id.rvwTopPriorityGoal);
        // Waits for the three preloaded goals to be listed as rows.
        Testing.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() == 3;
            }
        });
        // Picking row 1 is expected to store ug_id 2 on submit.
        list.getChildAt(1).findViewById(R.id.rdBtnTopPriorityGoal).performClick();
        top.onClickSubmit(null);
        Testing.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesGPlus.with(Testing.context()).getInt("ug_id", 0) != 0;
            }
        });
        assertEquals(2, SharedPreferencesGPlus.with(Testing.context()).getInt("ug_id", 0));
        assertTrue(top.isFinishing());
        // the three preloaded goals are in place
        assertEquals(3, column("SELECT mg_id FROM maingoal WHERE mg_name IN ('Happiness', 'Health', 'Wealth')").size());

        // today's steps put in another order of priority (OrderOfPriority) are stored in that order
        newGoal("Write a book", "Draft", "Write a page", 5);
        newGoal("Learn piano", "Scales", "Play scales", 5);
        // from today's steps tab, a step's menu: Change Order of Priority
        MainActivity home = Testing.open(MainActivity.class);
        Testing.settle();
        row((RecyclerView) home.findViewById(R.id.rvwListActionSteps), 0).findViewById(R.id.llMenu).performClick();
        // Item 3 of a step's menu is Change Order of Priority.
        clickItem(3);
        OrderOfPriority order = openNext(OrderOfPriority.class);
        RecyclerView steps = (RecyclerView) Testing.view(order, R.id.rvwActionsSteps);
        int n = steps.getAdapter().getItemCount();
        assertTrue(n >= 2);
        List<String> before = column("SELECT g.goalName FROM goal g, goal_todo gt WHERE g.g_id = gt.goal_id AND gt.dateShow = ? ORDER BY gt.order_priority", day(0));
        // Dragging row 1 onto row 0 swaps the first two steps in stored order_priority: the former
        // second step is now first.
        drag(steps, 1, 0);
        List<String> after = column("SELECT g.goalName FROM goal g, goal_todo gt WHERE g.g_id = gt.goal_id AND gt.dateShow = ? ORDER BY gt.order_priority", day(0));
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));
    }

    @Test
    public void goalIsSetFromTheHomeButtonThroughItsScreens() throws Exception {
        MainActivity home = home(true);
        // The add button leads through GetStarted to the category list, where the category view is
        // found by its tag.
        home.findViewById(R.id.imgBtnAddNewGoal).performClick();
        openNext(GetStarted.class).onClickGetStarted(null);
        Categories_Activity cats = openNext(Categories_Activity.class);
        cats.getWindow().getDecorView().findViewWithTag("Career").performClick();

        CreateGoal goal = openNext(CreateGoal.class);
        assertEquals("Career", ((TextView) goal.findViewById(R.id.txtCategory)).getText().toString());
        // Each help button starts its help screen, which openNext opens and the test then leaves,
        // going on with the form.
        goal.onClickHelpGoal(null);
        openNext(HelpInfoGoal.class);
        Testing.type(goal, R.id.editGoal, "Run a marathon");
        goal.findViewById(R.id.imgBtnStart).performClick();
        // Start today, end in 20 days.
        pickDate(day(0));
        goal.findViewById(R.id.imgBtnEnd).performClick();
        pickDate(day(20));
        goal.onClickToObjective(null);

        CreateObjective objective = openNext(CreateObjective.class);
        objective.onClickHelpObjective(null);
        openNext(HelpInfoObjective.class);
        Testing.type(objective, R.id.editObjective, "Build stamina");
        objective.onClickToActionStep(null);

        MainGoal step = openNext(MainGoal.class);
        step.onClickHelpActionStep(null);
        openNext(HelpInfoActionStep.class);
        dailyStepOnMainGoal(step, "Run 5 km");

        FinishGoalSetting finish = openNext(FinishGoalSetting.class);
        finish.onClickGoalCard(null);
        GoalCardDetails card = openNext(GoalCardDetails.class);
        assertEquals("Run a marathon", ((TextView) card.findViewById(R.id.txtGoalName)).getText().toString());

        // The goal row carries its category and dates, and the objective is linked to it through
        // o_mg_id.
        assertEquals("Career", column("SELECT mg_catname FROM maingoal WHERE mg_name = ? AND mg_startdate = ? AND mg_enddate = ?",
                "Run a marathon", day(0), day(20)).get(0));
        assertEquals("Run a marathon", column("SELECT mg.mg_name FROM objectives o, maingoal mg WHERE o.o_mg_id = mg.mg_id AND o.o_name = ?",
                "Build stamina").get(0));
        List<String> dates = column("SELECT gt.dateShow FROM goal g, goal_todo gt WHERE g.g_id = gt.goal_id AND g.goalName = ? ORDER BY gt.dateShow", "Run 5 km");
        // A daily step from day(0) to day(20) gets one goal_todo row per day, both ends included:
        // 21 rows.
        assertEquals(21, dates.size());
        assertEquals(day(0), dates.get(0));
        assertEquals(day(20), dates.get(20));
    }

    @Test
    public void todaysStepsCheckedOffMoveTheMeterAndAllDoneCongratulates() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 5);
        newGoal("Learn piano", "Scales", "Play scales", 5);
        MainActivity home = Testing.open(MainActivity.class);
        Testing.settle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vwPagerTabContent);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView steps = (RecyclerView) home.findViewById(R.id.rvwListActionSteps);
        TextView meter = (TextView) home.findViewById(R.id.txtMeterPercentage);
        assertEquals(2, steps.getAdapter().getItemCount());
        assertEquals("Daily Performance Meter  (0%)", meter.getText().toString());

        // One of two steps ticked: 1/2 gives 50%.
        row(steps, 0).findViewById(R.id.chckBoxCompleteGoal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily Performance Meter  (50%)", meter.getText().toString());
        // Drains started intents so that openNext below can only find a screen started by the
        // second tick.
        while (Testing.nextStarted() != null) { }

        row(steps, 1).findViewById(R.id.chckBoxCompleteGoal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both ticked, 2/2 gives 100%, and Congratulations is started.
        assertEquals("Daily Performance Meter  (100%)", meter.getText().toString());
        Congratulations done = openNext(Congratulations.class);
        assertEquals(2, column("SELECT gt_id FROM goal_todo WHERE dateShow = ? AND done = 1", day(0)).size());
        // the confetti falls from across the whole width of the screen
        Object from = ReflectionHelpers.getField(((KonfettiView) done.findViewById(R.id.viewKonfetti)).getActiveSystems().get(0), "location");
        assertEquals(done.getResources().getDisplayMetrics().widthPixels + 50f, (Float) ReflectionHelpers.getField(from, "maxX"), 0f);
    }

    @Test
    public void goalCardFromTheGoalsTabIsEditedRecategorisedReorderedAndDeleted() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 10);
        newGoal("Learn piano", "Scales", "Play scales", 10);
        MainActivity home = Testing.open(MainActivity.class);
        Testing.settle();
        ((ViewPager) home.findViewById(R.id.vwPagerTabContent)).setCurrentItem(1);
        Testing.settle();
        RecyclerView goals = (RecyclerView) home.findViewById(R.id.rvwGoals);
        int piano = -1;
        // The row is found by the goal's name, since the list order is not assumed; -1 is left if
        // it is missing.
        for (int i = 0; i < goals.getAdapter().getItemCount(); i++) {
            View row = row(goals, i);
            if (((TextView) row.findViewById(R.id.txtGoalName)).getText().toString().equals("Learn piano")) {
                piano = i;
            }
        }
        assertTrue(piano >= 0);
        row(goals, piano).findViewById(R.id.llContainer).performClick();
        GoalCardDetails card = openNext(GoalCardDetails.class);

        // edit the step's schedule: it now ends after 3 days
        card.onClickEditActionStep(1);
        MainGoal edit = openNext(MainGoal.class);
        // The edit form opens with the end-on-date option selected.
        assertTrue(((RadioButton) edit.findViewById(R.id.rdOn)).isChecked());
        edit.findViewById(R.id.imgOnDate).performClick();
        pickDate(day(3));
        edit.onClickSave(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The step now ends on day(3): today through day 3 gives 4 rows.
        assertEquals(4, column("SELECT gt.gt_id FROM goal g, goal_todo gt WHERE g.g_id = gt.goal_id AND g.goalName = 'Play scales'").size());

        // change category
        card.onClickOptionGoal(null);
        // Item 4 of the goal's menu is change category.
        clickItem(4);
        ChangeCategory change = openNext(ChangeCategory.class);
        ListView cats = (ListView) change.findViewById(R.id.lvwCategories);
        // The click position is taken from DBHelper's own category order so that it lands on
        // Health.
        int health = DBHelper.getInstance(Testing.context()).getGoalCategories().indexOf("Health");
        shadowOf(cats).performItemClick(health);
        assertEquals("Health", column("SELECT mg_catname FROM maingoal WHERE mg_name = 'Learn piano'").get(0));

        // reorder the goals
        card.onClickOptionGoal(null);
        // Item 3 is reorder goals; the drag swaps the first two goals in getAllMainGoalsInfo's
        // order.
        clickItem(3);
        OrderOfPriorityGoalCard order = openNext(OrderOfPriorityGoalCard.class);
        RecyclerView list = (RecyclerView) order.findViewById(R.id.rvwActionsSteps);
        List<MainGoalModel> before = DBHelper.getInstance(Testing.context()).getAllMainGoalsInfo();
        drag(list, 1, 0);
        List<MainGoalModel> after = DBHelper.getInstance(Testing.context()).getAllMainGoalsInfo();
        assertEquals(before.get(1).getMgName(), after.get(0).getMgName());
        assertEquals(before.get(0).getMgName(), after.get(1).getMgName());

        // delete the goal
        card.onClickOptionGoal(null);
        // Item 1 is delete, which the app confirms with a SweetAlert dialog. Deleting removes the
        // goal and its step, and the card screen finishes.
        clickItem(1);
        confirm();
        assertEquals(0, column("SELECT mg_id FROM maingoal WHERE mg_name = 'Learn piano'").size());
        assertEquals(0, column("SELECT g_id FROM goal WHERE goalName = 'Play scales'").size());
        assertTrue(card.isFinishing());
    }

    /** Picks an entry of the menu (a support AlertDialog) the app shows last. */
    static void clickItem(int which) {
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick gets the row view built from the adapter, as a real click would pass.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Activity_New_Action_Steps as the goal's first objective opens it. */
    static Activity_New_Action_Steps newStepOfFirstObjective(String goal) {
        // the objectives of a goal (no screen of the app opens Objectives: it is given the goal's name as its callers would)
        Objectives objectives = Testing.open(Objectives.class, new Intent().putExtra("GNAME", goal));
        // Tapping objective row 0 opens the new-step screen for it.
        row((RecyclerView) objectives.findViewById(R.id.rvwObjectives), 0).findViewById(R.id.llContainer).performClick();
        // as on a device, the objective spinner reports its preselection once laid out, not inside onCreate
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            return openNext(Activity_New_Action_Steps.class);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Clicks the Save button of a step form. */
    static void save(Activity form) {
        ArrayList<View> save = new ArrayList<>();
        // Searches the whole window for views whose text is "Save" and clicks the first; none
        // found makes save.get(0) throw.
        form.getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
    }

    @Test
    public void actionStepAddedToAnObjectiveOnChosenWeekDaysGetsARowForEachOfThem() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 20);
        Activity_New_Action_Steps add = newStepOfFirstObjective("Write a book");
        Testing.type(add, R.id.edtGoalName, "Outline a chapter");
        // Moves the main looper's clock two seconds forward so delayed tasks the form posted run
        // before the date is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        add.findViewById(R.id.imgBtnEndDate).performClick();
        pickDate(day(13));
        // today's week day is ticked already: choose Monday and Wednesday instead
        for (int box : new int[] {R.id.chckSun, R.id.chckMon, R.id.chckTue, R.id.chckWed, R.id.chckThu, R.id.chckFri, R.id.chckSat}) {
            ((CheckBox) add.findViewById(box)).setChecked(box == R.id.chckMon || box == R.id.chckWed);
        }
        save(add);
        openNext(MainActivity.class);

        List<String> expected = new ArrayList<>();
        // Expected dates are those among day(0) to day(13) falling on Monday or Wednesday; any 14
        // days in a row hold exactly two of each, so four dates.
        for (int i = 0; i <= 13; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, i);
            int d = c.get(Calendar.DAY_OF_WEEK);
            if (d == Calendar.MONDAY || d == Calendar.WEDNESDAY) {
                expected.add(day(i));
            }
        }
        assertEquals(expected, column("SELECT gt.dateShow FROM goal g, goal_todo gt, objectives o WHERE g.g_id = gt.goal_id"
                + " AND g.o_id = o.o_id AND o.o_name = 'Draft' AND g.goalName = 'Outline a chapter' ORDER BY gt.dateShow"));
    }

    @Test
    public void actionStepSavedWithItsDatesUntouchedIsStoredForTodaysWeekDayOnce() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 20);
        Activity_New_Action_Steps add = newStepOfFirstObjective("Write a book");
        Testing.type(add, R.id.edtGoalName, "Outline a chapter");
        save(add);
        openNext(MainActivity.class);
        // The days column holds English weekday abbreviations, each followed by "-"; on a Tuesday
        // it would be "Tue-". Locale.US keeps the abbreviation English whatever the default
        // locale.
        String today = new SimpleDateFormat("EEE", Locale.US).format(new Date());
        assertEquals(Arrays.asList(today + "-"), column("SELECT days FROM goal WHERE goalName = 'Outline a chapter'"));
    }

    @Test
    public void oneDayStepEditedAndSavedKeepsItsWeekDayOnly() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 20);
        Activity_New_Action_Steps add = newStepOfFirstObjective("Write a book");
        Testing.type(add, R.id.edtGoalName, "Outline a chapter");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        add.findViewById(R.id.imgBtnStartDate).performClick();
        // Start and end on the same Monday give a one-day step whose days are "Mon-".
        pickDate(ScheduleTest.monday(0));
        add.findViewById(R.id.imgBtnEndDate).performClick();
        pickDate(ScheduleTest.monday(0));
        save(add);
        MainActivity home = openNext(MainActivity.class);
        assertEquals(Arrays.asList("Mon-"), column("SELECT days FROM goal WHERE goalName = 'Outline a chapter'"));

        // all goals (AllGoalsWidget), latest ending first: edit the step and save it unchanged
        home.getSupportFragmentManager().beginTransaction().add(R.id.tabWidgetContent, AllGoalsWidget.newInstance(0)).commitNow();
        ListView all = (ListView) home.findViewById(R.id.listViewMyGoal);
        // Row 1 is the new step, listed after Write a page.
        View step = all.getAdapter().getView(1, null, all);
        assertEquals("Outline a chapter", ((TextView) step.findViewById(R.id.txtGoalName)).getText().toString());
        step.findViewById(R.id.imgBtnEdit).performClick();
        // Saved unchanged, the step must keep "Mon-".
        save(openNext(Edit_Action_Steps_Activity.class));
        openNext(MainActivity.class);
        assertEquals(Arrays.asList("Mon-"), column("SELECT days FROM goal WHERE goalName = 'Outline a chapter'"));
    }

    @Test
    public void goalListsShowTheStepsTheirDaysAndEditThem() throws Exception {
        home(true);
        newGoal("Write a book", "Draft", "Write a page", 5);
        MainActivity home = Testing.open(MainActivity.class);
        Testing.settle();
        // the step's menu on today's steps: Previous Days opens ListDatedGoal with its dates up to today
        RecyclerView steps = (RecyclerView) home.findViewById(R.id.rvwListActionSteps);
        row(steps, 0).findViewById(R.id.llMenu).performClick();
        // Item 1 of a step's menu is Previous Days.
        clickItem(1);
        ListDatedGoal dated = openNext(ListDatedGoal.class);
        RecyclerView days = (RecyclerView) dated.findViewById(R.id.rvwListDatedGoal);
        // The goal starts today, so only one date is listed.
        assertEquals(1, days.getAdapter().getItemCount());
        assertEquals("Write a page", ((TextView) dated.findViewById(R.id.txtGoalName)).getText().toString());

        // all goals active today (AllGoalsWidget, in the home screen's widget area): edit a step
        // (Edit_Action_Steps_Activity) to end in two days
        home.getSupportFragmentManager().beginTransaction().add(R.id.tabWidgetContent, AllGoalsWidget.newInstance(0)).commitNow();
        ListView all = (ListView) home.findViewById(R.id.listViewMyGoal);
        View first = all.getAdapter().getView(0, null, all);
        assertEquals("Write a page", ((TextView) first.findViewById(R.id.txtGoalName)).getText().toString());
        first.findViewById(R.id.imgBtnEdit).performClick();
        Edit_Action_Steps_Activity edit = openNext(Edit_Action_Steps_Activity.class);
        edit.findViewById(R.id.imgBtnEndDate).performClick();
        // Ending on day(2) leaves three rows, today through day 2, in place of the six the
        // five-day goal had.
        pickDate(day(2));
        save(edit);
        openNext(MainActivity.class);
        assertEquals(Arrays.asList(day(0), day(1), day(2)),
                column("SELECT dateShow FROM goal_todo gt, goal g WHERE g.g_id = gt.goal_id AND g.goalName = 'Write a page' ORDER BY dateShow"));
    }
}
