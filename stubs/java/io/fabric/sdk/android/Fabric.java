// Stand-in for the Fabric SDK (not served by any registry here): starts the given kits by logging
// them. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started with " + Arrays.toString(kits));
    }
}
