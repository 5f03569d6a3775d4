package com.velveza.goalplus.Models;

/**
 * One message of a conversation with a friend. myMessage is 1 when the signed-in user wrote it
 * (shown on the right), else 0.
 */
public class SendMessage {
    private String message, datePosted, friendsProfile;
    private int userId, friendId, myMessage;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public String getFriendsProfile() {
        return friendsProfile;
    }

    public void setFriendsProfile(String friendsProfile) {
        this.friendsProfile = friendsProfile;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public int getMyMessage() {
        return myMessage;
    }

    public void setMyMessage(int myMessage) {
        this.myMessage = myMessage;
    }
}
