package com.velveza.goalplus.Classes;

/**
 * The action step being created, edited or shown, shared through getInstance(), and one row of
 * the goal lists that DBHelper returns. Days are kept as "Mon-Tue-" (three-letter names, each
 * followed by a dash); goal_todo.days_todo holds one of those names.
 */
public class ActionStepsManager extends ActionStepsModel {
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private int goalPercentage;
    private static ActionStepsManager uniqInstance;

    public static synchronized ActionStepsManager getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new ActionStepsManager();
        }
        return uniqInstance;
    }

    /**
     * Name of a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday); "" for any other number.
     */
    public String getDay(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > DAY_NAMES.length) {
            return "";
        }
        return DAY_NAMES[dayOfWeek - 1];
    }

    /**
     * The days string the screens build from their check boxes, stored as it is.
     */
    public String getDays(String days) {
        return days == null ? "" : days;
    }

    /**
     * The stored days as names: "Mon-Wed-" gives ["Mon", "Wed"].
     */
    public String[] getDaysInArray() {
        return getDays(getDays()).split("-");
    }

    public int getGoalPercentage() {
        return goalPercentage;
    }

    public void setGoalPercentage(int goalPercentage) {
        this.goalPercentage = goalPercentage;
    }
}
