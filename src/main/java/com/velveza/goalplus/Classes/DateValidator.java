package com.velveza.goalplus.Classes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks the dates typed or picked in the forms: validate for MM/dd/yyyy (birth date),
 * validateDash for MM-dd-yyyy (goal and action step dates). Only real calendar dates pass.
 */
public class DateValidator {

    public boolean validate(String date) {
        return isDate(date, "\\d{1,2}/\\d{1,2}/\\d{4}", "MM/dd/yyyy");
    }

    public boolean validateDash(String date) {
        return isDate(date, "\\d{1,2}-\\d{1,2}-\\d{4}", "MM-dd-yyyy");
    }

    private boolean isDate(String date, String regex, String pattern) {
        if (date == null || !date.matches(regex)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
