// Stand-in for Firebase Instance ID (not served by any registry here): a token made once and kept
// for the life of the install's process. No Firebase server is reached.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; the real getToken can return null before a token has been made.
     */
    public String getToken() {
        return token;
    }
}
