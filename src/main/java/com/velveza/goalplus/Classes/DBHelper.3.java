package com.velveza.goalplus.Classes;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.velveza.goalplus.Models.ObjectivesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{
	public List<ObjectivesModel> getAllObjectives() {
		List<ObjectivesModel> objectList = new ArrayList<>();
		// The join in WHERE leaves out objectives whose o_mg_id matches no maingoal row. The
		// columns are read back by their bare names, so the select list must keep those names. The
		// list is empty when nothing matches.
		String str = "select o.o_id,o.o_name,o.o_mg_id, mg.mg_description  from objectives o, maingoal mg WHERE o.o_mg_id = mg.mg_id order by o.o_name";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(str, null);

		if (c.moveToFirst()) {
			do {
				ObjectivesModel object = new ObjectivesModel();
				object.setoId(c.getLong(c.getColumnIndex("o_id")));
				object.setO_name(c.getString(c.getColumnIndex("o_name")));
				object.setO_mgId(c.getLong(c.getColumnIndex("o_mg_id")));
				object.setO_description(c.getString(c.getColumnIndex("mg_description")));
				objectList.add(object);
			} while (c.moveToNext());
		}
		return objectList;
	}

	public List<ObjectivesModel> getAllObjectivesById(long goalId) {
		List<ObjectivesModel> objectList = new ArrayList<>();
		// goalId is a long, so its decimal text goes directly into the SQL, and only objectives
		// under that main goal are returned.
		String str = "select o.o_id,o.o_name,o.o_mg_id, mg.mg_description  from objectives o, maingoal mg WHERE o.o_mg_id = mg.mg_id and o.o_mg_id = "+goalId+" order by o.o_name";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(str, null);
		if (c.moveToFirst()) {
			do {
				ObjectivesModel object = new ObjectivesModel();
				object.setoId(c.getLong(c.getColumnIndex("o_id")));
				object.setO_name(c.getString(c.getColumnIndex("o_name")));
				object.setO_mgId(c.getLong(c.getColumnIndex("o_mg_id")));
				object.setO_description(c.getString(c.getColumnIndex("mg_description")));
				objectList.add(object);
			} while (c.moveToNext());
		}
		return objectList;
	}

	public boolean deleteMyVisionBoard(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean flag = false;
		try {
			db.beginTransaction();

			String upd = "DELETE FROM myvisionboard WHERE v_id = ? ";
			SQLiteStatement stmt = db.compileStatement(upd);
			stmt.bindLong(1, id);
			// The affected-row count is ignored, so the method returns true even when no row had
			// that id.
			stmt.executeUpdateDelete();

			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			db.endTransaction();
			// The database is closed after each call, and the next call reopens it through the
			// helper.
			db.close();
		}

		return flag;
	}

	public boolean deleteTodoList(int id){

	    SQLiteDatabase db = this.getWritableDatabase();
	    boolean flag = false;

	    try{
	        db.beginTransaction();
	        String upd ="DELETE FROM todo_list WHERE todo_id = ? ";

	        SQLiteStatement stmt = db.compileStatement(upd);
	        // The int id is widened to a long for binding, and no row is removed when nothing
	        // matches.
	        stmt.bindLong(1,id);
	        stmt.executeUpdateDelete();

	        db.setTransactionSuccessful();
	        flag = true;

        }
        catch (Exception e){
	        e.printStackTrace();
	        Log.d("Error Delete Todo List","Error in Deleting");
	        flag = false;
        }
        finally {
	        db.endTransaction();
	        db.close();
        }
	    return flag;
    }
    //saving goal after end date and adding goal_todo entries for its days
    public boolean saveNewGoalAfterEnd(ActionStepsManager current ,String oldGoalStartDate, String oldGoalEndDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;
        try{
            db.beginTransaction();
            //updating current goal
            String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
            SQLiteStatement stmt = db.compileStatement(upd);
            // bindString throws on a null value, and the outer catch turns that into a rollback
            // and a false result.
            stmt.bindString(1, current.getGoalName());
            stmt.bindString(2, current.getDescription());
            // The goal row stores the dates passed in, not current's own dates. Current's start
            // and end only drive the goal_todo rows below.
            stmt.bindString(3, oldGoalStartDate);
            stmt.bindString(4, oldGoalEndDate);
            stmt.bindString(5, current.getStartTime());
            stmt.bindLong(6, current.isAlarm()? 1L : 0);
            stmt.bindLong(7, current.getReminder());
            stmt.bindString(8, current.getDays());
            stmt.bindString(9, current.getGoalType());
            stmt.bindLong(10, current.getG_Id());
            stmt.executeUpdateDelete();
            //loop the goal-todo table now
            String startDate = current.getStartDate();
            String endDate = current.getEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = null;
            Date enDate = null;
            try {
                strDate = sdf.parse(startDate);
                enDate = sdf.parse(endDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                // day_of_week uses Calendar numbering, from 1 for Sunday to 7 for Saturday. A row
                // is written only when getDay's result for that number appears in getDaysInArray.
                // An empty days array writes no rows, but the goal update still commits.
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    // insert returns -1 instead of throwing when a row fails, so a failed row
                    // still lets the transaction commit with flag true. Nothing here looks for an
                    // existing row on the same date, so each call adds rows for every matching day
                    // in the range.
                    db.insert("goal_todo", null, todoContent);
                }
                // The start day is checked before this loop, and each pass moves one day before
                // checking, so both ends of the range are inclusive. For example, with a Monday
                // start and an end on the Wednesday of that week, Monday is checked first, then
                // Tuesday and Wednesday, and the loop stops once gc equals the end. If the end is
                // before the start, only the start day is checked.
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    // Adding to DAY_OF_YEAR moves one calendar day in the default time zone, so
                    // the midnight from parsing stays at midnight across daylight-saving changes.
                    // Month and year roll over as needed.
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // Returning here skips setTransactionSuccessful, so the finally block ends the
                // transaction as a rollback and the goal UPDATE above is undone too.
                return false;
            }
            db.setTransactionSuccessful();
            flag = true;

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }
//updating goal after step(start date) and after end, add goal_todo within the dates mentioned.
    public boolean updateGoalAfterStartAfterEnd(ActionStepsManager current ,String oldGoalStartDate, String oldGoalEndDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;
        try{
            db.beginTransaction();
            //deleting goal_todos dated before the given start date
            String del = "DELETE FROM goal_todo WHERE goal_id = ? AND dateShow < ? ";
            SQLiteStatement stmt1 = db.compileStatement(del);
            stmt1.bindLong(1,current.getG_Id());
            stmt1.bindString(2,oldGoalStartDate);
            // The delete runs inside the same transaction as the update and inserts, so a later
            // failure restores the deleted rows.
            stmt1.executeUpdateDelete();
            //updating current goal
            String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
            SQLiteStatement stmt = db.compileStatement(upd);
            stmt.bindString(1, current.getGoalName());
            stmt.bindString(2, current.getDescription());
            stmt.bindString(3, oldGoalStartDate);
            stmt.bindString(4, oldGoalEndDate);
            stmt.bindString(5, current.getStartTime());
            stmt.bindLong(6, current.isAlarm()? 1L : 0);
            stmt.bindLong(7, current.getReminder());
            stmt.bindString(8, current.getDays());
            stmt.bindString(9, current.getGoalType());
            stmt.bindLong(10, current.getG_Id());
            stmt.executeUpdateDelete();
            //loop the goal-todo table now
            String startDate = current.getStartDate();
            String endDate = current.getEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = null;
            Date enDate = null;
            try {
                strDate = sdf.parse(startDate);
                enDate = sdf.parse(endDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    db.insert("goal_todo", null, todoContent);
                }
                // This is the same inclusive day walk as in saveNewGoalAfterEnd, with both ends
                // included.
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // This return also skips setTransactionSuccessful, so the delete and the update
                // roll back.
                return false;
            }
            db.setTransactionSuccessful();
            flag = true;

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }

    //updating after start date is changed
    public boolean saveNewGoalBeforeStart(ActionStepsManager current, String oldGoalEndDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;

        try{
            db.beginTransaction();
            //updating current goal
            String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
            SQLiteStatement stmt = db.compileStatement(upd);
            stmt.bindString(1, current.getGoalName());
            stmt.bindString(2, current.getDescription());
            // Only the start date comes from current here; the stored end date is the one passed
            // in.
            stmt.bindString(3, current.getStartDate());
            stmt.bindString(4, oldGoalEndDate);
            stmt.bindString(5, current.getStartTime());
            stmt.bindLong(6, current.isAlarm()? 1L : 0);
            stmt.bindLong(7, current.getReminder());
            stmt.bindString(8, current.getDays());
            stmt.bindString(9, current.getGoalType());
            stmt.bindLong(10, current.getG_Id());
            stmt.executeUpdateDelete();
            //loop the goal-todo table now
            String startDate = current.getStartDate();
            String endDate = current.getEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = null;
            Date enDate = null;
            try {
                strDate = sdf.parse(startDate);
                enDate = sdf.parse(endDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    db.insert("goal_todo", null, todoContent);
                }
                // This is the same inclusive day walk, with the start day checked before the loop.
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // The return rolls back the goal update through the finally block.
                return false;
            }
            db.setTransactionSuccessful();
            flag = true;

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }

    /**
     * Stores the passed old dates on the goal row, then writes goal_todo rows twice: once for
     * current's start and end, and once for newStartDate to newEndDate.
     */
    public boolean updateGoalBeforeStartAfterEnd(ActionStepsManager current ,String oldGoalStartDate, String oldGoalEndDate, String newStartDate, String newEndDate){
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;

        try{
            db.beginTransaction();
            //updating current goal
            String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
            SQLiteStatement stmt = db.compileStatement(upd);
            stmt.bindString(1, current.getGoalName());
            stmt.bindString(2, current.getDescription());
            stmt.bindString(3, oldGoalStartDate);
            stmt.bindString(4, oldGoalEndDate);
            stmt.bindString(5, current.getStartTime());
            stmt.bindLong(6, current.isAlarm()? 1L : 0);
            stmt.bindLong(7, current.getReminder());
            stmt.bindString(8, current.getDays());
            stmt.bindString(9, current.getGoalType());
            stmt.bindLong(10, current.getG_Id());
            stmt.executeUpdateDelete();
            //loop the goal-todo table now
            String startDate = current.getStartDate();
            String endDate = current.getEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = null;
            Date enDate = null;
            try {
                strDate = sdf.parse(startDate);
                enDate = sdf.parse(endDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    db.insert("goal_todo", null, todoContent);
                }
                // This walk covers current's dates, and a second walk below covers the new range.
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // The return rolls back the goal update before the second range is tried.
                return false;
            }

            //adding goal_todo entries for the second date range
            try {
                strDate = sdf.parse(newStartDate);
                enDate = sdf.parse(newEndDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    db.insert("goal_todo", null, todoContent);
                }
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            db.setTransactionSuccessful();
            flag = true;

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }

    //removes goal_todo entries after the given end date, updates the goal and adds goal_todo entries for its dates
    public boolean updateGoalBeforeStartBeforeEnd(ActionStepsManager current ,String oldGoalEndDate){
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;

        try{
            db.beginTransaction();
            //deleting goal_todos dated after the given end date
            String del = "DELETE FROM goal_todo WHERE goal_id = ? AND dateShow > ? ";
            SQLiteStatement stmt1 = db.compileStatement(del);
            stmt1.bindLong(1,current.getG_Id());
            stmt1.bindString(2,oldGoalEndDate);
            stmt1.executeUpdateDelete();
            //updating current goal
            String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
            SQLiteStatement stmt = db.compileStatement(upd);
            stmt.bindString(1, current.getGoalName());
            stmt.bindString(2, current.getDescription());
            // The start date is taken from current, while the end date stays oldGoalEndDate, the
            // same cutoff used for the delete above.
            stmt.bindString(3, current.getStartDate());
            stmt.bindString(4, oldGoalEndDate);
            stmt.bindString(5, current.getStartTime());
            stmt.bindLong(6, current.isAlarm()? 1L : 0);
            stmt.bindLong(7, current.getReminder());
            stmt.bindString(8, current.getDays());
            stmt.bindString(9, current.getGoalType());
            stmt.bindLong(10, current.getG_Id());
            stmt.executeUpdateDelete();
            //loop the goal-todo table now
            String startDate = current.getStartDate();
            String endDate = current.getEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = null;
            Date enDate = null;
            try {
                strDate = sdf.parse(startDate);
                enDate = sdf.parse(endDate);
                GregorianCalendar gc = new GregorianCalendar();
                //loop to add dates
                gc.setTime(strDate);
                int day_of_week = gc.get(Calendar.DAY_OF_WEEK);
                if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day_of_week))) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.put("goal_id", current.getG_Id());
                    todoContent.put("days_todo", current.getDay(day_of_week));
                    todoContent.put("done", 0);
                    todoContent.put("dateShow", sdf.format(gc.getTime()));
                    db.insert("goal_todo", null, todoContent);
                }
                // This is the same inclusive day walk, so the rows kept by the delete above can
                // gain a second entry for the same date.
                while (gc.getTime().before(enDate)) {
                    ContentValues todoContent = new ContentValues();
                    todoContent.clear();
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                    int day = gc.get(Calendar.DAY_OF_WEEK);
                    if (Arrays.asList(current.getDaysInArray()).contains(current.getDay(day))) {
                        todoContent.put("goal_id", current.getG_Id());
                        todoContent.put("days_todo", current.getDay(day));
                        todoContent.put("done", 0);
                        todoContent.put("dateShow", sdf.format(gc.getTime()));
                        db.insert("goal_todo", null, todoContent);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // The return rolls back both the delete of later entries and the goal update.
                return false;
            }
            db.setTransactionSuccessful();
            flag = true;

        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }


	//edit goal
	public boolean updateGoal(ActionStepsManager current) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean flag = false;

		try {
			db.beginTransaction();
			// Every column in the SET list is overwritten from current. isCompleted is not in the
			// list, so editing a goal keeps its completion state. goal_todo rows are left as they
			// are.
			String upd = "UPDATE goal SET goalName = ?, description = ?, startDate = ?, endDate = ?, startTime = ?, isAlarm = ?, reminder = ?, days = ?, goalType = ? WHERE g_id = ? ";
			SQLiteStatement stmt = db.compileStatement(upd);
			stmt.bindString(1, current.getGoalName());
			stmt.bindString(2, current.getDescription());
			stmt.bindString(3, current.getStartDate());
			stmt.bindString(4, current.getEndDate());
			stmt.bindString(5, current.getStartTime());
			stmt.bindLong(6, current.isAlarm()? 1L : 0);
			stmt.bindLong(7, current.getReminder());
			stmt.bindString(8, current.getDays());
			stmt.bindString(9, current.getGoalType());
			stmt.bindLong(10, current.getG_Id());
			stmt.executeUpdateDelete();

			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return flag;
	}

	public long saveNewGoalToDo(long g_id, String day, String dateToShow){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues todoContent = new ContentValues();
		todoContent.put("goal_id", g_id);
		todoContent.put("days_todo", day);
		todoContent.put("done", 0);
		todoContent.put("dateShow", dateToShow);
		// This insert runs outside any transaction. It returns the new row id, or -1 if the insert
		// fails. New entries always start with done set to 0.
		return db.insert("goal_todo",null,todoContent);

	}

	public List<ActionStepsManager> getGoalById1(long goal_id) {
		List<ActionStepsManager> stepsList = new ArrayList<>();
		// The list is empty when no goal has this id.
		String GET_GOAL_BY_GID = "SELECT  * FROM goal WHERE g_id = " + goal_id;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(GET_GOAL_BY_GID, null);

		if (c.moveToFirst()) {
			do {
				ActionStepsManager step = new ActionStepsManager();
				// Flags are stored as integers, and any non-zero value reads as true.
				boolean isAlarm = c.getInt(c.getColumnIndex("isAlarm")) != 0;
				boolean isCompleted = c.getInt(c.getColumnIndex("isCompleted")) != 0;

				step.setG_Id(c.getLong(c.getColumnIndex("g_id")));
				step.setGoalName(c.getString(c.getColumnIndex("goalName")));
				step.setDescription(c.getString(c.getColumnIndex("description")));
				step.setStartDate(c.getString(c.getColumnIndex("startDate")));
				step.setEndDate(c.getString(c.getColumnIndex("endDate")));
				step.setStartTime(c.getString(c.getColumnIndex("startTime")));
				step.setAlarm(isAlarm);
				step.setReminder(c.getLong(c.getColumnIndex("reminder")));
				step.setDays(c.getString(c.getColumnIndex("days")));
				step.setCompleted(isCompleted);
				step.setGoalType(c.getString(c.getColumnIndex("goalType")));

				stepsList.add(step);

			} while (c.moveToNext());
		}
		return stepsList;
	}

    public List<String> getTodoCategories() {
        List<String> catList = new ArrayList<>();
        // Category names come back sorted by name, and duplicate names stay as separate entries.
        String SELECT_ALL_CAT = "SELECT  * FROM todo_cat ORDER BY todo_catName";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(SELECT_ALL_CAT, null);
        if (c.moveToFirst()) {
            do {
                catList.add(c.getString(c.getColumnIndex("todo_catName")));
            }
            while (c.moveToNext());
        }
        return catList;
    }
}
