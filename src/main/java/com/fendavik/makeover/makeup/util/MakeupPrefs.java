/*
 * Wraps single flags and counters stored in the MAKEUP_DATA preferences file, one key per method.
 * Getters supply their own defaults, so an unset key reads as that default. clearPrefs wipes the
 * whole file, which returns every value here to its default at once.
 */
package com.fendavik.makeover.makeup.util;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.renvozo.library.util.d.PreferenceHelper;

public class MakeupPrefs {
    private static final String KEY_FACEBOOK_SDK_AD = "KEY_FACEBOOK_SDK_AD";

    public static void clearPrefs() {
        PreferenceHelper.clear(MakeupApplication.getInstance(), "MAKEUP_DATA");
    }

    public static void setCheckRecommendBox(boolean checked) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "CHECK_RECOMMOND_BOX", checked);
    }

    public static void setStartCount(int count) {
        PreferenceHelper.putInt("MAKEUP_DATA", "START_COUNT", count);
    }

    public static int getStartCount() {
        // Reads 0 until setStartCount has stored a value, and again after clearPrefs.
        return PreferenceHelper.getInt("MAKEUP_DATA", "START_COUNT", 0);
    }

    /**
     * Cleared by the startup init task once the app has started through startup.
     */
    public static void setFirstStart(boolean firstStart) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "FIRST_START", firstStart);
    }

    public static void setSwitchCompare(boolean switchCompare) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "SWITCH_COMPARE", switchCompare);
    }

    public static void setGomeiyanSwitch(boolean switchCompare) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "KEY_GOMEIYAN_SWITCH", switchCompare);
    }

    public static void setDspSwitch(boolean switchCompare) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "KEY_DSP_SWITCH", switchCompare);
    }

    public static void setTipsHwSwitch(boolean switchCompare) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "KEY_TIPS_HW_SWITCH", switchCompare);
    }

    public static void setSegment(boolean b) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "SEGMENT", b);
    }


    public static boolean isFacebookSdkAd() {
        // Defaults to true, so the flag counts as on until false is stored.
        return PreferenceHelper.getBoolean("MAKEUP_DATA", KEY_FACEBOOK_SDK_AD, true);
    }

    public static void setFacebookSdkAd(boolean show) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", KEY_FACEBOOK_SDK_AD, show);
    }

    public static void setSwitchGuide(boolean switchGuide) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "SWITCH_GUIDE", switchGuide);
    }

    public static void setShowGuidePage(Boolean show) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "SHOWGUIDEPAGE", show);
    }

    public static boolean isShowGuidePage() {
        // Defaults to true, so the guide page counts as due until setShowGuidePage(false) is
        // stored.
        return PreferenceHelper.getBoolean("MAKEUP_DATA", "SHOWGUIDEPAGE", true);
    }

    public static void setShowedUserPlan(Boolean isShow) {
        PreferenceHelper.putBoolean("MAKEUP_DATA", "SHOWED_USER_PLAN", isShow);
    }

    public static boolean isShowedUserPlan() {
        // Defaults to false until setShowedUserPlan stores true.
        return PreferenceHelper.getBoolean("MAKEUP_DATA", "SHOWED_USER_PLAN", false);
    }
}
