package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: an account of the local FirebaseAuth
 * stand-in, with its email and display name; updateProfile changes the name.
 */
public class FirebaseUser {

    private final String email;
    private String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (FirebaseAuth.getInstance()) {
            if (request.displayName != null) {
                displayName = request.displayName;
            }
        }
        return Tasks.forResult(null);
    }
}
