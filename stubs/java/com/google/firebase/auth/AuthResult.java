package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult: what a sign-in task completes with; the app
 * reads the signed-in user from FirebaseAuth.getCurrentUser().
 */
public interface AuthResult {
}
