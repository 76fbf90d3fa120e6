// Stand-in for the ads SDK's banner view (not served by any registry here): a plain grey strip that
// a layout can hold; loading a request is only logged, no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * No check that an ad size and ad unit ID are set, unlike the SDK, which throws when they are
     * missing.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner loaded " + request);
    }
}
