// Stand-in for an outside lifecycle helper library (not served by any registry here): it only logs
// the activity's start and resume.
package com.external.library.helper.lifecycle;

import android.app.Activity;
import android.util.Log;

public class LifecycleHelper {
    private final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityStart() {
        Log.i("LifecycleHelper", "start " + activity.getLocalClassName());
    }

    public void onActivityResume() {
        Log.i("LifecycleHelper", "resume " + activity.getLocalClassName());
    }
}
