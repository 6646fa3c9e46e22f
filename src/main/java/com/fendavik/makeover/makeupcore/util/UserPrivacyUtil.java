package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the privacy prompt is done with: the user agreed, or closed it with ×. Closing is kept
 * here and gives no consent; consent itself is held by PrivacyUtil alone.
 */
public class UserPrivacyUtil {
    private static final String PREFS = "user_privacy";
    private static final String KEY_USER_AGREED = "privacy_prompt_closed";

    private UserPrivacyUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores that the prompt was closed.
     */
    public static void setUserAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_USER_AGREED, agreed).apply();
    }

    /**
     * True once the user agreed or closed the prompt, so it is not asked again.
     */
    public static boolean isAgreed() {
        return PrivacyUtil.isAgreed() || prefs().getBoolean(KEY_USER_AGREED, false);
    }

    /**
     * True while the privacy prompt is still to be answered.
     */
    public static boolean isPrivacyDialogPending() {
        return !isAgreed();
    }
}
