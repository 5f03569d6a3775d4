package com.velveza.goalplus.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.TabWidget.ActionStepsWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Each save method here writes its goal and goal_todo rows in one transaction and closes the
 * database before returning.
 */
public class DBHelper extends SQLiteOpenHelper {

/**
 * Adds one goal under an existing objective, plus one goal_todo row per occurrence, every
 * getEvery() months from the start date through the end date, all in one transaction. Returns
 * false only when an exception escapes. A date that fails to parse still returns true.
 */
public boolean saveGoalMonthlyExisting(long objectiveID, ActionStepsManager actionSteps, Context context, String goalType) {
    SQLiteDatabase db = this.getWritableDatabase();
    new ActionStepsWidget();

    try {

        db.beginTransaction();

        SQLiteStatement stmt = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends ) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

        // The bind indexes follow the column order in the INSERT above. bindString rejects null,
        // so every string getter must return a non-null value.
        stmt.bindString(1, actionSteps.getGoalName());
        stmt.bindString(2, actionSteps.getDescription());
        stmt.bindString(3, actionSteps.getStartDate());
        stmt.bindString(4, actionSteps.getEndDate());
        stmt.bindString(5, actionSteps.getStartTime());
        stmt.bindLong(6, actionSteps.isAlarm() ? 1 : 0);
        stmt.bindLong(7, actionSteps.getReminder());
        stmt.bindString(8, actionSteps.getDays());
        stmt.bindLong(9, actionSteps.isCompleted() ? 1 : 0);
        stmt.bindString(10, actionSteps.getGoalType());
        stmt.bindLong(11, objectiveID);

        //  Level
        stmt.bindLong(12, actionSteps.getgLevel());

        stmt.bindLong(13, actionSteps.getEvery()); //every
        stmt.bindLong(14, actionSteps.getRepetition());
        stmt.bindLong(15, actionSteps.getEnds());
        // goalID keys every goal_todo row inserted below.
        long goalID = stmt.executeInsert();

        //save goal_todo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date dStart = sdf.parse(actionSteps.getStartDate());
            Date dEnd = sdf.parse(actionSteps.getEndDate());
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dStart);
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(dEnd);
            // Moving the end one day forward makes the end date inclusive. An end of 2024-03-31
            // gives a dStop of 2024-04-01, so a row dated 2024-03-31 still passes the before()
            // test.
            cal1.add(Calendar.DAY_OF_YEAR, 1);


            Date dStop = cal1.getTime();
            long every = actionSteps.getEvery(); // every

            int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            // The loop ends only because each pass adds every to cal, so every must be at least 1.
            // With 0, cal never moves toward dStop.
            while (cal.getTime().before(dStop)) {
                int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                Log.d("day --- ",actionSteps.getDay(currentDayOfWeek));
                Log.d("date --- ",sdf.format(cal.getTime()));


                //save the days
                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", goalID);
                // days_todo stores what getDay returns for Calendar's DAY_OF_WEEK, where 1 is
                // Sunday and 7 is Saturday.
                values.put("days_todo", actionSteps.getDay(currentDayOfWeek));
                values.put("done", 0);
                values.put("dateShow", sdf.format(cal.getTime())+"");
                db.insert("goal_todo", null, values);

                // cal.add clamps the day when the target month is shorter, so the 30/31 block
                // below puts the start day back afterwards. With every = 1 and a start of
                // 2023-01-31, the rows fall on 01-31, 02-28, 03-31 and 04-30. Without the reset,
                // every later row would stay on the 28th.
                cal.add(Calendar.MONTH, (int) every);

                int monthCheck = cal.get(Calendar.MONTH);

                //special checking for months that have day 31 and day 30
                if (currentDayOfMonth == 31 || currentDayOfMonth == 30) {
                    // Calendar.MONTH is zero-based, so 3, 5, 8 and 10 are April, June, September
                    // and November, the 30-day months. A value of 1 is February.
                    if (monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10) {
                        cal.set(Calendar.DATE, 30);
                    } else if (monthCheck == 1) {
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if (isLeapYear) {
                            cal.set(Calendar.DATE, 29);
                        } else {
                            cal.set(Calendar.DATE, 28);
                        }
                    } else {
                        cal.set(Calendar.DATE, currentDayOfMonth);
                    }
                }


            }
        }
        catch (ParseException e)
        {
            // A start or end date that does not parse as yyyy-MM-dd is only logged here. The goal
            // row is still committed below, with no goal_todo rows.
            e.printStackTrace();
        }

        // This is reached only when no exception escaped. endTransaction in the finally commits
        // only if this was called; otherwise every insert made by this call is rolled back.
        db.setTransactionSuccessful();
    } catch (Exception e) {
        // Any other exception rolls back the whole save, including a null string passed to
        // bindString. The finally block still runs before this return.
        Log.e("Save Main Goal", "Error in database");

        return false;
    } finally {
        // The transaction must be ended before close so that it is committed or rolled back first.
        db.endTransaction();
        db.close();
    }

    return true;
}

