package com.velveza.goalplus.Classes;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ModelMyJournal;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Each write method opens the writable database, runs its statements in one transaction and closes
 * the database in finally, so every call stands on its own.
 */
public class DBHelper extends SQLiteOpenHelper {

    public boolean updateMainGoal(MainGoalModel mgm) {
        SQLiteDatabase db = this.getWritableDatabase();

        // raw query to get all goals connected to maingoal
        String query = "SELECT  g.g_id from " +
                " goal g, objectives o, maingoal mg where g.o_id = o.o_id and o.o_mg_id = mg.mg_id and mg.mg_id = " + mgm.getMgId();

        try {
            // All statements below share one transaction. If any throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the main goal edit together with the goal
            // and task changes.
            db.beginTransaction();
            //update maingoal
            String strSQL = "UPDATE maingoal SET mg_name = ?,mg_startdate = ?,mg_enddate = ?WHERE mg_id = ? ";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            // bindString rejects null, so a model with a null name or date throws here and the
            // method returns false with nothing committed.
            myStatement.bindString(1, mgm.getMgName());
            myStatement.bindString(2, mgm.getMgStartDate());
            myStatement.bindString(3, mgm.getMgEndDate());
            myStatement.bindLong(4, mgm.getMgId());
            myStatement.executeUpdateDelete();

            // SQLiteOpenHelper hands back the same open database that db refers to. This query
            // therefore runs on the connection holding the transaction and sees the maingoal row
            // just updated.
            SQLiteDatabase db1 = this.getReadableDatabase();

            // update every goal that is conneted to the maingoal
            Cursor c = db1.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    long gid = c.getLong(c.getColumnIndex("g_id"));
                    // update goal start date
                    String strSQL2 = "UPDATE goal SET startDate = ? WHERE date(startDate) < date(?) and g_id = ? ";
                    SQLiteStatement myStatement2 = db.compileStatement(strSQL2);
                    myStatement2.clearBindings();
                    myStatement2.bindString(1, mgm.getMgStartDate());
                    myStatement2.bindString(2, mgm.getMgStartDate());
                    myStatement2.bindLong(3, gid);
                    myStatement2.executeUpdateDelete();

                    // update goal end date
                    String strSQL3 = "UPDATE goal SET endDate = ? WHERE date(endDate) > date(?) and g_id = ? ";
                    SQLiteStatement myStatement3 = db.compileStatement(strSQL3);
                    myStatement3.clearBindings();
                    myStatement3.bindString(1, mgm.getMgEndDate());
                    myStatement3.bindString(2, mgm.getMgEndDate());
                    myStatement3.bindLong(3, gid);
                    myStatement3.executeUpdateDelete();


                    // delete goal tasks that are set with a date that is before the new start date
                    String strSQL4 = "DELETE FROM goal_todo WHERE date(dateShow) < date(?) and goal_id = ? ";
                    SQLiteStatement myStatement4 = db.compileStatement(strSQL4);
                    myStatement4.clearBindings();
                    myStatement4.bindString(1, mgm.getMgStartDate());
                    myStatement4.bindLong(2, gid);
                    myStatement4.executeUpdateDelete();

                    // delete goal tasks that are set with a date that is after the new end date
                    String strSQL5 = "DELETE FROM goal_todo WHERE date(dateShow) > date(?) and goal_id = ? ";
                    SQLiteStatement myStatement5 = db.compileStatement(strSQL5);
                    myStatement5.clearBindings();
                    myStatement5.bindString(1, mgm.getMgEndDate());
                    myStatement5.bindLong(2, gid);
                    myStatement5.executeUpdateDelete();


                } while (c.moveToNext());
            }


            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Main Goal", "Error in database ");
            e.printStackTrace();
            return false;
        } finally {
            // This also runs before the return in the catch block, so the transaction is ended and
            // the database closed on both paths.
            db.endTransaction();
            db.close();
        }


        return true;

    }

    /**
     * SAVE OBJECTIVE
     */
    public long saveObjectives(ObjectivesModel om) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO objectives " +
                " (o_name,o_datecreated,o_mg_id) " +
                " VALUES ( ?,?,?) ";

        long id = 0;

        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, om.getO_name());
            myStatement.bindString(2, om.getO_dateCreated());
            myStatement.bindLong(3, om.getO_mgId());

            // executeInsert returns the new row id, or -1 if the insert fails without throwing. If
            // it throws, id keeps its initial 0.
            id = myStatement.executeInsert();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Save Objectives", "Error in database");
            return id;
        } finally {
            db.endTransaction();
            db.close();
        }

        // 0 or -1 means the save failed
        return id;

    }

    public boolean saveObjectivesExisting(ObjectivesModel om) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO objectives " +
                " (o_name,o_datecreated,o_mg_id) " +
                " VALUES ( ?,?,?) ";

        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, om.getO_name());
            myStatement.bindString(2, om.getO_dateCreated());
            myStatement.bindLong(3, om.getO_mgId());

            myStatement.executeInsert();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Save Objectives", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;

    }

    /**
     * UPDATE OBJECTIVE
     */
    public boolean updateObjectives(long obj_id, long main_goal_id, String obj_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            // Besides renaming, this moves the objective under another main goal when main_goal_id
            // differs from the current one.
            String strSQL = "UPDATE objectives SET o_name = ?,o_mg_id = ? WHERE o_id = ?";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, obj_name);
            myStatement.bindLong(2, main_goal_id);
            myStatement.bindLong(3, obj_id);
            // Zero updated rows, e.g. an unknown obj_id, still counts as success.
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Objectives", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;

    }

    /**
     * UPDATE OBJECTIVE
     */
    public boolean updateObjectiveName(long obj_id, String obj_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            String strSQL = "UPDATE objectives SET o_name = ? WHERE o_id = ?";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, obj_name);
            myStatement.bindLong(2, obj_id);
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Objectives", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }


    /**
     * UPDATE CATEGORY
     */
    public boolean updateCategory(long mainGoalid, String cat) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            String strSQL = "UPDATE maingoal SET mg_catname = ? WHERE mg_id = ?";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, cat);
            myStatement.bindLong(2, mainGoalid);
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Category", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;

    }


    /**
     * SET TASK TO DONE OR UNDONE
     */
    public boolean setToDoneOrUndone(long id, int done) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            String strSQL = "UPDATE goal_todo SET done = ? where gt_id = ? ";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            // The done value is stored as given, and nothing here limits it to 0 or 1.
            myStatement.bindLong(1, done);
            myStatement.bindLong(2, id);
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }


        return true;
    }

    /**
     * JOURNAL
     */
    public void saveJournalEntry(ModelMyJournal mmj) {

        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO journal " +
                " ( jtitle, jentry, jdate, jshared ) " +
                " VALUES ( ?,?,?,?) ";

        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, mmj.getTitle());
            myStatement.bindString(2, mmj.getEntry());
            myStatement.bindString(3, mmj.getDate());
            // Every new journal entry starts unshared (jshared = 0).
            myStatement.bindLong(4, 0);

            myStatement.executeInsert();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
            // Failure is only logged, and the void return leaves callers no result to check.
            return;
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * TO DO LIST CATEGORY - GOAL COACH
     */
    public boolean saveNewTaskCategory(String cat) {

        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO todo_cat (todo_catName) VALUES (?)";
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, cat);
            myStatement.executeInsert();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Save New Task Category", "Save New Task Category");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;


    }

    /**
     * EDIT CATEGORY
     */
    public boolean updateTaskCategory(String newCat, String oldCat) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // rename category
            db.beginTransaction();
            // Categories are matched by name, not id. Both tables are renamed in one transaction
            // so tasks keep pointing at an existing category name. Zero matching rows is not an
            // error, and the method still returns true.
            String strSQL = "UPDATE todo_cat SET todo_catName = ? WHERE todo_catName = ? ";
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, newCat);
            myStatement.bindString(2, oldCat);
            myStatement.executeUpdateDelete();

            // rename category on tasks using it
            String strSQL1 = "UPDATE todo_list SET todo_catName = ? WHERE todo_catName = ? ";
            SQLiteStatement myStatement1 = db.compileStatement(strSQL1);
            myStatement1.bindString(1, newCat);
            myStatement1.bindString(2, oldCat);
            myStatement1.executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Save New Task Category", "Save New Task Category");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }

    /**
     * DELETE CATEGORY
     */
    public boolean deleteTaskCategory(String cat) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // delete category
            db.beginTransaction();
            // The category and its tasks are removed in one transaction, which leaves no task
            // naming a deleted category.
            String strSQL2 = "DELETE FROM todo_cat where todo_catName = ?";
            SQLiteStatement myStatement2 = db.compileStatement(strSQL2);
            myStatement2.bindString(1, cat);
            myStatement2.executeUpdateDelete();

            // delete tasks using category
            String strSQL3 = "DELETE FROM todo_list where todo_catName = ?";
            SQLiteStatement myStatement3 = db.compileStatement(strSQL3);
            myStatement3.clearBindings();
            myStatement3.bindString(1, cat);
            myStatement3.executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Delete Task Category", "Delete Task Category");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * TODOLIST
     */
    public long saveTodoList(TodoListModel tdm) {

        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO todo_list " +
                " ( todo_title, todo_catName, todo_date, todo_date_entered, todo_done, todo_time, todo_notify ) " +
                " VALUES ( ?,?,?,?,?,?,?) ";


        long id = 0;
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, tdm.gettTitle());
            myStatement.bindString(2, tdm.getCatName());
            myStatement.bindString(3, tdm.gettDate());
            myStatement.bindString(4, tdm.getDateEntered());
            myStatement.bindLong(5, 0);
            myStatement.bindString(6, tdm.gettTime());
            myStatement.bindLong(7, tdm.gettNotify());
            id = myStatement.executeInsert();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("TodoList Save", "Error in database");
            return id;
        } finally {
            db.endTransaction();
            db.close();
        }

        return id;

    }

    /**
     * MY VISION BOARD
     */
    public long saveMyVisionBoard(MyVisionBoardModel vbm) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "INSERT INTO myvisionboard " +
                " ( v_title, v_description, v_affirmation, v_filepath, v_filename, v_date, v_date_ended, v_order , v_online) " +
                " VALUES ( ?,?,?,?,?,?,?,?,?) ";

        // The same return rule applies: 0 on exception, -1 on a failed insert, otherwise the new
        // v_id.
        long id = 0;
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);
            myStatement.bindString(1, vbm.getVisionTitle());
            myStatement.bindString(2, vbm.getVisionDescription());
            myStatement.bindString(3, vbm.getVisionAffirmation());
            myStatement.bindString(4, vbm.getVisionImageFilePath());
            myStatement.bindString(5, vbm.getVisionImageFileName());
            myStatement.bindString(6, vbm.getVisionDate());
            // A new entry starts with v_date_ended equal to v_date.
            myStatement.bindString(7, vbm.getVisionDate());
            myStatement.bindLong(8, vbm.getVisionOrder());
            myStatement.bindLong(9, vbm.getVisionSavedOnline());
            id = myStatement.executeInsert();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("My Vision Board Save", "Error in database");
            e.printStackTrace();
            return id;
        } finally {
            db.endTransaction();
            db.close();
        }

        return id;
    }

    public boolean updateMyVisionBoard(MyVisionBoardModel mvbm) {
        SQLiteDatabase db = this.getWritableDatabase();

        // v_date is not in this list, so the creation date never changes here. The model's vision
        // date goes into v_date_ended.
        String strSQL = "UPDATE myvisionboard SET " +
                "v_title= ? ," +
                "v_description= ? , " +
                "v_affirmation= ? ," +
                "v_filepath= ? , " +
                "v_filename= ? , " +
                "v_date_ended= ? , " +
                "v_online= ?  " +
                " WHERE v_id= ?";
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);

            myStatement.bindString(1, mvbm.getVisionTitle());
            myStatement.bindString(2, mvbm.getVisionDescription());
            myStatement.bindString(3, mvbm.getVisionAffirmation());
            myStatement.bindString(4, mvbm.getVisionImageFilePath());
            myStatement.bindString(5, mvbm.getVisionImageFileName());
            myStatement.bindString(6, mvbm.getVisionDate());
            myStatement.bindLong(7, mvbm.getVisionSavedOnline());
            myStatement.bindLong(8, mvbm.getVisionId());
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("My Vision Board Update", "Error in database");
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }

    public List<MyVisionBoardModel> getAllMyVisionBoardByOrder() {
        List<MyVisionBoardModel> vbms = new ArrayList<>();

        // Rows are sorted by v_date text, newest first. This is chronological only when dates are
        // stored in a form that sorts as text, such as year-month-day.
        String selectQuery = " SELECT  * " +
                " FROM myvisionboard ORDER BY v_date DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                MyVisionBoardModel vbm = new MyVisionBoardModel();

                // getColumnIndex returns -1 for a column absent from the result, and reading index
                // -1 fails. These names must match the table's columns.
                vbm.setVisionId(c.getInt(c.getColumnIndex("v_id")));
                vbm.setVisionTitle(c.getString(c.getColumnIndex("v_title")));
                vbm.setVisionDescription(c.getString(c.getColumnIndex("v_description")));
                vbm.setVisionAffirmation(c.getString(c.getColumnIndex("v_affirmation")));
                vbm.setVisionImageFilePath(c.getString(c.getColumnIndex("v_filepath")));
                vbm.setVisionImageFileName(c.getString(c.getColumnIndex("v_filename")));
                vbm.setVisionDate(c.getString(c.getColumnIndex("v_date")));
                vbm.setVisionDateEnded(c.getString(c.getColumnIndex("v_date_ended")));
                vbm.setVisionOrder(c.getInt(c.getColumnIndex("v_order")));
                vbm.setVisionSavedOnline(c.getInt(c.getColumnIndex("v_online")));

                vbms.add(vbm);
            } while (c.moveToNext());
        }

        return vbms;
    }

    public boolean updateTodoList(TodoListModel tdm) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "UPDATE todo_list SET " +
                "todo_title= ? ," +
                "todo_catName= ? , " +
                "todo_date= ? ," +
                "todo_done= ? , " +
                "todo_time= ? , " +
                "todo_notify= ? " +
                " WHERE todo_id= ?";
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);

            myStatement.bindString(1, tdm.gettTitle());
            myStatement.bindString(2, tdm.getCatName());
            myStatement.bindString(3, tdm.gettDate());
            myStatement.bindLong(4, tdm.gettDone());
            myStatement.bindString(5, tdm.gettTime());
            myStatement.bindLong(6, tdm.gettNotify());
            myStatement.bindLong(7, tdm.gettId());
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("TodoList Update", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }

    public boolean updateTodoListComplete(int todoId, int done) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "UPDATE todo_list SET todo_done= ?  WHERE todo_id= ?";
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);

            // As with goal tasks, done is written as passed in, with no range check.
            myStatement.bindLong(1, done);
            myStatement.bindLong(2, todoId);
            myStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("TodoList If Complete", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }

    public void updateJournalEntry(ModelMyJournal mmj) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strSQL = "UPDATE journal SET " +
                "jtitle = ? , jentry = ? , jdate = ? " +
                "                WHERE j_id= ?";
        try {
            db.beginTransaction();
            SQLiteStatement myStatement = db.compileStatement(strSQL);

            myStatement.bindString(1, mmj.getTitle());
            myStatement.bindString(2, mmj.getEntry());
            myStatement.bindString(3, mmj.getDate());
            myStatement.bindLong(4, mmj.getJ_id());

            myStatement.executeUpdateDelete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors here are logged and not passed on, and the method returns normally either
            // way.
            Log.e("Goal App", "Error in database");
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * GET ALL JOURNAL ENTRY BY DATE - MYJOURNAL
     */
    public List<ModelMyJournal> getAllJournalEntryByDate(String date_from, String date_to) {

        List<ModelMyJournal> mmjs = new ArrayList<>();

        String selectQuery = " SELECT  * " +
                " FROM journal ORDER BY jdate DESC";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ModelMyJournal mmj = new ModelMyJournal();

                mmj.setTitle(c.getString(c.getColumnIndex("jtitle")));
                mmj.setEntry(c.getString(c.getColumnIndex("jentry")));
                mmj.setDate(c.getString(c.getColumnIndex("jdate")));
                mmj.setShared(c.getInt(c.getColumnIndex("jshared")));
                mmj.setJ_id(c.getLong(c.getColumnIndex("j_id")));

                mmjs.add(mmj);

            } while (c.moveToNext());
        }

        return mmjs;

    }

    public ArrayList<TodoListModel> getAllTodoList(String todo_date_from, String todo_date_to) {

        ArrayList<TodoListModel> tdms = new ArrayList<>();

        String selectQuery = " SELECT  * " +
                " FROM todo_list WHERE todo_done= 0 ORDER BY DATETIME(todo_date|| ' ' || todo_time)";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                System.out.println(c.getString(c.getColumnIndex("todo_date")) + " " + c.getString(c.getColumnIndex("todo_time")));
                TodoListModel tdm = new TodoListModel();

                tdm.settId(c.getInt(c.getColumnIndex("todo_id")));
                tdm.settTitle(c.getString(c.getColumnIndex("todo_title")));
                tdm.settDate(c.getString(c.getColumnIndex("todo_date")));
                tdm.settTime(c.getString(c.getColumnIndex("todo_time")));
                tdm.setCatName(c.getString(c.getColumnIndex("todo_catName")));
                tdm.settDone(c.getInt(c.getColumnIndex("todo_done")));
                tdm.settNotify(c.getInt(c.getColumnIndex("todo_notify")));


                tdms.add(tdm);

            } while (c.moveToNext());
        }

        return tdms;

    }

    public ArrayList<TodoListModel> getAllTodoListByPriority() {

        ArrayList<TodoListModel> tdms = new ArrayList<>();

        String selectQuery = " SELECT  * " +
                " FROM todo_list WHERE todo_done = 0  ORDER BY todo_priority";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                TodoListModel tdm = new TodoListModel();

                tdm.settId(c.getInt(c.getColumnIndex("todo_id")));
                tdm.settTitle(c.getString(c.getColumnIndex("todo_title")));
                tdm.settDate(c.getString(c.getColumnIndex("todo_date")));
                tdm.settTime(c.getString(c.getColumnIndex("todo_time")));
                tdm.setCatName(c.getString(c.getColumnIndex("todo_catName")));
                tdm.settDone(c.getInt(c.getColumnIndex("todo_done")));
                tdm.settNotify(c.getInt(c.getColumnIndex("todo_notify")));


                tdms.add(tdm);

            } while (c.moveToNext());
        }

        return tdms;

    }

    public boolean updatePriorityTodoList(ArrayList<TodoListModel> todos) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // The whole list is written in one transaction, so a failure midway rolls back every
            // priority set so far.
            db.beginTransaction();
            int priority = 0;
            // Priority is the 1-based position in the list, so three tasks get 1, 2 and 3. Tasks
            // absent from the list keep their old priority. An empty list changes nothing and
            // still returns true.
            for (TodoListModel tdm : todos) {

                // store the list position as the task's priority
                String strSQL = "UPDATE todo_list SET todo_priority = ? where todo_id = ? ";
                SQLiteStatement myStatement = db.compileStatement(strSQL);
                priority += 1;
                myStatement.bindLong(1, priority);
                myStatement.bindLong(2, tdm.gettId());

                myStatement.executeUpdateDelete();

            }


            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }


        return true;
    }

}
