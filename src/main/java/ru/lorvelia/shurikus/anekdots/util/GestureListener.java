/*
 * Handles taps for an activity's view. A confirmed single tap toggles the activity's toolbar, and
 * a double tap is only logged. Both handlers return true, which marks the event as consumed.
 */
package ru.lorvelia.shurikus.anekdots.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.lorvelia.shurikus.anekdots.ui.activity.ActivityUiListener;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    ActivityUiListener activity;
    public GestureListener(ActivityUiListener a){
        activity = a;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("onDoubleTap :", e.getAction() + "");
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i("onSingleTap :", e.getAction() + "");
        if (activity != null) activity.toggleToolbar();
        return true;
    }
}