/**
 * Creates a main goal, its objective and the goal, then one goal_todo row per occurrence every
 * getEvery() months, keeping the start's weekday and week of the month. Returns the new maingoal
 * row id, or 0 when the transaction was rolled back.
 */
public long saveGoalMonthlyWeekDay(MainGoalModel mainGoalModel, ObjectivesModel objectivesModel , ActionStepsManager actionSteps, Context context) {
    long mainGoalID = 0;
    SQLiteDatabase db = this.getWritableDatabase();
    new ActionStepsWidget();

    try {

        db.beginTransaction();
        SQLiteStatement mainGoalStmt = db.compileStatement("INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated) " +
                " VALUES ( ?,?,?,?,?) ");

        mainGoalStmt.bindString(1, mainGoalModel.getMgName());
        mainGoalStmt.bindString(2, mainGoalModel.getMgCatName());
        mainGoalStmt.bindString(3, mainGoalModel.getMgStartDate());
        mainGoalStmt.bindString(4, mainGoalModel.getMgEndDate());
        mainGoalStmt.bindString(5, mainGoalModel.getMgDateCreated());

        // The objective below refers to this id through o_mg_id, so maingoal must be inserted
        // first.
        mainGoalID = mainGoalStmt.executeInsert();
        mainGoalStmt.clearBindings();

        /**
         * save the objective and use its ID as parameter for the goal
         */
        SQLiteStatement objectiveStmt = db.compileStatement(" INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done)" +
                " VALUES (?,?,?,?,?)");

        objectiveStmt.bindLong(1,mainGoalID);
        objectiveStmt.bindString(2,objectivesModel.getO_name());
        objectiveStmt.bindString(3, objectivesModel.getO_dateCreated());
        objectiveStmt.bindLong(4,0);
        objectiveStmt.bindLong(5,0  );

        // objectiveID is bound as the goal's o_id, so the goal insert has to follow this one.
        long objectiveID = objectiveStmt.executeInsert();
        objectiveStmt.clearBindings();

        /**
         * save Goals
         */

        SQLiteStatement stmt = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends ) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

        stmt.bindString(1, actionSteps.getGoalName());
        stmt.bindString(2, actionSteps.getDescription());
        stmt.bindString(3, actionSteps.getStartDate());
        stmt.bindString(4, actionSteps.getEndDate());
        stmt.bindString(5, actionSteps.getStartTime());
        stmt.bindLong(6, actionSteps.isAlarm() ? 1 : 0);
        stmt.bindLong(7, actionSteps.getReminder());
        stmt.bindString(8, actionSteps.getDays());
        stmt.bindLong(9, actionSteps.isCompleted() ? 1 : 0);
        stmt.bindString(10, actionSteps.getGoalType());
        stmt.bindLong(11, objectiveID);

        //  Level
        stmt.bindLong(12, actionSteps.getgLevel());

        stmt.bindLong(13, actionSteps.getEvery()); //every
        stmt.bindLong(14, actionSteps.getRepetition());
        stmt.bindLong(15, actionSteps.getEnds());
        long goalID = stmt.executeInsert();

        //save goal_todo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date dStart = sdf.parse(actionSteps.getStartDate());
            Date dEnd = sdf.parse(actionSteps.getEndDate());
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dStart);
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(dEnd);
            cal1.add(Calendar.DAY_OF_YEAR, 1);


            Date dStop = cal1.getTime();
            long every = actionSteps.getEvery(); // every

            int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            // The start weekday and week of the month are captured once, so every later occurrence
            // is moved back onto the same weekday.
            int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            int currentWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);

            while (cal.getTime().before(dStop)) {
                Log.d("day --- ",actionSteps.getDay(currentDayOfWeek));
                Log.d("date --- ",sdf.format(cal.getTime()));
                Log.d("week of month --- ",""+currentWeekOfMonth);


                //save the days
                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", goalID);
                values.put("days_todo", actionSteps.getDay(currentDayOfWeek));
                values.put("done", 0);
                values.put("dateShow", sdf.format(cal.getTime())+"");
                db.insert("goal_todo", null, values);

                // This uses the same month step and 30/31 reset as the plain monthly save. The
                // weekday move below then shifts the date within the month.
                cal.add(Calendar.MONTH, (int) every);

                int monthCheck = cal.get(Calendar.MONTH);

                //special checking for months that have day 31 and day 30
                if (currentDayOfMonth == 31 || currentDayOfMonth == 30) {
                    if (monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10) {
                        cal.set(Calendar.DATE, 30);
                    } else if (monthCheck == 1) {
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if (isLeapYear) {
                            cal.set(Calendar.DATE, 29);
                        } else {
                            cal.set(Calendar.DATE, 28);
                        }
                    } else {
                        cal.set(Calendar.DATE, currentDayOfMonth);
                    }
                }

                // keep the same weekday in the same week of the month
                int currentCalWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
                if(currentWeekOfMonth < currentCalWeekOfMonth){
                    currentCalWeekOfMonth--;
                }
                currentWeekOfMonth = currentCalWeekOfMonth;
                // DAY_OF_WEEK and WEEK_OF_MONTH are set after DATE, so the calendar works out the
                // next date from this pair and not from the day of month fixed above. Week numbers
                // follow the default locale's first day of the week.
                cal.set(Calendar.WEEK_OF_MONTH,currentWeekOfMonth);
                cal.set(Calendar.DAY_OF_WEEK,currentDayOfWeek);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
    } catch (Exception e) {
        Log.e("Save Main Goal", "Error in database");

        return 0;
    } finally {
        db.endTransaction();
        db.close();
    }

    return mainGoalID;
}

