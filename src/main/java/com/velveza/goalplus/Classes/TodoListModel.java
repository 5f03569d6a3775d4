/*
 * Plain data holder for one to-do entry: an int id, a title, a date, a time and an entry date kept
 * as strings, int notify and done values, and a category id alongside its category name. Each
 * field has a bare getter and setter with no checks or conversion, so the string formats and the
 * meaning of the int values are whatever callers store.
 */
package com.velveza.goalplus.Classes;

public class TodoListModel {

    private int tId;
    private String tTitle;
    private String tDate;
    private String dateEntered;
    private String tTime;
    /**
     * Stored as an int, not a boolean; any value is accepted, so callers must agree on which
     * numbers they use.
     */
    private int tNotify;
    private int tDone;
    private int tCatId;
    private String catName;

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String gettDate() {
        return tDate;
    }

    public String getDateEntered() {return dateEntered; }

    public void setDateEntered(String dateEntered) {
        this.dateEntered = dateEntered;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public String gettTime() { return tTime; }

    public void settTime(String tTime) {
        this.tTime = tTime;
    }

    public int gettDone() {
        return tDone;
    }

    public void settDone(int tDone) {
        this.tDone = tDone;
    }

    public int gettCatId() {
        return tCatId;
    }

    public void settCatId(int tCatId) {
        this.tCatId = tCatId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String gettTitle() {
        return tTitle;
    }

    public void settTitle(String tTitle) { this.tTitle = tTitle; }

    public int gettNotify() {
        return tNotify;
    }

    public void settNotify(int tNotify) {
        this.tNotify = tNotify;
    }
}
