/*
 * Mutable bean carrying one main goal's stored fields plus counts, a performance value, days left
 * and remarks, all set and read through accessor pairs. Every field starts at Java's default (zero
 * or null) until a setter runs. No setter validates its value or links one field to another. Its
 * toString returns only the name, so widgets that render objects by toString show the goal name.
 */
package com.velveza.goalplus.Models;

public class MainGoalModel {
    /**
     * Nothing here derives these counts, so callers must set them; otherwise they read as zero.
     */
    int countObjectives, countActionSteps;
    String objName;
    /**
     * Stored as a double with no range enforced, so whatever a caller computes is kept as it is.
     */
    double mainGoalPerformance;

    int daysLeft;
    String remarks;

    /**
     * Both ids are longs, and an unset instance reports 0 for each.
     */
    long mgId, gLevel;
    /**
     * Dates are kept as strings, so no format or ordering among start, end, created and done is
     * checked here.
     */
    String mgName, mgDescription, mgStartDate, mgEndDate, mgCatName, mgDateCreated, mgDateDone;
    /**
     * Priority and done are ints, not booleans or enums, so any integer value is accepted.
     */
    int mgPriority, mgDone;

    public String getObjName() {
        return objName;
    }

    public long getgLevel() {
        return gLevel;
    }

    public void setgLevel(long gLevel) {
        this.gLevel = gLevel;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public double getMainGoalPerformance() {
        return mainGoalPerformance;
    }

    public void setMainGoalPerformance(double mainGoalPerformance) {
        this.mainGoalPerformance = mainGoalPerformance;
    }

    public int getCountObjectives() {
        return countObjectives;
    }

    public void setCountObjectives(int countObjectives) {
        this.countObjectives = countObjectives;
    }

    public int getCountActionSteps() {
        return countActionSteps;
    }

    public void setCountActionSteps(int countActionSteps) {
        this.countActionSteps = countActionSteps;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getMgId() {
        return mgId;
    }

    public void setMgId(long mgId) {
        this.mgId = mgId;
    }

    public String getMgName() {
        return mgName;
    }

    public void setMgName(String mgName) {
        this.mgName = mgName;
    }

    public String getMgDescription() {
        return mgDescription;
    }

    public void setMgDescription(String mgDescription) {
        this.mgDescription = mgDescription;
    }

    public String getMgStartDate() {
        return mgStartDate;
    }

    public void setMgStartDate(String mgStartDate) {
        this.mgStartDate = mgStartDate;
    }

    public String getMgEndDate() {
        return mgEndDate;
    }

    public void setMgEndDate(String mgEndDate) {
        this.mgEndDate = mgEndDate;
    }

    public String getMgCatName() {
        return mgCatName;
    }

    public void setMgCatName(String mgCatName) {
        this.mgCatName = mgCatName;
    }

    public String getMgDateCreated() {
        return mgDateCreated;
    }

    public void setMgDateCreated(String mgDateCreated) {
        this.mgDateCreated = mgDateCreated;
    }

    public String getMgDateDone() {
        return mgDateDone;
    }

    public void setMgDateDone(String mgDateDone) {
        this.mgDateDone = mgDateDone;
    }

    public int getMgPriority() {
        return mgPriority;
    }

    public void setMgPriority(int mgPriority) {
        this.mgPriority = mgPriority;
    }

    public int getMgDone() {
        return mgDone;
    }

    public void setMgDone(int mgDone) {
        this.mgDone = mgDone;
    }

    /**
     * Returns the name alone, so a goal whose name was never set gives null from toString.
     */
    @Override
    public String toString() {
        return getMgName();
    }
}
