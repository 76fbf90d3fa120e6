// Stand-in for the ads SDK's interstitial (not served by any registry here): loading marks it
// loaded, and a loaded ad is shown (logged) once. No ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loaded at once, with no check for an ad unit ID, unlike the SDK, which loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId);
        loaded = false;
    }
}
