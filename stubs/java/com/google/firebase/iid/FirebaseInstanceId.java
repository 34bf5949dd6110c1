package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (its served versions no longer have this API, and no
 * Firebase server can be reached here): issues one random token, the same for every call while
 * the app runs.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
