package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push-registration service, which is not served here: getToken() gives a token
 * made once for this installation of the app. No push message is ever delivered.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
