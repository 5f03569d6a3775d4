package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FacebookAuthProvider: wraps a Facebook access token as a
 * credential for the local FirebaseAuth stand-in.
 */
public class FacebookAuthProvider {

    static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
