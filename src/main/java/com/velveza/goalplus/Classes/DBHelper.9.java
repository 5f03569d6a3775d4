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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Saves a goal hierarchy of maingoal, objectives, goal and goal_todo rows. Each level is linked by
 * the row id returned from the insert above it. Every save method runs in its own transaction and
 * closes the database when it is done.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Creates the maingoal, objective and goal rows, then one goal_todo row per scheduled date.
     * Dates fall on the selected weekdays, every `every` weeks, from the start date through the
     * end date.
     */
    public long saveGoalWeekly(MainGoalModel mg , ObjectivesModel om, ActionStepsManager asm, Context context)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ActionStepsWidget asw = new ActionStepsWidget();

        try{
            // Everything up to setTransactionSuccessful is one transaction. Any exception skips
            // that call, so endTransaction in finally rolls back the maingoal, objectives, goal
            // and goal_todo rows together.
            db.beginTransaction();

            String query = "INSERT INTO maingoal" +
                    " " +
                    " (mg_name," +
                    "mg_catname," +
                    "mg_startdate," +
                    "mg_enddate," +
                    "mg_datecreated) " +
                    " VALUES ( ?,?,?,?,?) ";

            SQLiteStatement queryStatement = db.compileStatement(query);

            // bindString rejects null with IllegalArgumentException. A null field in mg, om or asm
            // therefore ends in a rollback and a return of 0.
            queryStatement.bindString(1, mg.getMgName());
            queryStatement.bindString(2, mg.getMgCatName());
            queryStatement.bindString(3, mg.getMgStartDate());
            queryStatement.bindString(4, mg.getMgEndDate());
            queryStatement.bindString(5, mg.getMgDateCreated());

            // Row id of the new maingoal, used below as the objective's o_mg_id, so this insert
            // has to come first. executeInsert gives -1 if no row was inserted.
            long mgid = queryStatement.executeInsert();
            queryStatement.clearBindings();

            // Insert relevant data


            String query2 = " INSERT INTO objectives " +
                    " (o_mg_id," +
                    "o_name," +
                    "o_datecreated," +
                    "o_priority," +
                    "o_done) " +
                    "VALUES (?,?,?,?,?)";

            SQLiteStatement queryStatement2 = db.compileStatement(query2);

            queryStatement2.bindLong(1, mgid);
            queryStatement2.bindString(2, om.getO_name());
            queryStatement2.bindString(3, om.getO_dateCreated());
            // A new objective starts with priority 0.
            queryStatement2.bindLong(4, 0);
            queryStatement2.bindLong(5, 0); // done for objective

            // objid links the goal row below through o_id.
            long objid = queryStatement2.executeInsert();
            queryStatement2.clearBindings();

            String query3 = "INSERT INTO goal " +
                    "( goalName, " +
                    "description," +
                    "startDate, " +
                    "endDate, " +
                    "startTime," +
                    "isAlarm," +
                    "reminder, " +
                    "days, " +
                    "isCompleted, " +
                    "goalType," +
                    "o_id, " +
                    "glevel," +
                    "every," +
                    "repetition," +
                    "ends " +
                    ") " +
                    " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

            SQLiteStatement queryStatement3 = db.compileStatement(query3);

            queryStatement3.bindString(1, asm.getGoalName());
            queryStatement3.bindString(2, asm.getDescription());
            queryStatement3.bindString(3, asm.getStartDate());
            queryStatement3.bindString(4, asm.getEndDate());
            queryStatement3.bindString(5, asm.getStartTime());
            queryStatement3.bindLong(6, asm.isAlarm() ? 1 : 0);
            queryStatement3.bindLong(7, asm.getReminder());
            queryStatement3.bindString(8, asm.getDays());
            queryStatement3.bindLong(9, asm.isCompleted() ? 1 : 0);
            queryStatement3.bindString(10, asm.getGoalType());
            queryStatement3.bindLong(11, objid);
            queryStatement3.bindLong(12, asm.getgLevel());
            queryStatement3.bindLong(13, asm.getEvery());
            queryStatement3.bindLong(14, asm.getRepetition());
            queryStatement3.bindLong(15, asm.getEnds());


            // giid becomes the goal_id of every goal_todo row written below.
            long giid = queryStatement3.executeInsert();


            //================Actual Work about generating dates based on some conditions started========
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // All dates are parsed before any goal_todo insert. A date that fails to parse as
            // yyyy-MM-dd ends scheduling here. The catch sits inside the transaction, so the goal
            // row is still committed, with no goal_todo rows. SimpleDateFormat is lenient by
            // default, so out-of-range fields roll over instead of failing.
            try {
                Date start;
                start = sdf.parse(asm.getStartDate());
                Date end;
                end = sdf.parse(asm.getEndDate());

                Date start1;
                start1 = sdf.parse(asm.getStartDate());


                Calendar now = new GregorianCalendar();
                Calendar finish = new GregorianCalendar();
                Calendar temp = new GregorianCalendar();
                Calendar oneweek = new GregorianCalendar();

                now.setTime(start);
                finish.setTime(end);
                oneweek.setTime(start1);

                // finish date needed to be incremented by 1 in order to perform adjustments
                // as per our requirements
                finish.add(Calendar.DAY_OF_YEAR, 1);

                // Midnight of the day after the end date, so a repeat that lands on the end date
                // itself still passes before().
                Date finish_date = finish.getTime();

                ArrayList<Object> final_todos = new ArrayList<>();

                // weekone is an exclusive bound: the start date plus seven days.
                oneweek.add(Calendar.DAY_OF_YEAR, 7);
                Date weekone = oneweek.getTime(); // till the date count needs to be calculated

                long every= asm.getEvery();


                // Walks the seven days from start through start + 6, so each weekday is seen
                // exactly once. Each selected weekday found here seeds its own chain of repeats.
                while(now.getTime().before(weekone))
                {
                    // Calendar.DAY_OF_WEEK gives 1 for Sunday up to 7 for Saturday.
                    int d = now.get(Calendar.DAY_OF_WEEK);

                    // The string from getDay(d) must equal an entry of getWeekDaysValue under
                    // equals(), or that weekday gets no rows.
                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)))
                    {

                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.clear();
                        contentValues3.put("goal_id", giid);
                        contentValues3.put("days_todo", asm.getDay(d));
                        contentValues3.put("done", 0);
                        contentValues3.put("dateShow", sdf.format(now.getTime()));

                        db.insert("goal_todo", null, contentValues3);

                        // storing the current date value
                        Date date = now.getTime();
                        boolean flag = true;

                        // Adds rows every * 7 days after the seed until the next one would fall
                        // after the end date. Example: start on a Monday, end 30 days later, every
                        // = 2, Mondays selected: rows on days 0, 14 and 28, and day 42 stops the
                        // chain. every must be at least 1 for temp to move forward and the loop to
                        // end.
                        while(flag)
                        {
                            // temp is shared by all chains, so it is reset from date on every pass
                            // instead of carrying over from the previous weekday.
                            temp.setTime(date);

                            // for goal with for every week 2,3,4 etc weeks we calculate the dates
                            temp.add(Calendar.DAY_OF_YEAR, (int) every * 7);

                            // this will be the condition  by which we will be able to break it when we hit
                            // finished date

                            if(temp.getTime().before(finish_date))
                            {
                                ContentValues contentValues4 = new ContentValues();
                                contentValues4.clear();
                                contentValues4.put("goal_id", giid);
                                contentValues4.put("days_todo", asm.getDay(d));
                                contentValues4.put("done", 0);
                                contentValues4.put("dateShow", sdf.format(temp.getTime()));

                                db.insert("goal_todo", null, contentValues4);

                                // The next step counts from this row's date, which keeps every
                                // repeat on the same weekday.
                                date = temp.getTime();
                            }
                            else {
                                flag = false;
                            }
                        }
                    }
                    now.add(Calendar.DAY_OF_YEAR, 1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Reached only when no exception escaped, which includes the case of a caught date
            // parse failure.
            db.setTransactionSuccessful();


            // mgid on success; the catch returns 0 once the transaction has rolled back.
            return mgid;

        }catch (Exception e)
        {
            Log.e("Save Main Goal", "Error in database ");
            e.printStackTrace();
            return 0; //If not saved successfully
        }
        finally {
            // Runs on every path after the return value is fixed. Each call opens its own database
            // handle and closes it here.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Adds only a goal and its weekly goal_todo rows under the caller's objective o_id, using the
     * same schedule as saveGoalWeekly. Returns 0 both on commit and after a rollback.
     */
    public long saveGoalWeeklyPreloaded(long o_id, ActionStepsManager asm, Context context)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ActionStepsWidget asw = new ActionStepsWidget();

        try{
            db.beginTransaction();


            String query3 = "INSERT INTO goal " +
                    "( goalName, " +
                    "description," +
                    "startDate, " +
                    "endDate, " +
                    "startTime," +
                    "isAlarm," +
                    "reminder, " +
                    "days, " +
                    "isCompleted, " +
                    "goalType," +
                    "o_id, " +
                    "glevel," +
                    "every," +
                    "repetition," +
                    "ends " +
                    ") " +
                    " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

            SQLiteStatement queryStatement3 = db.compileStatement(query3);

            queryStatement3.bindString(1, asm.getGoalName());
            queryStatement3.bindString(2, asm.getDescription());
            queryStatement3.bindString(3, asm.getStartDate());
            queryStatement3.bindString(4, asm.getEndDate());
            queryStatement3.bindString(5, asm.getStartTime());
            queryStatement3.bindLong(6, asm.isAlarm() ? 1 : 0);
            queryStatement3.bindLong(7, asm.getReminder());
            queryStatement3.bindString(8, asm.getDays());
            queryStatement3.bindLong(9, asm.isCompleted() ? 1 : 0);
            queryStatement3.bindString(10, asm.getGoalType());
            // o_id comes from the caller instead of from a fresh objectives insert.
            queryStatement3.bindLong(11, o_id);
            queryStatement3.bindLong(12, asm.getgLevel());
            queryStatement3.bindLong(13, asm.getEvery());
            queryStatement3.bindLong(14, asm.getRepetition());
            queryStatement3.bindLong(15, asm.getEnds());


           long giid = queryStatement3.executeInsert();


            //================Actual Work about generating dates based on some conditions started========
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date start;
                start = sdf.parse(asm.getStartDate());
                Date end;
                end = sdf.parse(asm.getEndDate());

                Date start1;
                start1 = sdf.parse(asm.getStartDate());


                Calendar now = new GregorianCalendar();
                Calendar finish = new GregorianCalendar();
                Calendar temp = new GregorianCalendar();
                Calendar oneweek = new GregorianCalendar();

                now.setTime(start);
                finish.setTime(end);
                oneweek.setTime(start1);

                // finish date needed to be incremented by 1 in order to perform adjustments
                // as per our requirements
                finish.add(Calendar.DAY_OF_YEAR, 1);

                Date finish_date = finish.getTime();

                ArrayList<Object> final_todos = new ArrayList<>();

                oneweek.add(Calendar.DAY_OF_YEAR, 7);
                Date weekone = oneweek.getTime(); // till the date count needs to be calculated

                long every= asm.getEvery();


                // Same seven-day walk and every * 7 chains as in saveGoalWeekly.
                while(now.getTime().before(weekone))
                {
                    int d = now.get(Calendar.DAY_OF_WEEK);

                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)))
                    {

                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.clear();
                        contentValues3.put("goal_id", giid);
                        contentValues3.put("days_todo", asm.getDay(d));
                        contentValues3.put("done", 0);
                        contentValues3.put("dateShow", sdf.format(now.getTime()));

                        db.insert("goal_todo", null, contentValues3);

                        // storing the current date value
                        Date date = now.getTime();
                        boolean flag = true;

                        while(flag)
                        {
                            temp.setTime(date);

                            // for goal with for every week 2,3,4 etc weeks we calculate the dates
                            temp.add(Calendar.DAY_OF_YEAR, (int) every * 7);

                            // this will be the condition  by which we will be able to break it when we hit
                            // finished date

                            if(temp.getTime().before(finish_date))
                            {
                                ContentValues contentValues4 = new ContentValues();
                                contentValues4.clear();
                                contentValues4.put("goal_id", giid);
                                contentValues4.put("days_todo", asm.getDay(d));
                                contentValues4.put("done", 0);
                                contentValues4.put("dateShow", sdf.format(temp.getTime()));

                                db.insert("goal_todo", null, contentValues4);

                                date = temp.getTime();
                            }
                            else {
                                flag = false;
                            }
                        }
                    }
                    now.add(Calendar.DAY_OF_YEAR, 1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            db.setTransactionSuccessful();



            // The caller gets 0 here just as from the catch, so the result does not show whether
            // rows were saved.
            return 0;

        }catch (Exception e)
        {
            Log.e("Save Main Goal", "Error in database ");
            e.printStackTrace();
            return 0; //If not saved successfully
        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same rows and schedule as saveGoalWeeklyPreloaded, but it reports the outcome: true when
     * committed, false after a rollback.
     */
    public boolean saveGoalWeeklyExisting(long o_id, ActionStepsManager asm, Context context, String manualDate)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ActionStepsWidget asw = new ActionStepsWidget();

        try{
            db.beginTransaction();


            String query3 = "INSERT INTO goal " +
                    "( goalName, " +
                    "description," +
                    "startDate, " +
                    "endDate, " +
                    "startTime," +
                    "isAlarm," +
                    "reminder, " +
                    "days, " +
                    "isCompleted, " +
                    "goalType," +
                    "o_id, " +
                    "glevel," +
                    "every," +
                    "repetition," +
                    "ends " +
                    ") " +
                    " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

            SQLiteStatement queryStatement3 = db.compileStatement(query3);

            queryStatement3.bindString(1, asm.getGoalName());
            queryStatement3.bindString(2, asm.getDescription());
            queryStatement3.bindString(3, asm.getStartDate());
            queryStatement3.bindString(4, asm.getEndDate());
            queryStatement3.bindString(5, asm.getStartTime());
            queryStatement3.bindLong(6, asm.isAlarm() ? 1 : 0);
            queryStatement3.bindLong(7, asm.getReminder());
            queryStatement3.bindString(8, asm.getDays());
            queryStatement3.bindLong(9, asm.isCompleted() ? 1 : 0);
            queryStatement3.bindString(10, asm.getGoalType());
            // o_id comes from the caller, so no maingoal or objective row is written.
            queryStatement3.bindLong(11, o_id);
            queryStatement3.bindLong(12, asm.getgLevel());
            queryStatement3.bindLong(13, asm.getEvery());
            queryStatement3.bindLong(14, asm.getRepetition());
            queryStatement3.bindLong(15, asm.getEnds());


            long giid = queryStatement3.executeInsert();


            //================Actual Work about generating dates based on some conditions started========
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date start;
                start = sdf.parse(asm.getStartDate());
                Date end;
                end = sdf.parse(asm.getEndDate());

                Date start1;
                start1 = sdf.parse(asm.getStartDate());


                Calendar now = new GregorianCalendar();
                Calendar finish = new GregorianCalendar();
                Calendar temp = new GregorianCalendar();
                Calendar oneweek = new GregorianCalendar();

                now.setTime(start);
                finish.setTime(end);
                oneweek.setTime(start1);

                // finish date needed to be incremented by 1 in order to perform adjustments
                // as per our requirements
                finish.add(Calendar.DAY_OF_YEAR, 1);

                Date finish_date = finish.getTime();

                ArrayList<Object> final_todos = new ArrayList<>();

                oneweek.add(Calendar.DAY_OF_YEAR, 7);
                Date weekone = oneweek.getTime(); // till the date count needs to be calculated

                long every= asm.getEvery();


                // Same seven-day walk and every * 7 chains as in saveGoalWeekly.
                while(now.getTime().before(weekone))
                {
                    int d = now.get(Calendar.DAY_OF_WEEK);

                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)))
                    {

                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.clear();
                        contentValues3.put("goal_id", giid);
                        contentValues3.put("days_todo", asm.getDay(d));
                        contentValues3.put("done", 0);
                        contentValues3.put("dateShow", sdf.format(now.getTime()));

                        db.insert("goal_todo", null, contentValues3);

                        // storing the current date value
                        Date date = now.getTime();
                        boolean flag = true;

                        while(flag)
                        {
                            temp.setTime(date);

                            // for goal with for every week 2,3,4 etc weeks we calculate the dates
                            temp.add(Calendar.DAY_OF_YEAR, (int) every * 7);

                            // this will be the condition  by which we will be able to break it when we hit
                            // finished date

                            if(temp.getTime().before(finish_date))
                            {
                                ContentValues contentValues4 = new ContentValues();
                                contentValues4.clear();
                                contentValues4.put("goal_id", giid);
                                contentValues4.put("days_todo", asm.getDay(d));
                                contentValues4.put("done", 0);
                                contentValues4.put("dateShow", sdf.format(temp.getTime()));

                                db.insert("goal_todo", null, contentValues4);

                                date = temp.getTime();
                            }
                            else {
                                flag = false;
                            }
                        }
                    }
                    now.add(Calendar.DAY_OF_YEAR, 1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            db.setTransactionSuccessful();



            return true;

        }catch (Exception e)
        {
            // Unlike the other save methods, this catch logs without printing the stack trace.
            Log.e("Save Main Goal", "Error in database");
            return false; //If not saved successfully
        }
        finally {
            db.endTransaction();
            db.close();
        }
    }

    public long saveGoalMonthly(MainGoalModel mg , ObjectivesModel om, ActionStepsManager asm, Context context)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ActionStepsWidget asw = new ActionStepsWidget();

        try{
            db.beginTransaction();

            String query = "INSERT INTO maingoal" +
                    " " +
                    " (mg_name," +
                    "mg_catname," +
                    "mg_startdate," +
                    "mg_enddate," +
                    "mg_datecreated) " +
                    " VALUES ( ?,?,?,?,?) ";

            SQLiteStatement queryStatement = db.compileStatement(query);

            queryStatement.bindString(1, mg.getMgName());
            queryStatement.bindString(2, mg.getMgCatName());
            queryStatement.bindString(3, mg.getMgStartDate());
            queryStatement.bindString(4, mg.getMgEndDate());
            queryStatement.bindString(5, mg.getMgDateCreated());

            long mgid = queryStatement.executeInsert();
            queryStatement.clearBindings();

            // Insert relevant data


            String query2 = " INSERT INTO objectives " +
                    " (o_mg_id," +
                    "o_name," +
                    "o_datecreated," +
                    "o_priority," +
                    "o_done) " +
                    "VALUES (?,?,?,?,?)";

            SQLiteStatement queryStatement2 = db.compileStatement(query2);

            queryStatement2.bindLong(1, mgid);
            queryStatement2.bindString(2, om.getO_name());
            queryStatement2.bindString(3, om.getO_dateCreated());
            queryStatement2.bindLong(4, 0);
            queryStatement2.bindLong(5, 0); // done for objective

            long objid = queryStatement2.executeInsert();
            queryStatement2.clearBindings();

            String query3 = "INSERT INTO goal " +
                    "( goalName, " +
                    "description," +
                    "startDate, " +
                    "endDate, " +
                    "startTime," +
                    "isAlarm," +
                    "reminder, " +
                    "days, " +
                    "isCompleted, " +
                    "goalType," +
                    "o_id, " +
                    "glevel," +
                    "every," +
                    "repetition," +
                    "ends " +
                    ") " +
                    " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";

            SQLiteStatement queryStatement3 = db.compileStatement(query3);

            queryStatement3.bindString(1, asm.getGoalName());
            queryStatement3.bindString(2, asm.getDescription());
            queryStatement3.bindString(3, asm.getStartDate());
            queryStatement3.bindString(4, asm.getEndDate());
            queryStatement3.bindString(5, asm.getStartTime());
            queryStatement3.bindLong(6, asm.isAlarm() ? 1 : 0);
            queryStatement3.bindLong(7, asm.getReminder());
            queryStatement3.bindString(8, asm.getDays());
            queryStatement3.bindLong(9, asm.isCompleted() ? 1 : 0);
            queryStatement3.bindString(10, asm.getGoalType());
            queryStatement3.bindLong(11, objid);
            queryStatement3.bindLong(12, asm.getgLevel());
            queryStatement3.bindLong(13, asm.getEvery());
            queryStatement3.bindLong(14, asm.getRepetition());
            queryStatement3.bindLong(15, asm.getEnds());


            long giid = queryStatement3.executeInsert();


            //================Actual Work about generating dates based on some conditions started========
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");



            try {
                Date start;
                start = sdf.parse(asm.getStartDate());
                Date end;
                end = sdf.parse(asm.getEndDate());

                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(start);

                Calendar finish = new GregorianCalendar();
                finish.setTime(end);

                // finish date needed to be incremented by 1 in order to perform adjustments
                // as per our requirements

                finish.add(Calendar.DAY_OF_YEAR, 1);

                // Midnight of the day after the end date, so before() still accepts the end date
                // itself.
                Date last = finish.getTime();

                long every= asm.getEvery();

                // Taken once from the start date, so later months aim at the original day even
                // after a short month has pulled cal back.
                int date_of_month = cal.get(Calendar.DATE);


                // Writes one goal_todo row per occurrence from the start date through the end date
                // inclusive, with no weekday filter. days_todo records the weekday that each date
                // happens to fall on.
                while (cal.getTime().before(last)){

                    int d = cal.get(Calendar.DAY_OF_WEEK);
                    Log.d("day --- ", asm.getDay(d));
                    Log.d("date --- ", sdf.format(cal.getTime()));

                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.clear();
                    contentValues3.put("goal_id", giid);
                    contentValues3.put("days_todo", asm.getDay(d));
                    contentValues3.put("done", 0);
                    contentValues3.put("dateShow", sdf.format(cal.getTime()));

                    db.insert("goal_todo", null, contentValues3);

                    // every must be at least 1, or cal never moves past last and the loop does not
                    // end.
                    cal.add(Calendar.MONTH, (int) every);

                    int prasent_month = cal.get(Calendar.MONTH);

                    // Adding months pulls the day back to the target month's last day when the
                    // month is shorter, and later additions keep that smaller day. So a start on
                    // the 30th or 31st is reset here on each pass. Example with every = 1 from the
                    // 31st of January: the 28th of February (29th in a leap year), then the 31st
                    // of March rather than the 28th, then the 30th of April.
                    if( date_of_month ==31 || date_of_month ==30) {
                        switch (prasent_month) {
                            case Calendar.APRIL:
                            case Calendar.JUNE:
                            case Calendar.SEPTEMBER:
                            case Calendar.NOVEMBER:
                                cal.set(Calendar.DATE, 30);
                                break;
                            case Calendar.FEBRUARY:
                                // February never has a 30th or 31st, so it gets its last day: 29
                                // in leap years and 28 otherwise.
                                if (cal.isLeapYear(cal.get(Calendar.YEAR)))
                                    cal.set(Calendar.DATE, 29);
                                else
                                    cal.set(Calendar.DATE, 28);
                                break;
                            // Months with 31 days get the original day back, which is the 30th or
                            // the 31st.
                            default:
                                cal.set(Calendar.DATE, date_of_month);
                                break;
                        }
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            db.setTransactionSuccessful();


            return mgid;

        }catch (Exception e)
        {
            Log.e("Save Main Goal", "Error in database");
            return 0; //If not saved successfully
        }
        finally {
            db.endTransaction();
            db.close();
        }
    }
}
