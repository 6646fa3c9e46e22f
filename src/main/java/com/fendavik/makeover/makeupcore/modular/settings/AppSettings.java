package com.fendavik.makeover.makeupcore.modular.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * App-wide switches and small user settings, kept in SharedPreferences. Switches that a server
 * config may turn on or off are read here with their local defaults.
 */
public class AppSettings {
    private static final String PREFS = "app_settings";

    private AppSettings() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- build ----

    /**
     * A standard build carries the full material set; a lite build (pref "lite_build") a
     * reduced one.
     */
    public static boolean isStandardBuild() {
        return !get("lite_build", false);
    }

    public static boolean isLiteBuild() {
        return !isStandardBuild();
    }

    // ---- feature switches ----

    public static boolean isAccountEnabled() {
        return get("account_enabled", true);
    }

    public static boolean isGInsightDisabled() {
        return get("ginsight_disabled", false);
    }

    public static boolean isPopupEnabled() {
        return get("popup_enabled", true);
    }

    public static boolean isSplashEnabled() {
        return get("splash_enabled", true);
    }

    public static boolean isTryonHidden() {
        return get("tryon_hidden", false);
    }

    public static boolean isEntranceEnabled() {
        return get("entrance_enabled", true);
    }

    public static boolean isFaceLiftEnabled() {
        return get("face_lift_enabled", true);
    }

    public static boolean isMirrorEnabled() {
        return get("mirror_enabled", true);
    }

    public static boolean isSkinSettingHidden() {
        return get("skin_setting_hidden", false);
    }

    /**
     * Extra features of the user center (skin instrument, assistant, wallet, cosmetic bag).
     */
    public static boolean isFeatureSupported() {
        return get("feature_supported", true);
    }

    /**
     * Uploading pictures for cloud collection; off unless turned on.
     */
    public static boolean isCloudEnabled() {
        return get("cloud_enabled", false);
    }

    public static boolean isUploadAllowed() {
        return get("upload_allowed", false);
    }

    // ---- user plan (user experience program) ----

    public static boolean isUserPlanDisabled() {
        return get("user_plan_disabled", false);
    }

    public static boolean isUserPlanAgreed() {
        return get("user_plan_agreed", false);
    }

    public static void setUserPlanAgreed(boolean agreed) {
        put("user_plan_agreed", agreed);
    }

    public static void setUserPlanChanged(boolean changed) {
        put("user_plan_changed", changed);
    }

    // ---- account / privacy ----

    public static boolean isBirthdayPromptRequired() {
        return get("birthday_prompt_required", false);
    }

    /**
     * True when the user's country needs the privacy handling and the check is on.
     */
    public static boolean isPrivacyCountry(boolean userInPrivacyCountry) {
        return userInPrivacyCountry && get("privacy_country_check", true);
    }

    // ---- feedback ----

    public static String getContact() {
        return prefs().getString("feedback_contact", "");
    }

    public static void setContact(String contact) {
        prefs().edit().putString("feedback_contact", contact).apply();
    }

    /**
     * A reply to the user's feedback has arrived and not been seen yet.
     */
    public static boolean hasFeedbackPush() {
        return get("feedback_push", false);
    }

    public static void setFeedbackPush(boolean hasPush) {
        put("feedback_push", hasPush);
    }

    // ---- push / update ----

    public static void setPushShown(boolean shown) {
        put("push_shown", shown);
    }

    public static void setServerVersionCode(int versionCode) {
        prefs().edit().putInt("server_version_code", versionCode).apply();
    }

    /**
     * Newest version code the update server reported, -1 when unknown.
     */
    public static int getServerVersionCode() {
        return prefs().getInt("server_version_code", -1);
    }

    // ---- guide ----

    public static boolean isShowGuide() {
        return get("show_guide", true);
    }

    public static void setShowGuide(boolean show) {
        put("show_guide", show);
    }

    // ---- upload ----

    public static String getUploadKey() {
        return prefs().getString("upload_key", "");
    }

    public static void setUploadKey(String key) {
        prefs().edit().putString("upload_key", key).apply();
    }

    // ---- praise (rate the app) ----

    public static boolean isPraiseEnabled() {
        return get("praise_enabled", true);
    }

    public static void setPraiseEnabled(boolean enabled) {
        prefs().edit().putBoolean("praise_enabled", enabled)
                .putLong("last_praise_time", System.currentTimeMillis()).apply();
    }

    public static boolean isPraiseCheckEnabled() {
        return get("praise_check_enabled", true);
    }

    /**
     * Time of the last praise state change; the first read stores the current time.
     */
    public static long getLastPraiseTime() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("last_praise_time")) {
            prefs.edit().putLong("last_praise_time", System.currentTimeMillis()).apply();
        }
        return prefs.getLong("last_praise_time", System.currentTimeMillis());
    }
}
