/*
 * Keeps try-makeup settings in the "TRY_MAKEUP_SP" preference group: a mouth-shape toggle, a
 * show-more-color flag that can only be turned off, and a brand-guide countdown that starts at 3.
 */
package com.fendavik.makeover.makeuptry.mirror.util;

import com.renvozo.library.util.d.PreferenceHelper;

public class TryMakeupPrefs {

    public static void setMouthShapeEnabled(boolean isEnabled) {
        PreferenceHelper.putBoolean("TRY_MAKEUP_SP", "TRY_MAKEUP_MOUTH_SHAPE", isEnabled);
    }

    public static boolean isMouthShapeEnabled() {
        // It reads as true until it is set otherwise.
        return PreferenceHelper.getBoolean("TRY_MAKEUP_SP", "TRY_MAKEUP_MOUTH_SHAPE", true);
    }

    public static void hideMoreColor() {
        // There is no matching setter to turn it back on; once hidden, isShowMoreColor returns
        // false.
        PreferenceHelper.putBoolean("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_MORE_COLOR", false);
    }

    public static boolean isShowMoreColor() {
        return PreferenceHelper.getBoolean("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_MORE_COLOR", true);
    }

    public static void decrementBrandGuideCount (){
        // Starting from the default, successive calls store 2, 1, 0 and then -1; after that the
        // negative check returns early, so the count stays at -1.
        int count = getBrandGuideCount();
        if (count < 0) return;
        count--;
        PreferenceHelper.putInt("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_BRAND_GUIDE", count);
    }

    public static int getBrandGuideCount() {
        return PreferenceHelper.getInt("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_BRAND_GUIDE", 3);
    }

}
