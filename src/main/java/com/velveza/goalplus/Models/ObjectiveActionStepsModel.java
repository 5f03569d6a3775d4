/*
 * Flattened row that combines an objective's fields with one action step's fields, so a single
 * list can hold objective headers and their steps. The two-argument constructor marks a header and
 * fills only the id and name. The long constructor fills the objective's id, name, priority and
 * done plus every action-step field, and leaves isHeader false. The no-argument constructor leaves
 * everything at defaults for setters to fill. Code reading a row should check isHeader() first,
 * because a header's step fields are zero or null.
 */
package com.velveza.goalplus.Models;

public class ObjectiveActionStepsModel {
    boolean isHeader = false;
    /**
     * No constructor sets o_mgId; only setO_mgId fills it, and otherwise it stays 0.
     */
    long oId, o_mgId, as_gId;
    String o_name;
    /**
     * A step's days, end date and start time are strings, so their formats are left to the code
     * that writes and parses them.
     */
    String as_days, as_enddate, as_starttime;
    String as_Name,as_description,as_startDate;
    /**
     * Priority, done, as_every and as_repetition are ints with no range checks, and they default
     * to 0.
     */
    int o_priority, o_done, as_every, as_repetition;
    /**
     * The ends, reminder, alarm and completed values are ints, not booleans, so any integer passes
     * through unchanged.
     */
    int as_ends,as_reminder, as_isAlarm, as_iscompleted;

    public ObjectiveActionStepsModel() {

    }

    /**
     * this is for the objective header
     *
     * @param oId  objective id
     * @param o_name objective title/name
     */
    public ObjectiveActionStepsModel(long oId, String o_name) {
        this.oId = oId;
        this.o_name = o_name;
        this.isHeader = true;
    }

    /**
     * Parameter order differs from field order: as_name, as_description and as_startDate come near
     * the end, before as_reminder. Positional arguments must match this signature exactly, because
     * swapping two ints or two strings still compiles.
     */
    public ObjectiveActionStepsModel(long oId, String o_name, int o_priority, int o_done, long as_gId, int as_every, int as_repetition, String as_days, int as_ends, String as_enddate, int as_isAlarm, String as_starttime, int as_iscompleted, String as_name, String as_description, String as_startDate, int as_reminder) {
        this.oId = oId;
        this.o_name = o_name;
        this.o_priority = o_priority;
        this.o_done = o_done;
        this.as_gId = as_gId;
        this.as_every = as_every;
        this.as_repetition = as_repetition;
        this.as_days = as_days;
        this.as_ends = as_ends;
        this.as_enddate = as_enddate;
        this.as_isAlarm = as_isAlarm;
        this.as_starttime = as_starttime;
        this.as_iscompleted = as_iscompleted;
        // The lower-case parameter as_name is stored in the field as_Name, which getAs_Name reads
        // back.
        this.as_Name = as_name;
        this.as_description = as_description;
        this.as_startDate = as_startDate;
        this.as_reminder = as_reminder;
    }

    public int getAs_reminder() {
        return as_reminder;
    }

    public void setAs_reminder(int as_reminder) {
        this.as_reminder = as_reminder;
    }

    public String getAs_startDate() {
        return as_startDate;
    }

    public void setAs_startDate(String as_startDate) {
        this.as_startDate = as_startDate;
    }

    public String getAs_description() {
        return as_description;
    }

    public void setAs_description(String as_description) {
        this.as_description = as_description;
    }

    public String getAs_Name() {
        return as_Name;
    }

    public void setAs_Name(String as_Name) {
        this.as_Name = as_Name;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Setting this to false on a header row leaves its step fields at their defaults; nothing here
     * fills them in.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    public long getoId() {
        return oId;
    }

    public void setoId(long oId) {
        this.oId = oId;
    }

    public long getO_mgId() {
        return o_mgId;
    }

    public void setO_mgId(long o_mgId) {
        this.o_mgId = o_mgId;
    }

    public String getO_name() {
        return o_name;
    }

    public void setO_name(String o_name) {
        this.o_name = o_name;
    }

    public int getO_priority() {
        return o_priority;
    }

    public void setO_priority(int o_priority) {
        this.o_priority = o_priority;
    }

    public int getO_done() {
        return o_done;
    }

    public void setO_done(int o_done) {
        this.o_done = o_done;
    }

    public long getAs_gId() {
        return as_gId;
    }

    public void setAs_gId(long as_gId) {
        this.as_gId = as_gId;
    }

    public int getAs_every() {
        return as_every;
    }

    public void setAs_every(int as_every) {
        this.as_every = as_every;
    }

    public int getAs_repetition() {
        return as_repetition;
    }

    public void setAs_repetition(int as_repetition) {
        this.as_repetition = as_repetition;
    }

    public String getAs_days() {
        return as_days;
    }

    public void setAs_days(String as_days) {
        this.as_days = as_days;
    }

    public int getAs_ends() {
        return as_ends;
    }

    public void setAs_ends(int as_ends) {
        this.as_ends = as_ends;
    }

    public String getAs_enddate() {
        return as_enddate;
    }

    public void setAs_enddate(String as_enddate) {
        this.as_enddate = as_enddate;
    }

    public int getAs_isAlarm() {
        return as_isAlarm;
    }

    public void setAs_isAlarm(int as_isAlarm) {
        this.as_isAlarm = as_isAlarm;
    }

    public String getAs_starttime() {
        return as_starttime;
    }

    public void setAs_starttime(String as_starttime) {
        this.as_starttime = as_starttime;
    }

    public int getAs_iscompleted() {
        return as_iscompleted;
    }

    public void setAs_iscompleted(int as_iscompleted) {
        this.as_iscompleted = as_iscompleted;
    }
}
