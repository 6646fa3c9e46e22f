package com.fendavik.makeover.makeupshare.helper;

import com.renvozo.library.util.d.c_2;

/**
 * Whether the user has shared a picture at least once.
 */
public class ShareStateChecker {
    private static final String TABLE = "SHARE_STATE";
    private static final String KEY_SHARED = "HAS_SHARED";

    public static boolean hasShared() {
        return c_2.a(TABLE, KEY_SHARED, false);
    }

    public static void setShared() {
        c_2.c(TABLE, KEY_SHARED, true);
    }
}
