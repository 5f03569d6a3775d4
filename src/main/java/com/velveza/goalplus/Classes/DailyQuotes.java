/*
 * Picks a quote from a string-array resource named after today's month and day, choosing a random
 * index once per day and reusing it for the rest of that day.
 */
package com.velveza.goalplus.Classes;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DailyQuotes {
    /**
     * Static, so the day key and the chosen id are shared by every instance; a new day makes the
     * keys differ and triggers a fresh pick.
     */
    private static String temp = "";
    private Context context;
    String [] items;
    private String[] data;
    private static int id;

    public DailyQuotes(Context context){
        this.context = context;
    }
    public String quoteForTheDay(){
        // The key is the English short month and two-digit day with '_' in place of '/', so Mar/14
        // becomes Mar_14.
        String tempDT = new SimpleDateFormat("MMM/dd", Locale.ENGLISH).format(new Date()).replace('/', '_');
        if(!tempDT.equalsIgnoreCase(temp)) {
            try {
                String currentDateTimeString = new SimpleDateFormat("MMM/dd", Locale.ENGLISH).format(new Date()).replace('/', '_');
                int resId = context.getResources().getIdentifier(currentDateTimeString,
                        "array", context.getPackageName());
                items = context.getResources().getStringArray(resId);
            } catch (Exception e) {
                // getIdentifier returns 0 for a missing name and getStringArray then throws,
                // landing here to fall back to the Jan_07 array.
                int resId = context.getResources().getIdentifier("Jan_07",
                        "array", context.getPackageName());
                items = context.getResources().getStringArray(resId);
            }


            int max = items.length -1;
            int min = 0;
            Random r = new Random();
            // nextInt(length) gives 0 to length-1, e.g. 5 items give max 4 and an index from 0 to
            // 4; an empty array would make nextInt throw.
            id = r.nextInt(max - min + 1) + min;
            temp = tempDT;
        }else{
            // items is per instance while id is static, so the array is reloaded; the same day key
            // yields the same array, keeping the saved id in range.
            try {
                String currentDateTimeString = new SimpleDateFormat("MMM/dd", Locale.ENGLISH).format(new Date()).replace('/', '_');
                int resId = context.getResources().getIdentifier(currentDateTimeString,
                        "array", context.getPackageName());
                items = context.getResources().getStringArray(resId);

            } catch (Exception e) {
                int resId = context.getResources().getIdentifier("Jan_07",
                        "array", context.getPackageName());
                items = context.getResources().getStringArray(resId);
            }

        }
        return items[id];
    }
}
