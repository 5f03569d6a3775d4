/*
 * Holds one entry of the activity list as filled in by its setters: who acted, on which post, what
 * they did and when. Each accessor only copies a value in or out. read starts as false, so an
 * entry counts as unread until setRead(true) is called.
 */
package com.velveza.goalplus.Models;

/**
 * One entry of the user's activity list: what a member did (activity) on which wall post (wf_id),
 * and whether the user has read it.
 */
public class UsersActivityListModel {
    /**
     * wf_id is the post the entry points to; uacId and ownerId can only be set, not read back,
     * through this class.
     */
    private int uacId, user_id, ownerId, wf_id;
    /**
     * The first name is held in a field called name, next to lname; username and activity are text
     * as given.
     */
    private String username, name, lname, activity, datePosted;
    /**
     * A boolean field defaults to false, so a new entry is unread unless the caller sets it.
     */
    private boolean read;

    public void setUacId(int uacId) {
        this.uacId = uacId;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getWf_id() {
        return wf_id;
    }

    public void setWf_id(int wf_id) {
        this.wf_id = wf_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
