/*
 * Sends a caught exception to Crashlytics as a non-fatal report when analytics are enabled;
 * otherwise the exception is dropped.
 */
package ru.lorvelia.shurikus.anekdots.util;

import com.crashlytics.android.Crashlytics;

import ru.lorvelia.shurikus.anekdots.Features;

public class ErrorReporter {
    public static void logException(Throwable throwable){
        if (Features.ANALYTICS_ENABLED) {
            Crashlytics.logException(throwable);
        }
    }
}
