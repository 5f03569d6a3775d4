package com.velveza.goalplus.Classes;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.Models.PostDraft;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Query methods for categories, goals, objectives, to-do entries, post drafts
 * and chart data, built on the database accessors inherited from SQLiteOpenHelper.
 */
public class DBHelper extends android.database.sqlite.SQLiteOpenHelper {

    //For TODO
    public boolean checkTaskCategory(String s){

        // True when a category with this name exists. NOCASE folds only ASCII letters, so names
        // differing in other letters' case count as different.
        String selectString = " SELECT  *  FROM todo_cat WHERE todo_catName= ? collate nocase";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor= db.rawQuery(selectString,new String[]{String.valueOf(s)});

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

        }

        return hasObject;
    }

    /**
     * True when a main goal with this name exists, ignoring ASCII case.
     */
    public boolean checkMainGoalName(String s){

        String selectString = " SELECT  * FROM maingoal WHERE mg_name = ? collate nocase";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectString,new String[]{s});

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

        }
        return hasObject;
    }

    /**
     * True when at least one main goal row exists.
     */
    public boolean checkIfMainGoalTableIsNotEmpty(){

        String selectString = " SELECT  * FROM maingoal";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectString,null);

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

        }
        return hasObject;
    }

    /**
     * True when an objective row has this o_id.
     */
    public boolean checkIfObjectiveIsExisting(long  o_id){

        String selectString = " SELECT  * FROM objectives WHERE o_id = "+ o_id ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectString,null);

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

        }
        return hasObject;
    }

    /**
     * Only the first pvg row is read. It counts as not empty if any of purpose, vision or goal has
     * text. The three columns must not be null, or isEmpty throws NullPointerException.
     */
    public boolean checkIfPVGIsNotEmpty(){
        boolean notEmpty = false;
        String selectString = " SELECT  * FROM pvg ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectString,null);
        if(cursor.moveToFirst()){
            String purpose = cursor.getString(cursor.getColumnIndex("purpose"));
            String vision = cursor.getString(cursor.getColumnIndex("vision"));
            String goal = cursor.getString(cursor.getColumnIndex("goal"));
            if(!purpose.isEmpty() || !vision.isEmpty() || !goal.isEmpty())
                notEmpty = true;
        }
        return notEmpty;
    }


    /**
     * True when any of the three names is present, compared with exact case. A query failure
     * reports false rather than throwing.
     */
    public boolean checkIfHealthWealthHappinessIsExists(){

        String selectString = " SELECT mg_name FROM maingoal where mg_name = 'Health'" +
                " OR mg_name = 'Wealth' OR mg_name = 'Happiness' ";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor= db.rawQuery(selectString,null);

            boolean hasObject = false;
            if(cursor.moveToFirst()){
                hasObject = true;

            }
            return hasObject;
        } catch (SQLException e){
            return false;
        }


    }

    /**
     * True when a vision board with this title exists, ignoring ASCII case.
     */
    public boolean checkIfMyVisionBoardIsExists(String title) {
        String qry = " SELECT * FROM myvisionboard where v_title = ? collate nocase ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor _cuser = db.rawQuery(qry,new String[]{title});
        if (_cuser.moveToFirst()) {
            return true;
        } else {
            return false;
        }
    }

    //for edit
    public boolean checkMainGoalNameIfEdit(String s, long id){

        String selectString = " SELECT  * FROM maingoal WHERE mg_name = ? and mg_id != ? collate nocase";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= db.rawQuery(selectString,new String[]{s,String.valueOf(id)});

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

        }
        return hasObject;
    }

    /**
     * The sense is the reverse of checkTaskCategory: true means the new name may be used. That
     * holds either when the old name is not found or when no other category already has the new
     * name.
     */
    public boolean checkEditTaskCategory(String s,String oldCatName){

        String selectString;
        SQLiteDatabase db = this.getReadableDatabase();
        selectString=" SELECT  *  FROM todo_cat WHERE todo_catName= ? collate nocase";
        Cursor cursorTmp= db.rawQuery(selectString,new String[]{String.valueOf(oldCatName)});
        if(cursorTmp.moveToFirst()){
            // Only the first category matching the old name is used to decide which row to
            // exclude.
            long id = cursorTmp.getLong(cursorTmp.getColumnIndex("todo_catId"));
            selectString=" SELECT  *  FROM todo_cat WHERE todo_catId != ? and todo_catName = ? collate nocase";
            Cursor cursor= db.rawQuery(selectString,new String[]{String.valueOf(id),s});

            if(cursor.moveToFirst()){
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }



    }

    /**
     * True when an objective other than the one with this id already has the name.
     */
    public boolean checkObjectName(String s,long id){

        String selectString=" SELECT  *  FROM objectives WHERE o_id != ? and o_name = ? collate nocase";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorTmp= db.rawQuery(selectString,new String[]{String.valueOf(id),String.valueOf(s)});
        boolean hasObject;
        if(cursorTmp.moveToFirst()){
            hasObject = true;
        } else {
            hasObject = false;
        }

        return hasObject;
    }







    //Todo List
    public ArrayList<TodoListModel> getAllTodoListByName(String name){

        ArrayList<TodoListModel> todoList = new ArrayList<>();
        String selectString;
        // Newest first by date plus time. Rows whose date and time DATETIME cannot parse give NULL
        // and sort last in DESC order.
        if(!name.equalsIgnoreCase("Finished")){
            selectString=" SELECT  *  FROM todo_list WHERE todo_catName= ? and todo_done = 0 ORDER BY DATETIME(todo_date"+"|| ' ' || "+"todo_time)"+" DESC";
        } else  {
            selectString=" SELECT  *  FROM todo_list WHERE todo_done= 1 ORDER BY DATETIME(todo_date"+"|| ' ' || "+"todo_time)"+" DESC";
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // Arguments are bound only for the query that has a placeholder. The argument count must
        // match the number of '?' marks.
        if(!name.equalsIgnoreCase("Finished")){
            cursor= db.rawQuery(selectString,new String[]{String.valueOf(name)});
        } else  {
            cursor= db.rawQuery(selectString,null);
        }


        if(cursor.moveToFirst()){
            do{
                TodoListModel listModel = new TodoListModel();
                listModel.settId(cursor.getInt(cursor.getColumnIndex("todo_id")));
                listModel.settTitle(cursor.getString(cursor.getColumnIndex("todo_title")));
                listModel.settDate(cursor.getString(cursor.getColumnIndex("todo_date")));
                listModel.settTime(cursor.getString(cursor.getColumnIndex("todo_time")));
                listModel.setCatName(cursor.getString(cursor.getColumnIndex("todo_catName")));
                listModel.settDone(cursor.getInt(cursor.getColumnIndex("todo_done")));
                listModel.settNotify(cursor.getInt(cursor.getColumnIndex("todo_notify")));
                todoList.add(listModel);
            } while(cursor.moveToNext());
        }
        return todoList;

    }

    /**
     * Substring search on the title across all categories, done or not, newest first.
     */
    public ArrayList<TodoListModel> getAllTodoListSearch(String name){

        ArrayList<TodoListModel> todoList = new ArrayList<>();
        String selectString;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;

        if(!name.equalsIgnoreCase("Finished")){
            selectString=" SELECT  *  FROM todo_list WHERE todo_title LIKE ?  "
                    + " ORDER BY DATETIME(todo_date"+"|| ' ' || "+"todo_time)"+" DESC";
            // Wrapping the term in '%' makes LIKE match it anywhere in the title. A '%' or '_'
            // typed by the user also acts as a wildcard.
            cursor= db.rawQuery(selectString,new String[]{"%"+name+"%"});


        } else  {
            selectString=" SELECT  *  FROM todo_list WHERE todo_title LIKE ?  "+" ORDER BY DATETIME(todo_date"+"|| ' ' || "+"todo_time)"+" DESC";
            cursor= db.rawQuery(selectString,null);


        }

        if(cursor.moveToFirst()){
            do{
                TodoListModel listModel = new TodoListModel();
                listModel.settId(cursor.getInt(cursor.getColumnIndex("todo_id")));
                listModel.settTitle(cursor.getString(cursor.getColumnIndex("todo_title")));
                listModel.settDate(cursor.getString(cursor.getColumnIndex("todo_date")));
                listModel.settTime(cursor.getString(cursor.getColumnIndex("todo_time")));
                listModel.setCatName(cursor.getString(cursor.getColumnIndex("todo_catName")));
                listModel.settDone(cursor.getInt(cursor.getColumnIndex("todo_done")));
                listModel.settNotify(cursor.getInt(cursor.getColumnIndex("todo_notify")));
                todoList.add(listModel);
            } while(cursor.moveToNext());
        }
        return todoList;
    }


    /**
     * Entries for one goal dated on or before the given date, newest first. The date must be in a
     * form SQLite's date() reads, such as yyyy-MM-dd. Otherwise date() gives NULL and no row
     * matches.
     */
    public List<ActionStepsManager> getAllGoalToDoEntryByDate(String date, long goal_id) {
        String selectString = " SELECT  *  FROM goal_todo WHERE date(dateShow) <= date(?) AND goal_id =  " +  goal_id + " ORDER BY dateShow DESC";
        List<ActionStepsManager> toDoEntries = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString,new String[]{String.valueOf(date)});

        if(cursor.moveToFirst()){
            do {
                ActionStepsManager ts1 = new ActionStepsManager();
                ts1.setGtId(cursor.getInt(cursor.getColumnIndex("gt_id")));
                ts1.setDateShow(cursor.getString(cursor.getColumnIndex("dateShow")));
                ts1.setDone(cursor.getInt(cursor.getColumnIndex("done")));

                toDoEntries.add(ts1);
            }while(cursor.moveToNext());

        }

        return toDoEntries;
    }

    /**
     * Reorders month/day/year into year-month-day without zero-padding any part. Input with fewer
     * than three '/'-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String formatDate(String dateToConvert) {
        String[] spliter = dateToConvert.split("/");
        String month = spliter[0];
        String day = spliter[1];
        String year =spliter[2];

        return year +"-" + month + "-" + day;
    }

    //Community

    public boolean savePostDraftImage(String message, String fileName, String image, String title, int user_id){
        // The current time is printed and parsed back into a Date. The column then receives
        // Date.toString() text, in the "EEE MMM dd HH:mm:ss zzz yyyy" layout, not the yyyy-MM-dd
        // form.
        DateTime date_now = new DateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(date_now.toString("yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The database is closed after each write. A later getReadableDatabase or
        // getWritableDatabase call opens it again.
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.beginTransaction();
            String sql = "INSERT INTO post_draft(message,filename,title,user_id,img,kind,date_entered) VALUES (?,?,?,?,?,?,?)";

            SQLiteStatement insertCommunityPost = db.compileStatement(sql);
            insertCommunityPost.bindString(1,message);
            insertCommunityPost.bindString(2,fileName);
            insertCommunityPost.bindString(3,title);
            insertCommunityPost.bindLong(4,user_id);
            insertCommunityPost.bindString(5,image);
            // Drafts saved here get kind 2; message-only drafts get kind 1.
            insertCommunityPost.bindLong(6,2);
            insertCommunityPost.bindString(7,d.toString());
            insertCommunityPost.executeInsert();

            db.setTransactionSuccessful();
            return true;
        } catch(Exception e){
            Log.e("Community","error");
            return false;
        }finally{
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores only message, kind, user and time; filename, title and img are left to the column
     * defaults.
     */
    public boolean savePostDraftMessage(String message,  int user_id){

        SQLiteDatabase db = this.getWritableDatabase();
        try{
            DateTime date_now = new DateTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = format.parse(date_now.toString("yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            db.beginTransaction();
            String sql = "INSERT INTO post_draft(message,kind,user_id,date_entered) VALUES (?,?,?,?)";

            SQLiteStatement insertCommunityPost = db.compileStatement(sql);
            insertCommunityPost.bindString(1,message);
            insertCommunityPost.bindLong(2,1);
            insertCommunityPost.bindLong(3,user_id);
            insertCommunityPost.bindString(4,d.toString());
            insertCommunityPost.executeInsert();
            db.setTransactionSuccessful();
            return true;


        } catch(Exception e){
            Log.e("Community","error");
            return false;

        } finally{
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Drafts of every user, newest id first.
     */
    public ArrayList<PostDraft> getPostDraftMessage(){
        ArrayList<PostDraft> postDraftList = new ArrayList<>();

        String selectQuery2 = "SELECT  * FROM post_draft ORDER BY pd_id DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery2,null);

        if (cursor.moveToFirst()){
            do {

                PostDraft postDraft = new PostDraft();
                postDraft.setPdId(cursor.getInt(cursor.getColumnIndex("pd_id")));
                postDraft.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                postDraft.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                postDraft.setDateEntered(cursor.getString(cursor.getColumnIndex("date_entered")));
                postDraft.setKind(cursor.getInt(cursor.getColumnIndex("kind")));
                Log.d("COMM",postDraft.getDateEntered());
                postDraftList.add(postDraft);
            }while (cursor.moveToNext());
        }

        return postDraftList;

    }

    /**
     * One user's drafts, newest id first, with image fields included.
     */
    public ArrayList<PostDraft> getPostDraftMessageWithImage(int userId){
        ArrayList<PostDraft> postDraftList = new ArrayList<>();

        String selectQuery2 = "SELECT  * FROM post_draft WHERE user_id = "+userId+" ORDER BY pd_id DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery2,null);

        if (cursor != null && cursor.getCount() > 0){
            if (cursor.moveToFirst()){
                do {
                    PostDraft postDraft = new PostDraft();
                    //catch exception
                    try {
                        postDraft.setPdId(cursor.getInt(cursor.getColumnIndex("pd_id")));
                        postDraft.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                        postDraft.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
                        postDraft.setImage(cursor.getString(cursor.getColumnIndex("img")));
                        postDraft.setGoalName(cursor.getString(cursor.getColumnIndex("title")));
                        postDraft.setKind(cursor.getInt(cursor.getColumnIndex("kind")));
                        postDraft.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                        postDraft.setDateEntered(cursor.getString(cursor.getColumnIndex("date_entered")));
                    } catch (Exception e){}
                    Log.d("COMM",postDraft.getDateEntered() + " " + postDraft.getFileName() + " " + postDraft.getImage());

                    postDraftList.add(postDraft);
                }while (cursor.moveToNext());
            }
        }

        return postDraftList;

    }

    /**
     * Returns true even when no row had this id; false only when the statement itself fails.
     */
    public boolean deletePostDraftMessage(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{

            String sql = "DELETE FROM post_draft WHERE pd_id = ? ";
            db.beginTransaction();
            SQLiteStatement deletePostDraft = db.compileStatement(sql);
            deletePostDraft.bindLong(1, id);
            deletePostDraft.executeUpdateDelete();
            db.setTransactionSuccessful();


        } catch (Exception e){
            e.printStackTrace();
            Log.d("Error Delete Post Draft", "Error in Deleting");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * An aggregate COUNT always yields one row, so the 0 fallback is reached only if the cursor
     * cannot move.
     */
    public int countDraftMessages(int user_id) {
        String selectCount = "SELECT  COUNT(pd_id) cnt FROM post_draft WHERE user_id = " + user_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectCount,null);

        if(cursor.moveToFirst()){
            return cursor.getInt(cursor.getColumnIndex("cnt"));
        } else {
            return 0;
        }

    }

    //get pie chart entries
    public  int[] getPieChartValue(long mgId){
        // Local date in yyyy-MM-dd so date() can compare it with dateShow.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());


        //Query for all days
        String qry2 = " select "+
                " count(*) cnt "+
                " from goal_todo gt, goal g, objectives o "+
                " where gt.goal_id = g.g_id and g.o_id = o.o_id "+
                " and o.o_mg_id = " +mgId;

        // Missed means not done and dated today or earlier.
        String qry3 = " select "+
                " count(*) cnt "+
                " from goal_todo gt, goal g, objectives o "+
                " where done = 0 and  gt.goal_id = g.g_id and g.o_id = o.o_id "+
                " and  o.o_mg_id = " +mgId
                + " and date(gt.dateShow) <= date('" + today + "')";
        // Completed means done and dated today or earlier.
        String qry4 = " select "+
                " count(*) cnt "+
                " from goal_todo gt, goal g, objectives o "+
                " where done = 1 and  gt.goal_id = g.g_id and g.o_id = o.o_id "+
                " and  o.o_mg_id = " +mgId
                + " and date(gt.dateShow) <= date('" + today + "')";

        SQLiteDatabase db = this.getReadableDatabase();
        int allDays = 0;
        Cursor cursor2 = db.rawQuery(qry2,null);
        if(cursor2.moveToFirst()){
            allDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
        }


        int missedDays = 0;
        cursor2 = db.rawQuery(qry3,null);
        if(cursor2.moveToFirst()){
            missedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
        }

        int completedDays = 0;
        cursor2 = db.rawQuery(qry4,null);
        if(cursor2.moveToFirst()){
            completedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
        }


        // The total covers all dates, but missed and completed stop at today. The remainder is
        // therefore the entries still ahead. Example: 10 entries, 3 missed, 4 completed gives 3 in
        // progress.
        int inProgressDays = allDays - (missedDays + completedDays);

        return new int[]{allDays, missedDays, completedDays, inProgressDays};
    }

    //get objectives for bar graph
    public List<ObjectivesModel> getObjectivesForBarGraph(long mgId){
        List<ObjectivesModel> objectives = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        String qry="SELECT "+
                " * "+
                " from objectives "+
                " where o_mg_id = " + mgId +" order by o_priority ";

        SQLiteDatabase db1 = this.getReadableDatabase();
        // The count queries run on a second handle while cursor1 is still being iterated.
        SQLiteDatabase db2 = this.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery(qry,null);//query for objectives based on main goal
        if(cursor1.moveToFirst()){
            do{
                ObjectivesModel objectivesModel = new ObjectivesModel();
                objectivesModel.setO_name(cursor1.getString(cursor1.getColumnIndex("o_name")));
                objectivesModel.setoId(cursor1.getLong(cursor1.getColumnIndex("o_id")));
                objectivesModel.setO_done(cursor1.getInt(cursor1.getColumnIndex("o_done")));

                int allDays = 0;
                int missedDays = 0;
                int completedDays = 0;
                int inProgressDays = 0;

                List<ActionStepsModel> listActionSteps = new ArrayList<>();
                ActionStepsModel actionStepsModel = new ActionStepsModel();

                //Query for all days
                String qry2 = " select "+
                        " count(*) cnt "+
                        " from goal_todo gt, goal g, objectives o "+
                        " where gt.goal_id = g.g_id and g.o_id = o.o_id "+
                        " and o.o_id = " +cursor1.getLong(cursor1.getColumnIndex("o_id"));

                String qry3 = " select "+
                        " count(*) cnt "+
                        " from goal_todo gt, goal g, objectives o "+
                        " where done = 0 and  gt.goal_id = g.g_id and g.o_id = o.o_id "+
                        " and  o.o_id = " +cursor1.getLong(cursor1.getColumnIndex("o_id"))
                        + " and date(gt.dateShow) <= date('" + today + "')";
                String qry4 = " select "+
                        " count(*) cnt "+
                        " from goal_todo gt, goal g, objectives o "+
                        " where done = 1 and  gt.goal_id = g.g_id and g.o_id = o.o_id "+
                        " and  o.o_id = " +cursor1.getLong(cursor1.getColumnIndex("o_id"))
                        + " and date(gt.dateShow) <= date('" + today + "')";

                Cursor cursor2 = db2.rawQuery(qry2,null);
                if(cursor2.moveToFirst()){
                    allDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
                }

                cursor2 = db2.rawQuery(qry3,null);
                if(cursor2.moveToFirst()){
                    missedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
                }

                cursor2 = db2.rawQuery(qry4,null);
                if(cursor2.moveToFirst()){
                    completedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
                }

                inProgressDays = allDays - (missedDays + completedDays);

                actionStepsModel.setAllDays(allDays);
                actionStepsModel.setMissedDays(missedDays);
                actionStepsModel.setCompletedDays(completedDays);
                actionStepsModel.setInProgressDays(inProgressDays);
                listActionSteps.add(actionStepsModel);
                objectivesModel.setListActionStepsModel(listActionSteps);
                objectives.add(objectivesModel);

            } while (cursor1.moveToNext());
        }

        return objectives;
    }

    /**
     * g_id of every goal with isAlarm = 1.
     */
    public List getAlarmId(){
        String selectString=" SELECT g_id   FROM  goal  WHERE isAlarm = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        List<Integer> list = new ArrayList<>();
        Cursor cursor= db.rawQuery(selectString,null);

        if(cursor.moveToFirst()){
            do{
                list.add(cursor.getInt(cursor.getColumnIndex("g_id")));

            } while (cursor.moveToNext());
        }
        return list;
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
