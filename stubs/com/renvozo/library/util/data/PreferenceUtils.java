/* Stand-in for the vendor preference helper (readable name): reads and writes values in named SharedPreferences files. */
package com.renvozo.library.util.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.PreferenceHelper;

/** Without a running Application reads give the default and writes are dropped. */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String table) {
        Application app = BaseApplication.getApplication();
        return app == null ? null : app.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public static void clear(Context context, String table) {
        PreferenceHelper.clear(context, table);
    }

    public static boolean getBoolean(String table, String key, boolean def) {
        return PreferenceHelper.getBoolean(table, key, def);
    }

    public static void putBoolean(String table, String key, boolean value) {
        PreferenceHelper.putBoolean(table, key, value);
    }

    public static int getInt(String table, String key, int def) {
        return PreferenceHelper.getInt(table, key, def);
    }

    public static void putInt(String table, String key, int value) {
        PreferenceHelper.putInt(table, key, value);
    }

    public static String getString(String table, String key, String def) {
        return PreferenceHelper.getString(table, key, def);
    }

    public static void putString(String table, String key, String value) {
        PreferenceHelper.putString(table, key, value);
    }

    public static long getLong(String table, String key, long def) {
        SharedPreferences sp = prefs(table);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static void putLong(String table, String key, long value) {
        SharedPreferences sp = prefs(table);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
