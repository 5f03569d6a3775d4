package com.velveza.goalplus.Classes;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ModelMyJournal;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.Models.ObjectiveActionStepsModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.Models.PostDraft;
import com.velveza.goalplus.Models.PurposeVisionGoalModel;
import com.velveza.goalplus.TabWidget.ActionStepsWidget;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * SQLite helper for the app's database.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper uniqInstance = null;
    /*
     * TABLE NAMES
     */
    public static final String TABLEGOAL = "goal";
    public static final String TABLEGOALTODO = "goal_todo";
    public static final String TABLEJOURNAL = "journal";
    public static final String TABLETODOLIST = "todo_list";
    public static final String TABLETODOCAT = "todo_cat";
    public static final String TABLEPOSTDRAFT = "post_draft";
    public static final String TABLEMYVISIONBOARD = "myvisionboard";

    /*
     * DATABASE NAME
     * */
    public static final String DATABASE_NAME = "goalapp.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 68;
    private static final int DATABASE_EXCLUDED = 1;

    /*
     * COLUMN NAMES
     */

    /**
     **TABLE GOAL
     */
    public static final String G_ID = "g_id";
    public static final String G_NAME = "goalName";
    public static final String G_DESCRIPTION = "description";
    public static final String G_STARTDATE = "startDate";
    public static final String G_ENDDATE = "endDate";
    public static final String G_STARTTIME = "startTime";
    public static final String G_ISALARM = "isAlarm";
    public static final String G_REMINDER = "reminder";
    public static final String G_DAYS = "days";
    public static final String G_COMPLETED = "isCompleted";
    public static final String G_GOALTYPE = "goalType";

    /**
     * Table goal_todo
     */
    public static final String GT_ID = "gt_id";
    public static final String GT_G_ID = "goal_id";
    public static final String GT_DAYS = "days_todo";
    public static final String GT_DONE = "done";
    public static final String GT_DATESHOW = "dateShow";

    /**
     * Table Journal
     */

    public static final String J_ID = "j_id";
    public static final String J_TITLE = "jtitle";
    public static final String J_DATE = "jdate";
    public static final String J_ENTRY = "jentry";
    public static final String J_SHARED = "jshared";


    /**
     * Table Todo List
     */

    public static final String T_ID = "todo_id";
    public static final String T_DATE = "todo_date";
    public static final String T_TIME = "todo_time";
    public static final String T_TITLE = "todo_title";
    public static final String T_DONE = "todo_done";
    public static final String T_NOTIFIY = "todo_notify";
    public static final String T_CATNAME = "todo_catName";
    public static final String T_DATE_ENTERED = "todo_date_entered";
    public static final String T_ORDER = "todo_priority";

    /**
     * Todo List Category Tables
     */
    public static final String TC_CATID = "todo_catId";
    public static final String T_TC_CATID = "todo_catId";
    public static final String TC_CATNAME = "todo_catName";

    /**
     * Post Draft
     */

    public static final String POSTDRAFT_ID = "pd_id";
    public static final String POSTDRAFT_IMAGE = "img";
    public static final String POSTDRAFT_GOAL_TITLE = "title";
    public static final String POSTDRAFT_IMG_FILENAME = "filename";
    public static final String POSTDRAFT_MESSAGE = "message";
    public static final String POSTDRAFT_KIND = "kind";
    public static final String POSTDRAFT_DATE_ENTERED = "date_entered";
    public static final String POSTDRAFT_USER_ID = "user_id";


    /**
     * Table My Vision Board
     */

    public static final String V_ID = "v_id";
    public static final String V_TITLE = "v_title";
    public static final String V_DESCRIPTION = "v_description";
    public static final String V_AFFIRMATION = "v_affirmation";
    public static final String V_FILEPATH = "v_filepath";
    public static final String V_FILENAME = "v_filename";
    public static final String V_DATE = "v_date";
    public static final String V_DATE_ENDED = "v_date_ended";
    public static final String V_ORDER = "v_order";
    public static final String V_SAVED_ONLINE = "v_online";



    /*
     * CREATE TABLE
     */

    /**
     * CREATE TABLE FOR GOAL
     */
    private static final String CREATE_TABLE_GOAL = "CREATE TABLE " + TABLEGOAL + "(" +
            G_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "o_id" + " INTEGER DEFAULT 0," +
            "glevel" + " INTEGER DEFAULT 3," +
            "every" + " INTEGER DEFAULT 1," +
            "repetition" + " INTEGER DEFAULT 1," +
            "ends" + " INTEGER DEFAULT 1," +
            G_NAME + " TEXT NOT NULL," +
            G_DESCRIPTION + " TEXT NOT NULL," +
            G_STARTDATE + " DATETIME NOT NULL," +
            G_ENDDATE + " DATETIME NOT NULL," +
            G_STARTTIME + " TIME NOT NULL," +
            G_ISALARM + " INTEGER NOT NULL," +
            G_REMINDER + " INTEGER ," +
            G_DAYS + " TEXT NOT NULL," +
            G_GOALTYPE + " TEXT NOT NULL," +
            G_COMPLETED + " INTEGER NOT NULL)";

    /**
     * CREATE TABLE FOR GOAL TODO
     */
    private static final String CREATE_TABLE_GOAL_TO_DO = "CREATE TABLE " + TABLEGOALTODO + " (" +
            GT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GT_G_ID + " INTEGER NOT NULL," +
            GT_DAYS + " TEXT NOT NULL," +
            GT_DONE + " INTEGER NOT NULL," +
            GT_DATESHOW + " DATETIME NOT NULL," +
            "order_priority" + " INTEGER DEFAULT 1000)";


    /**
     * CREATE TABLE FOR JOURNAL
     */
    private static final String CREATE_TABLE_JOURNAL = "CREATE TABLE " + TABLEJOURNAL + "(" +
            J_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            J_TITLE + " TEXT NOT NULL," +
            J_ENTRY + " TEXT NOT NULL," +
            J_DATE + " DATETIME NOT NULL," +
            J_SHARED + " INTEGER NOT NULL)";


    /**
     * CREATE TABLE FOR TODO LIST
     */
    private static final String CREATE_TABLE_TODOLIST = "CREATE TABLE " + TABLETODOLIST + "(" +
            T_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            T_TITLE + " TEXT NOT NULL," +
            T_DATE + " DATETIME NOT NULL," +
            T_DATE_ENTERED + " DATETIME," +
            T_TIME + " TIME NOT NULL," +
            T_DONE + " INTEGER ," +
            T_NOTIFIY + " INTEGER ," +
            T_ORDER + " INTEGER DEFAULT 0," +
            T_CATNAME + " TEXT NOT NULL)";

    /**
     * CREATE TABLE FOR TODO CATEGORY
     */
    private static final String CREATE_TABLE_TODOCAT = "CREATE TABLE " + TABLETODOCAT + "(" +
            TC_CATID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            TC_CATNAME + " TEXT NOT NULL)";
    /**
     * INSERT to todo_cat
     */
    private static final String INSERT_DATA_TODOCAT = " INSERT INTO " + TABLETODOCAT + " (" +
            TC_CATNAME + ") VALUES ('Personal'),('Shopping'),('WishList'),('Work'),('Other')";


    /**
     * CREATE TABLE FOR POST DRAFTS
     */
    private static final String CREATE_TABLE_POST_DRAFT = "create table if not exists " + TABLEPOSTDRAFT + "(" +
            POSTDRAFT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            POSTDRAFT_MESSAGE + " TEXT NOT NULL," +
            POSTDRAFT_IMG_FILENAME + " TEXT DEFAULT '',"+
            POSTDRAFT_IMAGE + " TEXT DEFAULT ''," +
            POSTDRAFT_GOAL_TITLE + " TEXT DEFAULT ''," +
            POSTDRAFT_KIND + " INTEGER NOT NULL," +
            POSTDRAFT_DATE_ENTERED + " DATETIME NOT NULL ," +
            POSTDRAFT_USER_ID + " INTEGER NOT NULL)";

    /**
     * Needed only for databases older than version 50. CREATE_TABLE_TODOLIST already has this
     * column.
     */
    private static final String UPGRADE_TODO_TABLE = "ALTER TABLE "+TABLETODOLIST+" ADD COLUMN "+T_ORDER+" INTEGER DEFAULT 0";


    /**
     * CREATE TABLE FOR TABLE MY VISION BOARD
     */

    private static final String CREATE_TABLE_MY_VISION_BOARD = "create table if not exists " +TABLEMYVISIONBOARD+"("+
            V_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            V_TITLE+" TEXT NOT NULL,"+
            V_DESCRIPTION+" TEXT NOT NULL,"+
            V_AFFIRMATION+" TEXT,"+
            V_FILEPATH+" TEXT NOT NULL,"+
            V_FILENAME+" TEXT NOT NULL,"+
            V_DATE+" DATETIME NOT NULL,"+
            V_DATE_ENDED+" DATETIME ,"+
            V_ORDER+" INTEGER DEFAULT 0,"+
            V_SAVED_ONLINE+" INTEGER DEFAULT 0"+
            ")";

    /**
     * CREATE TABLE FOR PURPOSE, VISION AND GOAL
     */
    private static final String CREATE_TABLE_PURPOSEVISIONGOAL = "create table if not exists pvg (pvg_id INTEGER PRIMARY KEY AUTOINCREMENT,purpose TEXT NOT NULL,vision TEXT NOT NULL,goal TEXT NOT NULL,date_created_p DATE  NULL,date_created_v DATE  NULL,date_created_g DATE  NULL)";

    /**
     * pvg starts with a single row of empty strings, and its date columns are left null.
     */
    private static final String INSERT_DATA_PURPOSEVISIONGOAL = " INSERT INTO pvg  (purpose,vision,goal) VALUES ('','','')";

    /**
     * CREATE TABLE FOR MAIN GOAL
     */
    private static final String CREATE_TABLE_MAINGOAL = "create table if not exists maingoal(  mg_id INTEGER PRIMARY KEY AUTOINCREMENT, mg_name TEXT NOT NULL, mg_description TEXT DEFAULT NULL, mg_startdate DATETIME DEFAULT  NULL, mg_enddate DATETIME DEFAULT NULL, mg_catname TEXT NOT NULL, mg_datecreated DATETIME NOT NULL, mg_datedone DATETIME DEFAULT NULL, mg_priority INTEGER DEFAULT 0, mg_remarks TEXT  DEFAULT NULL, mg_done INTEGER DEFAULT 0)";

    /**
     * The objective seed row refers to this row through o_mg_id 1, so both ids must stay in step.
     */
    private static final String INSERT_DATA_MAINGOAL = " INSERT INTO maingoal(mg_id,mg_name,mg_description,mg_startdate,mg_enddate,mg_catname,mg_datecreated,mg_priority,mg_done) VALUES (1,'Main Goal','This is a main Goal','2015-06-01','2030-01-01','Other','Mon Jun 01 16:07:34 GMT+08:00 2015',0,0)";

    /**
     * CREATE TABLE FOR OBJECTIVES
     */
    private static final String CREATE_TABLE_OBJECTIVES = "create table if not exists objectives ( o_id INTEGER PRIMARY KEY AUTOINCREMENT, o_mg_id INTEGER NOT NULL, o_name TEXT NOT NULL, o_datecreated DATETIME NOT NULL, o_datedone DATETIME DEFAULT NULL, o_priority INTEGER DEFAULT 0, o_done INTEGER DEFAULT 0)";

    private static final String INSERT_DATA_OBJECTIVES = " INSERT INTO objectives  (o_id,o_mg_id,o_name,o_datecreated,o_priority,o_done) VALUES (1,1,'Objective','Mon Jun 01 16:07:34 GMT+08:00 2015',0,0)";

    /**
     * UPGRADE STATEMENTS
     */
    private static final String UPGRADE_TABLEGOALTODO_51 = "ALTER TABLE goal_todo ADD COLUMN order_priority INTEGER DEFAULT 0";
    /**
     * Upgraded goal rows get o_id 1, which points at the objective seeded in onUpgrade. Fresh
     * installs use 0 from CREATE_TABLE_GOAL, where no objective is seeded.
     */
    private static final String UPGRADE_TABLEGOAL_51 = "ALTER TABLE goal ADD COLUMN o_id INTEGER DEFAULT 1";
    private static final String UPGRADE_TABLEGOAL_51_1 = "ALTER TABLE goal ADD COLUMN glevel INTEGER DEFAULT 3";
    private static final String UPGRADE_TABLEGOAL_51_2 = "ALTER TABLE goal ADD COLUMN every INTEGER DEFAULT 1";
    private static final String UPGRADE_TABLEGOAL_51_3 = "ALTER TABLE goal ADD COLUMN repetition INTEGER DEFAULT 1";
    private static final String UPGRADE_TABLEGOAL_51_4 = "ALTER TABLE goal ADD COLUMN ends INTEGER DEFAULT 1";
    /**
     * Unlike the single-column ALTERs above, this adds several columns in one statement.
     */
    private static final String UPGRADE_TABLEGOAL_64 = "ALTER TABLE goal ADD COLUMN glevel INTEGER DEFAULT 1,every INTEGER DEFAULT 1,repetition INTEGER DEFAULT 1,ends INTEGER DEFAULT 1";


    ProgressDialog pDialog;
    FormatDate fd = new FormatDate();

    private void showDialog(Context context){
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("db", "initialize");

    }

    /**
     * synchronized keeps two threads from each creating an instance on first use. Every caller
     * then shares one helper and one database connection.
     */
    public static synchronized DBHelper getInstance(Context context)
    {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (uniqInstance == null)
        {
            // Only the application context is kept, so the static field never holds an Activity
            // after it is destroyed.
            uniqInstance = new DBHelper(context.getApplicationContext());
        }
        return uniqInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(CREATE_TABLE_GOAL);
            sqLiteDatabase.execSQL(CREATE_TABLE_GOAL_TO_DO);
            sqLiteDatabase.execSQL(CREATE_TABLE_JOURNAL);
            sqLiteDatabase.execSQL(CREATE_TABLE_TODOLIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_TODOCAT);
            sqLiteDatabase.execSQL(INSERT_DATA_TODOCAT);
            sqLiteDatabase.execSQL(CREATE_TABLE_POST_DRAFT);
            sqLiteDatabase.execSQL(CREATE_TABLE_MY_VISION_BOARD);
            sqLiteDatabase.execSQL(CREATE_TABLE_PURPOSEVISIONGOAL);
            sqLiteDatabase.execSQL(INSERT_DATA_PURPOSEVISIONGOAL);
            sqLiteDatabase.execSQL(CREATE_TABLE_MAINGOAL);
            // Fresh installs get the maingoal and objectives tables empty. Their seed rows are
            // inserted only by onUpgrade.
            sqLiteDatabase.execSQL(CREATE_TABLE_OBJECTIVES);

        } catch (Exception e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    try{
        if(oldVersion < 47){
            sqLiteDatabase.execSQL(CREATE_TABLE_POST_DRAFT);
        }
        if(oldVersion < 50){
            // Unlike the goal ALTERs below, this one is not wrapped in its own try. If the column
            // already exists, the outer catch skips every later step.
            sqLiteDatabase.execSQL(UPGRADE_TODO_TABLE);
        }
        if(oldVersion < 51){
            sqLiteDatabase.execSQL(CREATE_TABLE_MY_VISION_BOARD);
        }
        // This block runs on every upgrade from any older version, not just once, so every
        // statement in it must tolerate a database that already has these tables, columns and
        // rows.
        if(oldVersion < newVersion){
            sqLiteDatabase.execSQL(CREATE_TABLE_MAINGOAL);
            sqLiteDatabase.execSQL(CREATE_TABLE_OBJECTIVES);

            // Each column may already exist, so each ALTER is tried on its own
            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOALTODO_51);
             }catch(SQLException e){
                Log.i("ADD COLUMN Priority", "Priority already exists");
            }

            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOAL_51);
            }catch(SQLException e){
                Log.i("ADD COLUMN Obj ID","Obj ID already exists");
            }

            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOAL_51_4);
            }catch(SQLException e){
                Log.i("ADD COLUMN ends","ends already exists");
            }

            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOAL_51_1);
            }catch(SQLException e){
                Log.i("ADD COLUMN glevel","glevel already exists");
            }

            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOAL_51_2);
            }catch(SQLException e){
                Log.i("ADD COLUMN every","every already exists");
            }

            try {
                sqLiteDatabase.execSQL(UPGRADE_TABLEGOAL_51_3);
            }catch(SQLException e){
                Log.i("ADD COLUMN repetition","repetition already exists");
            }

            sqLiteDatabase.execSQL(CREATE_TABLE_PURPOSEVISIONGOAL);


            // The seed rows use fixed ids, so on a database that already holds maingoal row 1 this
            // insert throws. The outer catch then ends the upgrade, and the objectives and pvg
            // inserts below are skipped.
            sqLiteDatabase.execSQL(INSERT_DATA_MAINGOAL);
            sqLiteDatabase.execSQL(INSERT_DATA_OBJECTIVES);
            // This insert has no fixed id, so each run of this block that gets this far adds
            // another blank pvg row.
            sqLiteDatabase.execSQL(INSERT_DATA_PURPOSEVISIONGOAL);

            Log.d("OnUpgrade","=======================");
            Log.d("OnUpgrade","|   db 65 created     |");
            Log.d("OnUpgrade","=======================");


        }
    }  catch(SQLException e){
            Log.d("DB","Error OnUpgrade "+e.getMessage());
        }catch(Exception e){
            Log.d("DB","Error OnUpgrade"+e.getMessage());
        }

    }

    /**
     * Checks whether the database predates the pvg table.
     */
    public boolean ifOldDatabase(){
        boolean isOldDatabase = false;

        String selectQuery = "SELECT * FROM pvg";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        try{
            // rawQuery throws SQLException when pvg does not exist. That is the only path that
            // returns true.
            c = db.rawQuery(selectQuery, null);
            isOldDatabase = false;
            return  isOldDatabase;
        }catch(SQLException s){
            isOldDatabase=true;
            return  isOldDatabase;
        }

    }

    /**
     * Inserts a new goal row.
     * @param al ActionStepsManager
     * @return row id of the new goal, 0 on error
     */
    public long saveNewGoal2(ActionStepsManager al) {

        SQLiteDatabase database = getWritableDatabase();
        long lastIdRowGoal;
        lastIdRowGoal = 0;

        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            // Every column set here except reminder is NOT NULL in CREATE_TABLE_GOAL, so a null
            // for any of them rejects the row. o_id, glevel, every, repetition and ends are left
            // to their column defaults.
            values.put(G_NAME, al.getGoalName());
            values.put(G_DESCRIPTION, al.getDescription());
            values.put(G_STARTDATE, al.getStartDate());
            values.put(G_ENDDATE, al.getEndDate());
            values.put(G_STARTTIME, al.getStartTime());
            values.put(G_COMPLETED, al.isCompleted() ? 1 : 0);
            values.put(G_ISALARM, al.isAlarm() ? 1 : 0);
            values.put(G_REMINDER, al.getReminder());
            values.put(G_DAYS, al.getDays());

            values.put(G_GOALTYPE, al.getGoalType());

            // insert returns -1 instead of throwing when the row is rejected, and that value is
            // returned as-is. 0 is returned only when an exception skips this line.
            lastIdRowGoal = database.insert(TABLEGOAL, null, values);

            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e("Goal App", "Error in database");
        } finally {
            // Without setTransactionSuccessful having run, this rolls the insert back.
            database.endTransaction();

            // This closes the database shared through the helper, so the next getWritableDatabase
            // or getReadableDatabase call reopens it.
            database.close();

        }
        return lastIdRowGoal;

    }

	public long saveNewGoal( ActionStepsManager asmanager ){
		SQLiteDatabase db = this.getWritableDatabase();
		long id = 0;
		try{
			// One transaction covers the goal row and all its goal_todo rows, so a failure before
			// setTransactionSuccessful leaves neither in the database.
			db.beginTransaction();

			String query = "INSERT INTO goal ( goalName, description," +
					"startDate, endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id ) " +
					" VALUES ( ?,?,?,?,?,?,?,?,?,?,? ) ";
			SQLiteStatement stmt = db.compileStatement( query );
			stmt.bindString(1, asmanager.getGoalName());
			stmt.bindString(2, asmanager.getDescription());
			stmt.bindString(3, asmanager.getStartDate());
			stmt.bindString(4, asmanager.getEndDate());
			stmt.bindString(5, asmanager.getStartTime());
			stmt.bindLong(6, (asmanager.isAlarm()? 1 : 0 ));
			stmt.bindLong(7, asmanager.getReminder());
			stmt.bindString(8, asmanager.getDays());
			stmt.bindLong(9, (asmanager.isCompleted()? 1 : 0 ));
			stmt.bindString(10, asmanager.getGoalType());
			stmt.bindLong(11, asmanager.getoId());

			// The goal row must be inserted first because the rowid returned here becomes goal_id
			// on every goal_todo row below.
			id = stmt.executeInsert();

			//get all days count
			String str_start_date = asmanager.getStartDate();
			String str_end_date    = asmanager.getEndDate();
			// Both dates must be in yyyy-MM-dd form. A ParseException is caught inside the
			// transaction, so the goal row still commits with no goal_todo rows.
			SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date start_date        = sdf.parse(str_start_date);
				Date end_date        = sdf.parse(str_end_date);
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(start_date);

				// The start date is checked on its own because the loop below advances the
				// calendar before it tests each day.
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				// A goal_todo row is written only when getDay for this weekday is one of
				// getDaysInArray().
				if (Arrays.asList(asmanager.getDaysInArray()).contains(asmanager.getDay(dayOfWeek))) {
					ContentValues values = new ContentValues();
					values.put("goal_id", id);
					values.put("days_todo", asmanager.getDay(dayOfWeek));
					values.put("done", 0);
					values.put("dateShow", sdf.format(cal.getTime()));
					db.insert("goal_todo", null, values);
				}
				// Parsed dates fall at midnight, so the loop stops once cal equals end_date, and
				// the end date is included. For a Monday to Wednesday range, Monday is checked
				// above and Tuesday and Wednesday here. If the end date is not after the start
				// date, only the start date is considered.
				while (cal.getTime().before(end_date)) {
					ContentValues values = new ContentValues();
					values.clear();
					cal.add(Calendar.DAY_OF_YEAR, 1);
					dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
					if (Arrays.asList(asmanager.getDaysInArray()).contains(asmanager.getDay(dayOfWeek))) {
						values.put("goal_id", id);
						values.put("days_todo", asmanager.getDay(dayOfWeek));
						values.put("done", 0);
						values.put("dateShow", sdf.format(cal.getTime()));

						db.insert("goal_todo", null, values);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
			db.close();
		}
		return id;
	}

	/**
	 * Rows are removed children first: goal_todo, then goal, then objectives, then maingoal. One
	 * transaction makes the whole cascade all or nothing.
	 */
	public boolean deleteMainGoal( long mg_id, Context context ){
		SQLiteDatabase db = this.getWritableDatabase();

		ActionStepsWidget aw = new ActionStepsWidget();
		try{
			db.beginTransaction();

			String query2 = "select g_id " +
					" from goal g, objectives o, maingoal mg " +
					" WHERE "+
					" g.o_id = o.o_id and "+
					" o.o_mg_id = mg.mg_id and "+
					" mg.mg_id = "+mg_id;

			// The g_id values are collected while their goal_todo rows are deleted, so the goal
			// rows can be removed in a second pass.
			Cursor data2 = db.rawQuery(query2, null);
			List<Long> listActionSteps = new ArrayList<>();
			if (data2.moveToFirst()) {
				do {
					listActionSteps.add( data2.getLong(data2.getColumnIndex("g_id")) );
					String query4 = "DELETE FROM goal_todo where "+
							"goal_id = ? ";
					SQLiteStatement stmt4 = db.compileStatement( query4 );
					stmt4.bindLong(1, data2.getLong(data2.getColumnIndex("g_id")));
					stmt4.executeUpdateDelete();
				} while (data2.moveToNext());
			}

			for(Long gid: listActionSteps ){
				String query3 = "DELETE FROM goal where "+
						"g_id = ? ";
				SQLiteStatement stmt3 = db.compileStatement( query3 );
				stmt3.bindLong(1, gid);
				stmt3.executeUpdateDelete();
			}

			String query2a = "DELETE FROM objectives where "+
					"o_mg_id = ? ";
			SQLiteStatement stmt2a = db.compileStatement( query2a );
			stmt2a.bindLong(1, mg_id);
			stmt2a.executeUpdateDelete();


			String query = "DELETE FROM maingoal where "+
					"mg_id = ? ";
			SQLiteStatement stmt = db.compileStatement( query );
			stmt.bindLong(1, mg_id);
			stmt.executeUpdateDelete();



			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			// The finally block still ends the transaction without marking it successful, so every
			// delete made so far is rolled back.
			return false;
		}finally {
			db.endTransaction();
			db.close();
		}

		return true;
	}

	/**
	 * Only the editable fields are rewritten. isCompleted and o_id keep their stored values.
	 */
	public boolean updateGoalRevise(ActionStepsManager asmanager){

		SQLiteDatabase db = this.getWritableDatabase();
		try{
			db.beginTransaction();

			//update the action step
			String query = "UPDATE goal SET "+
					"goalName = ?, "+
					"description = ?, "+
					"startDate = ?, "+
					"endDate = ?, "+
					"startTime = ?, "+
					"isAlarm = ?, "+
					"reminder = ?, "+
					"days = ?, "+
					"goalType = ? "+
					"WHERE "+
					"g_id = ? ";
			SQLiteStatement stmt = db.compileStatement( query );
			stmt.bindString(1, asmanager.getGoalName());
			stmt.bindString(2, asmanager.getDescription());
			stmt.bindString(3, asmanager.getStartDate());
			stmt.bindString(4, asmanager.getEndDate());
			stmt.bindString(5, asmanager.getStartTime());
			stmt.bindLong(6, (asmanager.isAlarm()? 1 : 0 ));
			stmt.bindLong(7, asmanager.getReminder());
			stmt.bindString(8, asmanager.getDays());
			stmt.bindString(9, asmanager.getGoalType());
			stmt.bindLong(10, asmanager.getG_Id());
			stmt.executeUpdateDelete();

			//delete dates which has not been done
			String query2 = "DELETE FROM goal_todo where "+
					"done = ? and "+
					"goal_id = ? ";
			SQLiteStatement stmt2 = db.compileStatement( query2 );
			stmt2.bindLong(1, 0);
			stmt2.bindLong(2, asmanager.getG_Id());
			stmt2.executeUpdateDelete();

			//add the dates again
			String str_start_date = asmanager.getStartDate();
			String str_end_date    = asmanager.getEndDate();
			SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date start_date        = sdf.parse(str_start_date);
				Date end_date        = sdf.parse(str_end_date);
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(start_date);

				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				if (Arrays.asList(asmanager.getDaysInArray()).contains(asmanager.getDay(dayOfWeek))) {
					ContentValues values = new ContentValues();
					values.put("goal_id", asmanager.getG_Id());
					values.put("days_todo", asmanager.getDay(dayOfWeek));
					values.put("done", 0);
					values.put("dateShow", sdf.format(cal.getTime()));
					db.insert("goal_todo", null, values);
				}
				// As in saveNewGoal, both the start and end dates are included when their weekday
				// is selected.
				while (cal.getTime().before(end_date)) {
					ContentValues values = new ContentValues();
					values.clear();
					cal.add(Calendar.DAY_OF_YEAR, 1);
					dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
					if (Arrays.asList(asmanager.getDaysInArray()).contains(asmanager.getDay(dayOfWeek))) {
						values.put("goal_id", asmanager.getG_Id());
						values.put("days_todo", asmanager.getDay(dayOfWeek));
						values.put("done", 0);
						values.put("dateShow", sdf.format(cal.getTime()));

						db.insert("goal_todo", null, values);
					}
				}

				//remove undone rows whose date appears more than once
				String query3 = "DELETE FROM goal_todo where dateShow IN ( " +
						" SELECT dateShow from (SELECT dateShow, count(*) c from goal_todo WHERE goal_id = ? group by dateShow HAVING c > 1) as t1" +
						") AND goal_id = ? and done = 0 ";
				SQLiteStatement stmt4 = db.compileStatement( query3 );
				// The goal id is bound twice, once in the inner grouping and once in the outer
				// filter, so the counts cover this goal only.
				stmt4.bindLong(1, asmanager.getG_Id());
				stmt4.bindLong(2, asmanager.getG_Id());
				stmt4.executeUpdateDelete();

			} catch (ParseException e) {
				e.printStackTrace();
			}
			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	/**
	 * The goal row and its goal_todo rows are deleted together in one transaction.
	 */
	public boolean deleteGoal(long g_id){

		SQLiteDatabase db = this.getWritableDatabase();
		try {

			db.beginTransaction();

			String query = "DELETE FROM goal WHERE "+
					"g_id = ? ";
			SQLiteStatement stmt = db.compileStatement( query );
			stmt.bindLong(1, g_id);
			stmt.executeUpdateDelete();

			String query2 = "DELETE FROM goal_todo where "+
					"goal_id = ? ";
			SQLiteStatement stmt2 = db.compileStatement( query2 );
			stmt2.bindLong(1, g_id);
			stmt2.executeUpdateDelete();

			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}


	public boolean deleteObjectives(long Oid, Context context){
		SQLiteDatabase db = this.getWritableDatabase();

		ActionStepsWidget aw = new ActionStepsWidget();
		try{
			db.beginTransaction();

			String query2 = "select g_id " +
					" from goal g, objectives o  " +
					" WHERE "+
					" g.o_id = o.o_id "+
					" and o.o_id = "+Oid;

			Cursor data2 = db.rawQuery(query2, null);
			List<Long> listActionSteps = new ArrayList<>();
			if (data2.moveToFirst()) {
				do {
					listActionSteps.add( data2.getLong(data2.getColumnIndex("g_id")) );
					String query4 = "DELETE FROM goal_todo where "+
							"goal_id = ? ";
					SQLiteStatement stmt4 = db.compileStatement( query4 );
					stmt4.bindLong(1, data2.getLong(data2.getColumnIndex("g_id")));
					stmt4.executeUpdateDelete();
				} while (data2.moveToNext());
			}

			// Goals are deleted by o_id in one statement after their goal_todo rows have been
			// cleared row by row above.
			String query3 = "DELETE FROM goal where "+
					"o_id = ? ";
			SQLiteStatement stmt3 = db.compileStatement( query3 );
			stmt3.bindLong(1, Oid);
			stmt3.executeUpdateDelete();

			String query2a = "DELETE FROM objectives where "+
					"o_id = ? ";
			SQLiteStatement stmt2a = db.compileStatement( query2a );
			stmt2a.bindLong(1, Oid);
			stmt2a.executeUpdateDelete();

			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}


	public List<MainGoalModel> getAllMainGoals(){
		List<MainGoalModel> mainGoalList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		// Newest main goals come first, ordered by descending mg_id.
		Cursor dataMaintGoal = db.rawQuery("select * from maingoal order by mg_id desc", null);
		if (dataMaintGoal.moveToFirst()) {
			do {
				MainGoalModel mg = new MainGoalModel();
				mg.setMgId( dataMaintGoal.getLong( dataMaintGoal.getColumnIndex("mg_id")));
				mg.setMgName( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_name")) );

				mainGoalList.add( mg );
			} while (dataMaintGoal.moveToNext());
		}

		return mainGoalList;
	}


	public List<PurposeVisionGoalModel> getPurposeVisionGoal(){
		List<PurposeVisionGoalModel> pvgList = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor data = db.rawQuery("select * from pvg ", null);
		if (data.moveToFirst()) {
			do {
				PurposeVisionGoalModel pvg = new PurposeVisionGoalModel();
				pvg.setPurpose( data.getString( data.getColumnIndex("purpose")));
				pvg.setVision( data.getString( data.getColumnIndex("vision")) );
				pvg.setGoal( data.getString( data.getColumnIndex("goal")) );
				pvg.setDateCreatedP( data.getString( data.getColumnIndex("date_created_p")) );
				pvg.setDateCreatedV( data.getString( data.getColumnIndex("date_created_v")) );
				pvg.setDateCratedG( data.getString( data.getColumnIndex("date_created_g")) );

				pvgList.add( pvg );
			} while (data.moveToNext());
		}
		return pvgList;
	}

	/**
	 * Only the value is bound. columnName is placed into the SQL text and must name a pvg column.
	 * With no WHERE clause, every pvg row receives the value.
	 */
	public boolean savePurposeVisionHoal( String columnName, String value){
		SQLiteDatabase db = this.getReadableDatabase();
		try{
			db.beginTransaction();

			String query = "UPDATE pvg SET "+
					" "+columnName+" = ? ";
			SQLiteStatement stmt = db.compileStatement( query );
			stmt.bindString(1, value);
			stmt.executeUpdateDelete();

			db.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	public List<MainGoalModel> getAllMainGoalsInfo(){
		try {
			List<MainGoalModel> mainGoalList = new ArrayList<>();
			// Today's date in the same yyyy-MM-dd form as dateShow, so date(?) compares calendar
			// days only.
			String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// group by mg_name gives one row per main goal name, even when the joins match several
			// objectives or goals. The mg_ columns come from that row. Rows are ordered by
			// priority, then by newest creation time.
			Cursor dataMaintGoal = this.getReadableDatabase().rawQuery("select  mg.*,o.*, g.* from "
					+ "maingoal mg LEFT JOIN  objectives o ON mg.mg_id = o.o_mg_id "
					+ "LEFT JOIN goal g ON o.o_id = g.o_id "
					+ "group by mg.mg_name order by mg.mg_priority, datetime(mg.mg_datecreated) desc", null);
			SQLiteDatabase dbo = this.getReadableDatabase();
			SQLiteDatabase dbo_done = this.getReadableDatabase();
			if (dataMaintGoal.moveToFirst()) {
				int countObjectives = 0;
				int countActionSteps = 0;
				do {
					MainGoalModel mg = new MainGoalModel();
					String dateDate = "";
					try{
						//format date
						String[] months = {"Jan", "Feb" , "Mar", "Apr", "May" , "Jun", "Jul", "Aug" , "Sep", "Oct", "Nov" , "Dec"};
						// The stored value is split on spaces as in Date.toString() ("EEE MMM dd
						// HH:mm:ss zzz yyyy"). Index 1 is the month, 2 the day and 5 the year. If
						// the value cannot be split this way, dateDate stays empty.
						String[] dateInfo = dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_datecreated") ).toString().split(" ");
						int monthNum = 0;
						for( int i=0; i < months.length; i++ ){
							if( dateInfo[1].equalsIgnoreCase( months[i] ) ){
								monthNum = i;
								break;
							}
						}
						dateDate = dateInfo[5] +"-"+ monthNum +"-"+ dateInfo[2];

					}catch (Exception e){}
					mg.setMgId( dataMaintGoal.getLong( dataMaintGoal.getColumnIndex("mg_id")));
					mg.setMgName( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_name")) );
					mg.setMgDescription( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_description")) );
					mg.setMgStartDate( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_startdate")) );
					mg.setMgEndDate( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_enddate")) );
					mg.setMgDateCreated( dateDate );
					mg.setMgCatName( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_catname")) );
					mg.setMgDateDone( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_datedone")) );
					mg.setMgPriority( dataMaintGoal.getInt( dataMaintGoal.getColumnIndex("mg_priority")) );
					mg.setRemarks( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("mg_remarks")) );
					mg.setMgDone( dataMaintGoal.getInt( dataMaintGoal.getColumnIndex("mg_done")) );
					mg.setgLevel(dataMaintGoal.getLong(dataMaintGoal.getColumnIndex("glevel")));
					//get count objectives, action steps
					String queryObjectives = "SELECT  COUNT(*) cnt FROM objectives where o_mg_id = ? ";
					Cursor objectivesData = dbo.rawQuery(queryObjectives, new String[]{String.valueOf( mg.getMgId() )});
					if (objectivesData.moveToFirst()) {
						countObjectives = objectivesData.getInt( objectivesData.getColumnIndex("cnt"));
					}
					objectivesData.close();

					String queryActionSteps = "SELECT  COUNT(*) cnt FROM goal g, objectives o, maingoal mg where "
						+ " mg.mg_id = o.o_mg_id and "
						+ "g.o_id = o.o_id and "
						+ "mg.mg_id = ?";
					Cursor actionstepsData = dbo.rawQuery(queryActionSteps, new String[]{String.valueOf( mg.getMgId() )});
					if (actionstepsData.moveToFirst()) {
						countActionSteps = actionstepsData.getInt( actionstepsData.getColumnIndex("cnt"));
					}
					actionstepsData.close();

					double totalContPer = 0;
					double totalContRows = 0;
					double contPerRow = 0;
					double contTotalRow = 0;


					Cursor goalID = dbo.rawQuery( "SELECT  g.g_id from "
									+" goal g, objectives o, maingoal mg where "
									+" g.o_id = o.o_id and "
									+" o.o_mg_id = mg.mg_id and "
									+" mg.mg_id = ? ", new String[]{ String.valueOf( mg.getMgId() )});
					if( goalID.moveToFirst() ){
						do{
							Cursor contPerCSRow = null;
							Cursor contTotalCSRow = null;
							try{
								// Only days dated today or earlier count. Future scheduled days
								// are left out of both the done count and the total.
								contPerCSRow = dbo_done.rawQuery("SELECT  count(*) cnt FROM goal_todo WHERE " +
										"done = 1 " +
										" and goal_id = ? " +
										" and date(dateShow) <= date(?)", new String[]{ String.valueOf( goalID.getLong( goalID.getColumnIndex("g_id") ) ), nowDate });
								if (contPerCSRow.moveToFirst()) {
									contPerRow = contPerCSRow.getDouble( contPerCSRow.getColumnIndex("cnt"));
								}
								contTotalCSRow = dbo_done.rawQuery("SELECT  count(*) cnt FROM goal_todo WHERE " +
										" goal_id = ? " +
										" and date(dateShow) <= date(?)", new String[]{ String.valueOf( goalID.getLong( goalID.getColumnIndex("g_id") ) ), nowDate });
								if (contTotalCSRow.moveToFirst()) {
									contTotalRow = contTotalCSRow.getDouble( contTotalCSRow.getColumnIndex("cnt"));
								}
							}catch (SQLException e) {
								e.printStackTrace();
							} finally {
								contPerCSRow.close();
								contTotalCSRow.close();
							}
							totalContPer += contPerRow;
							totalContRows += contTotalRow;
						}while( goalID.moveToNext() );
					}
					goalID.close();
					// Performance pools all action steps of this main goal. For steps with 3 of 4
					// and 1 of 6 days done, the result is (3 + 1) / (4 + 6) * 100 = 40.0.
					double totalPerInPer = (totalContPer / totalContRows) * 100.00;
					mg.setCountObjectives( countObjectives );
					mg.setCountActionSteps( countActionSteps );
					mg.setMainGoalPerformance( totalPerInPer );

					mainGoalList.add( mg );
				} while (dataMaintGoal.moveToNext());
			}
			dataMaintGoal.close();

			return mainGoalList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

		/**
		 * The result always holds exactly one model, and only its two count fields are set.
		 */
		public List<MainGoalModel> getCountObjectivesSteps( int mgID ){

			List<MainGoalModel> mainGoalList = new ArrayList<>();
			SQLiteDatabase dbo = this.getReadableDatabase();

			MainGoalModel mg = new MainGoalModel();
			int countObjectives = 0;
			int countActionSteps = 0;
			//get count objectives, action steps
			String queryObjectives = "SELECT  COUNT(*) cnt FROM objectives where o_mg_id = ? ";
			Cursor objectivesData = dbo.rawQuery(queryObjectives, new String[]{String.valueOf( mgID )});
			if (objectivesData.moveToFirst()) {
				countObjectives = objectivesData.getInt( objectivesData.getColumnIndex("cnt"));
			}

			String queryActionSteps = "SELECT  COUNT(*) cnt FROM goal g, objectives o, maingoal mg where "
					+ " mg.mg_id = o.o_mg_id and "
					+ "g.o_id = o.o_id and "
					+ "mg.mg_id = ?";
			Cursor actionstepsData = dbo.rawQuery(queryActionSteps, new String[]{String.valueOf( mgID )});
			if (actionstepsData.moveToFirst()) {
				countActionSteps = actionstepsData.getInt( actionstepsData.getColumnIndex("cnt"));
			}

			mg.setCountObjectives( countObjectives );
			mg.setCountActionSteps( countActionSteps );
			mainGoalList.add( mg );

			return mainGoalList;
		}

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
            cursor1.close();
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
            cursor.close();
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
            cursor.close();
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

    /**
     * Database helper with the queries that read goals, to-do items, objectives
     * and journal data, along with the methods that update or delete rows.
     */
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
                        "where gt.goal_id = g.g_id and g.o_id = o.o_id and " +
                        "o.o_id = " + cursor.getLong(cursor.getColumnIndex("o_id")) + " group by g.g_id";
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
                        innerCursor.close();

                        // Count all scheduled days up to the selected date
                        String innerQueryBookDate = "SELECT  count(*) cnt FROM goal_todo WHERE goal_id = ? " +
                                " and date(dateShow) <= date(?)";
                        Cursor innerQueryCursor = innerQueryDB.rawQuery(innerQueryBookDate, new String[]{String.valueOf(goalId), cDate});

                        if (innerQueryCursor.moveToFirst()) {
                            totalActionSteps = innerQueryCursor.getDouble(innerQueryCursor.getColumnIndex("cnt"));
                            Log.d(innerDetailOBJCursor.getString(innerDetailOBJCursor.getColumnIndex("goalName")) + " totaldays ", totalActionSteps + "");
                        }
                        innerQueryCursor.close();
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
                innerDetailOBJCursor.close();

                objectivesModel.setListActionStepsModel(listActionSteps);
                listOfObjectives.add(objectivesModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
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

    /**
     * Each public method opens the writable database, runs its statements in one transaction and
     * closes the database in finally, so a SQLiteDatabase from this helper does not stay open across
     * these calls. bindString throws on a null value, so a null text field from a model fails the
     * whole call and rolls it back.
     */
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
                // consecutive days, one per weekday; a selected day among them that falls after the
                // end date gets no row.
                weekCalendar.add(GregorianCalendar.DAY_OF_YEAR, 7);
                Date weekEnd = weekCalendar.getTime();
                // walk the first week; each selected day is repeated every "every" weeks up to the end date
                while (startCalendar.getTime().before(weekEnd)) {
                    dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                    // A day matches only when getDay(dayOfWeek) equals one of getWeekDaysValue()
                    // by equals.
                    if (Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(dayOfWeek)) && startCalendar.getTime().before(end)) {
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
                    if (day == 31 || day == 30 || day == 29) {
                        // Example for every 1 from 2023-01-31: 01-31, 02-28, 03-31, 04-30, 05-31.
                        // Days 29 to 31 are restored, so a start on the 29th that lands on 02-28
                        // is back on the 29th in later months.
                        if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER) {
                            startCalendar.set(Calendar.DATE, Math.min(day, 30));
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
                int weekOfMonth = startCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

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

                    // keep the same weekday in the same week of the month: its nth weekday of that
                    // kind, as the step's label names it (a fifth one is the month's last)
                    startCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                    startCalendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekOfMonth > 4 ? -1 : weekOfMonth);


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

    // This method will check any dates removed from the action steps when editing an action step
    // If so, it will delete those removed dates
    // It then checks if any date was added on editing an action step
    // If so, it will add and create those dates
    // IMPORTANT: It starts on the start date, and ends on the end date
    public boolean updateActionsStepsMonthlyDayOfMonth(ActionStepsManager ac, Context c, String text){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        try {
            db.beginTransaction();
            // Only these columns change; goalType, o_id, glevel and isCompleted keep their stored
            // values.
            SQLiteStatement statement = db.compileStatement("UPDATE goal  SET goalName = ?, description = ?,startDate = ?, endDate = ?, startTime = ?,isAlarm = ?,reminder = ?, days = ?, every = ?, repetition = ?,ends = ? WHERE g_id = ?  ");
            statement.bindString(1, ac.getGoalName());
            statement.bindString(2, ac.getDescription());
            statement.bindString(3, ac.getStartDate());
            statement.bindString(4, ac.getEndDate());
            statement.bindString(5, ac.getStartTime());
            statement.bindLong(6, ac.isAlarm() ? 1 : 0);
            statement.bindLong(7, ac.getReminder());
            statement.bindString(8, ac.getDays());
            statement.bindLong(9, ac.getEvery());
            statement.bindLong(10, ac.getRepetition());
            statement.bindLong(11, ac.getEnds());
            statement.bindLong(12, ac.getG_Id());
            statement.executeUpdateDelete();

            List<String> oldDateToDo = new ArrayList<>();
            List<String> newDateDoTo;
            List<String> didDateReq = new ArrayList<>();
            List<String> onlyNewDateToDo = new ArrayList<>();

            // Stored dates are compared with the generated ones as exact strings, so a row is kept
            // only if its dateShow is in the same yyyy-MM-dd form.
            Cursor cursor = db.rawQuery("SELECT  * from goal_todo WHERE goal_id = " + ac.getG_Id(), null);
            if (cursor.moveToFirst()) {
                do {
                    String dateShow = cursor.getString(cursor.getColumnIndex("dateShow"));

                    oldDateToDo.add(dateShow);
                } while (cursor.moveToNext());
            }


            newDateDoTo = fromEditListMonthlyDayOfTheMonth(ac);

            // This will delete dates removed
            Iterator<String> iter = oldDateToDo.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (!newDateDoTo.contains(key)) {
                    // date() on both sides matches by calendar day, and every row of this goal on
                    // that day is removed, duplicates included.
                    statement = db.compileStatement("DELETE FROM goal_todo WHERE date(dateShow) = date(?) and goal_id = ? ");
                    statement.clearBindings();
                    statement.bindString(1, key);
                    statement.bindLong(2, ac.getG_Id());
                    statement.executeUpdateDelete();
                }
            }

            // Only dates absent from the stored set are inserted, so rows that survive the edit
            // keep their done flag.
            Iterator<String> iter2 = newDateDoTo.iterator();
            while (iter2.hasNext()) {
                String key = iter2.next();
                if (!oldDateToDo.contains(key)) {
                    onlyNewDateToDo.add(key);
                }
            }

            Iterator<String> iter3 = onlyNewDateToDo.iterator();
            while (iter3.hasNext()) {
                String key = iter3.next();
                String dayName;
                int dayDoTo = 0;
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date dateG = formatter.parse(key);
                    Calendar calTemp = new GregorianCalendar();
                    calTemp.setTime(dateG);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). If the key fails to parse
                    // it stays 0 and the row is still inserted.
                    dayDoTo = calTemp.get(Calendar.DAY_OF_WEEK);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dayName = ac.getDay(dayDoTo);

                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", ac.getG_Id());
                values.put("days_todo", dayName);
                values.put("done", 0);
                values.put("dateShow", key);
                // db.insert reports failure by returning -1 instead of throwing, so a failed
                // insert does not reach the catch or roll anything back.
                db.insert("goal_todo", null, values);
            }
            // Reached only if nothing threw; otherwise endTransaction rolls back the UPDATE,
            // deletes and inserts together and the method returns false.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Action Step", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }



    // This method will check any dates removed from the action steps when editing an action step
    // If so, it will delete those removed dates
    // It then checks if any date was added on editing an action step
    // If so, it will add and create those dates
    // IMPORTANT: It starts on the start date, and ends on the end date
    public boolean updateActionsStepsMonthlyDayOfWeek(ActionStepsManager ac, Context c, String text){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        try {
            db.beginTransaction();
            SQLiteStatement statement = db.compileStatement("UPDATE goal  SET goalName = ?, description = ?,startDate = ?, endDate = ?, startTime = ?,isAlarm = ?,reminder = ?, days = ?, every = ?, repetition = ?,ends = ? WHERE g_id = ?  ");
            statement.bindString(1, ac.getGoalName());
            statement.bindString(2, ac.getDescription());
            statement.bindString(3, ac.getStartDate());
            statement.bindString(4, ac.getEndDate());
            statement.bindString(5, ac.getStartTime());
            statement.bindLong(6, ac.isAlarm() ? 1 : 0);
            statement.bindLong(7, ac.getReminder());
            statement.bindString(8, ac.getDays());
            statement.bindLong(9, ac.getEvery());
            statement.bindLong(10, ac.getRepetition());
            statement.bindLong(11, ac.getEnds());
            statement.bindLong(12, ac.getG_Id());
            statement.executeUpdateDelete();

            List<String> oldDateToDo = new ArrayList<>();
            List<String> newDateDoTo;
            List<String> didDateReq = new ArrayList<>();
            List<String> onlyNewDateToDo = new ArrayList<>();

            // Stored dates are compared with the generated ones as exact strings, as in
            // updateActionsStepsMonthlyDayOfMonth.
            Cursor cursor = db.rawQuery("SELECT  * from goal_todo WHERE goal_id = " + ac.getG_Id(), null);
            if (cursor.moveToFirst()) {
                do {
                    String dateShow = cursor.getString(cursor.getColumnIndex("dateShow"));

                    oldDateToDo.add(dateShow);
                } while (cursor.moveToNext());
            }


            newDateDoTo = fromEditListMonthlyDayOfTheWeek(ac);

            // This will delete dates removed
            Iterator<String> iter = oldDateToDo.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (!newDateDoTo.contains(key)) {
                    statement = db.compileStatement("DELETE FROM goal_todo WHERE date(dateShow) = date(?) and goal_id = ? ");
                    statement.clearBindings();
                    statement.bindString(1, key);
                    statement.bindLong(2, ac.getG_Id());
                    statement.executeUpdateDelete();
                }
            }

            // Only new dates are inserted, so rows that survive the edit keep their done flag.
            Iterator<String> iter2 = newDateDoTo.iterator();
            while (iter2.hasNext()) {
                String key = iter2.next();
                if (!oldDateToDo.contains(key)) {
                    onlyNewDateToDo.add(key);
                }
            }

            Iterator<String> iter3 = onlyNewDateToDo.iterator();
            while (iter3.hasNext()) {
                String key = iter3.next();
                String dayName;
                int dayDoTo = 0;
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date dateG = formatter.parse(key);
                    Calendar calTemp = new GregorianCalendar();
                    calTemp.setTime(dateG);
                    dayDoTo = calTemp.get(Calendar.DAY_OF_WEEK);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dayName = ac.getDay(dayDoTo);

                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", ac.getG_Id());
                values.put("days_todo", dayName);
                values.put("done", 0);
                values.put("dateShow", key);
                // db.insert returns -1 on failure instead of throwing, so this does not roll the
                // transaction back.
                db.insert("goal_todo", null, values);
            }
            // Any exception before this point rolls back the whole edit and the method returns
            // false.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Action Step", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }




    // This method will check any dates removed from the action steps when editing an action step
    // If so, it will delete those removed dates
    // It then checks if any date was added on editing an action step
    // If so, it will add and create those dates
    // IMPORTANT: It starts on the start date, and ends on the end date
    public boolean updateActionsStepsYearly(ActionStepsManager ac, Context c, String text){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        try {
            db.beginTransaction();
            SQLiteStatement statement = db.compileStatement("UPDATE goal  SET goalName = ?, description = ?,startDate = ?, endDate = ?, startTime = ?,isAlarm = ?,reminder = ?, days = ?, every = ?, repetition = ?,ends = ? WHERE g_id = ?  ");
            statement.bindString(1, ac.getGoalName());
            statement.bindString(2, ac.getDescription());
            statement.bindString(3, ac.getStartDate());
            statement.bindString(4, ac.getEndDate());
            statement.bindString(5, ac.getStartTime());
            statement.bindLong(6, ac.isAlarm() ? 1 : 0);
            statement.bindLong(7, ac.getReminder());
            statement.bindString(8, ac.getDays());
            statement.bindLong(9, ac.getEvery());
            statement.bindLong(10, ac.getRepetition());
            statement.bindLong(11, ac.getEnds());
            statement.bindLong(12, ac.getG_Id());
            statement.executeUpdateDelete();

            List<String> oldDateToDo = new ArrayList<>();
            List<String> newDateDoTo;
            List<String> didDateReq = new ArrayList<>();
            List<String> onlyNewDateToDo = new ArrayList<>();

            // Stored dates are compared with the generated ones as exact strings, as in
            // updateActionsStepsMonthlyDayOfMonth.
            Cursor cursor = db.rawQuery("SELECT  * from goal_todo WHERE goal_id = " + ac.getG_Id(), null);
            if (cursor.moveToFirst()) {
                do {
                    String dateShow = cursor.getString(cursor.getColumnIndex("dateShow"));

                    oldDateToDo.add(dateShow);
                } while (cursor.moveToNext());
            }


            newDateDoTo = fromEditListYearly(ac);

            // This will delete dates removed
            Iterator<String> iter = oldDateToDo.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (!newDateDoTo.contains(key)) {
                    statement = db.compileStatement("DELETE FROM goal_todo WHERE date(dateShow) = date(?) and goal_id = ? ");
                    statement.clearBindings();
                    statement.bindString(1, key);
                    statement.bindLong(2, ac.getG_Id());
                    statement.executeUpdateDelete();
                }
            }

            // Only new dates are inserted, so rows that survive the edit keep their done flag.
            Iterator<String> iter2 = newDateDoTo.iterator();
            while (iter2.hasNext()) {
                String key = iter2.next();
                if (!oldDateToDo.contains(key)) {
                    onlyNewDateToDo.add(key);
                }
            }

            Iterator<String> iter3 = onlyNewDateToDo.iterator();
            while (iter3.hasNext()) {
                String key = iter3.next();
                String dayName;
                int dayDoTo = 0;
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date dateG = formatter.parse(key);
                    Calendar calTemp = new GregorianCalendar();
                    calTemp.setTime(dateG);
                    dayDoTo = calTemp.get(Calendar.DAY_OF_WEEK);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dayName = ac.getDay(dayDoTo);

                ContentValues values = new ContentValues();
                values.clear();
                values.put("goal_id", ac.getG_Id());
                values.put("days_todo", dayName);
                values.put("done", 0);
                values.put("dateShow", key);
                // db.insert returns -1 on failure instead of throwing, so this does not roll the
                // transaction back.
                db.insert("goal_todo", null, values);
            }
            // Any exception before this point rolls back the whole edit and the method returns
            // false.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Update Action Step", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    // Return a list of dates (Used when editing an action step)
    // end date included
    public List<String> fromEditList(String sDate, String eDate, long step) {

        List<String> dateList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateS = formatter.parse(sDate);
            Date dateE = formatter.parse(eDate);

            Calendar calS = new GregorianCalendar();
            calS.setTime(dateS);
            Calendar calE = new GregorianCalendar();
            calE.setTime(dateE);
            // Adding one day to the end date and testing before() makes the end date inclusive.
            // Example: 2024-01-01 to 2024-01-05 with step 2 gives endD 2024-01-06 and the dates
            // 01-01, 01-03, 01-05.
            calE.add(Calendar.DATE, 1);
            Date endD = calE.getTime();

            while (calS.getTime().before(endD)) {

                        dateList.add(formatter.format(calS.getTime()));
                        // step must be at least 1; with 0 the date never advances and the loop
                        // never ends.
                        calS.add(Calendar.DATE, (int)step);


            }

        } catch (ParseException e) {
            // On a parse failure the list built so far is returned, which is empty when either
            // date fails.
            e.printStackTrace();
        }

        return dateList;
    }

    // Return a list of dates (Used when editing an action step)
    // end date included
    public List<String> fromEditListWeekly(ActionStepsManager ac) {

        // Dates are grouped per weekday, not sorted. Example: start Thu 2024-01-04, end
        // 2024-01-18, Mon and Thu, every 1 gives 01-04, 01-11, 01-18, 01-08, 01-15.
        List<String> dateList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateS = formatter.parse(ac.getStartDate());
            Date dateE = formatter.parse(ac.getEndDate());
            Date dateE2 = formatter.parse(ac.getStartDate());

            Calendar calS = new GregorianCalendar();
            Calendar calS2 = new GregorianCalendar();
            Calendar calE = new GregorianCalendar();
            Calendar calE2 = new GregorianCalendar();
            calS.setTime(dateS);
            calE.setTime(dateE);
            calE2.setTime(dateE2);
            calE.add(Calendar.DATE, 1);
            Date endD = calE.getTime();
            List<String> updateDateShow = new ArrayList<>();
            Date nextDate = null;

            int day = 0;
            boolean recurrence;

            //We want all dates for this week if start date for example is on a thursday with the week on Monday to Sunday ends
           // we want dates for the days that is after the start day
            calE2.add(Calendar.DATE, 7);
            // firstWeekE is the start date plus 7 days, so the scan visits the start day and the
            // six days after it, each weekday exactly once.
            Date firstWeekE = calE2.getTime();

            long everyWeek = ac.getEvery();

           while (calS.getTime().before(firstWeekE)) {
                recurrence = false;

                day = calS.get(Calendar.DAY_OF_WEEK);

                // A day is picked when the name getDay gives for it appears in getWeekDaysValue,
                // so the two must use the same names.
                if (Arrays.asList(ac.getWeekDaysValue()).contains(ac.getDay(day)) && calS.getTime().before(endD)) {

                    recurrence = true;
                    dateList.add(formatter.format(calS.getTime()));
                    nextDate = calS.getTime();
                }

                // Repeat the matching week day every "everyWeek" weeks until the end date
                while (recurrence) {
                    Calendar calRR = new GregorianCalendar();

                    calRR.setTime(nextDate);
                    // everyWeek must be at least 1; with 0 calRR never moves past nextDate and
                    // this loop never ends.
                    calRR.add(Calendar.DATE, (int)everyWeek * 7);

                    if(calRR.getTime().before(endD)) {
                        dateList.add(formatter.format(calRR.getTime()));
                        nextDate = calRR.getTime();
                    } else {
                        recurrence = false;
                    }
                }

               calS.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateList;
    }

    // Return a list of dates (Used when editing an action step)
    // end date included
    public List<String> fromEditListMonthlyDayOfTheMonth(ActionStepsManager ac) {

        List<String> dateList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateS = formatter.parse(ac.getStartDate());
            Date dateE = formatter.parse(ac.getEndDate());

            Calendar calS = new GregorianCalendar();
            calS.setTime(dateS);
            Calendar calE = new GregorianCalendar();
            calE.setTime(dateE);
            // endD is the day after the end date, so an occurrence on the end date is included.
            calE.add(Calendar.DATE, 1);
            Date endD = calE.getTime();

            long monthR = ac.getEvery();
            // dayN is the start date's day of month, which every later occurrence aims for.
            int dayN = calS.get(Calendar.DAY_OF_MONTH);
            int dayW;
            int month;

            while (calS.getTime().before(endD)) {

                    dayW = calS.get(Calendar.DAY_OF_WEEK);

                    dateList.add(formatter.format(calS.getTime()));
                    // monthR must be at least 1; with 0 the date never advances and the loop never
                    // ends.
                    calS.add(Calendar.MONTH, (int)monthR);

                 month = calS.get(Calendar.MONTH);
                 // Clamp days 30 and 31 to the last day of shorter months
                 if ((dayN == 31 || dayN == 30 || dayN == 29)) {
                     // Calendar months are zero based: 3, 5, 8 and 10 are the 30-day months and 1
                     // is February.
                     if (month == 3 || month == 5 || month == 8 || month == 10 ) {
                         calS.set(Calendar.DAY_OF_MONTH, Math.min(dayN, 30));
                     } else if (month == 1) {
                         if (((GregorianCalendar) calS).isLeapYear(calS.get(Calendar.YEAR))) {
                             calS.set(Calendar.DAY_OF_MONTH, 29);
                         } else {
                             calS.set(Calendar.DAY_OF_MONTH, 28);
                         }
                     } else {
                         // Restores the start day after a shorter month. add(MONTH) clamps on its
                         // own, but from 2023-02-28 the next step would give 2023-03-28. Example,
                         // every 1 from 2023-01-31: 01-31, 02-28, 03-31, 04-30, 05-31.
                         calS.set(Calendar.DAY_OF_MONTH, dayN);
                     }
                 }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateList;
    }

    // Return a list of dates (Used when editing an action step)
    // end date included
    public List<String> fromEditListMonthlyDayOfTheWeek(ActionStepsManager ac) {

        List<String> dateList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateS = formatter.parse(ac.getStartDate());
            Date dateE = formatter.parse(ac.getEndDate());

            Calendar calS = new GregorianCalendar();
            calS.setTime(dateS);
            Calendar calE = new GregorianCalendar();
            calE.setTime(dateE);
            // endD is the day after the end date, so an occurrence on the end date is included.
            calE.add(Calendar.DATE, 1);
            Date endD = calE.getTime();

            long monthR = ac.getEvery();
            int dayN = calS.get(Calendar.DAY_OF_MONTH);
            int dayW = calS.get(Calendar.DAY_OF_WEEK);
            int weekM = calS.get(Calendar.DAY_OF_WEEK_IN_MONTH);

            int month;

            // The loop tests the date after the week and weekday adjustment, so an adjusted date
            // past the end date is not listed.
            while (calS.getTime().before(endD)) {

                dateList.add(formatter.format(calS.getTime()));
                calS.add(Calendar.MONTH, (int) monthR);

                month = calS.get(Calendar.MONTH);
                if ((dayN == 31 || dayN == 30)) {
                    if (month == 3 || month == 5 || month == 8 || month == 10 ) {
                        calS.set(Calendar.DAY_OF_MONTH, 30);
                    } else if (month == 1) {
                        if (((GregorianCalendar) calS).isLeapYear(calS.get(Calendar.YEAR))) {
                            calS.set(Calendar.DAY_OF_MONTH, 29);
                        } else {
                            calS.set(Calendar.DAY_OF_MONTH, 28);
                        }
                    } else {
                        calS.set(Calendar.DAY_OF_MONTH, dayN);
                    }
                }
                // keep the same weekday in the same week of the month: its nth weekday of that
                // kind, as the step's label names it (a fifth one is the month's last)
                calS.set(Calendar.DAY_OF_WEEK, dayW);
                calS.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekM > 4 ? -1 : weekM);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateList;
    }


    // Return a list of dates (Used when editing an action step)
    // end date included
    public List<String> fromEditListYearly(ActionStepsManager ac) {
        List<String> dateList = new ArrayList<>();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateS = formatter.parse(ac.getStartDate());
            Date dateE = formatter.parse(ac.getEndDate());

            Calendar calS = new GregorianCalendar();
            calS.setTime(dateS);
            Calendar calE = new GregorianCalendar();
            calE.setTime(dateE);
            // endD is the day after the end date, so an occurrence on the end date is included.
            calE.add(Calendar.DATE, 1);
            Date endD = calE.getTime();

            // yearR must be at least 1; with 0 the date never advances and the loop never ends.
            long yearR = ac.getEvery();
            int dayN = calS.get(Calendar.DAY_OF_MONTH);
            int dayW;
            int month;

            while (calS.getTime().before(endD)) {

                    dayW = calS.get(Calendar.DAY_OF_WEEK);
                    dateList.add(formatter.format(calS.getTime()));
                    calS.add(Calendar.YEAR, (int)yearR);

                month = calS.get(Calendar.MONTH);

                if ((dayN == 31 || dayN == 30)) {
                    if (month == 3 || month == 5 || month == 8 || month == 10 ) {
                        calS.set(Calendar.DAY_OF_MONTH, 30);
                    } else if (month == 1) {
                        if (((GregorianCalendar) calS).isLeapYear(calS.get(Calendar.YEAR))) {
                            calS.set(Calendar.DAY_OF_MONTH, 29);
                        } else {
                            calS.set(Calendar.DAY_OF_MONTH, 28);
                        }
                    } else {
                        calS.set(Calendar.DAY_OF_MONTH, dayN);
                    }
                } else {
                    // add(YEAR) turns Feb 29 into Feb 28 in a non-leap year, and this check puts
                    // it back on the 29th when the target year allows it. Example, every 1 from
                    // 2024-02-29: 2024-02-29, 2025-02-28, 2026-02-28, 2027-02-28, 2028-02-29.
                    if (month == 1 && dayN == 29) {
                        if (((GregorianCalendar) calS).isLeapYear(calS.get(Calendar.YEAR))) {
                            calS.set(Calendar.DAY_OF_MONTH, 29);
                        } else {
                            calS.set(Calendar.DAY_OF_MONTH, 28);
                        }
                    }
                }


            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateList;
    }



    // Save a daily goal under the given o_id and create its dated action steps
    public boolean saveGoalDailyExisting(long oId, ActionStepsManager ac, Context c, String text){

        SQLiteDatabase db = this.getWritableDatabase();
        new ActionStepsWidget();
        try {
            db.beginTransaction();
            SQLiteStatement statement = db.compileStatement("INSERT INTO goal ( goalName, description,startDate, " +
                    "endDate, startTime,isAlarm,reminder, days, isCompleted, goalType,o_id, glevel,every,repetition,ends )  " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

            statement.bindString(1, ac.getGoalName());
            statement.bindString(2, ac.getDescription());
            statement.bindString(3, ac.getStartDate());
            statement.bindString(4, ac.getEndDate());
            statement.bindString(5, ac.getStartTime());
            statement.bindLong(6, ac.isAlarm() ? 1 : 0);
            statement.bindLong(7, ac.getReminder());
            statement.bindString(8, ac.getDays());
            statement.bindLong(9, ac.isCompleted() ? 1 : 0);
            statement.bindString(10, ac.getGoalType());
            statement.bindLong(11, oId);
            statement.bindLong(12, ac.getgLevel());
            statement.bindLong(13, ac.getEvery());
            statement.bindLong(14, ac.getRepetition());
            statement.bindLong(15, ac.getEnds());

            // rowT is the new goal's row id, and every goal_todo row below is linked to it.
            long rowT = statement.executeInsert();

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // Create a goal_todo row for every step from the start date to the end date
            try {
                Date dateS = formatter.parse(ac.getStartDate());
                Date dateE = formatter.parse(ac.getEndDate());

                Calendar calS = new GregorianCalendar();
                calS.setTime(dateS);
                Calendar calE = new GregorianCalendar();
                calE.setTime(dateE);
                // endD is the day after the end date, so the end date gets a row when the step
                // lands on it.
                calE.add(Calendar.DATE, 1);
                Date endD = calE.getTime();

                // step is the number of days between action steps and must be at least 1; with 0
                // the loop never ends.
                long step = ac.getEvery();

                int day = 0;

                while (calS.getTime().before(endD)) {

                            day = calS.get(Calendar.DAY_OF_WEEK);

                            ContentValues values = new ContentValues();
                            values.clear();
                            values.put("goal_id", rowT);
                            values.put("days_todo", ac.getDay(day));
                            values.put("done", 0);
                            values.put("dateShow", formatter.format(calS.getTime()));
                            db.insert("goal_todo", null, values);

                            calS.add(Calendar.DATE, (int)step);

                }



            } catch (ParseException e) {
                // A parse failure is caught here, so the goal row is still committed, with no
                // goal_todo rows.
                e.printStackTrace();
            }


            // Any exception other than a parse failure skips this, so endTransaction rolls back
            // the goal row and its goal_todo rows and the method returns false.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Save Daily Goal", "Error in database");
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Saves a goal hierarchy of maingoal, objectives, goal and goal_todo rows. Each level is linked by
     * the row id returned from the insert above it. Every save method runs in its own transaction and
     * closes the database when it is done.
     */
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
                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)) && now.getTime().before(finish_date))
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

                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)) && now.getTime().before(finish_date))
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

                    if(Arrays.asList(asm.getWeekDaysValue()).contains(asm.getDay(d)) && now.getTime().before(finish_date))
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
                    // the 29th, 30th or 31st is reset here on each pass. Example with every = 1 from the
                    // 31st of January: the 28th of February (29th in a leap year), then the 31st
                    // of March rather than the 28th, then the 30th of April.
                    if( date_of_month ==31 || date_of_month ==30 || date_of_month ==29) {
                        switch (prasent_month) {
                            case Calendar.APRIL:
                            case Calendar.JUNE:
                            case Calendar.SEPTEMBER:
                            case Calendar.NOVEMBER:
                                cal.set(Calendar.DATE, Math.min(date_of_month, 30));
                                break;
                            case Calendar.FEBRUARY:
                                // February never has a 30th or 31st, so it gets its last day: 29
                                // in leap years and 28 otherwise.
                                if (cal.isLeapYear(cal.get(Calendar.YEAR)))
                                    cal.set(Calendar.DATE, 29);
                                else
                                    cal.set(Calendar.DATE, 28);
                                break;
                            // Months with 31 days get the original day back, the 29th, 30th or
                            // 31st.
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

    /**
     * Each save method here writes its goal and goal_todo rows in one transaction and closes the
     * database before returning.
     */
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
                if (currentDayOfMonth == 31 || currentDayOfMonth == 30 || currentDayOfMonth == 29) {
                    // Calendar.MONTH is zero-based, so 3, 5, 8 and 10 are April, June, September
                    // and November, the 30-day months. A value of 1 is February.
                    if (monthCheck == 3 || monthCheck == 5 || monthCheck == 8 || monthCheck == 10) {
                        cal.set(Calendar.DATE, Math.min(currentDayOfMonth, 30));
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
            int currentWeekOfMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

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

                // keep the same weekday in the same week of the month: its nth weekday of that
                // kind, as the step's label names it (a fifth one is the month's last)
                // Set after DATE, so the calendar works out the next date from this pair and not
                // from the day of month fixed above.
                cal.set(Calendar.DAY_OF_WEEK,currentDayOfWeek);
                cal.set(Calendar.DAY_OF_WEEK_IN_MONTH,currentWeekOfMonth > 4 ? -1 : currentWeekOfMonth);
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
            int currentWeekOfMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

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

                // keep the same weekday in the same week of the month: its nth weekday of that
                // kind, as the step's label names it (a fifth one is the month's last)
                cal.set(Calendar.DAY_OF_WEEK,currentDayOfWeek);
                cal.set(Calendar.DAY_OF_WEEK_IN_MONTH,currentWeekOfMonth > 4 ? -1 : currentWeekOfMonth);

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

                    // A start on 29 February is put back on the 29th in leap years; in other
                    // years it stays the 28th. A start of 2024-02-29 with every = 1 gives
                    // 2024-02-29, 2025-02-28, 2026-02-28, 2027-02-28 and 2028-02-29.
                    if(monthCheck == 1 && currentDayOfMonth == 29){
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

                    if(monthCheck == 1 && currentDayOfMonth == 29){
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

    /**
     * Each write method opens the writable database, runs its statements in one transaction and closes
     * the database in finally, so every call stands on its own.
     */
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

    /**
     * Query methods for categories, goals, objectives, to-do entries, post drafts
     * and chart data, built on the database accessors inherited from SQLiteOpenHelper.
     */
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
            cursor= db.rawQuery(selectString,new String[]{"%"+name+"%"});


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
                cursor2.close();

                cursor2 = db2.rawQuery(qry3,null);
                if(cursor2.moveToFirst()){
                    missedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
                }
                cursor2.close();

                cursor2 = db2.rawQuery(qry4,null);
                if(cursor2.moveToFirst()){
                    completedDays = cursor2.getInt(cursor2.getColumnIndex("cnt"));
                }
                cursor2.close();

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
        cursor1.close();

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
