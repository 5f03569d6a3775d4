/*
 * Holds the numeric id, username and first and last name of one member who gave a bump, each
 * behind a plain getter and setter with no checks. A field that is never set stays 0 or null.
 */
package com.velveza.goalplus.Models;

/**
 * One member who gave a fist bump to a wall post.
 */
public class ListOfBumpsModel {
    private int user_id;
    private String username, fname, lname;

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
}
