package com.velveza.goalplus.Classes;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectivesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Each public method opens the writable database, runs its statements in one transaction and
 * closes the database in finally, so a SQLiteDatabase from this helper does not stay open across
 * these calls. bindString throws on a null value, so a null text field from a model fails the
 * whole call and rolls it back.
 */
public class DBHelper extends SQLiteOpenHelper {

    //update goal between startdate and enddate
    public boolean UpdateGoalBetweenDate(ActionStepsManager actionStepsManager, long goal_id, String prevStartDate, String prevEndDate) {
        // Opened outside the try, so a failure to open propagates to the caller instead of
        // returning false.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.beginTransaction();

            //delete goal_todos that fall outside the given startDate and endDate
            SQLiteStatement deleteGoalTodolIquery = database.compileStatement(
                    "DELETE FROM goal_todo WHERE goal_id = ? AND dateShow NOT BETWEEN ? AND ? ");
            deleteGoalTodolIquery.bindLong(1, goal_id);
            // BETWEEN compares the dates as text and includes both ends; with yyyy-MM-dd strings,
            // text order equals date order. For 2024-01-05 to 2024-01-20, rows dated 01-05 and
            // 01-20 stay, while 01-04 and 01-21 are deleted.
            deleteGoalTodolIquery.bindString(2, prevStartDate);
            deleteGoalTodolIquery.bindString(3, prevEndDate);
            deleteGoalTodolIquery.executeUpdateDelete();


            SQLiteStatement updateCurrentCatGoalQuery = database.compileStatement(
                    "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ");

            updateCurrentCatGoalQuery.bindString(1, actionStepsManager.getGoalName());
            updateCurrentCatGoalQuery.bindString(2, actionStepsManager.getDescription());
            updateCurrentCatGoalQuery.bindString(3, actionStepsManager.getStartDate());
            updateCurrentCatGoalQuery.bindString(4, actionStepsManager.getEndDate());
            updateCurrentCatGoalQuery.bindString(5, actionStepsManager.getStartTime());
            // Booleans are stored as 1 or 0.
            updateCurrentCatGoalQuery.bindLong(6, (actionStepsManager.isAlarm()) ? 1 : 0);
            updateCurrentCatGoalQuery.bindLong(7, actionStepsManager.getReminder());
            updateCurrentCatGoalQuery.bindString(8, actionStepsManager.getDays());
            updateCurrentCatGoalQuery.bindString(9, actionStepsManager.getGoalType());
            // The update is keyed by actionStepsManager.getG_Id(), while the delete above is keyed
            // by the goal_id argument.
            updateCurrentCatGoalQuery.bindLong(10, actionStepsManager.getG_Id());
            updateCurrentCatGoalQuery.executeUpdateDelete();

            // This is reached only when both statements succeed. Otherwise the method returns
            // false and endTransaction rolls back the delete together with the update.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Goal App", "Error in database");
            ex.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    /**
     * Writes isAlarm exactly as given, while the other writers store 1 or 0. The affected row
     * count is not checked, so an id with no row still returns true.
     */
    public boolean setAlarm(long goal_id, int isAlarm) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();
            SQLiteStatement query = database.compileStatement(
                    "UPDATE goal SET isAlarm = ? where g_id = ? ");

            query.bindLong(1, isAlarm);
            query.bindLong(2, goal_id);
            query.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Goal App", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    /**
     * Same pattern as setAlarm: done is stored as given, and a gt_id with no row still returns
     * true.
     */
    public boolean setToDone(long gt_id, int done) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();
            SQLiteStatement query = database.compileStatement(
                    "UPDATE goal_todo SET done = ? where gt_id = ? ");

            query.bindLong(1, done);
            query.bindLong(2, gt_id);
            query.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Goal App", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    //save main goal, returns its id or 0 on failure
    public long saveMainGoal(MainGoalModel mgm) {
        SQLiteDatabase database = this.getWritableDatabase();

        long mg_id = 0;
        try {
            database.beginTransaction();

            SQLiteStatement mainGoalQuery = database.compileStatement(
                    "INSERT INTO maingoal  (mg_name,mg_description,mg_startdate,mg_enddate,mg_catname,mg_datecreated,mg_remarks)  VALUES ( ?,?,?,?,?,?,?) ");
            mainGoalQuery.bindString(1, mgm.getMgName());
            mainGoalQuery.bindString(2, mgm.getMgDescription());
            mainGoalQuery.bindString(3, mgm.getMgStartDate());
            mainGoalQuery.bindString(4, mgm.getMgEndDate());
            mainGoalQuery.bindString(5, mgm.getMgCatName());
            mainGoalQuery.bindString(6, mgm.getMgDateCreated());
            mainGoalQuery.bindString(7, mgm.getRemarks());
            // executeInsert returns the new rowid, or -1 when no row is inserted. An exception
            // leaves mg_id at 0 and rolls the insert back.
            mg_id = mainGoalQuery.executeInsert();

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Save Main Goal", "Error in database");
        } finally {
            database.endTransaction();
            database.close();
        }

        return mg_id;
    }

    /**
     * Creates a maingoal, an objective and a goal, then one goal_todo row every "every" days from
     * the start date to the end date inclusive, all in one transaction. The maingoal dates come
     * from asm, not from mgm.
     */
    public boolean saveBasicGoalDaily(MainGoalModel mgm, ObjectivesModel om, ActionStepsManager asm) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();

            SQLiteStatement mainGoalQuery = database.compileStatement(
                    "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ");
            mainGoalQuery.bindString(1, mgm.getMgName());
            mainGoalQuery.bindString(2, mgm.getMgCatName());
            mainGoalQuery.bindString(3, asm.getStartDate());
            mainGoalQuery.bindString(4, asm.getEndDate());
            mainGoalQuery.bindString(5, mgm.getMgDateCreated());
            // Each insert needs the rowid of the one before it: the maingoal feeds o_mg_id, the
            // objective feeds the goal's o_id, and the goal feeds goal_todo.goal_id.
            long mgId = mainGoalQuery.executeInsert();
            mainGoalQuery.clearBindings();

            SQLiteStatement objectivesQuery = database.compileStatement(
                    " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)");
            objectivesQuery.bindLong(1, mgId);
            objectivesQuery.bindString(2, om.getO_name());
            objectivesQuery.bindString(3, om.getO_dateCreated());
            // New objectives start with priority 0 and not done.
            objectivesQuery.bindLong(4, 0);
            objectivesQuery.bindLong(5, 0);
            long oId = objectivesQuery.executeInsert();
            objectivesQuery.clearBindings();


            SQLiteStatement dailyOnceGoalQuery = database.compileStatement(
                    "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
            dailyOnceGoalQuery.bindString(1, asm.getGoalName());
            dailyOnceGoalQuery.bindString(2, asm.getDescription());
            dailyOnceGoalQuery.bindString(3, asm.getStartDate());
            dailyOnceGoalQuery.bindString(4, asm.getEndDate());
            dailyOnceGoalQuery.bindString(5, asm.getStartTime());
            dailyOnceGoalQuery.bindLong(6, (asm.isAlarm()) ? 1 : 0);
            dailyOnceGoalQuery.bindLong(7, asm.getReminder());
            dailyOnceGoalQuery.bindString(8, asm.getDays());
            dailyOnceGoalQuery.bindLong(9, (asm.isCompleted()) ? 1 : 0);
            dailyOnceGoalQuery.bindString(10, asm.getGoalType());
            dailyOnceGoalQuery.bindLong(11, oId);
            dailyOnceGoalQuery.bindLong(12, asm.getgLevel());
            dailyOnceGoalQuery.bindLong(13, asm.getEvery());
            dailyOnceGoalQuery.bindLong(14, asm.getRepetition());
            dailyOnceGoalQuery.bindLong(15, asm.getEnds());
            long goalId = dailyOnceGoalQuery.executeInsert();

            // Dates are parsed and formatted in the default time zone, so each parsed Date is
            // local midnight and day steps keep that.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = format.parse(asm.getStartDate());
                Date endDate = format.parse(asm.getEndDate());
                GregorianCalendar startCalendar = new GregorianCalendar();
                GregorianCalendar endCalendar = new GregorianCalendar();
                startCalendar.setTime(startDate);
                endCalendar.setTime(endDate);
                // The loop bound is exclusive, so one day is added to include the end date itself.
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                Date end = endCalendar.getTime();
                long every = asm.getEvery();
                // Example: start 2024-01-01, end 2024-01-10, every 3 gives rows for 01-01, 01-04,
                // 01-07 and 01-10; 01-13 is not before 01-11.
                while (startCalendar.getTime().before(end)) {
                    int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    contentValues.put("goal_id", goalId);
                    // dayOfWeek is the Calendar value, 1 for Sunday through 7 for Saturday.
                    contentValues.put("days_todo", asm.getDay(dayOfWeek));
                    contentValues.put("done", 0);
                    contentValues.put("dateShow", format.format(startCalendar.getTime()));
                    database.insert("goal_todo", null, contentValues);
                    // every must be at least 1; with 0 or less the date never passes end.
                    startCalendar.add(GregorianCalendar.DAY_OF_YEAR, (int) every);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Save Main Goal", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    //save basic goal to database, weekly on the selected week days
    public boolean saveBasicGoalWeekly(MainGoalModel mgm, ObjectivesModel om, ActionStepsManager asm) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();
            SQLiteStatement mainGoalQuery = database.compileStatement(
                    "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ");
            mainGoalQuery.bindString(1, mgm.getMgName());
            mainGoalQuery.bindString(2, mgm.getMgCatName());
            mainGoalQuery.bindString(3, asm.getStartDate());
            mainGoalQuery.bindString(4, asm.getEndDate());
            mainGoalQuery.bindString(5, mgm.getMgDateCreated());
            long mgId = mainGoalQuery.executeInsert();
            mainGoalQuery.clearBindings();

            SQLiteStatement objectivesQuery = database.compileStatement(
                    " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)");
            objectivesQuery.bindLong(1, mgId);
            objectivesQuery.bindString(2, om.getO_name());
            objectivesQuery.bindString(3, om.getO_dateCreated());
            objectivesQuery.bindLong(4, 0);
            objectivesQuery.bindLong(5, 0);
            long oId = objectivesQuery.executeInsert();
            objectivesQuery.clearBindings();


            SQLiteStatement dailyOnceGoalQuery = database.compileStatement(
                    "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
            dailyOnceGoalQuery.bindString(1, asm.getGoalName());
            dailyOnceGoalQuery.bindString(2, asm.getDescription());
            dailyOnceGoalQuery.bindString(3, asm.getStartDate());
            dailyOnceGoalQuery.bindString(4, asm.getEndDate());
            dailyOnceGoalQuery.bindString(5, asm.getStartTime());
            dailyOnceGoalQuery.bindLong(6, asm.isAlarm() ? 1 : 0);
            dailyOnceGoalQuery.bindLong(7, asm.getReminder());
            dailyOnceGoalQuery.bindString(8, asm.getDays());
            dailyOnceGoalQuery.bindLong(9, (asm.isCompleted()) ? 1 : 0);
            dailyOnceGoalQuery.bindString(10, asm.getGoalType());
            dailyOnceGoalQuery.bindLong(11, oId);
            dailyOnceGoalQuery.bindLong(12, asm.getgLevel());
            dailyOnceGoalQuery.bindLong(13, asm.getEvery());
            dailyOnceGoalQuery.bindLong(14, asm.getRepetition());
            dailyOnceGoalQuery.bindLong(15, asm.getEnds());
            long goalId = dailyOnceGoalQuery.executeInsert();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date startDate = format.parse(asm.getStartDate());
                Date endDate = format.parse(asm.getEndDate());
                Date weekStart = format.parse(asm.getStartDate());

                GregorianCalendar startCalendar = new GregorianCalendar();
                GregorianCalendar endCalendar = new GregorianCalendar();
                GregorianCalendar stepCalendar = new GregorianCalendar();
                GregorianCalendar weekCalendar = new GregorianCalendar();

                startCalendar.setTime(startDate);
                endCalendar.setTime(endDate);
                weekCalendar.setTime(weekStart);
                endCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                Date end = endCalendar.getTime();
                long every = asm.getEvery();

                int dayOfWeek;
                ArrayList<String> weeksSelected = new ArrayList<>();
                // weekEnd is seven days after the start, so the outer loop looks at exactly seven
                // consecutive days, one per weekday. It is bounded by weekEnd, not end, so a
                // selected day in those seven days gets a row even when it falls after the end
                // date.
                weekCalendar.add(GregorianCalendar.DAY_OF_YEAR, 7);
                Date weekEnd = weekCalendar.getTime();
                // walk the first week; each selected day is repeated every "every" weeks up to the end date
                while (startCalendar.getTime().before(weekEnd)) {
                    dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                    // A day matches only when getDay(dayOfWeek) equals one of getWeekDaysValue()
                    // by equals.
                    if (Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(dayOfWeek))) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.clear();
                        contentValues.put("goal_id", goalId);
                        contentValues.put("days_todo", asm.getDay(dayOfWeek));
                        contentValues.put("done", 0);
                        contentValues.put("dateShow", format.format(startCalendar.getTime()));
                        database.insert("goal_todo", null, contentValues);
                        // Each repeat is computed from the previous one, so all rows for one
                        // weekday are inserted before the next weekday and the table is not filled
                        // in date order.
                        Date s = startCalendar.getTime();
                        boolean fg = true;
                        while (fg) {
                            stepCalendar.setTime(s);
                            // Example: start Monday 2024-01-01, end 2024-01-31, every 2, with
                            // Monday and Wednesday selected, gives 01-01, 01-15, 01-29, then
                            // 01-03, 01-17, 01-31. every must be at least 1, or this inner loop
                            // never stops.
                            stepCalendar.add(GregorianCalendar.DAY_OF_YEAR, (int) every * 7);
                            if (stepCalendar.getTime().before(end)) {
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.clear();
                                contentValues1.put("goal_id", goalId);
                                contentValues1.put("days_todo", asm.getDay(dayOfWeek));
                                contentValues1.put("done", 0);
                                contentValues1.put("dateShow", format.format(stepCalendar.getTime()));
                                database.insert("goal_todo", null, contentValues1);
                                s = stepCalendar.getTime();
                            } else {
                                fg = false;
                            }
                        }
                    }
                    startCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Save Main Goal", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    //save monthly ocnce basic goal day of month
    public boolean saveBasicGoalMonthly(MainGoalModel mgm, ObjectivesModel om, ActionStepsManager asm) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();

            SQLiteStatement mainGoalQuery = database.compileStatement(
                    "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ");
            mainGoalQuery.bindString(1, mgm.getMgName());
            mainGoalQuery.bindString(2, mgm.getMgCatName());
            mainGoalQuery.bindString(3, asm.getStartDate());
            mainGoalQuery.bindString(4, asm.getEndDate());
            mainGoalQuery.bindString(5, mgm.getMgDateCreated());
            long mgId = mainGoalQuery.executeInsert();
            mainGoalQuery.clearBindings();

            SQLiteStatement objectivesQuery = database.compileStatement(
                    " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)");
            objectivesQuery.bindLong(1, mgId);
            objectivesQuery.bindString(2, om.getO_name());
            objectivesQuery.bindString(3, om.getO_dateCreated());
            objectivesQuery.bindLong(4, 0);
            objectivesQuery.bindLong(5, 0);
            long oId = objectivesQuery.executeInsert();
            objectivesQuery.clearBindings();


            SQLiteStatement dailyOnceGoalQuery = database.compileStatement(
                    "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
            dailyOnceGoalQuery.bindString(1, asm.getGoalName());
            dailyOnceGoalQuery.bindString(2, asm.getDescription());
            dailyOnceGoalQuery.bindString(3, asm.getStartDate());
            dailyOnceGoalQuery.bindString(4, asm.getEndDate());
            dailyOnceGoalQuery.bindString(5, asm.getStartTime());
            dailyOnceGoalQuery.bindLong(6, asm.isAlarm() ? 1 : 0);
            dailyOnceGoalQuery.bindLong(7, asm.getReminder());
            dailyOnceGoalQuery.bindString(8, asm.getDays());
            dailyOnceGoalQuery.bindLong(9, (asm.isCompleted()) ? 1 : 0);
            dailyOnceGoalQuery.bindString(10, asm.getGoalType());
            dailyOnceGoalQuery.bindLong(11, oId);
            dailyOnceGoalQuery.bindLong(12, asm.getgLevel());
            dailyOnceGoalQuery.bindLong(13, asm.getEvery());
            dailyOnceGoalQuery.bindLong(14, asm.getRepetition());
            dailyOnceGoalQuery.bindLong(15, asm.getEnds());
            long goalId = dailyOnceGoalQuery.executeInsert();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date startDate = format.parse(asm.getStartDate());
                Date endDate = format.parse(asm.getEndDate());

                GregorianCalendar startCalendar = new GregorianCalendar();

                startCalendar.setTime(startDate);

                GregorianCalendar calendarEnd = new GregorianCalendar();
                calendarEnd.setTime(endDate);
                calendarEnd.add(Calendar.DAY_OF_YEAR, 1);
                Date end = calendarEnd.getTime();
                long every = asm.getEvery();
                // Captured once so the end-of-month correction can return to the original day
                // after a shorter month.
                int day = startCalendar.get(Calendar.DAY_OF_MONTH);

                while (startCalendar.getTime().before(end)) {
                    int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                    Log.d("day --- ", asm.getDay(dayOfWeek));
                    Log.d("date --- ", format.format(startCalendar.getTime()));
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    contentValues.put("goal_id", goalId);
                    contentValues.put("days_todo", asm.getDay(dayOfWeek));
                    contentValues.put("done", 0);
                    contentValues.put("dateShow", format.format(startCalendar.getTime()));
                    database.insert("goal_todo", null, contentValues);
                    // Adding months clamps the day to the target month's length, so 01-31 plus one
                    // month gives 02-28 or 02-29.
                    startCalendar.add(GregorianCalendar.MONTH, (int) every);
                    int month = startCalendar.get(Calendar.MONTH);
                    // keep end-of-month dates on the last valid day of shorter months
                    if (day == 31 || day == 30) {
                        // Example for every 1 from 2023-01-31: 01-31, 02-28, 03-31, 04-30, 05-31.
                        // Only days 30 and 31 are restored, so a start on the 29th that lands on
                        // 02-28 stays on the 28th for later months.
                        if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER) {
                            startCalendar.set(Calendar.DATE, 30);
                        } else if (month == Calendar.FEBRUARY) {
                            if (startCalendar.isLeapYear(startCalendar.get(Calendar.YEAR))) {
                                startCalendar.set(Calendar.DATE, 29);
                            } else {
                                startCalendar.set(Calendar.DATE, 28);
                            }
                        } else {
                            startCalendar.set(Calendar.DATE, day);
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Save Main Goal", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }

    //save monthly type day of week
    public boolean saveBasicGoalMonthlyWeekDay(MainGoalModel mgm, ObjectivesModel om, ActionStepsManager asm) {
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            database.beginTransaction();

            SQLiteStatement mainGoalQuery = database.compileStatement(
                    "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ");
            mainGoalQuery.bindString(1, mgm.getMgName());
            mainGoalQuery.bindString(2, mgm.getMgCatName());
            mainGoalQuery.bindString(3, asm.getStartDate());
            mainGoalQuery.bindString(4, asm.getEndDate());
            mainGoalQuery.bindString(5, mgm.getMgDateCreated());
            long mgId = mainGoalQuery.executeInsert();
            mainGoalQuery.clearBindings();

            SQLiteStatement objectivesQuery = database.compileStatement(
                    " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)");
            objectivesQuery.bindLong(1, mgId);
            objectivesQuery.bindString(2, om.getO_name());
            objectivesQuery.bindString(3, om.getO_dateCreated());
            objectivesQuery.bindLong(4, 0);
            objectivesQuery.bindLong(5, 0);
            long oId = objectivesQuery.executeInsert();
            objectivesQuery.clearBindings();


            SQLiteStatement dailyOnceGoalQuery = database.compileStatement(
                    "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");
            dailyOnceGoalQuery.bindString(1, asm.getGoalName());
            dailyOnceGoalQuery.bindString(2, asm.getDescription());
            dailyOnceGoalQuery.bindString(3, asm.getStartDate());
            dailyOnceGoalQuery.bindString(4, asm.getEndDate());
            dailyOnceGoalQuery.bindString(5, asm.getStartTime());
            dailyOnceGoalQuery.bindLong(6, asm.isAlarm() ? 1 : 0);
            dailyOnceGoalQuery.bindLong(7, asm.getReminder());
            dailyOnceGoalQuery.bindString(8, asm.getDays());
            dailyOnceGoalQuery.bindLong(9, (asm.isCompleted()) ? 1 : 0);
            dailyOnceGoalQuery.bindString(10, asm.getGoalType());
            dailyOnceGoalQuery.bindLong(11, oId);
            dailyOnceGoalQuery.bindLong(12, asm.getgLevel());
            dailyOnceGoalQuery.bindLong(13, asm.getEvery());
            dailyOnceGoalQuery.bindLong(14, asm.getRepetition());
            dailyOnceGoalQuery.bindLong(15, asm.getEnds());
            long goalId = dailyOnceGoalQuery.executeInsert();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date startDate = format.parse(asm.getStartDate());
                Date endDate = format.parse(asm.getEndDate());

                GregorianCalendar startCalendar = new GregorianCalendar();

                startCalendar.setTime(startDate);

                GregorianCalendar calendarEnd = new GregorianCalendar();
                calendarEnd.setTime(endDate);
                calendarEnd.add(Calendar.DAY_OF_YEAR, 1);
                Date end = calendarEnd.getTime();
                long every = asm.getEvery();
                int day = startCalendar.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                // WEEK_OF_MONTH depends on the default locale's first day of the week and minimal
                // days in the first week, so the same date can fall in a different week on
                // different devices.
                int weekOfMonth = startCalendar.get(Calendar.WEEK_OF_MONTH);

                while (startCalendar.getTime().before(end)) {
                    Log.d("day --- ", asm.getDay(dayOfWeek));
                    Log.d("date --- ", format.format(startCalendar.getTime()));
                    Log.d("week of month --- ", "" + weekOfMonth);
                    ContentValues contentValues = new ContentValues();
                    contentValues.clear();
                    contentValues.put("goal_id", goalId);
                    contentValues.put("days_todo", asm.getDay(dayOfWeek));
                    contentValues.put("done", 0);
                    contentValues.put("dateShow", format.format(startCalendar.getTime()));
                    database.insert("goal_todo", null, contentValues);
                    startCalendar.add(GregorianCalendar.MONTH, (int) every);
                    int month = startCalendar.get(Calendar.MONTH);
                    // keep end-of-month dates on the last valid day of shorter months
                    if (day == 31 || day == 30) {
                        if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER) {
                            startCalendar.set(Calendar.DATE, 30);
                        } else if (month == Calendar.FEBRUARY) {
                            if (startCalendar.isLeapYear(startCalendar.get(Calendar.YEAR))) {
                                startCalendar.set(Calendar.DATE, 29);
                            } else {
                                startCalendar.set(Calendar.DATE, 28);
                            }
                        } else {
                            startCalendar.set(Calendar.DATE, day);
                        }
                    }

                    // move back onto the same week of the month and the same day of the week
                    int nextWeek = startCalendar.get(Calendar.WEEK_OF_MONTH);
                    // weekOfMonth is overwritten on each step, so the comparison is against the
                    // previous step's week, not the start's. Example with Sunday as first day of
                    // week: start Wednesday 2024-01-10 (week 2), plus one month is Saturday 02-10
                    // (week 2), giving Wednesday 02-07; then 03-07 (week 2) gives Wednesday 03-06.
                    if (weekOfMonth < nextWeek)
                        weekOfMonth = nextWeek - 1;
                    else
                        weekOfMonth = nextWeek;

                    // Both fields are set last, so the next getTime resolves the date from month,
                    // WEEK_OF_MONTH and DAY_OF_WEEK. When week 1 is partial, the result can lie in
                    // the previous month.
                    startCalendar.set(Calendar.WEEK_OF_MONTH, weekOfMonth);
                    startCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);


                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("Save Main Goal", "Error in database");
            return false;
        } finally {
            database.endTransaction();
            database.close();
        }

        return true;
    }
}
