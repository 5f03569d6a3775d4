package com.velveza.goalplus.Classes;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Fixed list built on each call, not read from the database. Its order and the spellings "Self
     * Development" and "Other" differ from the category arrays used by the count and update
     * methods below.
     */
    public List<String> getGoalCategories()
    {
        List<String> cat = new ArrayList<>();
        cat.add("Exercise");
        cat.add("Career");
        cat.add("Spiritual");
        cat.add("Health");
        cat.add("Financial");
        cat.add("Business");
        cat.add("Travel");
        cat.add("Relationship");
        cat.add("Family");
        cat.add("Self Development");
        cat.add("Other");

        return cat;
    }

    public List<String> getGoalsList(){

        SQLiteDatabase db = this.getReadableDatabase();

        List<String> goals = new ArrayList<>();

        // distinct goal names, sorted
        String GET_UNIQUE_OBJECTIVES = "SELECT  DISTINCT goalName"
                +" FROM goal"
                +" ORDER BY goalName";

        // ORDER BY uses SQLite's default binary comparison, so uppercase names sort before
        // lowercase ones: "Zumba" comes before "running".
        Cursor cursor = db.rawQuery(GET_UNIQUE_OBJECTIVES,null);
        if (cursor.moveToFirst()) {
            do {

                goals.add(cursor.getString(cursor.getColumnIndex("goalName")));

            } while (cursor.moveToNext());
        }

        return goals;
    }
    public List<String> getTodoCategories1()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> cat = new ArrayList<>();

        // distinct category names of unfinished todo items
        String GET_UNIQUE_CATEGORIES = "SELECT  DISTINCT(todo_catName"
                                        +") FROM todo_list"
                                        +" WHERE todo_done = 0 "
                                        + "ORDER BY todo_catName";

        Cursor cursor = db.rawQuery(GET_UNIQUE_CATEGORIES,null);
        if (cursor.moveToFirst()) {
            do {

                cat.add(cursor.getString(cursor.getColumnIndex("todo_catName")));

            } while (cursor.moveToNext());
        }

        return cat;
    }
    /**
     * COUNT always yields exactly one row, so moveToFirst succeeds even on an empty table and the
     * result is 0 there.
     */
    public int countFinished() {

        String countFinishedQuery="SELECT  COUNT(todo_done) cnt FROM todo_list"
                + " WHERE todo_done = 1";

        SQLiteDatabase db = this.getReadableDatabase();


        int num_rows=0;

        Cursor cursor = db.rawQuery(countFinishedQuery, null);
        if (cursor.moveToFirst()) {
            num_rows = cursor.getInt(cursor.getColumnIndex("cnt"));
        }

        return num_rows;
    }
    public int countTaskToday() {
        Date todaysDate = new Date();
        // Today is formatted in the device's default time zone, so "today" follows local midnight.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String strCurrentDate = fmt.format(todaysDate);

        String countTaskToday="SELECT  COUNT(*) cnt FROM todo_list"
                + " WHERE date(todo_date_entered) = date(?)";

        SQLiteDatabase db = this.getReadableDatabase();


        int num_rows=0;

        Cursor cursor = db.rawQuery(countTaskToday, new String[]{String.valueOf(strCurrentDate)});
        if (cursor.moveToFirst()) {
            num_rows = cursor.getInt(cursor.getColumnIndex("cnt"));
        }

        return num_rows;
    }
    public int countAllUnFinished() {

        String countFinishedQuery="SELECT  COUNT(todo_done) cnt FROM todo_list"
                                    + " WHERE todo_done = 0";

        SQLiteDatabase db = this.getReadableDatabase();


        int num_rows=0;

        Cursor cursor = db.rawQuery(countFinishedQuery, null);
        if (cursor.moveToFirst()) {
            num_rows = cursor.getInt(cursor.getColumnIndex("cnt"));
        }

        return num_rows;
    }
    public int countListOnGoing(String catName) {

        String countFinishedQuery="SELECT  COUNT(todo_done) cnt FROM todo_list"
                + " WHERE todo_catName = ? AND todo_done = 0  collate nocase";

        SQLiteDatabase db = this.getReadableDatabase();


        int num_rows=0;

        Cursor cursor = db.rawQuery(countFinishedQuery, new String[]{String.valueOf(catName)});
        if (cursor.moveToFirst()) {
            num_rows = cursor.getInt(cursor.getColumnIndex("cnt"));
        }

        return num_rows;
    }

    /**
     * Returns a string code for the goal on currentDate. With no goal_todo row dated currentDate,
     * it returns "2" when the goal/item join within the goal's date range yields more than one
     * row, otherwise "3". With a row, it returns that row's done value, or "2" when the item is
     * undone and dated after today.
     */
    public String getStatusByGoalId(long goalId, String currentDate){
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> items = new ArrayList<>();

        String selectQuery_selDays = "SELECT  * FROM goal g, goal_todo gt "
                + " WHERE g.g_id = gt.goal_id"
                + " and gt.goal_id = " + goalId +
                " AND  date(g.startDate) <= date(?) and date(?) <= date(g.endDate) ";

        String selectQuery_selDaysItems = "SELECT  * FROM goal_todo"
                + " WHERE goal_id = " + goalId + " AND date(dateShow) = date(?)";

        // goalId is concatenated into both queries, while the date is bound, once for the item
        // query and twice for the range query.
        Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{String.valueOf(currentDate)});
        Cursor cursor1=db.rawQuery(selectQuery_selDays,new String[]{String.valueOf(currentDate),String.valueOf(currentDate)});
        // if there are NO Items to show
        if (cursor.getCount() < 1) {
            if (cursor1.getCount() > 1)
            {
                cursor.close();
                cursor1.close();
                return "2";
            }else{
                cursor.close();
                cursor1.close();
                return "3";
            }
        }
        else {
            // select items
            cursor.moveToFirst();
            Date todaysDate = null;
            Date sel_date = null;
            try {

                Date now = new Date();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

                String currDate = fmt.format(now);
                sel_date = new SimpleDateFormat("yyyy-MM-dd").parse(cursor.getString(cursor.getColumnIndex("dateShow")));
                // currDate is formatted and re-parsed so that todaysDate is local midnight with no
                // time part, which keeps the day count whole.
                todaysDate = new SimpleDateFormat("yyyy-MM-dd").parse(currDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateTime dt1 = new DateTime(sel_date);
            DateTime dt2 = new DateTime(todaysDate);
            // Positive when dateShow is before today, negative when it is after. For example, a
            // dateShow one day after today gives -1.
            int days = Days.daysBetween(dt1, dt2).getDays();
            String done = cursor.getString(cursor.getColumnIndex("done"));
            String status;
            // an undone item dated in the future is reported as "2"
            if (done.equalsIgnoreCase("0") && days<0)
                status = "2";
            else
                status = done;

            cursor.close();
            return status;
        }

    }
    /*
       Get Items to be tracked today
    */
    public int countTotalItem(String currDate){
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> items = new ArrayList<>();

        // The count is aliased dateShow but is read by position, column 0. COUNT returns one row
        // even when nothing matches, so moveToFirst always succeeds.
        String selectQuery_selDaysItems = "SELECT  count(*) dateShow   FROM goal_todo"
                + " WHERE  date(dateShow) = date(?)";

        Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{String.valueOf(currDate)});

        cursor.moveToFirst();
        return cursor.getInt(0);

    }

    /**
     * Result slot x holds the count for category[x] in this array's order, not the order of
     * getGoalCategories. goalType is compared exactly, so these spellings must match the stored
     * values.
     */
    public int[] countGoalCompleted(){
        int[] items_to_show = new int[11];
        // The same 11-name array appears in countGoalOnGoing and both update methods. Keep them
        // identical, since callers read counts by index.
        String[] category = {"Exercise","Health","Spiritual","Career","Financial","Business","Travel","Relationship","Family","SelfDevelopment","Others"};
        SQLiteDatabase db = this.getReadableDatabase();
        for (int x = 0; x < 11 ; x++){
            String selectQuery_selDaysItems = "SELECT  count(*) isCompleted   FROM  goal "
                                                + " WHERE isCompleted = 1 and goalType = ?";

            Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{category[x]});
            items_to_show[x] = 0;
            cursor.moveToFirst();
            items_to_show[x] = cursor.getInt(0);
        }
        return items_to_show;
    }

    /**
     * Same layout as countGoalCompleted, counting goals with isCompleted = 0.
     */
    public int[] countGoalOnGoing(){
        int[] items_to_show = new int[11];
        String[] category = {"Exercise","Health","Spiritual","Career","Financial","Business","Travel","Relationship","Family","SelfDevelopment","Others"};
        SQLiteDatabase db = this.getReadableDatabase();
        for (int x = 0; x < 11 ; x++){
            String selectQuery_selDaysItems = "SELECT  count(*) isCompleted   FROM  goal "
                    + " WHERE isCompleted = 0 and goalType = ?";

            Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{category[x]});
            items_to_show[x] = 0;
            cursor.moveToFirst();
            items_to_show[x] = cursor.getInt(0);
        }
        return items_to_show;
    }

    public int countItemChecked(String date){
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> items = new ArrayList<>();

        String selectQuery_selDaysItems = "SELECT  count(*) dateShow   FROM goal_todo"
                                        + " WHERE done = 1 and date(dateShow) = date(?)";

        Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{String.valueOf(date)});

        cursor.moveToFirst();
        return cursor.getInt(0);

    }
    /**
     * Never returns null. When no row has this g_id, the ActionStepsManager keeps its constructor
     * defaults. If several rows matched, the last one read would win.
     */
    public ActionStepsManager getGoalById(long goalId){
        ActionStepsManager goal = null;
        goal = new ActionStepsManager();
        String selectQuery = "SELECT  * FROM goal WHERE g_id = " + goalId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // copy the matching row into the goal
        if (cursor.moveToFirst()) {

            boolean isAlarm = false;
            boolean isCompleted = false;

            do {

                isAlarm = (cursor.getInt(cursor.getColumnIndex("isAlarm"))!=0);
                isCompleted = (cursor.getInt(cursor.getColumnIndex("isCompleted"))!=0);

                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                goal.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(isAlarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setDays(cursor.getString(cursor.getColumnIndex("days")));
                goal.setCompleted(isCompleted);
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
            } while (cursor.moveToNext());
        }

        return goal;
    }
    /**
     * Walks maingoal to objectives to goal. Only g_id and goalName are filled in each returned
     * item.
     */
    public List<ActionStepsManager> getActionsSteps(long mainGoalId) {
        String selectQuery ="select g.g_id, g.goalName from maingoal mg, objectives o, goal g " +
                " where mg.mg_id = o.o_mg_id and o.o_id = g.o_id" +
                " and mg.mg_id = " + mainGoalId;
        List<ActionStepsManager> goalActionList = new ArrayList<ActionStepsManager>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                ActionStepsManager goal = null;
                goal = new ActionStepsManager();

                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goalActionList.add(goal);
            } while (cursor.moveToNext());
        }

        return goalActionList;
    }
    /**
     * Returns the done value of the first item dated currentDate, or 2 when the goal has no item
     * that day. 2 therefore means "nothing scheduled", not a stored state.
     */
    public int getActionStepsStatus(long goal_id, String currentDate){
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery_selDaysItems = "SELECT  * FROM goal_todo"
                                            + " WHERE goal_id = ? AND date(dateShow) = date(?)";

        int status=0;
        Cursor cursor = db.rawQuery(selectQuery_selDaysItems,new String[]{String.valueOf(goal_id),String.valueOf(currentDate)});

        try{
            // if there are NO Items to show
            if (cursor.moveToFirst()) {
                // select items
                status = cursor.getInt(cursor.getColumnIndex("done"));
            }else{
                 status = 2;
            }
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return status;
    }


    /**
     * Finds the earliest item dated strictly after today. The inner join with objectives means a
     * goal whose o_id matches no objective yields no row, and the method then returns null.
     * Description, startDate and days are selected but not copied into the result.
     */
    public ActionStepsManager getDateInformationForAlarm(long goalId){

        ActionStepsManager goal = null;
        Date todaysDate = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String strCurrentDate = fmt.format(todaysDate);
        // next scheduled day after today
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description, g.goalType, g.startDate, g.endDate" +
                            ", g.startTime, g.isAlarm, g.reminder, " +
                            " g.days, g.isCompleted,  " +
                            " gt.gt_id, gt.goal_id, gt.days_todo, gt.done" +
                            ", gt.dateShow,o.o_name "
                            + " FROM goal g, goal_todo gt,objectives o"
                            + " WHERE g.g_id = gt.goal_id" +
                            " and o.o_id = g.o_id"
                            + " and date(gt.dateShow) > date(?) and g.g_id = " + goalId
                            + " ORDER BY gt.dateShow limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strCurrentDate)});
        try{
            // read the first matching row
            if (cursor.moveToFirst()) {

                boolean isAlarm = false;
                boolean isCompleted = false;
                isAlarm = (cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                isCompleted = (cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0);
                goal = new ActionStepsManager();
                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(isAlarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setCompleted(isCompleted);
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                goal.setObjectiveName(cursor.getString(cursor.getColumnIndex("o_name")));

            }
        } catch (CursorIndexOutOfBoundsException e) {

                goal = null;
        }

        return goal;

    }

    /**
     * Like getDateInformationForAlarm, but today's own item counts (>=), there is no join with
     * objectives, and objectiveName is left unset.
     */
    public ActionStepsManager getDateInformationForAlarmOnTime(long goalId){

        ActionStepsManager goal = null;
        Date todaysDate = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String strCurrentDate = fmt.format(todaysDate);
        // next scheduled day from today on
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description, g.goalType, g.startDate, g.endDate" +
                ", g.startTime, g.isAlarm, g.reminder, " +
                " g.days, g.isCompleted,  " +
                " gt.gt_id, gt.goal_id, gt.days_todo, gt.done" +
                ", gt.dateShow "
                + " FROM goal g, goal_todo gt"
                + " WHERE g.g_id = gt.goal_id"
                + " and date(gt.dateShow) >= date(?) and g.g_id = " + goalId
                + " ORDER BY gt.dateShow limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strCurrentDate)});
        try{
            // read the first matching row
            if (cursor.moveToFirst()) {

                boolean isAlarm = false;
                boolean isCompleted = false;
                isAlarm = (cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                isCompleted = (cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0);
                goal = new ActionStepsManager();
                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(isAlarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setCompleted(isCompleted);
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));

            }
        } catch (CursorIndexOutOfBoundsException e) {
            goal = null;
            System.out.println("Out of Bounds in Alarm Next");
        }

        return goal;

    }
    /**
     * Compares full local date and time. For example, dateShow of today with startTime "08:30" is
     * skipped at 09:00, and the next day's item is returned. startTime must be in a form
     * datetime() accepts once appended after a space, such as HH:mm, or the row never matches.
     */
    public ActionStepsManager getDateInformationForAlarmWhenReboot(long goalId){

        ActionStepsManager goal = null;
        Date todaysDate = new Date();
        // Minutes precision is enough, since startTime holds no seconds in the format matched
        // above.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strCurrentDate = fmt.format(todaysDate);
        // next scheduled day and start time from now on
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description, g.goalType, g.startDate, g.endDate" +
                ", g.startTime, g.isAlarm, g.reminder, " +
                " g.days, g.isCompleted,  " +
                " gt.gt_id, gt.goal_id, gt.days_todo, gt.done" +
                ", gt.dateShow,o.o_name "
                + " FROM goal g, goal_todo gt,objectives o"
                + " WHERE g.g_id = gt.goal_id" +
                  " and o.o_id = g.o_id"
                + " and datetime(gt.dateShow || ' ' || g.startTime) >= datetime(?) " +
                "and g.g_id = " + goalId
                + " ORDER BY gt.dateShow limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strCurrentDate)});
        try{
            // read the first matching row
            if (cursor.moveToFirst()) {

                boolean isAlarm = false;
                boolean isCompleted = false;
                isAlarm = (cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                isCompleted = (cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0);
                goal = new ActionStepsManager();
                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(isAlarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setCompleted(isCompleted);
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                goal.setObjectiveName(cursor.getString(cursor.getColumnIndex("o_name")));

            }
        } catch (CursorIndexOutOfBoundsException e) {
            goal = null;
            System.out.println("Out of Bounds in Alarm Next");
        }

        return goal;

    }

    /**
     * date('now') and time('now') are evaluated by SQLite in UTC, unlike the local-time strings
     * used by the other alarm queries. The date and time conditions are independent: when the
     * goal's startTime is earlier than the current UTC time, no row matches on any date.
     */
    public ActionStepsManager getDateTimeInformationForAlarm(long goalId){

        ActionStepsManager goal = null;
        String selectQuery = "SELECT  g.g_id, g.goalName, g.description, g.goalType" +
                ", g.startDate, g.endDate" +
                ", time(g.startTime) st, time('now') st1, " +
                " g.startTime, g.isAlarm, g.reminder, " +
                " g.days, g.isCompleted,  " +
                " gt.gt_id, gt.goal_id, gt.days_todo, gt.done" +
                ", gt.dateShow  "
                + " FROM goal g, goal_todo gt"
                + " WHERE g.g_id = gt.goal_id"
                + " and (date(gt.dateShow) >= date('now')" +
                " and time(g.startTime) >= time('now') ) " +
                " and g.g_id = " + goalId
                + " ORDER BY gt.dateShow";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try{
            // read the first matching row
            if (cursor.moveToFirst()) {

                System.out.println( cursor.getInt(cursor.getColumnIndex("st")) + " " + cursor.getInt(cursor.getColumnIndex("st1")));
                boolean isAlarm = false;
                boolean isCompleted = false;
                isAlarm = (cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                isCompleted = (cursor.getInt(cursor.getColumnIndex("isCompleted")) != 0);
                goal = new ActionStepsManager();
                goal.setG_Id(cursor.getLong(cursor.getColumnIndex("g_id")));
                goal.setGoalName(cursor.getString(cursor.getColumnIndex("goalName")));
                goal.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                goal.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                goal.setAlarm(isAlarm);
                goal.setReminder(cursor.getLong(cursor.getColumnIndex("reminder")));
                goal.setCompleted(isCompleted);
                goal.setGoalType(cursor.getString(cursor.getColumnIndex("goalType")));
                goal.setGtId(cursor.getLong(cursor.getColumnIndex("gt_id")));
                goal.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));

            }
        } catch (CursorIndexOutOfBoundsException e) {
            System.out.println("Out of Bounds in Alarm Next");
            System.out.println(e.toString());
            e.printStackTrace();

            goal = null;
        }

        return goal;

    }

    // Code to set the main Goal Done or Undone
    public boolean setDoneUndoneMainGoal(int isChecked,int priority,long mainG_id){
        boolean ret;
        SQLiteDatabase database = this.getWritableDatabase();

        try{
            database.beginTransaction();

            String UPDATE_MG_ITEM =  "UPDATE maingoal"
                    + " SET mg_done = ?, "
                              + "mg_priority = ?"
                    + " WHERE mg_id = ? ";


            SQLiteStatement stmt = database.compileStatement(UPDATE_MG_ITEM);
            stmt.bindLong(1,isChecked);
            stmt.bindLong(2,priority);
            stmt.bindLong(3,mainG_id);

            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            ret = true;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }finally{
            database.endTransaction();
            // The database is closed after every call; the next getReadableDatabase or
            // getWritableDatabase call opens it again.
            database.close();
        }
        return ret;

    }
    // Code to set the Objectives Done or Undone
    public boolean setDoneUndoneObjectives(int isChecked,int priority,long obj_id){
        boolean ret;
        SQLiteDatabase database = this.getWritableDatabase();

        try{
            database.beginTransaction();

            String UPDATE_MG_ITEM =  "UPDATE objectives"
                    + " SET o_done = ?, "
                              + "o_priority = ?"
                    + " WHERE o_id = ? ";


            SQLiteStatement stmt = database.compileStatement(UPDATE_MG_ITEM);
            stmt.bindLong(1,isChecked);
            stmt.bindLong(2,priority);
            stmt.bindLong(3,obj_id);

            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            ret = true;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }finally{
            database.endTransaction();
            database.close();
        }
        return ret;

    }

    /**
     * Reopens completed goals whose endDate is strictly after date. A goal ending on date itself
     * stays completed. Only goals whose goalType is one of the 11 names are touched.
     */
    public boolean updateGoalCompletedBefore(String date) {
        boolean ret;
        SQLiteDatabase database = this.getWritableDatabase();
        String[] category = {"Exercise","Health","Spiritual","Career","Financial","Business","Travel","Relationship","Family","SelfDevelopment","Others"};
        try{
            database.beginTransaction();

            // reopen completed goals whose end date is still ahead
            for(int x = 0; x < 11; x++) {

                String UPDATE_GOAL_ITEM = "UPDATE goal"
                        + " SET isCompleted = 0"
                        + " WHERE  isCompleted = 1" +
                        " AND goalType = ?" +
                        " AND  date(?) < date(endDate) ";


                SQLiteStatement stmt = database.compileStatement(UPDATE_GOAL_ITEM);
                stmt.bindString(1, category[x]);
                stmt.bindString(2, String.valueOf(date));


                stmt.executeUpdateDelete();
            }
            database.setTransactionSuccessful();
            ret = true;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }finally{
            database.endTransaction();
            database.close();
        }
        return ret;
    }

    /**
     * Marks as completed every goal of the listed types whose endDate is strictly before date. A
     * goal ending on date itself is left as it is. Rows already completed are matched again and
     * rewritten with the same value.
     */
    public boolean updateGoalCompletedBeyond(String date) {
        boolean ret;
        SQLiteDatabase database = this.getWritableDatabase();
        String[] category = {"Exercise","Health","Spiritual","Career","Financial","Business","Travel","Relationship","Family","SelfDevelopment","Others"};
        try{
            database.beginTransaction();

            // mark goals whose end date has passed as completed
            for(int x = 0; x < 11; x++) {

                String UPDATE_GOAL_ITEM = "UPDATE goal"
                        + " SET isCompleted = 1"
                        + " WHERE goalType = ?"
                        + " AND date(endDate) < date(?) ";


                SQLiteStatement stmt = database.compileStatement(UPDATE_GOAL_ITEM);
                stmt.bindString(1, category[x]);
                stmt.bindString(2, String.valueOf(date));


                stmt.executeUpdateDelete();
            }
            database.setTransactionSuccessful();
            ret = true;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }finally{
            database.endTransaction();
            database.close();
        }
        return ret;
    }
}
