/*
 * Holds three texts (purpose, vision and goal), a creation date string for each, and a long id,
 * all through getter and setter pairs that do no validation.
 */
package com.velveza.goalplus.Models;

public class PurposeVisionGoalModel {
    String purpose, vision, goal;
    /**
     * Each text has its own date field, so the three dates can differ. The goal date's accessors
     * use the spelling DateCratedG, which matches the field.
     */
    String dateCreatedP, dateCreatedV, dateCratedG;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * The id is declared after the text accessors, but it is an ordinary field that stays 0 until
     * setPvgId is called.
     */
    long pvgId;



    public long getPvgId() {
        return pvgId;
    }

    public void setPvgId(long pvgId) {
        this.pvgId = pvgId;
    }

    public String getDateCreatedP() {
        return dateCreatedP;
    }

    public void setDateCreatedP(String dateCreatedP) {
        this.dateCreatedP = dateCreatedP;
    }

    public String getDateCreatedV() {
        return dateCreatedV;
    }

    public void setDateCreatedV(String dateCreatedV) {
        this.dateCreatedV = dateCreatedV;
    }

    public String getDateCratedG() {
        return dateCratedG;
    }

    public void setDateCratedG(String dateCratedG) {
        this.dateCratedG = dateCratedG;
    }
}
