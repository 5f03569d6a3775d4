/*
 * One wall feed post holding the author's names, username and gender, plus the message, image
 * name, goal title, quote and date. It also has int counters for likes, comments, saves and
 * reports, and int values for kind and reported state. Besides data, it can hold two Android
 * ImageView references, so an instance keeps those views reachable for as long as the instance
 * itself is held. isPostSaved, isMyWall and quote are public and also have accessors, so they can
 * be changed either way.
 */
package com.velveza.goalplus.Models;

import android.widget.ImageView;

public class WallFeedModel {
    /**
     * All counters and flags here are ints; kind and reported carry whatever codes the caller
     * sets, and they read 0 when unset.
     */
    private int wallId, user_id, likes, comments, saveBy, reportBy, kind, reported;
    /**
     * postImage is a string while imgPost is an ImageView, and setting one does not touch the
     * other.
     */
    private String fname, lname, dateTime, postImage, message, gender, goalTitle, username;
    /**
     * These public booleans default to false; setMyWall and setPostSaved write these same fields.
     */
    public boolean isPostSaved, isMyWall;
    /**
     * These hold view references, not image data, and they are null until setImgProfile or
     * setImgPost is called.
     */
    private ImageView imgProfile, imgPost;
    public String quote;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isMyWall() {
        return isMyWall;
    }

    public void setMyWall(boolean myWall) {
        isMyWall = myWall;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public boolean isPostSaved() {
        return isPostSaved;
    }

    public void setPostSaved(boolean postSaved) {
        isPostSaved = postSaved;
    }

    public int getSaveBy() {
        return saveBy;
    }

    public void setSaveBy(int saveBy) {
        this.saveBy = saveBy;
    }

    public int getReportBy() {
        return reportBy;
    }

    public void setReportBy(int reportBy) {
        this.reportBy = reportBy;
    }

    public String getGoalTitle() {
        return goalTitle;
    }

    public void setGoalTitle(String goalTitle) {
        this.goalTitle = goalTitle;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    /**
     * getKind and setKind are separated by the postImage accessors, but both act on the same
     * field.
     */
    public int getKind() {
        return kind;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getWallId() {
        return wallId;
    }

    public void setWallId(int wallId) {
        this.wallId = wallId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ImageView getImgProfile() {
        return imgProfile;
    }

    public void setImgProfile(ImageView imgProfile) {
        this.imgProfile = imgProfile;
    }

    public ImageView getImgPost() {
        return imgPost;
    }

    public void setImgPost(ImageView imgPost) {
        this.imgPost = imgPost;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
