/*
 * Stores whether the help tip was shown as a boolean in the MAKEUP_SENIOR preference table; it
 * reads false until setShown(true) is called.
 */
package com.fendavik.makeover.makeupsenior.util;

import com.renvozo.library.util.d.PreferenceHelper;

/**
 * Whether the editor's help tip was shown once.
 */
public class HelpTipPrefs {
    private static final String TABLE = "MAKEUP_SENIOR";
    private static final String KEY_SHOWN = "HELP_TIP_SHOWN";

    public static boolean isShown() {
        return PreferenceHelper.getBoolean(TABLE, KEY_SHOWN, false);
    }

    public static void setShown(boolean shown) {
        PreferenceHelper.putBoolean(TABLE, KEY_SHOWN, shown);
    }
}
