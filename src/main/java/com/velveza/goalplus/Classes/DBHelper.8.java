package com.velveza.goalplus.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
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

public class DBHelper extends SQLiteOpenHelper {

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
                if (Arrays.asList(ac.getWeekDaysValue()).contains(ac.getDay(day))) {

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
                 if ((dayN == 31 || dayN == 30)) {
                     // Calendar months are zero based: 3, 5, 8 and 10 are the 30-day months and 1
                     // is February.
                     if (month == 3 || month == 5 || month == 8 || month == 10 ) {
                         calS.set(Calendar.DAY_OF_MONTH, 30);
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
            int weekM = calS.get(Calendar.WEEK_OF_MONTH);

            int month;

            // The loop tests the date after the week and weekday adjustment, so an adjusted date
            // past the end date is not listed.
            while (calS.getTime().before(endD)) {

                dateList.add(formatter.format(calS.getTime()));
                calS.add(Calendar.MONTH, (int) monthR);

                month = calS.get(Calendar.MONTH);
                // The 30/31 clamp runs before the week is read, because WEEK_OF_MONTH depends on
                // the day of month set here.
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
                // Move back onto the previous week of the month if it moved forward,
                // then onto the start date's day of the week
                int weekM2 = calS.get(Calendar.WEEK_OF_MONTH);

                // If the month step moved the date into a later week of the month than the last
                // occurrence, it is pulled back by one week only. A smaller week number is kept as
                // it is, and either way the result becomes the reference for the next month.
                if(weekM < weekM2) {
                    weekM2--;
                }
                weekM = weekM2;
                // WEEK_OF_MONTH counts weeks from the default locale's first day of the week, so
                // the week chosen and the date produced here can differ between locales.
                calS.set(Calendar.WEEK_OF_MONTH, weekM);
                calS.set(Calendar.DAY_OF_WEEK, dayW);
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
                    if (month == 1) {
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



}
