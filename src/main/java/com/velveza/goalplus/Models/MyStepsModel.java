/*
 * Plain holder for a titled set of steps with its own id, a user id and a posting date, each
 * exposed through a getter and setter pair with no validation.
 */
package com.velveza.goalplus.Models;

public class MyStepsModel {
    private String goal_title,steps;
    private int ms_id, user_id;
    /**
     * Kept as a string, so the date's format is whatever the caller supplies.
     */
    private String datePosted;

    public String getGoal_title() {
        return goal_title;
    }

    public void setGoal_title(String goal_title) {
        this.goal_title = goal_title;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public int getMs_id() {
        return ms_id;
    }

    public void setMs_id(int ms_id) {
        this.ms_id = ms_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public String getDatePosted() {
        return datePosted;
    }
}