/**
 * Uses the same weekday schedule as saveGoalMonthlyWeekDay, but attaches the goal to an existing
 * objective. Returns true on commit and false on rollback.
 */
public boolean saveGoalMonthlyWeekDayExisting(long objectiveID, ActionStepsManager actionSteps, Context context, String goalType) {
    SQLiteDatabase db = this.getWritableDatabase();
    new ActionStepsWidget();

    try {

        db.beginTransaction();

        SQLiteStatement stmt = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends ) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

        stmt.bindString(1, actionSteps.getGoalName());
        stmt.bindString(2, actionSteps.getDescription());
        stmt.bindString(3, actionSteps.getStartDate());
        stmt.bindString(4, actionSteps.getEndDate());
        stmt.bindString(5, actionSteps.getStartTime());
        stmt.bindLong(6, actionSteps.isAlarm() ? 1 : 0);
        stmt.bindLong(7, actionSteps.getReminder());
        stmt.bindString(8, actionSteps.getDays());
        stmt.bindLong(9, actionSteps.isCompleted() ? 1 : 0);
        stmt.bindString(10, actionSteps.getGoalType());
        stmt.bindLong(11, objectiveID);

        //  Level
        stmt.bindLong(12, actionSteps.getgLevel());

        stmt.bindLong(13, actionSteps.getEvery()); //every
        stmt.bindLong(14, actionSteps.getRepetition());
        stmt.bindLong(15, actionSteps.getEnds());
        long goalID = stmt.executeInsert();

        //save goal_todo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date dStart = sdf.parse(actionSteps.getStartDate());
            Date dEnd = sdf.parse(actionSteps.getEndDate());
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dStart);
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(dEnd);
            cal1.add(Calendar.DAY_OF_YEAR, 1);


            Date dStop = cal1.getTime();
            long every = actionSteps.getEvery(); // every

            int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            int currentWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);

            while (cal.getTime().before(dStop)) {
                Log.d("day --- ",actionSteps.getDay(currentDayOfWeek));
                Log.d("date --- ",sdf.format(cal.getTime()));
                Log.d("week of month --- ",""+currentWeekOfMonth);


                //save the days
                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", goalID);
                values.put("days_todo", actionSteps.getDay(currentDayOfWeek));
                values.put("done", 0);
                values.put("dateShow", sdf.format(cal.getTime())+"");
                db.insert("goal_todo", null, values);

                cal.add(Calendar.MONTH, (int) every);

                int monthCheck = cal.get(Calendar.MONTH);

                //special checking for months that have day 31 and day 30
                if (currentDayOfMonth == 31 || currentDayOfMonth == 30) {
                    if (monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10) {
                        cal.set(Calendar.DATE, 30);
                    } else if (monthCheck == 1) {
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if (isLeapYear) {
                            cal.set(Calendar.DATE, 29);
                        } else {
                            cal.set(Calendar.DATE, 28);
                        }
                    } else {
                        cal.set(Calendar.DATE, currentDayOfMonth);
                    }
                }

                // keep the same weekday in the same week of the month
                int currentCalWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
                if(currentWeekOfMonth < currentCalWeekOfMonth){
                    currentCalWeekOfMonth--;
                }
                currentWeekOfMonth = currentCalWeekOfMonth;
                cal.set(Calendar.WEEK_OF_MONTH,currentWeekOfMonth);
                cal.set(Calendar.DAY_OF_WEEK,currentDayOfWeek);

            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
    } catch (Exception e) {
        Log.e("Save Main Goal", "Error in database");

        return false;
    } finally {
        db.endTransaction();
        db.close();
    }

    return true;
}

