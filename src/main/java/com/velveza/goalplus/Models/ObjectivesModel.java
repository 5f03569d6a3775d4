/*
 * Objective holder with ids, name, description, dates, priority and done, plus a list of
 * ActionStepsModel items that the caller attaches. toString returns the name, so views that
 * display objects by toString show the objective name.
 */
package com.velveza.goalplus.Models;

import com.velveza.goalplus.Classes.ActionStepsModel;

import java.util.List;

public class ObjectivesModel {
    long oId, o_mgId;
    String o_name, o_description;
    /**
     * Dates are strings, and o_dateDone stays null until it is set.
     */
    String o_dateCreated, o_dateDone;
    int o_priority, o_done;
    /**
     * Stays null until setListActionStepsModel is called. The setter stores the given list
     * reference itself, so later changes the caller makes to that list show up here.
     */
    List<ActionStepsModel> listActionStepsModel;

    public List<ActionStepsModel> getListActionStepsModel() {
        return listActionStepsModel;
    }

    public void setListActionStepsModel(List<ActionStepsModel> listActionStepsModel) {
        this.listActionStepsModel = listActionStepsModel;
    }

    public String getO_description() {
        return o_description;
    }

    public void setO_description(String o_description) {
        this.o_description = o_description;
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

    public String getO_dateCreated() {
        return o_dateCreated;
    }

    public void setO_dateCreated(String o_dateCreated) {
        this.o_dateCreated = o_dateCreated;
    }

    public String getO_dateDone() {
        return o_dateDone;
    }

    public void setO_dateDone(String o_dateDone) {
        this.o_dateDone = o_dateDone;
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

    /**
     * Returns null when no name has been set, so callers that display it should expect that case.
     */
    @Override
    public String toString() {
        return getO_name();
    }
}
