/*
 * Plain data holder for one conversation row, filled and read through setters and getters with no
 * checks. Ints start at 0 and strings at null until they are set.
 */
package com.velveza.goalplus.Classes;

/**
 * The latest message of one conversation, as the list of conversations shows it. myMessage is 1
 * when the signed-in user wrote it, isRead is 1 once it was read.
 */
public class ListMessagesModel {
    /**
     * The 0/1 flags start at 0, so a row whose setters were not called reads as unread and as
     * written by the other person.
     */
    private int userId, friendId, isRead, myMessage;
    /**
     * time is held as text in whatever form the supplier gives; nothing here parses or orders it.
     */
    private String username, fname, lname, messages, time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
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

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the raw int, so any value other than 0 or 1 passes through unchanged.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMyMessage() {
        return myMessage;
    }

    public void setMyMessage(int myMessage) {
        this.myMessage = myMessage;
    }
}
