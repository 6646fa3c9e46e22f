package com.fendavik.makeover.makeupshare.helper;

import com.renvozo.library.util.d.PreferenceHelper;

/**
 * Whether the user has shared a picture at least once.
 */
public class ShareStateChecker {
    private static final String TABLE = "SHARE_STATE";
    private static final String KEY_SHARED = "HAS_SHARED";

    public static boolean hasShared() {
        return PreferenceHelper.getBoolean(TABLE, KEY_SHARED, false);
    }

    public static void setShared() {
        PreferenceHelper.putBoolean(TABLE, KEY_SHARED, true);
    }
}
