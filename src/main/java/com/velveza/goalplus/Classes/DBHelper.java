package com.velveza.goalplus.Classes;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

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
}
