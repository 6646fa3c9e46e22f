/*
 * Reads and writes theme makeup flags and strings kept in one preference domain through
 * PreferenceHelper. Each key has a default that is returned until it is first written. Most flags
 * default to false, the theme-entry switch to true, and the category update flag to an empty
 * string. Several flags are markers that this class only ever sets to true. setHasNewThemeMakeup
 * writes two keys at once.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import com.renvozo.library.util.d.PreferenceHelper;

public class ThemeMakeupPrefs {

    /**
     * Every key below lives in this domain; renaming it would make values already stored read back
     * as their defaults.
     */
    private static final String DOMAIN_THEME_MAKEUP = "THEME_MAKEUP";

    public static boolean isCategorySuccess() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_CATEGORY_SUCCESS", false);
    }

    /**
     * Only ever set to true here; nothing in this class resets it.
     */
    public static void setCategorySuccess() {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_CATEGORY_SUCCESS", true);
    }

    public static boolean isArCategorySuccess() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_AR_CATEGORY_SUCCESS", false);
    }

    public static void setArCategorySuccess() {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_AR_CATEGORY_SUCCESS", true);
    }

    /**
     * Ar分类素材请求是否成功了
     */
    public static boolean isArCategoryRequestSuccess(int materialArId) {
        // The AR material id is appended to the key. For example, id 12 reads
        // REQUEST_AR_CATEGORY_SUCCESS_12, so each AR material keeps its own flag, separate from
        // the plain REQUEST_AR_CATEGORY_SUCCESS key.
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_AR_CATEGORY_SUCCESS_"+materialArId, false);
    }

    public static void setArCategoryRequestSuccess(int materialArId) {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_AR_CATEGORY_SUCCESS_"+materialArId, true);
    }

    public static boolean isSelfieMaterialSuccess() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_SELFIE_MATERIAL_SUCCESS", false);
    }

    public static void setSelfieMaterialSuccess() {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "REQUEST_SELFIE_MATERIAL_SUCCESS", true);
    }

    public static boolean hasNewThemeMakeup() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "HAS_NEW_THEME_MAKEUP", false);
    }

    /**
     * 相机界面 我们的滤镜美妆 入口按钮上的 new 红点状态
     */
    public static void setHasNewThemeMakeup(boolean hasNew) {
        // The camera real-time button flag is given the same value, so both badges turn on and off
        // together.
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "HAS_NEW_THEME_MAKEUP", hasNew);
        setCameraRealTimeBtnNewFlag(hasNew);
    }

    /**
     * Calling this on its own changes only the camera button flag and leaves HAS_NEW_THEME_MAKEUP
     * as it was.
     */
    public static void setCameraRealTimeBtnNewFlag(boolean flag) {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "CAMERA_REAL_TIME_BTN_NEW_FLAG", flag);
    }

    public static void setCategoryApiUpdateFlag(String updateFlag) {
        PreferenceHelper.putString(DOMAIN_THEME_MAKEUP, "CATEGORY_API_UPDATE_FLAG", updateFlag);
    }

    public static String getCategoryApiUpdateFlag() {
        // Returns "" until setCategoryApiUpdateFlag has been called once.
        return PreferenceHelper.getString(DOMAIN_THEME_MAKEUP, "CATEGORY_API_UPDATE_FLAG", "");
    }

    /**
     * ThemeMakeupJsonLoader reads this flag to run the bundled catalogue import only until it
     * succeeds.
     */
    public static boolean isLocalParsed() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "IS_LOCAL_PARSED", false);
    }

    public static void setLocalParsed(boolean parsed) {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "IS_LOCAL_PARSED", parsed);
    }

    public static void markCleanGuideShown() {
        // Guide markers are only set to true, so once a guide is marked shown, its check stays
        // true.
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "CLEAN_MAKEUP_GUIDE_SHOWN", true);
    }


    public static boolean isCleanGuideShown() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "CLEAN_MAKEUP_GUIDE_SHOWN", false);
    }

    public static void markRecentGuideShown() {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "RECENT_MAKEUP_GUIDE_SHOWN", true);
    }

    public static boolean isRecentGuideShown() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "RECENT_MAKEUP_GUIDE_SHOWN", false);
    }

    /**
     * False until markRecentMakeupUpdated runs; nothing here sets it back.
     */
    public static boolean hasRecentMakeup() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "HAS_RECENT_MAKEUP", false);
    }
    
    public static void markRecentMakeupUpdated() {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "HAS_RECENT_MAKEUP", true);
    }

    /**
     * New-content badge on the material center entry; cleared when the user opens it.
     */
    public static boolean isMaterialCenterNew() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "MATERIAL_CENTER_NEW", false);
    }

    public static void setMaterialCenterNew(boolean isNew) {
        PreferenceHelper.putBoolean(DOMAIN_THEME_MAKEUP, "MATERIAL_CENTER_NEW", isNew);
    }

    /**
     * Whether the editor offers the theme makeup entry; on unless switched off.
     */
    public static boolean isThemeEntryEnabled() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "THEME_ENTRY_ENABLED", true);
    }

    /**
     * Whether the editor opens on the part makeup entry rather than the theme makeup entry.
     */
    public static boolean isPartEntryPreferred() {
        return PreferenceHelper.getBoolean(DOMAIN_THEME_MAKEUP, "PART_ENTRY_PREFERRED", false);
    }

}
