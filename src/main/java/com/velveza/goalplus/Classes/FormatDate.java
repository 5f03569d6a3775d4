package com.velveza.goalplus.Classes;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers for the screens: one date given as month, day and year shown as "Jan 05, 2016",
 * and the number of days from a date to today.
 */
public class FormatDate {
    private int month, day, year;

    public FormatDate() {
    }

    /**
     * @param month 1 to 12
     */
    public FormatDate(int month, int day, int year) {
        this.month = month;
        this.day = day;
        this.year = year;
    }

    /**
     * The date given to the constructor as "MMM dd, yyyy", the form of the journal's date range.
     */
    public String getMonthThreeLetter() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(cal.getTime());
    }

    /**
     * Days from the given yyyy-M-d date to today: 0 for today, negative for a later date. A date
     * that does not parse counts as today.
     */
    public int getDayDifference(String date) {
        try {
            LocalDate from = new LocalDate(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
            return Days.daysBetween(from, LocalDate.now()).getDays();
        } catch (ParseException e) {
            return 0;
        }
    }
}
