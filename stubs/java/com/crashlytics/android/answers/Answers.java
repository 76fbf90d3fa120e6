// Stand-in for the Answers analytics kit (not served by any registry here): custom events are
// written to the Android log instead of an analytics service.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static Answers instance = new Answers();

    public Answers() {
        instance = this;
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    @Override
    public String toString() {
        return "Answers";
    }
}
