/*
 * Runs DBHelper against Robolectric's SQLite in five situations: creation from nothing, upgrade
 * from a hand-built version-46 schema, upgrade of a schema written by the current code and then
 * marked 67, saving goals and reading them back, and checking steps off. Inputs come from the
 * mainGoal, objective and step builders, which all take their dates from today. Results are read
 * back through DBHelper's own methods, or by raw queries through count and hasColumn. Stored dates
 * are compared as yyyy-MM-dd strings made with the shared DAY format.
 */
package com.velveza.goalplus.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectiveActionStepsModel;
import com.velveza.goalplus.Models.ObjectivesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The local database: creation, upgrade, saving a goal and checking off today's steps. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * Every date the tests store or query goes through this pattern, so a value such as
     * getDateShow() can be compared to today as a plain string.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    private Context context;
    private String today;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Taken once per test from the clock; the builders and plusDays count from it.
        today = DAY.format(Calendar.getInstance().getTime());
    }

    @Test
    public void freshInstallCreatesEveryTableWithItsSeedRows() {
        DBHelper db = new DBHelper(context);
        SQLiteDatabase sql = db.getReadableDatabase();

        // 68 is the version DBHelper opens at; both upgrade tests expect the same number
        // afterwards.
        assertEquals(68, sql.getVersion());
        for (String table : new String[]{"goal", "goal_todo", "journal", "todo_list", "todo_cat",
                "post_draft", "myvisionboard", "pvg", "maingoal", "objectives"}) {
            // The table name is passed as the assertion message, so a failure names the missing
            // table.
            assertEquals(table, 1, count(sql, "sqlite_master WHERE type = 'table' AND name = '" + table + "'"));
        }
        assertEquals(5, count(sql, "todo_cat"));
        assertEquals(1, count(sql, "pvg"));
        assertEquals(0, count(sql, "maingoal"));
        assertFalse(db.ifOldDatabase());
    }

    @Test
    public void upgradeAddsTheNewTablesColumnsAndSeedsAndKeepsTheUsersRows() {
        // The old schema is written straight into the file DBHelper uses, so the next DBHelper
        // open finds these tables rather than an empty file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile(), null);
        old.execSQL("CREATE TABLE goal(g_id INTEGER PRIMARY KEY AUTOINCREMENT, goalName TEXT NOT NULL,"
                + " description TEXT NOT NULL, startDate DATETIME NOT NULL, endDate DATETIME NOT NULL,"
                + " startTime TIME NOT NULL, isAlarm INTEGER NOT NULL, reminder INTEGER, days TEXT NOT NULL,"
                + " goalType TEXT NOT NULL, isCompleted INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE goal_todo(gt_id INTEGER PRIMARY KEY AUTOINCREMENT, goal_id INTEGER NOT NULL,"
                + " days_todo TEXT NOT NULL, done INTEGER NOT NULL, dateShow DATETIME NOT NULL)");
        old.execSQL("CREATE TABLE todo_list(todo_id INTEGER PRIMARY KEY AUTOINCREMENT, todo_title TEXT NOT NULL,"
                + " todo_date DATETIME NOT NULL, todo_date_entered DATETIME, todo_time TIME NOT NULL,"
                + " todo_done INTEGER, todo_notify INTEGER, todo_catName TEXT NOT NULL)");
        ContentValues goal = new ContentValues();
        goal.put("goalName", "Run");
        goal.put("description", "");
        goal.put("startDate", today);
        goal.put("endDate", today);
        goal.put("startTime", "8:00");
        goal.put("isAlarm", 0);
        goal.put("days", "Mon-");
        goal.put("goalType", "Exercise");
        goal.put("isCompleted", 0);
        long goalId = old.insert("goal", null, goal);
        // Version 46 is below 68, so opening through DBHelper takes the upgrade path rather than
        // creation.
        old.setVersion(46);
        // Closing hands the file over before DBHelper opens it itself.
        old.close();

        SQLiteDatabase sql = new DBHelper(context).getReadableDatabase();

        assertEquals(68, sql.getVersion());
        assertEquals(0, count(sql, "post_draft"));
        assertEquals(0, count(sql, "myvisionboard"));
        assertTrue(hasColumn(sql, "todo_list", "todo_priority"));
        assertTrue(hasColumn(sql, "goal_todo", "order_priority"));
        assertEquals(1, count(sql, "maingoal WHERE mg_id = 1"));
        assertEquals(1, count(sql, "objectives WHERE o_id = 1 AND o_mg_id = 1"));
        assertEquals(1, count(sql, "pvg"));
        // The old goal now hangs under the seeded objective, with the new columns' defaults.
        assertEquals(1, count(sql, "goal WHERE g_id = " + goalId
                + " AND goalName = 'Run' AND o_id = 1 AND glevel = 3 AND every = 1 AND repetition = 1 AND ends = 1"));
    }

    @Test
    public void upgradeOfACurrentSchemaLeavesItsRowsAsTheyAre() {
        // Writes a goal with the current schema, then marks the file 67 so the next open runs the
        // upgrade over tables that already exist.
        DBHelper current = new DBHelper(context);
        // saveGoalDaily returns the new main goal's id, used below to find the row again.
        long mgId = current.saveGoalDaily(mainGoal("Health"), objective("Move"), step("Walk", 2), context);
        current.getWritableDatabase().setVersion(67);
        current.close();

        SQLiteDatabase sql = new DBHelper(context).getReadableDatabase();

        assertEquals(68, sql.getVersion());
        // The upgrade must neither drop the saved goal nor seed a second objective or pvg row.
        assertEquals(1, count(sql, "maingoal WHERE mg_id = " + mgId));
        assertEquals(1, count(sql, "objectives"));
        assertEquals(1, count(sql, "pvg"));
        // step("Walk", 2) runs from today through today + 2 on all seven days, one goal_todo row
        // per day: 3.
        assertEquals(3, count(sql, "goal_todo"));
    }

    @Test
    public void savedGoalWithTwoObjectivesIsReadBackByTheScreens() {
        DBHelper db = new DBHelper(context);
        long mgId = db.saveGoalDaily(mainGoal("Career"), objective("Learn"), step("Read a chapter", 2), context);
        assertTrue(mgId > 0);
        ObjectivesModel second = objective("Practise");
        // setO_mgId attaches the second objective to the existing main goal;
        // saveObjectivesExisting returns only a boolean, so its id is looked up by name.
        second.setO_mgId(mgId);
        assertTrue(db.saveObjectivesExisting(second));
        long secondId = objectiveId(db.getAllObjectivesById(mgId), "Practise");
        assertTrue(db.saveGoalDailyExisting(secondId, step("Write code", 2), context, "Practise"));

        List<ObjectivesModel> objectives = db.getAllObjectivesById(mgId);
        assertEquals(2, objectives.size());
        // Objectives come back in the order they were saved.
        assertEquals("Learn", objectives.get(0).getO_name());
        assertEquals("Practise", objectives.get(1).getO_name());

        List<String> stepsOnCard = new ArrayList<>();
        for (ObjectiveActionStepsModel row : db.getObjectiveActionSteps(mgId)) {
            // Each card row pairs objective name, step name and its days string.
            stepsOnCard.add(row.getO_name() + "/" + row.getAs_Name() + "/" + row.getAs_days());
        }
        assertTrue(stepsOnCard.contains("Learn/Read a chapter/Sun-Mon-Tue-Wed-Thu-Fri-Sat"));
        assertTrue(stepsOnCard.contains("Practise/Write code/Sun-Mon-Tue-Wed-Thu-Fri-Sat"));
        assertEquals(2, db.getActionsSteps(mgId).size());

        // Only rows dated today are listed: one per step, two in all.
        List<ActionStepsManager> todo = db.getAllGoalsToDo(today);
        assertEquals(2, todo.size());
        for (ActionStepsManager item : todo) {
            assertEquals("My goal", item.getMainGoalName());
            assertEquals(today, item.getDateShow());
            // getDaysToDo must hold the weekday that getDay gives for today's DAY_OF_WEEK.
            assertEquals(item.getDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), item.getDaysToDo());
            assertEquals(0, item.getDone());
        }
    }

    @Test
    public void stepWithAMissingTextFieldSavesNothing() {
        DBHelper db = new DBHelper(context);
        // A lastDay of 0 makes a step that runs today only; its description is then set to null.
        ActionStepsManager noDescription = step("Swim", 0);
        noDescription.setDescription(null);

        // A return of 0 and empty maingoal, objectives and goal tables show that the save wrote
        // nothing for any of the three parts.
        assertEquals(0, db.saveGoalDaily(mainGoal("Health"), objective("Fit"), noDescription, context));
        SQLiteDatabase sql = db.getReadableDatabase();
        assertEquals(0, count(sql, "maingoal"));
        assertEquals(0, count(sql, "objectives"));
        assertEquals(0, count(sql, "goal"));
    }

    @Test
    public void checkingOffAStepChangesTodaysCounts() {
        DBHelper db = new DBHelper(context);
        // Each step runs today and tomorrow under its own main goal, so today holds two rows.
        db.saveGoalDaily(mainGoal("Family"), objective("Together"), step("Call home", 1), context);
        db.saveGoalDaily(mainGoal("Health"), objective("Sleep"), step("Bed by ten", 1), context);
        assertEquals(2, db.countTotalItem(today));
        assertEquals(0, db.countItemChecked(today));

        ActionStepsManager first = db.getAllGoalsToDo(today).get(0);
        // setToDone takes a goal_todo id and 1 to check the row or 0 to clear it.
        assertTrue(db.setToDone(first.getGtId(), 1));
        assertEquals(1, db.countItemChecked(today));
        assertEquals(2, db.countTotalItem(today));
        // Tomorrow's rows are untouched.
        assertEquals(0, db.countItemChecked(plusDays(1)));

        assertTrue(db.setToDone(first.getGtId(), 0));
        assertEquals(0, db.countItemChecked(today));
    }

    /**
     * Gives the path DBHelper opens; mkdirs makes the directory so openOrCreateDatabase can create
     * the file there.
     */
    private File dbFile() {
        File file = context.getDatabasePath(DBHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * fromWhere is spliced after FROM, so callers pass a table, optionally with a WHERE clause:
     * "pvg" gives SELECT count(*) FROM pvg.
     */
    private static int count(SQLiteDatabase sql, String fromWhere) {
        Cursor c = sql.rawQuery("SELECT count(*) FROM " + fromWhere, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    private static boolean hasColumn(SQLiteDatabase sql, String table, String column) {
        // table_info yields one row per column; the loop compares each row's name column exactly.
        Cursor c = sql.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                if (column.equals(c.getString(c.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    /**
     * Throwing AssertionError fails the calling test when the name is absent.
     */
    private static long objectiveId(List<ObjectivesModel> objectives, String name) {
        for (ObjectivesModel o : objectives) {
            if (o.getO_name().equals(name)) {
                return o.getoId();
            }
        }
        throw new AssertionError("no objective " + name);
    }

    private String plusDays(int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so Dec 31 plus one day gives Jan 1.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return DAY.format(cal.getTime());
    }

    private MainGoalModel mainGoal(String category) {
        MainGoalModel m = new MainGoalModel();
        // Every main goal is named "My goal"; the to-do test checks this name, and only the
        // category differs.
        m.setMgName("My goal");
        m.setMgCatName(category);
        m.setMgStartDate(today);
        // Ends 30 days out, past the end date of every step these tests build.
        m.setMgEndDate(plusDays(30));
        m.setMgDateCreated(new java.util.Date().toString());
        return m;
    }

    private ObjectivesModel objective(String name) {
        // Only the name and creation time are set; the parent main goal is set by the caller where
        // needed.
        ObjectivesModel o = new ObjectivesModel();
        o.setO_name(name);
        o.setO_dateCreated(new java.util.Date().toString());
        return o;
    }

    /** A daily step, as MainGoal builds it, from today through today + lastDay. */
    private ActionStepsManager step(String name, int lastDay) {
        ActionStepsManager gm = new ActionStepsManager();
        gm.setGoalName(name);
        gm.setDescription("");
        gm.setStartDate(today);
        gm.setEndDate(plusDays(lastDay));
        gm.setStartTime("8:00");
        gm.setAlarm(false);
        gm.setReminder(0L);
        // every, gLevel, repetition and ends equal the values the upgrade test expects on a
        // migrated goal, 1, 3, 1 and 1.
        gm.setEvery(1);
        gm.setgLevel(3);
        gm.setRepetition(1);
        gm.setEnds(1L);
        gm.setCompleted(false);
        // Listing all seven days makes every date in the range due, so a step gives one row per
        // day.
        gm.setDays("Sun-Mon-Tue-Wed-Thu-Fri-Sat");
        gm.setGoalType("");
        return gm;
    }
}
