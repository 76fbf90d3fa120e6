// Stand-in for Firebase Analytics (not served by any registry here): the instance collects nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
