/*
 * Pairs an int id with a goal text and a tag string, exposed through getters and setters with no
 * validation and no defaults beyond Java's.
 */
package com.velveza.goalplus.Models;

public class TopGoalPriorityModel {
    int ug_id;
    String topGoal, goalTag;

    public int getUg_id() {
        return ug_id;
    }

    public void setUg_id(int ug_id) {
        this.ug_id = ug_id;
    }

    public String getTopGoal() {
        return topGoal;
    }

    public void setTopGoal(String topGoal) {
        this.topGoal = topGoal;
    }

    public String getGoalTag() {
        return goalTag;
    }

    public void setGoalTag(String goalTag) {
        this.goalTag = goalTag;
    }
}
