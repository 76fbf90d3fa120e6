/*
 * Reads and writes the reader's display settings in the default SharedPreferences: text size, text
 * line size, font id and theme. Each getter returns its default until the matching setter has
 * stored a value. Each setter uses commit, which writes synchronously and blocks the calling
 * thread until the value is saved, so a read right after a set sees the new value.
 */
package ru.lorvelia.shurikus.anekdots.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DisplayPrefs {
    public static int getTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("text_size", 16);
    }

    public static void setTextSize(Context context, int value) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("text_size", value);
        editor.commit();
    }

    public static float getTextLineSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("text_line_size", 1);
    }

    public static void setTextLineSize(Context context, float lineSize) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("text_line_size", lineSize);
        editor.commit();
    }

    public static int getFonts(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("fonts", 0);
    }

    public static void setFonts(Context context, int fontId) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("fonts", fontId);
        editor.commit();
    }

    public static int getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("theme", 0);
    }

    public static void setTheme(Context context, int theme) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("theme", theme);
        editor.commit();
    }


}
