package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the privacy agreement, kept in SharedPreferences.
 */
public class PrivacyUtil {
    private static final String PREFS = "user_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    private PrivacyUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /**
     * Analytics privacy controls stay on until the user agrees.
     */
    public static boolean isPrivacyControlEnabled() {
        return !isAgreed();
    }
}
