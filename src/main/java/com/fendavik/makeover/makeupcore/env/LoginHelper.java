package com.fendavik.makeover.makeupcore.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * Login state stored for the settings sync: whether a user is logged in, since when, and under
 * which account. It only records what the account flow reports; it logs nobody in.
 */
public class LoginHelper {
    private static final String PREFS = "login_helper";

    private LoginHelper() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean("enabled", true) && prefs().getBoolean("logged_in", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("logged_in", loggedIn).apply();
    }

    public static long getLoginTime() {
        return prefs().getLong("login_time", -1L);
    }

    public static void setLoginTime(long time) {
        prefs().edit().putLong("login_time", time).apply();
    }

    /**
     * Uid of the logged-in account, empty when nobody is logged in.
     */
    public static String getUid() {
        if (!isLoggedIn()) {
            return "";
        }
        return prefs().getString("account", "");
    }

    public static void setAccount(String account) {
        prefs().edit().putString("account", account == null ? "" : account).apply();
    }

    public static void setSyncRequired(boolean required) {
        prefs().edit().putBoolean("sync_required", required).apply();
    }

    /**
     * Turns the login-based features on or off.
     */
    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isPreEnvironment() {
        return prefs().getBoolean("pre_environment", false);
    }

    public static void setPreEnvironment(boolean pre) {
        prefs().edit().putBoolean("pre_environment", pre).apply();
    }
}