/**
 * Creates a main goal, its objective and the goal, then one goal_todo row every getEvery() years
 * through the end date. Returns the maingoal row id, or 0 on rollback.
 */
public long saveGoalYearly(MainGoalModel mainGoalModel, ObjectivesModel objectivesModel , ActionStepsManager actionSteps, Context context){
    long mainGoalID = 0;
    SQLiteDatabase db = this.getWritableDatabase();
    new ActionStepsWidget();

    try {

        db.beginTransaction();
        SQLiteStatement mainGoalStmt = db.compileStatement("INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated) " +
                " VALUES ( ?,?,?,?,?) ");

        mainGoalStmt.bindString(1, mainGoalModel.getMgName());
        mainGoalStmt.bindString(2, mainGoalModel.getMgCatName());
        mainGoalStmt.bindString(3, mainGoalModel.getMgStartDate());
        mainGoalStmt.bindString(4, mainGoalModel.getMgEndDate());
        mainGoalStmt.bindString(5, mainGoalModel.getMgDateCreated());

        mainGoalID = mainGoalStmt.executeInsert();
        mainGoalStmt.clearBindings();

        /**
         * save the objective and use its ID as parameter for the goal
         */
        SQLiteStatement objectiveStmt = db.compileStatement(" INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done)" +
                " VALUES (?,?,?,?,?)");

        objectiveStmt.bindLong(1,mainGoalID);
        objectiveStmt.bindString(2,objectivesModel.getO_name());
        objectiveStmt.bindString(3, objectivesModel.getO_dateCreated());
        objectiveStmt.bindLong(4,0);
        objectiveStmt.bindLong(5,0  );

        long objectiveID = objectiveStmt.executeInsert();
        objectiveStmt.clearBindings();

        /**
         * save Goals
         */

        SQLiteStatement stmt = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends ) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

        stmt.bindString(1, actionSteps.getGoalName());
        stmt.bindString(2, actionSteps.getDescription());
        stmt.bindString(3, actionSteps.getStartDate());
        stmt.bindString(4, actionSteps.getEndDate());
        stmt.bindString(5, actionSteps.getStartTime());
        stmt.bindLong(6, actionSteps.isAlarm() ? 1 : 0);
        stmt.bindLong(7, actionSteps.getReminder());
        stmt.bindString(8, actionSteps.getDays());
        stmt.bindLong(9, actionSteps.isCompleted() ? 1 : 0);
        stmt.bindString(10, actionSteps.getGoalType());
        stmt.bindLong(11, objectiveID);

        //  Level
        stmt.bindLong(12, actionSteps.getgLevel());

        stmt.bindLong(13, actionSteps.getEvery()); //every
        stmt.bindLong(14, actionSteps.getRepetition());
        stmt.bindLong(15, actionSteps.getEnds());
        long goalID = stmt.executeInsert();

        //save goal_todo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date dStart = sdf.parse(actionSteps.getStartDate());
            Date dEnd = sdf.parse(actionSteps.getEndDate());
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dStart);
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(dEnd);
            cal1.add(Calendar.DAY_OF_YEAR, 1);


            Date dStop = cal1.getTime();
            long every = actionSteps.getEvery(); // every

            int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            while (cal.getTime().before(dStop)) {

                int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                Log.d("day --- ",actionSteps.getDay(currentDayOfWeek));
                Log.d("date --- ",sdf.format(cal.getTime()));


                //save the days
                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", goalID);
                values.put("days_todo", actionSteps.getDay(currentDayOfWeek));
                values.put("done", 0);
                values.put("dateShow", sdf.format(cal.getTime())+"");
                db.insert("goal_todo", null, values);



                // Adding years keeps the month. It changes the day only when 29 February lands in
                // a common year, where it becomes the 28th.
                cal.add(Calendar.YEAR, (int) every);

                int monthCheck = cal.get(Calendar.MONTH);
                Log.d("month --- ",""+monthCheck);

                // The month never changes in a yearly step, so this block only restores a 30th or
                // 31st within the start month.
                if(currentDayOfMonth == 31 || currentDayOfMonth == 30){

                    if(monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10 ){
                        cal.set(Calendar.DATE, 30);
                    }else if(monthCheck == 1){
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if(isLeapYear){
                            cal.set(Calendar.DATE, 29);
                        }else{
                            cal.set(Calendar.DATE, 28);
                        }
                    }else{
                        cal.set(Calendar.DATE, currentDayOfMonth);
                    }
                }else{

                    // Any February date is pinned to the last day of February: 29 in leap years,
                    // 28 otherwise. A start of 2024-02-29 with every = 1 gives 2024-02-29,
                    // 2025-02-28, 2026-02-28, 2027-02-28 and 2028-02-29.
                    if(monthCheck == 1){
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if(isLeapYear){
                            cal.set(Calendar.DATE, 29);
                        }else{
                            cal.set(Calendar.DATE, 28);
                        }
                    }
                }
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
    } catch (Exception e) {
        Log.e("Save Main Goal", "Error in database");

        return 0;
    } finally {
        db.endTransaction();
        db.close();
    }

    return mainGoalID;
}

