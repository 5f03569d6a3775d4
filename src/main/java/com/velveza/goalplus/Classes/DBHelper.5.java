package com.velveza.goalplus.Classes;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectiveActionStepsModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Database helper with the queries that read goals, to-do items, objectives
 * and journal data, along with the methods that update or delete rows.
 */
public class DBHelper extends SQLiteOpenHelper {


    //Get all Date of Reminder on current day *
    public List<ActionStepsManager> getDateInformationForAlarm() {
        List<ActionStepsManager> lstGoals = new ArrayList<>();

        // Select All Query
        Date currentDate = new Date();
        // Formatted in the device's default time zone, so "today" is the local calendar day.
        // date() in the query compares only the day part of dateShow.
        String cDate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description, g.goalType, g.startDate," +
                " g.endDate,  g.startTime, g.isAlarm, g.reminder," +
                "  g.days, g.isCompleted,  " +
                " gt.gt_id, gt.goal_id, gt.days_todo, gt.done, gt.dateShow " +
                "  FROM goal g, goal_todo gt "
                + "WHERE g.g_id = gt.goal_id and g.isAlarm = 1 and date(gt.dateShow) = date(?) ORDER BY gt.dateShow";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cDate)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // Each row is one goal_todo entry for today. A goal with more than one entry on
                // the same day appears once per entry.
                do {
                    ActionStepsManager goal = new ActionStepsManager();
                    // Flags are stored as integers, and any nonzero value reads as true.
                    boolean alarm = cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0;
                    boolean completed = cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0;

                    goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                    goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                    goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                    goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                    goal.setAlarm(alarm);
                    goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                    goal.setCompleted(completed);
                    goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                    goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                    goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                    lstGoals.add(goal);
                } while (cursor.moveToNext());
            }
        } catch (CursorIndexOutOfBoundsException e) {
            // When this exception is caught the caller gets null, not a list. A day with no alarm
            // entries still returns an empty list, so callers must handle both cases.
            lstGoals = null;
        }
        return lstGoals;
    }

    //Get the alarm details after reboot *
    public List<ActionStepsManager> getDateInformationForAlarmWhenReboot() {
        List<ActionStepsManager> lstGoals = new ArrayList<>();

        // Select All Query
        Date currentDate = new Date();
        String cDate = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        // Selects goals with an alarm whose end date is today or later, so alarms can be set again
        // for goals that have not ended. Only g_id is filled in on each result.
        String selectQuery = "SELECT g_id  FROM goal WHERE isAlarm = 1 and date(?) <= date(endDate)";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cDate)});
        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ActionStepsManager goal = new ActionStepsManager();

                    goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                    lstGoals.add(goal);
                } while (cursor.moveToNext());
            }
        } catch (CursorIndexOutOfBoundsException e) {
            // As above, this returns null on this exception and an empty list when no goal
            // matches.
            lstGoals = null;
        }
        return lstGoals;
    }

    //Get todo list for Alarm *
    public List<TodoListModel> getDateInformationForAlarmTodoList() {
        List<TodoListModel> lstTodo = new ArrayList<>();

        // Select All Query
        Date currentDate = new Date();
        String cDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentDate);

        String selectQuery = " SELECT  * " + " FROM todo_list WHERE DATETIME(todo_date|| ' ' || todo_time) >= DATETIME('" + cDate + "') AND todo_notify = 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TodoListModel todoListModel = new TodoListModel();
                int idIndex = cursor.getColumnIndex("todo_id");
                int titleIndex = cursor.getColumnIndex("todo_title");
                int dateIndex = cursor.getColumnIndex("todo_date");
                int timeIndex = cursor.getColumnIndex("todo_time");
                int catIndex = cursor.getColumnIndex("todo_catName");
                int doneIndex = cursor.getColumnIndex("todo_done");
                int notifyIndex = cursor.getColumnIndex("todo_notify");

                todoListModel.settId(cursor.getInt(idIndex));
                todoListModel.settTitle(cursor.getString(titleIndex));
                todoListModel.settDate(cursor.getString(dateIndex));
                todoListModel.settTime(cursor.getString(timeIndex));
                todoListModel.setCatName(cursor.getString(catIndex));
                todoListModel.settDone(cursor.getInt(doneIndex));
                todoListModel.settNotify(cursor.getInt(notifyIndex));
                lstTodo.add(todoListModel);
            } while (cursor.moveToNext());
        }
        return lstTodo;
    }

    //All goals, latest end date first
    public List<ActionStepsManager> getAllGoalsToDoInActiveOrActive(String cDate) {
        List<ActionStepsManager> lstGoals = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  g_id, goalName, description, goalType, startDate, "
                + "endDate,  startTime, isAlarm, reminder, "
                + " days   FROM goal  ORDER BY date(endDate) desc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.d("data", cursor.getString(cursor.getColumnIndex("goalName")));
                ActionStepsManager goal = new ActionStepsManager();
                boolean alarm = cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0;
                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                goal.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(alarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setDays(cursor.getString(cursor.getColumnIndex("days")));
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                lstGoals.add(goal);
            } while (cursor.moveToNext());
        }
        return lstGoals;
    }

    //Goal ids, names and end dates for the monthly summary
    public List<ActionStepsManager> getAllGoalsForMonthlySummary(String cDate) {
        List<ActionStepsManager> lstGoals = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  g_id, goalName, endDate"
                + "  FROM goal   ORDER BY endDate desc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ActionStepsManager goal = new ActionStepsManager();

                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                lstGoals.add(goal);
            } while (cursor.moveToNext());
        }
        return lstGoals;
    }

    //Goals whose date range overlaps the given range
    public List<ActionStepsManager> getAllGoalsToDoInActiveOrActive(String startDate, String endDate) {
        List<ActionStepsManager> lstGoals = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  g_id, goalName, description, goalType, startDate, "
                + "endDate,  startTime, isAlarm, reminder, "
                + " days   FROM goal WHERE date(endDate) >= date(?) "
                + " and  (date(startDate) <= date(?)) "
                + " ORDER BY goalType";

        // Overlap test: a goal is kept if it ends on or after startDate and starts on or before
        // endDate. Sharing a single day with the range is enough, and a goal that covers the whole
        // range also matches.
        SQLiteDatabase db = this.getReadableDatabase();
        // The first placeholder is compared with the goal's endDate and the second with its
        // startDate, so the argument order must not be swapped.
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(startDate),
                        String.valueOf(endDate)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ActionStepsManager goal = new ActionStepsManager();
                boolean alarm = cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0;

                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                goal.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(alarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setDays(cursor.getString(cursor.getColumnIndex("days")));
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                lstGoals.add(goal);
            } while (cursor.moveToNext());
        }
        return lstGoals;
    }

    //Logs the number of undone days of a goal up to the given date
    public void getObjectivePerformance(long goalId, String endDate) {
        // Counts only rows not done, dated up to and including endDate. The count is only logged,
        // and nothing is returned.
        String selectQuery1 = "SELECT  count(*) cnt FROM goal_todo WHERE done = 0 "
                + " and goal_id = ? and date(dateShow) <= date(?) ";

        SQLiteDatabase db1 = this.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery(selectQuery1,
                new String[]{String.valueOf(goalId),
                        String.valueOf(endDate)});
        if (cursor1.moveToFirst()) {
            Log.d("-----", cursor1.getString(cursor1.getColumnIndex("cnt")));
        }
    }

    //Action steps to do on the given date for open objectives and main goals
    public List<ActionStepsManager> getAllGoalsToDo(String cDate) {
        List<ActionStepsManager> lstGoals = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description,"
                + "o.o_name,o.o_id,mg.mg_catname, mg.mg_name, g.goalType, g.startDate, g.endDate,  g.startTime, g.isAlarm, g.reminder, "
                + " g.days, g.isCompleted,   g.repetition, g.glevel, g.ends,g.every, "
                + "  gt.gt_id, gt.goal_id, gt.days_todo, gt.done, gt.dateShow "
                + " FROM goal g, goal_todo gt, objectives o, maingoal mg  "
                + "WHERE g.g_id = gt.goal_id and o.o_id = g.o_id and o.o_mg_id = mg.mg_id and mg.mg_done = 0 and o.o_done = 0  and date(gt.dateShow) = date(?) ORDER BY gt.order_priority ";

        // Only steps whose objective and main goal are both still open (done = 0) and that are
        // scheduled for the given day are returned. They come in the order_priority order written
        // by updatePriorityActionSteps.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cDate)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ActionStepsManager goal = new ActionStepsManager();
                boolean alarm = cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0;
                boolean completed = cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0;

                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                goal.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(alarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setDays(cursor.getString(cursor.getColumnIndex("days")));
                goal.setCompleted(completed);
                // Here goalType holds the main goal's category, mg_catname, not the goal's own
                // goalType column.
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("mg_catname")));
                goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                goal.setDaysToDo(cursor.getString(cursor.getColumnIndex("days_todo")));
                goal.setDone(cursor.getLong(cursor.getColumnIndex("done")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                goal.setMainGoalName(cursor.getString(cursor.getColumnIndex("mg_name")));
                goal.setObjectiveId(cursor.getLong(cursor.getColumnIndex("o_id")));
                goal.setObjectiveName(cursor.getString(cursor.getColumnIndex("o_name")));
                goal.setgLevel(cursor.getLong(cursor.getColumnIndex("glevel")));
                goal.setEvery(cursor.getLong(cursor.getColumnIndex("every")));
                goal.setRepetition(cursor.getLong(cursor.getColumnIndex("repetition")));
                goal.setEnds(cursor.getLong(cursor.getColumnIndex("ends")));
                lstGoals.add(goal);
            } while (cursor.moveToNext());
        }
        return lstGoals;
    }

    //Change order for list action steps todo
    public boolean updatePriorityActionSteps(List<ActionStepsManager> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean complete = false;
        try {
            // Every update commits together or none does. An exception skips
            // setTransactionSuccessful, endTransaction then rolls back, and the method returns
            // false.
            db.beginTransaction();
            int j = 0;
            // A goal's position in the list becomes its priority, counting from 1: the first goal
            // gets 1 and the third gets 3. Every goal_todo row of that goal gets the same value.
            // An empty list updates nothing and still returns true.
            for (ActionStepsManager c: list) {
                String hql = "UPDATE goal_todo SET order_priority =  ? where goal_id = ? ";
                SQLiteStatement statement = db.compileStatement(hql);
                int i = 1;
                statement.bindLong(i++, j + 1);
                statement.bindLong(i++, c.getG_Id());
                statement.executeUpdateDelete();
                j++;
            }
            complete = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal Todo", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            // This closes the helper's shared database. The next getReadableDatabase or
            // getWritableDatabase call opens it again.
            db.close();
        }
        return complete;
    }

    //Change order for list main Goal
    public boolean updatePriorityMainGoal(List<MainGoalModel> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean complete = false;
        try {
            // Same all-or-nothing rule as for action steps. List position becomes mg_priority from
            // 1, and an empty list returns true.
            db.beginTransaction();
            int j = 0;
            for (MainGoalModel c: list) {
                String hql = "UPDATE maingoal SET mg_priority =  ? where mg_id = ? ";
                SQLiteStatement statement = db.compileStatement(hql);
                int i = 1;
                statement.bindLong(i++, j + 1);
                statement.bindLong(i++, c.getMgId());
                statement.executeUpdateDelete();
                j++;
            }
            complete = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Main Goal", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            // As above, the next call to the helper reopens the closed database.
            db.close();
        }
        return complete;
    }

    // get all objective action steps database
    public List<ObjectiveActionStepsModel> getObjectiveActionSteps(long mainGoalId) {
        List<ObjectiveActionStepsModel> listOfObjectives = new ArrayList<>();

        // The LEFT JOIN keeps objectives that have no goal. Such an objective yields one row whose
        // goal columns are null. An objective with several goals yields one row per goal, and all
        // rows stay in o_priority order.
        String selectQuery = "SELECT o.o_id,o.o_name, o.o_done, g.g_id,g.every,g.repetition,g.ends," +
                "g.reminder,g.isalarm,g.starttime,g.startDate,g.endDate,g.days,g.iscompleted," +
                "g.goalName,g.description FROM objectives o LEFT JOIN "
                + "goal g ON o.o_id " +
                " = g.o_id where o.o_mg_id =  ? order by o.o_priority ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mainGoalId)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ObjectiveActionStepsModel objectivesModel = new ObjectiveActionStepsModel();
                objectivesModel.setoId(cursor.getLong(cursor.getColumnIndex("o_id")));
                objectivesModel.setO_name(cursor.getString(cursor.getColumnIndex("o_name")));
                objectivesModel.setO_done(cursor.getInt(cursor.getColumnIndex("o_done")));
                objectivesModel.setAs_gId(cursor.getLong(cursor.getColumnIndex("g_id")));
                objectivesModel.setAs_every(cursor.getInt(cursor.getColumnIndex("every")));
                objectivesModel.setAs_repetition(cursor.getInt(cursor.getColumnIndex("repetition")));
                objectivesModel.setAs_ends(cursor.getInt(cursor.getColumnIndex("ends")));
                objectivesModel.setAs_enddate(cursor.getString(cursor.getColumnIndex("endDate")));
                objectivesModel.setAs_isAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")));
                objectivesModel.setAs_starttime(cursor.getString(cursor.getColumnIndex("startTime")));
                objectivesModel.setAs_days(cursor.getString(cursor.getColumnIndex("days")));
                objectivesModel.setAs_iscompleted(cursor.getInt(cursor.getColumnIndex("isCompleted")));
                objectivesModel.setAs_Name(cursor.getString(cursor.getColumnIndex("goalName")));
                objectivesModel.setAs_description(cursor.getString(cursor.getColumnIndex("description")));
                objectivesModel.setAs_startDate(cursor.getString(cursor.getColumnIndex("startDate")));
                objectivesModel.setAs_reminder(cursor.getInt(cursor.getColumnIndex("reminder")));

                // Adding objective to list
                listOfObjectives.add(objectivesModel);
            } while (cursor.moveToNext());
        }
        return listOfObjectives;
    }

    // get all objectives of a main goal with the performance of their action steps
    public List<ObjectivesModel> getAllObjectives(long mainGoalId,String cDate) {
        // Each objective is returned with its action steps. Each step carries a performance rating
        // computed from goal_todo rows dated up to and including cDate.
        List<ObjectivesModel> listOfObjectives = new ArrayList<>();
        String selectQuery = "SELECT  * from objectives where o_mg_id = " + mainGoalId
                + " order by o_priority ";
        SQLiteDatabase subQueryDB = this.getReadableDatabase();
        SQLiteDatabase innerQueryDB = this.getReadableDatabase();
        SQLiteDatabase innerDetailOBJDB = this.getReadableDatabase();
        Cursor cursor = subQueryDB.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ObjectivesModel objectivesModel = new ObjectivesModel();
                objectivesModel.setO_name(cursor.getString(cursor.getColumnIndex("o_name")));
                objectivesModel.setoId(cursor.getLong(cursor.getColumnIndex("o_id")));
                objectivesModel.setO_done(cursor.getInt(cursor.getColumnIndex("o_done")));

                String selectAllActionStepsFromObject = "SELECT  * from goal_todo gt, goal g, objectives o " +
                        "where gt.goal_id = gt.gt_id and g.o_id = o.o_id and " +
                        "o.o_id = " + cursor.getLong(cursor.getColumnIndex("o_id"));
                List<ActionStepsModel> listActionSteps = new ArrayList<>();
                Cursor innerDetailOBJCursor = innerDetailOBJDB.rawQuery(selectAllActionStepsFromObject, null);
                double completeActionSteps = 0;
                double  totalActionSteps =0;

                if (innerDetailOBJCursor.moveToFirst()) {
                    do {

                        ActionStepsModel actionStepsModel = new ActionStepsModel();
                        actionStepsModel.setGoalName(innerDetailOBJCursor.getString(innerDetailOBJCursor.getColumnIndex("goalName")));
                        long goalId = innerDetailOBJCursor.getLong(innerDetailOBJCursor.getColumnIndex("g_id"));
                        // Count the done days up to the selected date
                        String countTotalDays = "SELECT  count(*) cnt FROM goal_todo " +
                                "WHERE done = 1  and goal_id = ?  and date(dateShow) <= date(?)";

                        // count(*) always returns exactly one row, so moveToFirst succeeds and
                        // both counts are read fresh for every action step. Neither value carries
                        // over from the previous step.
                        Cursor innerCursor = innerQueryDB.rawQuery(countTotalDays, new String[]{String.valueOf(goalId), cDate});
                        if (innerCursor.moveToFirst()) {
                            // The done count is read as a double so the division below keeps its
                            // fraction.
                            completeActionSteps = innerCursor.getDouble(innerCursor.getColumnIndex("cnt"));

                            Log.d(innerDetailOBJCursor.getString(innerDetailOBJCursor.getColumnIndex("goalName")) + "countecheck ", completeActionSteps + "");
                        }

                        // Count all scheduled days up to the selected date
                        String innerQueryBookDate = "SELECT  count(*) cnt FROM goal_todo WHERE goal_id = ? " +
                                " and date(dateShow) <= date(?)";
                        Cursor innerQueryCursor = innerQueryDB.rawQuery(innerQueryBookDate, new String[]{String.valueOf(goalId), cDate});

                        if (innerQueryCursor.moveToFirst()) {
                            totalActionSteps = innerQueryCursor.getDouble(innerQueryCursor.getColumnIndex("cnt"));
                            Log.d(innerDetailOBJCursor.getString(innerDetailOBJCursor.getColumnIndex("goalName")) + " totaldays ", totalActionSteps + "");
                        }
                        // Percent of scheduled days that are done up to cDate. The int cast below
                        // truncates it: 3 done out of 4 scheduled gives 75.0 and a rating of 75,
                        // and 2 out of 3 gives 66.67 and a rating of 66. With no scheduled days
                        // both counts are 0, 0.0 / 0.0 is NaN, and casting NaN to int gives 0.
                        double k = (completeActionSteps / totalActionSteps) * 100;
                        Log.d(" Performance ", k + "");
                        actionStepsModel.setPerformanceRating((int) k);
                        listActionSteps.add(actionStepsModel);
                    } while (innerDetailOBJCursor.moveToNext());
                }

                objectivesModel.setListActionStepsModel(listActionSteps);
                listOfObjectives.add(objectivesModel);
            } while (cursor.moveToNext());
        }
        return listOfObjectives;
    }

    //Get status of goal done by goalId between two dates
    public List<ActionStepsManager> getStatusByGoalIdInMonthlySummary(long goalId
            , String startDate, String endDate) {
        List<ActionStepsManager> lstGoals = new ArrayList<>();

        // Both ends of the date range are inclusive. Rows come back in no set order, so callers
        // must not rely on dateShow order.
        String selectQuery = "SELECT  dateShow, done FROM goal_todo"
                + " WHERE goal_id = " + goalId + " AND date(dateShow) >= date(?) and date(dateShow) <= date(?)";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(startDate),
                        String.valueOf(endDate)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ActionStepsManager goal = new ActionStepsManager();
                goal.setDone(cursor.getLong(cursor.getColumnIndex("done")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                lstGoals.add(goal);
            } while (cursor.moveToNext());
        }

        return lstGoals;
    }

    //delete journal entry
    public void deleteJournalEntry(long J_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // Errors are logged and swallowed, so callers cannot tell whether a row was removed.
            // An unknown j_id deletes nothing and is not an error.
            String hql = "DELETE FROM journal WHERE j_id = ? ";
            SQLiteStatement statement = db.compileStatement(hql);
            int i = 1;
            statement.bindLong(i++, J_ID);
            statement.executeUpdateDelete();

            // Without this call endTransaction rolls the delete back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    //delete the goal's todo rows and update the goal
    public boolean deleteGoalCenterNotSame(ActionStepsManager goalManager, long goalId, final String end_gt, final String end_g , final String curDate) {
        // The goal_todo rows are deleted by the goalId argument, but the goal row is updated by
        // goalManager.getG_Id(). Both statements run in one transaction, so if the update fails
        // the deletion is undone as well.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean complete = false;
        try {
            db.beginTransaction();

            //Deleting all todo rows of the goal
            String deleteTodoAll = "DELETE FROM goal_todo WHERE "
                    + "goal_id = ? ";
            SQLiteStatement statementTodo = db.compileStatement(deleteTodoAll);
            int j = 1;
            statementTodo.bindLong(j++, goalId);
            statementTodo.executeUpdateDelete();

            //Updating all goal fields
            String hqlUpdate = "UPDATE goal SET goalName = ?, "
                    + "description = ?, startDate = ?, endDate = ?, "
                    + "startTime = ?, isAlarm = ?, reminder = ?, "
                    + "days = ?, goalType = ? " +
                    "WHERE g_id = ? ";
            SQLiteStatement statementUpdate = db.compileStatement(hqlUpdate);
            int i = 1;
            // bindString throws on a null value. If any text field of goalManager is null, this
            // method rolls back and returns false.
            statementUpdate.bindString(i++, goalManager.getGoalName());
            statementUpdate.bindString(i++, goalManager.getDescription());
            statementUpdate.bindString(i++, goalManager.getStartDate());
            statementUpdate.bindString(i++, goalManager.getEndDate());
            statementUpdate.bindString(i++, goalManager.getStartTime());
            statementUpdate.bindLong(i++, goalManager.isAlarm() ? 1 : 0);
            statementUpdate.bindLong(i++, goalManager.getReminder());
            statementUpdate.bindString(i++, goalManager.getDays());
            statementUpdate.bindString(i++, goalManager.getGoalType());
            statementUpdate.bindLong(i++, goalManager.getG_Id());
            statementUpdate.executeUpdateDelete();
            complete = true;

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
            e.printStackTrace();
            // Returning here still runs the finally block. The transaction was never marked
            // successful, so endTransaction rolls back the delete.
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return complete;
    }


}
