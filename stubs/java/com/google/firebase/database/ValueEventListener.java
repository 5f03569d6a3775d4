package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener: the app only declares a field of
 * this type and never listens to a database, so it has no members.
 */
public interface ValueEventListener {
}
