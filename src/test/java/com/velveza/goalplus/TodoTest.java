/*
 * Drives the to-do, task-category and goal-step screens under Robolectric by clicking through real
 * activities and checking what lands in the database helper. Before each test, the setup starts
 * the server, drops the cached database helper, signs a user up and in, and gives the package a
 * signature. When the app starts a screen, the test takes the next started intent for the expected
 * class and builds that activity from it. Dialogs and list rows are reached by idling the main
 * looper and by measuring and laying out lists by hand, because the test host never draws them.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.TodoListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    /**
     * Taken after sign-up, so this is the helper built on the database created after the reset;
     * tests read saved rows from it to check what the screens wrote.
     */
    DBHelper db;

    @Before
    public void signedIn() throws Exception {
        // freshDatabase runs before signUpAndIn, so the helper fetched next is the new one rather
        // than the one kept from a previous test.
        serve();
        freshDatabase();
        Testing.signUpAndIn("Tess", "tess@mail.test", "secret1");
        db = DBHelper.getInstance(Testing.context());
        signed();
    }

    /** Each test starts on a fresh database: the helper kept from an earlier test is dropped. */
    static void freshDatabase() throws Exception {
        // The private static singleton field is cleared by reflection; the null target works
        // because the field is static, and a renamed field fails every test here with
        // NoSuchFieldException.
        java.lang.reflect.Field kept = DBHelper.class.getDeclaredField("uniqInstance");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /** An installed app has a signing certificate (the home screen logs its hash); the host's package has none. */
    static void signed() {
        // Writes one signature, built from a hex string, into the mutable PackageInfo that the
        // shadow package manager keeps for this package.
        shadowOf(Testing.context().getPackageManager()).getInternalMutablePackageInfo(Testing.context().getPackageName())
                .signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b")};
    }

    /** Starts the server stand-in, waiting while another test run on this machine holds its port. */
    static void serve() throws Exception {
        // Only BindException is retried; any other failure propagates at once. A failure at tries
        // 0 through 300 sleeps one second, and the failure at tries 301 is rethrown, so up to 302
        // attempts are made over roughly five minutes.
        for (int tries = 0; ; tries++) {
            try {
                Testing.startServer();
                return;
            } catch (java.net.BindException e) {
                if (tries > 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** The next started intent for that screen (skipping others the app started on the way). */
    static Intent started(Class<?> screen) {
        Intent i;
        // Each call consumes intents from the queue, so any intent skipped here is gone for later
        // calls; an empty queue returns null and ends in the assertion error.
        while ((i = Testing.nextStarted()) != null) {
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    static Dialog latestDialog() {
        // Idling first runs the posted show calls, so the dialog a click just opened is the one
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addCheckAndDeleteATaskWithCategoryDateTimeAndAlarm() throws Exception {
        MainActivity home = Testing.open(MainActivity.class);
        Testing.view(home, R.id.imgBtnTodoList).performClick();
        // The controller is kept so the list can later be driven through its lifecycle and reload
        // its rows.
        ActivityController<Todo_List> shown = Robolectric.buildActivity(Todo_List.class, started(Todo_List.class)).setup();
        Todo_List list = shown.get();
        list.findViewById(R.id.fab).performClick();
        NewTodoList form = Testing.open(NewTodoList.class, started(NewTodoList.class));

        // a new category through the taskcategory dialog, then renamed
        form.findViewById(R.id.txtNewTask).performClick();
        // The same category dialog layout, with txtInputCat and txtAdd, serves both adding and
        // renaming.
        Dialog add = latestDialog();
        ((EditText) add.findViewById(R.id.txtInputCat)).setText("Errands");
        add.findViewById(R.id.txtAdd).performClick();
        assertTrue(db.getTodoCategories().contains("Errands"));
        Spinner spinner = form.findViewById(R.id.spnrCatList);
        // The spinner index is taken from getTodoCategories, which assumes the spinner lists
        // categories in that same order; idling lets the selection reach the form before the edit
        // click acts on it.
        spinner.setSelection(db.getTodoCategories().indexOf("Errands"));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.txtEditCategory).performClick();
        Dialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.txtInputCat)).setText("Chores");
        edit.findViewById(R.id.txtAdd).performClick();
        assertTrue(db.getTodoCategories().contains("Chores"));
        assertFalse(db.getTodoCategories().contains("Errands"));
        spinner.setSelection(db.getTodoCategories().indexOf("Chores"));
        shadowOf(Looper.getMainLooper()).idle();

        Testing.type(form, R.id.txtTaskTitle, "Buy stamps");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        form.findViewById(R.id.imgBtnDate).performClick();
        // The date button opens a DatePickerDialog, so the latest dialog can be cast to it.
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.imgBtnTime).performClick();
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker callbacks fill the form's date and time before the alarm box is
        // ticked and the task saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) form.findViewById(R.id.chckNotification)).setChecked(true);
        // The save handler is called directly with a null view, and the form finishes once the
        // task is stored.
        form.onClickSave(null);
        assertTrue(form.isFinishing());

        List<TodoListModel> rows = db.getAllTodoListByPriority();
        assertEquals(1, rows.size());
        TodoListModel row = rows.get(0);
        assertEquals("Buy stamps", row.gettTitle());
        assertEquals("Chores", row.getCatName());
        // %tF formats the Calendar as zero-padded year-month-day, the form the row stores;
        // likewise 9 and 5 from the picker become "09:05".
        assertEquals(String.format("%tF", tomorrow), row.gettDate());
        assertEquals("09:05", row.gettTime());
        assertEquals(1, row.gettNotify());

        // back on the list: the task is shown, checked done, then opened and deleted
        // a second task, without time or alarm
        list.findViewById(R.id.fab).performClick();
        form = Testing.open(NewTodoList.class, started(NewTodoList.class));
        Testing.type(form, R.id.txtTaskTitle, "Post letter");
        form.findViewById(R.id.imgBtnDate).performClick();
        date = (DatePickerDialog) latestDialog();
        // The picker is accepted without updateDate, so it keeps its initial date; the save below
        // still succeeds, so that date is not earlier than today.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.onClickSave(null);
        assertEquals(2, db.getAllTodoListByPriority().size());

        // back on the list: one task checked done, the other opened and deleted
        shown.pause().stop().restart().start().resume();
        rowTitled(list, "Buy stamps").findViewById(R.id.chckDone).performClick();
        // Ticking done moves the task out of getAllTodoListByPriority and into the finished count:
        // of two tasks, one becomes finished and one stays listed.
        assertEquals(1, db.countFinished());
        assertEquals(1, db.getAllTodoListByPriority().size());
        rowTitled(list, "Post letter").findViewById(R.id.main_container).performClick();
        form = Testing.open(NewTodoList.class, started(NewTodoList.class));
        assertEquals("Post letter", ((EditText) form.findViewById(R.id.txtTaskTitle)).getText().toString());
        // Deleting removes only the opened task, so the finished count stays at 1.
        form.onClickDelete(null);
        assertEquals(0, db.getAllTodoListByPriority().size());
        assertEquals(1, db.countFinished());
    }

    static View rowTitled(Activity screen, String title) {
        RecyclerView rows = screen.findViewById(R.id.rvwTodoList);
        // An exact 1000 by 2000 measure and layout makes the RecyclerView bind children; only rows
        // that fit in that height become children, so a row past it is not found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((android.widget.TextView) row.findViewById(R.id.txtTaskTitle)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }


    /**
     * Writes a task straight through the helper, with no form checks, always in category "Work";
     * it returns the id that saveTodoList gives.
     */
    static long saveTask(DBHelper db, String title, String date, String time) {
        TodoListModel task = new TodoListModel();
        task.settTitle(title);
        task.settDate(date);
        task.settTime(time);
        task.setCatName("Work");
        task.setDateEntered("2026-01-01");
        return db.saveTodoList(task);
    }

    @Test
    public void searchingFinishedListsADoneTaskWithThatWord() throws Exception {
        long id = saveTask(db, "Tax forms finished", "2030-01-01", "");
        // The long id is narrowed to int for updateTodoListComplete, and the value 1 marks the
        // task finished.
        db.updateTodoListComplete((int) id, 1);
        Todo_List list = Testing.open(Todo_List.class);
        // onClickSearch opens the search box before typing; a matching finished task is listed and
        // shown ticked.
        list.onClickSearch(null);
        Testing.type(list, R.id.txtSearch, "finished");
        View row = rowTitled(list, "Tax forms finished");
        assertTrue(((CheckBox) row.findViewById(R.id.chckDone)).isChecked());
    }

    @Test
    public void aTaskDueLateYesterdayIsMarkedDue() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A due time of 23:59 is shown in 12-hour form as "11:59 PM" after the "Yesterday , "
        // prefix, and because it has passed, the due marker is visible.
        saveTask(db, "Pay rent", String.format("%tF", yesterday), "23:59");
        Todo_List list = Testing.open(Todo_List.class);
        View row = rowTitled(list, "Pay rent");
        assertEquals("Yesterday , 11:59 PM", ((android.widget.TextView) row.findViewById(R.id.txtDateTime)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtDue).getVisibility());
    }

    static String warning(Dialog d) {
        // Reads the standard message view of the alert dialog the form shows for a failed check.
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void taskAndCategoryChecks() throws Exception {
        NewTodoList form = Testing.open(NewTodoList.class);
        // The checks run in order: title, then due date, then a due date before today; each
        // refused save shows one warning and stores no row.
        form.onClickSave(null);
        assertEquals("Task Title is Required", warning(latestDialog()));
        Testing.type(form, R.id.txtTaskTitle, "Call mum");
        form.onClickSave(null);
        assertEquals("Due Date is Required", warning(latestDialog()));
        form.findViewById(R.id.imgBtnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(2020, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.onClickSave(null);
        assertEquals("Due date is less than the current date", warning(latestDialog()));
        assertEquals(0, db.getAllTodoListByPriority().size());

        form.findViewById(R.id.txtNewTask).performClick();
        Dialog add = latestDialog();
        // An empty name is refused with a toast, and "work" is refused as already existing while
        // the list holds "Work".
        add.findViewById(R.id.txtAdd).performClick();
        assertEquals("Task Category Name is Required", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.txtInputCat)).setText("work");
        add.findViewById(R.id.txtAdd).performClick();
        assertEquals("Task Category Name is already exists", ShadowToast.getTextOfLatestToast());

        // deleting a category in use deletes its tasks too
        TodoListModel task = new TodoListModel();
        task.settTitle("Report");
        task.settDate("2030-01-01");
        task.settTime("");
        task.setCatName("Work");
        task.setDateEntered("2026-01-01");
        db.saveTodoList(task);
        Spinner spinner = form.findViewById(R.id.spnrCatList);
        spinner.setSelection(db.getTodoCategories().indexOf("Work"));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.txtDeleteCategory).performClick();
        // The confirm button is found by the SweetAlert library's own resource id.
        latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(db.getTodoCategories().contains("Work"));
        // Deleting the category also removes the single task saved in it, leaving no listed tasks.
        assertEquals(0, db.getAllTodoListByPriority().size());
    }

    @Test
    public void recordStepsForAGoalAndSeeThemListed() throws Exception {
        // A goal row is inserted by raw SQL so that steps have a goal to attach to; its title is
        // checked on the step rows below.
        db.getWritableDatabase().execSQL("INSERT INTO goal (o_id, goalName, description, startDate, endDate, startTime, isAlarm, days, goalType, isCompleted)"
                + " VALUES (1, 'Run a marathon', '', '2026-01-01', '2030-01-01', '', 0, '', 'Daily', 0)");
        // the community screen's My Steps: the user's own list, with the add button
        PeopleTest.community().onClickMySteps(null);
        // onClickMySteps starts the steps list, which is then built from that intent with a
        // controller kept for a later reload.
        ActivityController<CommunityListOfSteps> mine = Robolectric.buildActivity(CommunityListOfSteps.class, started(CommunityListOfSteps.class)).setup();
        mine.get().findViewById(R.id.fab).performClick();
        MySteps_Activity steps = Testing.open(MySteps_Activity.class, started(MySteps_Activity.class));
        steps.onClickSave(null);
        // An empty step is refused with a dialog, and the form stays open.
        assertEquals("Goal step is required", warning(latestDialog()));
        Testing.type(steps, R.id.txtSteps, "Stretched");
        steps.onClickSave(null);
        // Saving finishes the screen only after queued work runs, so the looper is idled until
        // finishing is true.
        Testing.idleUntil(steps::isFinishing);
        mine.get().findViewById(R.id.fab).performClick();
        steps = Testing.open(MySteps_Activity.class, started(MySteps_Activity.class));
        Testing.type(steps, R.id.txtSteps, "Ran 5 km");
        steps.onClickSave(null);
        Testing.idleUntil(steps::isFinishing);

        mine.pause().resume();
        // pause then resume reloads the list; the adapter fills asynchronously, so the test waits
        // for a first row.
        Testing.idleUntil(() -> listed(mine.get()) != null);
        // Two steps are listed, and the first row holds the later entry, "Ran 5 km".
        assertEquals(2, ((android.widget.ListView) mine.get().findViewById(R.id.listViewMyGoalSteps)).getAdapter().getCount());
        View row = listed(mine.get());
        assertEquals("Run a marathon", ((android.widget.TextView) row.findViewById(R.id.txtGoalTitle)).getText().toString());
        assertEquals("Ran 5 km", ((android.widget.TextView) row.findViewById(R.id.txtSteps)).getText().toString());
        // The edit icon opens the step form for that row, and the new text replaces the old step.
        row.findViewById(R.id.imgEdit).performClick();
        steps = Testing.open(MySteps_Activity.class, started(MySteps_Activity.class));
        Testing.type(steps, R.id.txtSteps, "Ran 10 km");
        steps.onClickSave(null);
        Testing.idleUntil(steps::isFinishing);

        // another member sees them from the profile, without the add button
        int me = com.velveza.goalplus.Classes.SharedPreferencesGPlus.with(Testing.context()).getInt("user_id", 0);
        // These extras open the list the way the profile does, for that user's steps, and the add
        // button is then hidden.
        Intent theirs = new Intent().putExtra("user_id", me).putExtra("stps", 1).putExtra("name", "Tess");
        CommunityListOfSteps other = Testing.open(CommunityListOfSteps.class, theirs);
        Testing.idleUntil(() -> listed(other) != null);
        assertEquals("Ran 10 km", ((android.widget.TextView) listed(other).findViewById(R.id.txtSteps)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.fab).getVisibility());
    }

    static View listed(Activity screen) {
        android.widget.ListView list = screen.findViewById(R.id.listViewMyGoalSteps);
        // Returns null until the adapter has rows, which lets idleUntil poll on it.
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) return null;
        // The first row is built straight from the adapter with no recycled view, so the list
        // needs no layout.
        return list.getAdapter().getView(0, null, list);
    }
}
