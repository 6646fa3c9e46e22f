/* Stand-in for the vendor preference helper: reads and writes values in named SharedPreferences files. */
package com.renvozo.library.util.d;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Every call names the preference file (table) and the key. Without a running Application reads
 * give the default and writes are dropped.
 */
public class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(String table) {
        Application app = BaseApplication.getApplication();
        return app == null ? null : app.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    /** Removes every value of the table. */
    public static void clear(Context context, String table) {
        if (context != null) {
            context.getSharedPreferences(table, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    public static boolean getBoolean(String table, String key, boolean def) {
        SharedPreferences sp = prefs(table);
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void putBoolean(String table, String key, boolean value) {
        SharedPreferences sp = prefs(table);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(String table, String key, int def) {
        SharedPreferences sp = prefs(table);
        return sp == null ? def : sp.getInt(key, def);
    }

    /** An int with 0 as default. */
    public static int getInt(String table, String key) {
        return getInt(table, key, 0);
    }

    public static void putInt(String table, String key, int value) {
        SharedPreferences sp = prefs(table);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static String getString(String table, String key, String def) {
        SharedPreferences sp = prefs(table);
        return sp == null ? def : sp.getString(key, def);
    }

    public static void putString(String table, String key, String value) {
        SharedPreferences sp = prefs(table);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
