/*
 * Carries one comment's id, its author's id, username and names, the comment text and its posting
 * date as given. Each accessor only reads or writes its field, so nothing is trimmed, checked or
 * converted.
 */
package com.velveza.goalplus.Models;

/**
 * One comment on a wall post.
 */
public class ListOfCommentsModel {
    private int commentsId, user_id;
    /**
     * datePosted is kept as text exactly as it was set, and nothing here parses or formats it, so
     * its format is whatever the caller supplied.
     */
    private String username, fname, lname, comment, datePosted;

    public int getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(int commentsId) {
        this.commentsId = commentsId;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }
}
