// Stand-in for the Crashlytics kit (not served by any registry here): a reported exception is
// written to the Android log instead of a crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "reported exception", throwable);
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
