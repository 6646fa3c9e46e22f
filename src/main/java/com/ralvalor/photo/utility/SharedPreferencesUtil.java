/*
 * Stores boolean and int values under caller-chosen tags in one private preferences file. Each
 * getter returns the caller's default when the tag has not been written.
 */
package com.ralvalor.photo.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and counters of the rate and more-apps prompts, kept in one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "ralvalor_photo_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTagEnable(Context context, String tag, boolean defValue) {
        return prefs(context).getBoolean(tag, defValue);
    }

    public static void setTagEnable(Context context, String tag, boolean value) {
        // apply saves the value on disk in the background. A later get in this process already
        // sees the new value.
        prefs(context).edit().putBoolean(tag, value).apply();
    }

    public static int getTagValueInt(Context context, String tag, int defValue) {
        return prefs(context).getInt(tag, defValue);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        prefs(context).edit().putInt(tag, value).apply();
    }
}
