/*
 * Keeps one AnekdotDbHelper from ORMLite's OpenHelperManager in a static field; getInstance
 * returns null before init and after release.
 */
package ru.lorvelia.shurikus.anekdots.db.helper;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DbHelperHolder {

    private static AnekdotDbHelper helper;

    public static AnekdotDbHelper getInstance() {
        return helper;
    }

    public static void init(Context context) {
        helper = OpenHelperManager.getHelper(context, AnekdotDbHelper.class);
    }

    public static void release() {
        OpenHelperManager.releaseHelper();
        helper = null;
    }
}
