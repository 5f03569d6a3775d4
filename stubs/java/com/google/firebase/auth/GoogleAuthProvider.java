package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's GoogleAuthProvider: wraps a Google sign-in ID token as a
 * credential for the local FirebaseAuth stand-in (the access token is not used).
 */
public class GoogleAuthProvider {

    static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
