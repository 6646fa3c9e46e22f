package com.fendavik.makeover.makeuptry.mirror.util;

import com.renvozo.library.util.d.c_2;

public class TryMakeupPrefs {

    public static void setMouthShapeEnabled(boolean isEnabled) {
        c_2.c("TRY_MAKEUP_SP", "TRY_MAKEUP_MOUTH_SHAPE", isEnabled);
    }

    public static boolean isMouthShapeEnabled() {
        return c_2.b("TRY_MAKEUP_SP", "TRY_MAKEUP_MOUTH_SHAPE", true);
    }

    /**
     * No method in this class writes true back for this key.
     */
    public static void hideMoreColor() {
        c_2.c("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_MORE_COLOR", false);
    }

    public static boolean isShowMoreColor() {
        return c_2.b("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_MORE_COLOR", true);
    }

    public static void decrementBrandGuideCount (){
        int count = getBrandGuideCount();
        // A count of 0 still drops to -1; a negative count is left unchanged.
        if (count < 0) return;
        count--;
        c_2.b("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_BRAND_GUIDE", count);
    }

    public static int getBrandGuideCount() {
        return c_2.a("TRY_MAKEUP_SP", "TRY_MAKEUP_SHOW_BRAND_GUIDE", 3);
    }

}
