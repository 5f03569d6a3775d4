package com.velveza.goalplus.Classes;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {


    public boolean saveBasicGoalYearly(MainGoalModel mainGoalUni,
                                   ObjectivesModel objectives,
                                   ActionStepsManager actionStepUni){
        // Opened outside the try, so a failure to open the database propagates instead of
        // returning false.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // start transaction processing
            db.beginTransaction();
            // insert into maingoal
            String f = "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ";
            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, mainGoalUni.getMgName());
            stmt1.bindString(2, mainGoalUni.getMgCatName());
            // The maingoal dates come from the action step here, not from mainGoalUni as in the
            // other save methods.
            stmt1.bindString(3, actionStepUni.getStartDate());
            stmt1.bindString(4, actionStepUni.getEndDate());
            stmt1.bindString(5, mainGoalUni.getMgDateCreated());
            // The new maingoal row id links the objective through o_mg_id, and the objective id
            // then links the goal through o_id, so these inserts must stay in this order.
            long mg_id1 = stmt1.executeInsert();
            stmt1.clearBindings();
            // end of statement 1

            f = " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)";
            stmt1= db.compileStatement(f);
            stmt1.bindLong(1, mg_id1);
            stmt1.bindString(2, objectives.getO_name());
            stmt1.bindString(3, objectives.getO_dateCreated());
            // New objectives start with priority 0 and not done.
            stmt1.bindLong(4, 0);
            stmt1.bindLong(5, 0);
            long obj_id1 = stmt1.executeInsert();
            stmt1.clearBindings();

            // end of statement 2(insert objectives)
            f = "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";
            stmt1 = db.compileStatement(f);
            stmt1.bindString(1, actionStepUni.getGoalName());
            stmt1.bindString(2, actionStepUni.getDescription());
            stmt1.bindString(3, actionStepUni.getStartDate());
            stmt1.bindString(4, actionStepUni.getEndDate());
            stmt1.bindString(5, actionStepUni.getStartTime());
            // Booleans are stored as 1 or 0.
            stmt1.bindLong(6, actionStepUni.isAlarm() ? 1 : 0);
            stmt1.bindLong(7, actionStepUni.getReminder());
            stmt1.bindString(8, actionStepUni.getDays());
            stmt1.bindLong(9, actionStepUni.isCompleted() ? 1 : 0);
            stmt1.bindString(10, actionStepUni.getGoalType());
            stmt1.bindLong(11, obj_id1);
            stmt1.bindLong(12,actionStepUni.getgLevel());
            stmt1.bindLong(13,actionStepUni.getEvery());
            stmt1.bindLong(14,actionStepUni.getRepetition());
            stmt1.bindLong(15,actionStepUni.getEnds());
            long g_id = stmt1.executeInsert();

            // Insert GOAL_TODO

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {

                Date dateStart = sdf.parse(actionStepUni.getStartDate());
                Date dateEnd = sdf.parse(actionStepUni.getEndDate());

                GregorianCalendar start = new GregorianCalendar();
                start.setTime(dateStart);

                GregorianCalendar end = new GregorianCalendar();
                end.setTime(dateEnd);
                // The bound moves one day past the end date because before() is strict. With end
                // 2020-12-31 the bound is 2021-01-01, so a row dated 2020-12-31 is still written.
                end.add(GregorianCalendar.DAY_OF_YEAR, 1);
                Date dateEnd1 = end.getTime();

                long every = actionStepUni.getEvery();
                // Taken once from the start date, so later years can return to the original day
                // after a month-end clamp.
                int dayOfdate = start.get(GregorianCalendar.DATE);

                // every must be at least 1, since with 0 start never moves and the loop does not
                // end. A start after the end date writes no rows.
                while(start.getTime().before(dateEnd1)){
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
                    int dayOfWeek = start.get(GregorianCalendar.DAY_OF_WEEK);
                    Log.d("day --- ", actionStepUni.getDay(dayOfWeek));
                    Log.d("date --- ", sdf.format(start.getTime()));
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("goal_id", g_id);
                    values.put("days_todo", actionStepUni.getDay(dayOfWeek));
                    values.put("done", 0);
                    values.put("dateShow",sdf.format(start.getTime()));

                    db.insert("goal_todo", null, values);

                    // Adding to YEAR keeps the month and clamps the day to that month's length, so
                    // 2020-02-29 plus one year gives 2021-02-28.
                    start.add(GregorianCalendar.YEAR, (int) every);

                    //check if last day of month
                    int month = start.get(GregorianCalendar.MONTH);
                    Log.d("month --- ", "" + month);
                    // MONTH is zero-based: 1 is February, and 3, 5, 8 and 10 are the 30-day months
                    // April, June, September and November.
                    if (dayOfdate == 31 || dayOfdate == 30) {
                         if (month == 3 || month == 5 || month == 8 || month == 10) {
                            start.set(GregorianCalendar.DATE, 30);
                        } else if (month == 1) {
                            //check for leap years.
                            if (start.isLeapYear(start.get(GregorianCalendar.YEAR))) {
                                start.set(GregorianCalendar.DATE, 29);
                            } else {
                                start.set(GregorianCalendar.DATE, 28);
                            }
                        } else {
                            start.set(GregorianCalendar.DATE, dayOfdate);
                        }
                    } else if (month == 1 && dayOfdate == 29) {
                        //check for leap year
                        if (start.isLeapYear(start.get(GregorianCalendar.YEAR))) {
                            start.set(GregorianCalendar.DATE, 29);
                        } else {
                            start.set(GregorianCalendar.DATE, 28);
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // end of insert goals

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Save Main Goal", "Error in database");
            return false;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return true;
    }


    /**
     * The same three linked inserts as saveBasicGoalYearly, but the maingoal dates come from
     * mainGoalUni and goal_todo rows fall every "every" days. Returns the new maingoal row id, or
     * 0 when an exception rolled everything back.
     */
    public long saveGoalDaily(MainGoalModel mainGoalUni,
                              ObjectivesModel objectives,
                              ActionStepsManager actionStepUni,
                              Context context){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        // Declared before the try so it can be returned after finally; every path that reaches the
        // final return has assigned it.
        long mg_id1;


        try {
            // start transaction processing
            db.beginTransaction();

            // insert into maingoal
            String f = "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ";

            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, mainGoalUni.getMgName());
            stmt1.bindString(2, mainGoalUni.getMgCatName());
            stmt1.bindString(3, mainGoalUni.getMgStartDate());
            stmt1.bindString(4, mainGoalUni.getMgEndDate());
            stmt1.bindString(5, mainGoalUni.getMgDateCreated());
            mg_id1 = stmt1.executeInsert();
            stmt1.clearBindings();
            // end of statement 1

            f = " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (?,?,?,?,?)";
            stmt1= db.compileStatement(f);
            stmt1.bindLong(1, mg_id1);
            stmt1.bindString(2, objectives.getO_name());
            stmt1.bindString(3, objectives.getO_dateCreated());
            stmt1.bindLong(4, 0);
            stmt1.bindLong(5, 0);
            long obj_id1 = stmt1.executeInsert();
            stmt1.clearBindings();
            // end of statement 2(insert objectives)

            f = "INSERT INTO goal ( goalName, description,startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ";
            stmt1 = db.compileStatement(f);
            stmt1.bindString(1, actionStepUni.getGoalName());
            stmt1.bindString(2, actionStepUni.getDescription());
            stmt1.bindString(3, actionStepUni.getStartDate());
            stmt1.bindString(4, actionStepUni.getEndDate());
            stmt1.bindString(5, actionStepUni.getStartTime());
            stmt1.bindLong(6, actionStepUni.isAlarm() ? 1 : 0);
            stmt1.bindLong(7, actionStepUni.getReminder());
            stmt1.bindString(8, actionStepUni.getDays());
            stmt1.bindLong(9, actionStepUni.isCompleted() ? 1 : 0);
            stmt1.bindString(10, actionStepUni.getGoalType());
            stmt1.bindLong(11, obj_id1);
            stmt1.bindLong(12,actionStepUni.getgLevel());
            stmt1.bindLong(13,actionStepUni.getEvery());
            stmt1.bindLong(14,actionStepUni.getRepetition());
            stmt1.bindLong(15,actionStepUni.getEnds());
            long g_id = stmt1.executeInsert();

            // Insert GOAL_TODO

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateStart = sdf.parse(actionStepUni.getStartDate());
                Date dateEnd = sdf.parse(actionStepUni.getEndDate());

                GregorianCalendar start = new GregorianCalendar();
                start.setTime(dateStart);

                GregorianCalendar end = new GregorianCalendar();
                end.setTime(dateEnd);
                end.add(GregorianCalendar.DAY_OF_YEAR, 1);
                Date dateEnd1 = end.getTime();

                long every = actionStepUni.getEvery();

                while(start.getTime().before(dateEnd1)){
                    int dayOfWeek = start.get(GregorianCalendar.DAY_OF_WEEK);
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("goal_id", g_id);
                    values.put("days_todo", actionStepUni.getDay(dayOfWeek));
                    values.put("done", 0);
                    values.put("dateShow",sdf.format(start.getTime()));

                    db.insert("goal_todo", null, values);

                    // Adding to DAY_OF_YEAR carries across month and year ends. Example: start
                    // 2020-01-30, every 2, end 2020-02-03 gives 2020-01-30, 2020-02-01 and
                    // 2020-02-03.
                    start.add(GregorianCalendar.DAY_OF_YEAR, (int) every);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // end of insert goals

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Save Main Goal", "Error in database");
            return 0;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return mg_id1;
    }

    /**
     * Inserts one maingoal and four fixed objectives with explicit o_id values; only the creation
     * date is read from objectives. Returns the maingoal row id, or 0 on failure with nothing
     * committed.
     */
    public long saveMainGoalAndObjectivesHappiness(MainGoalModel mainGoalUni,
                                                      ObjectivesModel objectives){

        String[] objNames = new String[] {"Visualize","Gratitude", "Kindness", "Exercise"};
        // objID pairs with objNames by index, so both arrays must keep the same length. The ids
        // 9001 to 9004 do not overlap those of the Wealth (9005 to 9007) and Health (9008 to 9010)
        // methods.
        int[] objID = new int[]{9001,9002,9003,9004};
        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        long mg_id1;

        try {
            // start transaction processing
            db.beginTransaction();

            // insert into maingoal
            String f = "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ";

            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, mainGoalUni.getMgName());
            stmt1.bindString(2, mainGoalUni.getMgCatName());
            stmt1.bindString(3, mainGoalUni.getMgStartDate());
            stmt1.bindString(4, mainGoalUni.getMgEndDate());
            stmt1.bindString(5, mainGoalUni.getMgDateCreated());
            mg_id1 = stmt1.executeInsert();
            // end of statement 1

            for(int a=0; a< objNames.length;a++){
                // The first pass clears the maingoal statement; each later pass clears the
                // previous objective statement before a new one is compiled.
                stmt1.clearBindings();
                f = " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done,o_id) VALUES (?,?,?,?,?,?)";
                stmt1= db.compileStatement(f);
                stmt1.bindLong(1, mg_id1);
                stmt1.bindString(2, objNames[a]);
                stmt1.bindString(3, objectives.getO_dateCreated());
                stmt1.bindLong(4, 0);
                stmt1.bindLong(5, 0);
                stmt1.bindLong(6,objID[a]);
                stmt1.executeInsert();

            }
            // end of statement 2(insert objectives)

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Save Main Goal and Obj", "Error in database "+e1.getMessage());
            return 0;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return mg_id1;
    }

    /**
     * Same as saveMainGoalAndObjectivesHappiness, with three fixed objectives.
     */
    public long saveMainGoalAndObjectivesWealth(MainGoalModel mainGoalUni,
                                                   ObjectivesModel objectives){

        String[] objNames = new String[] {"Visualize","Study", "Planning and Action"};
        // Pairs with objNames by index; keep both arrays the same length.
        int[] objID = new int[]{9005,9006,9007};
        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        long mg_id1;

        try {
            // start transaction processing
            db.beginTransaction();

            // insert into maingoal
            String f = "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ";

            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, mainGoalUni.getMgName());
            stmt1.bindString(2, mainGoalUni.getMgCatName());
            stmt1.bindString(3, mainGoalUni.getMgStartDate());
            stmt1.bindString(4, mainGoalUni.getMgEndDate());
            stmt1.bindString(5, mainGoalUni.getMgDateCreated());
            mg_id1 = stmt1.executeInsert();
            // end of statement 1

            for(int a=0; a< objNames.length;a++){
                stmt1.clearBindings();
                f = " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done,o_id) VALUES (?,?,?,?,?,?)";
                stmt1= db.compileStatement(f);
                stmt1.bindLong(1, mg_id1);
                stmt1.bindString(2, objNames[a]);
                stmt1.bindString(3, objectives.getO_dateCreated());
                stmt1.bindLong(4, 0);
                stmt1.bindLong(5, 0);
                stmt1.bindLong(6,objID[a]);
                stmt1.executeInsert();

            }
            // end of statement 2(insert objectives)

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Save Main Goal and Obj", "Error in database "+e1.getMessage());
            return 0;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return mg_id1;
    }

    /**
     * Same as saveMainGoalAndObjectivesHappiness, with three fixed objectives.
     */
    public long saveMainGoalAndObjectivesHealth(MainGoalModel mainGoalUni,
                                                   ObjectivesModel objectives){

        String[] objNames = new String[] {"Visualize","Nutrition", "Exercise"};
        // Pairs with objNames by index; keep both arrays the same length.
        int[] objID = new int[]{9008,9009,9010};
        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        long mg_id1;

        try {
            // start transaction processing
            db.beginTransaction();

            // insert into maingoal
            String f = "INSERT INTO maingoal  (mg_name,mg_catname,mg_startdate,mg_enddate,mg_datecreated)  VALUES ( ?,?,?,?,?) ";

            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, mainGoalUni.getMgName());
            stmt1.bindString(2, mainGoalUni.getMgCatName());
            stmt1.bindString(3, mainGoalUni.getMgStartDate());
            stmt1.bindString(4, mainGoalUni.getMgEndDate());
            stmt1.bindString(5, mainGoalUni.getMgDateCreated());
            mg_id1 = stmt1.executeInsert();
            // end of statement 1

            for(int a=0; a< objNames.length;a++){
                stmt1.clearBindings();
                f = " INSERT INTO objectives  (o_mg_id,o_name,o_datecreated,o_priority,o_done,o_id) VALUES (?,?,?,?,?,?)";
                stmt1= db.compileStatement(f);
                stmt1.bindLong(1, mg_id1);
                stmt1.bindString(2, objNames[a]);
                stmt1.bindString(3, objectives.getO_dateCreated());
                stmt1.bindLong(4, 0);
                stmt1.bindLong(5, 0);
                stmt1.bindLong(6,objID[a]);
                stmt1.executeInsert();

            }
            // end of statement 2(insert objectives)

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Save Main Goal and Obj", "Error in database "+e1.getMessage());
            return 0;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return mg_id1;
    }


    /**
     * Works out which stored dates the yearly edit would remove and which it would add, but only
     * logs both lists; the database is not changed.
     */
    public void updateActionsSteps1(ActionStepsManager actionStepsManager){

        SQLiteDatabase dbr = getWritableDatabase();
        Cursor c = dbr.rawQuery("SELECT  * from goal_todo WHERE goal_id = "
                + actionStepsManager.getG_Id() + " order by dateShow",null);

        List<String> fromDatabase = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                String day = c.getString(c.getColumnIndex("dateShow"));// retrieve date from db
                Log.d("days_todo",day);
                //add day to list
                fromDatabase.add(day);
            } while (c.moveToNext());
        }

        List<String> deleteDates = new ArrayList<>();
        List<String> insertDates = new ArrayList<>();

        //New List from user input...
        List<String> fromInput = fromEditListYearly(actionStepsManager);


        //compare dates e.g. if database date is contained in userinput date then do nothing
        //else delete that date
        for(String db : fromDatabase){
            // Dates are matched as exact strings, so both lists must use the same text form of a
            // date.
            if(!fromInput.contains(db)){
                deleteDates.add(db);
            }

        }

        //print delete dates
        for(String del : deleteDates){
            Log.d("======delete=======",del);
        }

        //compare dates again, this time check if user input is contained in database, else insert new dates
        for(String ui : fromInput){
            if(!fromDatabase.contains(ui)){
                insertDates.add(ui);
            }
        }

        //print insert dates
        for(String ins : insertDates){
            Log.d("=====insert========",ins);
        }

    }


    /**
     * Updates the goal row, then brings its goal_todo rows in line with the dates from
     * fromEditList. Rows for dates no longer produced are deleted, new dates get rows with done =
     * 0, and rows for dates kept retain their done value. Returns false and rolls back on any
     * exception.
     */
    public boolean updateActionsSteps(ActionStepsManager actionStepUni,
                                      Context context,
                                      String filter){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();

        try {
            db.beginTransaction();

            // Update GOALS
            String f = "UPDATE goal  SET goalName = ?, description = ?,startDate = ?, endDate = ?, startTime = ?,isAlarm = ?,reminder = ?, days = ?, every = ?, repetition = ?,ends = ? WHERE g_id = ?  ";
            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, actionStepUni.getGoalName());
            stmt1.bindString(2, actionStepUni.getDescription());
            stmt1.bindString(3, actionStepUni.getStartDate());
            stmt1.bindString(4, actionStepUni.getEndDate());
            stmt1.bindString(5, actionStepUni.getStartTime());
            stmt1.bindLong(6, actionStepUni.isAlarm() ? 1 : 0);
            stmt1.bindLong(7, actionStepUni.getReminder());
            stmt1.bindString(8, actionStepUni.getDays());
            stmt1.bindLong(9, actionStepUni.getEvery());
            stmt1.bindLong(10, actionStepUni.getRepetition());
            stmt1.bindLong(11,actionStepUni.getEnds());
            stmt1.bindLong(12,actionStepUni.getG_Id());
            // isCompleted, goalType, o_id and glevel are left as stored.
            stmt1.executeUpdateDelete();

            List<String> date_show = new ArrayList<>();

            Cursor c = db.rawQuery("SELECT  * from goal_todo WHERE goal_id = "
                    + actionStepUni.getG_Id(),null);

            if (c.moveToFirst()) {
                do {
                    String date = c.getString(c.getColumnIndex("dateShow"));
                    date_show.add(date);

                } while (c.moveToNext());
            }

            List<String> testList = fromEditList(actionStepUni.getStartDate(),
                    actionStepUni.getEndDate(),actionStepUni.getEvery());
            for(String a: date_show){
                if(!testList.contains(a)){
                    // date() on both sides matches on the day alone and removes every row of this
                    // goal on that day.
                    SQLiteStatement stmt = db.compileStatement(
                            "DELETE FROM goal_todo WHERE date(dateShow) = date(?) and goal_id = ? ");
                    stmt.clearBindings();
                    stmt.bindString(1, a);
                    stmt.bindLong(2, actionStepUni.getG_Id());
                    stmt.executeUpdateDelete();
                }

                }

            for(String a1 : testList){
                if (!date_show.contains(a1)) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // If a1 does not parse, day2 stays 0, outside the 1 to 7 range of DAY_OF_WEEK,
                    // and is passed to getDay as it is.
                    int day2 = 0;
                    try {
                        Date date1 = sdf.parse(a1);

                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTime(date1);

                        day2 = gc.get(GregorianCalendar.DAY_OF_WEEK);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("goal_id", actionStepUni.getG_Id());
                    values.put("days_todo", actionStepUni.getDay(day2));
                    values.put("done", 0);
                    values.put("dateShow", a1);

                    db.insert("goal_todo", null, values);
                }
            }

            // The goal update, the deletes and the inserts commit together or not at all.
            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Update Action Step", "Error in database");
            return false;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Same as updateActionsSteps, but the target dates come from fromEditListWeekly.
     */
    public boolean updateActionsStepsWeekly(ActionStepsManager actionStepUni,
                                            Context context,
                                            String filter){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();

        try {
            db.beginTransaction();

            // Update GOALS
            String f = "UPDATE goal  SET goalName = ?, description = ?,startDate = ?, endDate = ?, startTime = ?,isAlarm = ?,reminder = ?, days = ?, every = ?, repetition = ?,ends = ? WHERE g_id = ?  ";
            SQLiteStatement stmt1 = db.compileStatement(f);
            stmt1.bindString(1, actionStepUni.getGoalName());
            stmt1.bindString(2, actionStepUni.getDescription());
            stmt1.bindString(3, actionStepUni.getStartDate());
            stmt1.bindString(4, actionStepUni.getEndDate());
            stmt1.bindString(5, actionStepUni.getStartTime());
            stmt1.bindLong(6, actionStepUni.isAlarm() ? 1 : 0);
            stmt1.bindLong(7, actionStepUni.getReminder());
            stmt1.bindString(8, actionStepUni.getDays());
            stmt1.bindLong(9, actionStepUni.getEvery());
            stmt1.bindLong(10, actionStepUni.getRepetition());
            stmt1.bindLong(11,actionStepUni.getEnds());
            stmt1.bindLong(12,actionStepUni.getG_Id());
            stmt1.executeUpdateDelete();

            List<String> date_show = new ArrayList<>();

            Cursor c = db.rawQuery("SELECT  * from goal_todo WHERE goal_id = "
                    + actionStepUni.getG_Id(),null);

            if (c.moveToFirst()) {
                do {
                    String date = c.getString(c.getColumnIndex("dateShow"));
                    date_show.add(date);
                } while (c.moveToNext());
            }

            List<String> testList = fromEditListWeekly(actionStepUni);

            for(String a: date_show){
                if(!testList.contains(a)){
                    SQLiteStatement stmt = db.compileStatement(
                            "DELETE FROM goal_todo WHERE date(dateShow) = date(?) and goal_id = ? ");
                    stmt.clearBindings();
                    stmt.bindString(1, a);
                    stmt.bindLong(2, actionStepUni.getG_Id());
                    stmt.executeUpdateDelete();
                }
            }

            for(String a1 : testList){
                if (!date_show.contains(a1)) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    int day2 = 0;
                    try {
                        Date date1 = sdf.parse(a1);

                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTime(date1);

                        day2 = gc.get(GregorianCalendar.DAY_OF_WEEK);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put("goal_id", actionStepUni.getG_Id());
                    values.put("days_todo", actionStepUni.getDay(day2));
                    values.put("done", 0);
                    values.put("dateShow", a1);

                    db.insert("goal_todo", null, values);
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e1) {
            Log.e("Update Action Step", "Error in database");
            return false;
        } finally {
            // end the transaction and close the db..
            db.endTransaction();
            db.close();
        }
        return true;
    }


}
