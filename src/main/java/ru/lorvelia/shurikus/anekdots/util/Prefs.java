/*
 * Reads boolean user settings from the default SharedPreferences: hiding read anekdots, censoring,
 * and the screen-on setting. Each one is false until the preference has been stored.
 */
package ru.lorvelia.shurikus.anekdots.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class Prefs {
    public static boolean isHideRead(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hide_read", false);
    }

    public static boolean isCensorEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_censor", false);
    }

    public static boolean isScreenOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_screen_on", false);
    }

}
