/*
 * Sets up process-wide services. MultiDex is installed when the base context is attached, which
 * happens before onCreate. onCreate then starts Fabric with Crashlytics and Answers if analytics
 * are enabled and initializes the database helper holder, and onTerminate releases that holder.
 */
package ru.lorvelia.shurikus.anekdots;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import ru.lorvelia.shurikus.anekdots.db.helper.DbHelperHolder;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        if (Features.ANALYTICS_ENABLED) {
            // ErrorReporter and CategoryAnalytics call Crashlytics and Answers under the same
            // flag, so they depend on this setup.
            Fabric.with(this, new Crashlytics(), new Answers());
        }

        DbHelperHolder.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        DbHelperHolder.release();
        super.onTerminate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
