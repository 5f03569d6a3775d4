/*
 * Holds one member's profile data as plain fields, each set and read through its own accessor with
 * no validation. An instance built field by field keeps null in any string that was never set and
 * 0 in the ints, so code that reads it must allow for missing values. The list screens read names
 * and place fields from it.
 */
package com.velveza.goalplus.Models;

/**
 * One community member as the user, friend and request lists show it.
 */
public class UserListModel {
    /**
     * Only user_id and isPublic are numbers; isPublic is an int, not a boolean, so any int value
     * can be stored.
     */
    private int user_id, isPublic;
    /**
     * Every profile field is a String, including bdate and zipcode, so no date parsing or number
     * check happens here and any text, empty or null, is kept as given.
     */
    private String username, fname, lname, gender, bdate, country, state_prov, city, zipcode, about_me, quotes;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState_prov() {
        return state_prov;
    }

    public void setState_prov(String state_prov) {
        this.state_prov = state_prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
