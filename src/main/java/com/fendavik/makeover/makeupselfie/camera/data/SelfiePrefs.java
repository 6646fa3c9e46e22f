/*
 * Static wrappers over two boolean preferences in the "SELFIE_CAMERA" group: whether spot removal
 * is on, and whether the custom makeup guide has been shown.
 */
package com.fendavik.makeover.makeupselfie.camera.data;

import com.renvozo.library.util.d.PreferenceHelper;

public class SelfiePrefs {
    public static void setRemoveSpotsEnabled(boolean enable) {
        PreferenceHelper.putBoolean("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", enable);
    }

    public static boolean isRemoveSpotsEnabled() {
        return PreferenceHelper.getBoolean("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", false);
    }

    public static boolean isCustomMakeupGuideShown() {
        return PreferenceHelper.getBoolean("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", false);
    }

    /**
     * Only ever writes true, and nothing here sets the flag back to false.
     */
    public static void markCustomMakeupGuideShown() {
        PreferenceHelper.putBoolean("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", true);
    }

}