/**
 * Uses the yearly schedule for a goal under an existing objective. Returns true on commit and
 * false on rollback.
 */
public boolean saveGoalYearlyExisting(long objectiveID, ActionStepsManager actionSteps, Context context, String goalType) {
    SQLiteDatabase db = this.getWritableDatabase();
    new ActionStepsWidget();

    try {

        db.beginTransaction();

        SQLiteStatement stmt = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends ) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

        stmt.bindString(1, actionSteps.getGoalName());
        stmt.bindString(2, actionSteps.getDescription());
        stmt.bindString(3, actionSteps.getStartDate());
        stmt.bindString(4, actionSteps.getEndDate());
        stmt.bindString(5, actionSteps.getStartTime());
        stmt.bindLong(6, actionSteps.isAlarm() ? 1 : 0);
        stmt.bindLong(7, actionSteps.getReminder());
        stmt.bindString(8, actionSteps.getDays());
        stmt.bindLong(9, actionSteps.isCompleted() ? 1 : 0);
        stmt.bindString(10, actionSteps.getGoalType());
        stmt.bindLong(11, objectiveID);

        //  Level
        stmt.bindLong(12, actionSteps.getgLevel());

        stmt.bindLong(13, actionSteps.getEvery()); //every
        stmt.bindLong(14, actionSteps.getRepetition());
        stmt.bindLong(15, actionSteps.getEnds());
        long goalID = stmt.executeInsert();

        //save goal_todo
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date dStart = sdf.parse(actionSteps.getStartDate());
            Date dEnd = sdf.parse(actionSteps.getEndDate());
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dStart);
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(dEnd);
            cal1.add(Calendar.DAY_OF_YEAR, 1);


            Date dStop = cal1.getTime();
            long every = actionSteps.getEvery(); // every

            int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

            while (cal.getTime().before(dStop)) {

                int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                Log.d("day --- ",actionSteps.getDay(currentDayOfWeek));
                Log.d("date --- ",sdf.format(cal.getTime()));


                //save the days
                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", goalID);
                values.put("days_todo", actionSteps.getDay(currentDayOfWeek));
                values.put("done", 0);
                values.put("dateShow", sdf.format(cal.getTime())+"");
                db.insert("goal_todo", null, values);



                cal.add(Calendar.YEAR, (int) every);

                int monthCheck = cal.get(Calendar.MONTH);
                Log.d("month --- ",""+monthCheck);

                if(currentDayOfMonth == 31 || currentDayOfMonth == 30){

                    if(monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10 ){
                        cal.set(Calendar.DATE, 30);
                    }else if(monthCheck == 1){
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if(isLeapYear){
                            cal.set(Calendar.DATE, 29);
                        }else{
                            cal.set(Calendar.DATE, 28);
                        }
                    }else{
                        cal.set(Calendar.DATE, currentDayOfMonth);
                    }
                }else{

                    if(monthCheck == 1){
                        boolean isLeapYear = cal.isLeapYear(cal.get(Calendar.YEAR));
                        if(isLeapYear){
                            cal.set(Calendar.DATE, 29);
                        }else{
                            cal.set(Calendar.DATE, 28);
                        }
                    }
                }


            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
    } catch (Exception e) {
        Log.e("Save Main Goal", "Error in database");

        return false;
    } finally {
        db.endTransaction();
        db.close();
    }

    return true;
}

}
