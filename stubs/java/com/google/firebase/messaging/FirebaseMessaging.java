// Stand-in for Firebase Messaging (not served by any registry here): a topic subscription is only
// logged; no Firebase server is reached.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }
}
