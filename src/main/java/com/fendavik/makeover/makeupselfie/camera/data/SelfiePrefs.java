package com.fendavik.makeover.makeupselfie.camera.data;

import com.renvozo.library.util.d.c_2;

/**
 * Boolean flags stored under "SELFIE_CAMERA". Both read as false until they are first written.
 */
public class SelfiePrefs {
    public static void setRemoveSpotsEnabled(boolean enable) {
        c_2.c("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", enable);
    }

    public static boolean isRemoveSpotsEnabled() {
        return c_2.a("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", false);
    }

    public static boolean isCustomMakeupGuideShown() {
        return c_2.a("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", false);
    }

    /**
     * Only sets the flag to true; nothing here clears it.
     */
    public static void markCustomMakeupGuideShown() {
        c_2.c("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", true);
    }

}
