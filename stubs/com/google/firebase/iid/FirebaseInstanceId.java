// Stand-in for Firebase's instance id: the token is made once, at random, and kept.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * The token is never null here, while the real getToken can return null before a token is
     * ready.
     */
    public String getToken() {
        return token;
    }
}
