package com.google.firebase.auth;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth, a sign-in service that can't be had here:
 * a plain local account book kept for the life of the process. Email accounts are created with a
 * well-formed address and a password of 6 or more characters and signed in with the same pair;
 * a Google credential signs in the account named by its ID token's claims (sub, email, name), a
 * Facebook credential the account of the Facebook SDK's current access token (name from its
 * current profile, address <Facebook user id>@facebook.local). The signed-in user is
 * getCurrentUser() until signOut. Each call answers with a completed Task (listeners run on the
 * main thread), failing with a FirebaseException.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> usersByProvider = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return failed("The email address is badly formatted.");
        }
        String key = email.toLowerCase();
        if (usersByEmail.containsKey(key)) {
            return failed("The email address is already in use by another account.");
        }
        if (password.length() < 6) {
            return failed("The given password is invalid. [ Password should be at least 6 characters ]");
        }
        FirebaseUser user = new FirebaseUser(email, null);
        usersByEmail.put(key, user);
        passwords.put(key, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        String key = email.toLowerCase();
        FirebaseUser user = usersByEmail.get(key);
        if (user == null) {
            return failed("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (!password.equals(passwords.get(key))) {
            return failed("The password is invalid or the user does not have a password.");
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String subject = null;
        String email = null;
        String name = null;
        if (GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            JSONObject claims = idTokenClaims(credential.token);
            if (claims != null) {
                subject = claims.optString("sub", null);
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            }
        } else {
            AccessToken token = FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
            if (token != null && !token.isExpired() && token.getToken().equals(credential.token)) {
                subject = token.getUserId();
                // Facebook gives the real service the account's address; the SDK here has none to
                // give, so the address is named by the Facebook user id.
                email = subject + "@facebook.local";
                Profile profile = Profile.getCurrentProfile();
                name = profile == null ? null : profile.getName();
            }
        }
        if (TextUtils.isEmpty(subject)) {
            return failed("The supplied auth credential is malformed or has expired.");
        }
        String key = credential.provider + ":" + subject;
        FirebaseUser user = usersByProvider.get(key);
        if (user == null) {
            user = new FirebaseUser(email, name);
            usersByProvider.put(key, user);
        }
        return signedIn(user);
    }

    /** The claims of a JWT (header.payload.signature), or null if it is not one. */
    private static JSONObject idTokenClaims(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new JSONObject(new String(payload, Charset.forName("UTF-8")));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    private static Task<AuthResult> failed(String message) {
        return Tasks.forException(new FirebaseException(message));
    }

    private static void checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
