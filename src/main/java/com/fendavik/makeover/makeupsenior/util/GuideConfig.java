package com.fendavik.makeover.makeupsenior.util;

import com.renvozo.library.util.d.PreferenceHelper;

/**
 * Whether the adjust guide of the part makeup panel is still to be shown; it shows once.
 */
public class GuideConfig {
    private static final String TABLE = "MAKEUP_SENIOR";
    private static final String KEY_GUIDE_PENDING = "ADJUST_GUIDE_PENDING";

    public static boolean isGuidePending() {
        return PreferenceHelper.getBoolean(TABLE, KEY_GUIDE_PENDING, true);
    }

    public static void setGuidePending(boolean pending) {
        PreferenceHelper.putBoolean(TABLE, KEY_GUIDE_PENDING, pending);
    }
}
