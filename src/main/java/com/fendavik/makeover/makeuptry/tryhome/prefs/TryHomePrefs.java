package com.fendavik.makeover.makeuptry.tryhome.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * State of the try-makeup home page: when its data was last loaded and whether try-on is on.
 */
public class TryHomePrefs {

    private static final String PREFS_NAME = "try_home";
    private static final String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    private static final String KEY_TRY_ON_ENABLED = "TRY_ON_ENABLED";

    /**
     * The home data is loaded again once it is older than this.
     */
    private static final long REFRESH_INTERVAL_MILLIS = 60L * 60 * 1000;

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves when the home data was last loaded; 0 makes the next check refresh.
     */
    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    /**
     * True when the home data was never loaded, is older than an hour, or the saved time lies in
     * the future (the clock was changed).
     */
    public static boolean shouldRefresh() {
        long last = prefs().getLong(KEY_LAST_UPDATE_TIME, 0L);
        long now = System.currentTimeMillis();
        return last <= 0 || now < last || now - last > REFRESH_INTERVAL_MILLIS;
    }

    public static void setTryOnEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_TRY_ON_ENABLED, enabled).apply();
    }

    /**
     * Whether try-on is switched on. On until the server's switch says otherwise.
     */
    public static boolean isTryOnEnabled() {
        return prefs().getBoolean(KEY_TRY_ON_ENABLED, true);
    }
}
