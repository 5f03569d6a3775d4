package com.velveza.goalplus.Classes;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.PurposeVisionGoalModel;
import com.velveza.goalplus.TabWidget.ActionStepsWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{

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
					mg.setMgDescription( dataMaintGoal.getString( dataMaintGoal.getColumnIndex("description")) );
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

					String queryActionSteps = "SELECT  COUNT(*) cnt FROM goal g, objectives o, maingoal mg where "
						+ " mg.mg_id = o.o_mg_id and "
						+ "g.o_id = o.o_id and "
						+ "mg.mg_id = ?";
					Cursor actionstepsData = dbo.rawQuery(queryActionSteps, new String[]{String.valueOf( mg.getMgId() )});
					if (actionstepsData.moveToFirst()) {
						countActionSteps = actionstepsData.getInt( actionstepsData.getColumnIndex("cnt"));
					}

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
					// Performance pools all action steps of this main goal. For steps with 3 of 4
					// and 1 of 6 days done, the result is (3 + 1) / (4 + 6) * 100 = 40.0.
					double totalPerInPer = (totalContPer / totalContRows) * 100.00;
					mg.setCountObjectives( countObjectives );
					mg.setCountActionSteps( countActionSteps );
					mg.setMainGoalPerformance( totalPerInPer );

					mainGoalList.add( mg );
				} while (dataMaintGoal.moveToNext());
			}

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

}
