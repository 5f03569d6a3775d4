/*
 * Journal row that is either an entry or a group header, depending on isGroupHeader. Entries are
 * built by the constructors that take entry fields. The one-argument constructor delegates with a
 * null date and then flags itself as a header, so one list can mix both kinds and branch on
 * isGroupHeader().
 */
package com.velveza.goalplus.Models;

public class ModelMyJournal {
    //when this is true, this item is a group header
    private boolean isGroupHeader = false;
    private long j_id;
    private String title, entry, date;
    private int shared;

    public ModelMyJournal() {
    }

    /**
     * Only this constructor sets j_id; every other constructor leaves it at 0 until setJ_id is
     * called.
     */
    public ModelMyJournal(long j_id, String title, String entry, String date, int shared) {
        this.j_id = j_id;
        this.title = title;
        this.entry = entry;
        this.date = date;
        this.shared = shared;
    }

    public ModelMyJournal(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public ModelMyJournal(String title, String entry, String date, int shared) {
        this.title = title;
        this.entry = entry;
        this.date = date;
        this.shared = shared;
    }

    //below is to create the headers
    public ModelMyJournal(String title) {
        // Java requires this(...) to come first, so the header flag is set afterwards; date stays
        // null, and entry and shared stay at their defaults.
        this(title, null);
        isGroupHeader = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isGroupHeader() {
        return isGroupHeader;
    }

    public void setIsGroupHeader(boolean isGroupHeader) {
        this.isGroupHeader = isGroupHeader;
    }


    public long getJ_id() {
        return j_id;
    }

    public void setJ_id(long j_id) {
        this.j_id = j_id;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }
}
