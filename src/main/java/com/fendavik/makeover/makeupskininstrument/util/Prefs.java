/*
 * Reads and writes the instrument's values in one private preferences file; each getter returns
 * the given default when the key is absent, and each setter uses apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.fendavik.makeover.makeupskininstrument.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * The skin instrument's own preferences: saved device, device configs, guide and update flags.
 */
public final class Prefs {

    private static final String NAME = "skin_instrument";

    private Prefs() {
    }

    /**
     * Looked up on every call through the application, so the class keeps no state of its own and
     * works from any screen.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
