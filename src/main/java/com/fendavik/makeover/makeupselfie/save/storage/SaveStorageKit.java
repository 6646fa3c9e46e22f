package com.fendavik.makeover.makeupselfie.save.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.renvozo.library.application.BaseApplication;

import java.util.Map;

/**
 * The makeup of the last saved selfie, kept in SharedPreferences: the theme makeup with its
 * strength, or the part materials, colours and mouth type of a custom makeup.
 */
public class SaveStorageKit {

    private static final String PREFS_NAME = "selfie_save_history";
    private static final String KEY_THEME_ID = "THEME_ID";
    private static final String KEY_THEME_FAVORITE = "THEME_FAVORITE";
    private static final String KEY_MOUTH_TYPE = "MOUTH_TYPE";
    private static final String KEY_ALPHA = "ALPHA";
    private static final String PREFIX_MATERIAL = "MATERIAL_";
    private static final String PREFIX_COLOR = "COLOR_";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Clears the stored parts of the history.
     */
    public static class SaveStorage {

        public static void clearThemeHistory() {
            prefs().edit().remove(KEY_THEME_ID).remove(KEY_THEME_FAVORITE).remove(KEY_MOUTH_TYPE).apply();
        }

        public static void clearPartHistory() {
            SharedPreferences.Editor editor = prefs().edit();
            for (String key : prefs().getAll().keySet()) {
                if (key.startsWith(PREFIX_MATERIAL) || key.startsWith(PREFIX_COLOR)) {
                    editor.remove(key);
                }
            }
            editor.apply();
        }

        public static void clearAlphaHistory() {
            prefs().edit().remove(KEY_ALPHA).apply();
        }
    }

    /**
     * Writes the history.
     */
    public static class SaveStorageHelper {

        /**
         * The makeup itself: theme makeup id, mouth type, strength and whether it was a
         * favourite. The part materials go through saveMaterialHistory.
         */
        public static void saveMakeupHistory(@Nullable ThemeMakeupConcrete concrete, @Nullable MouthType mouthType,
                                             @Nullable Map<PartPosition, Long> materialIds, int alpha, boolean favorite) {
            SharedPreferences.Editor editor = prefs().edit();
            if (concrete != null) {
                editor.putString(KEY_THEME_ID, concrete.getMakeupId());
            }
            if (mouthType != null) {
                editor.putString(KEY_MOUTH_TYPE, mouthType.name());
            }
            if (alpha >= 0) {
                editor.putInt(KEY_ALPHA, alpha);
            }
            editor.putBoolean(KEY_THEME_FAVORITE, favorite);
            editor.apply();
            saveMaterialHistory(materialIds);
        }

        /**
         * The colour picked for each part.
         */
        public static void saveColorHistory(@Nullable ThemeMakeupConcrete concrete, @Nullable Map<PartPosition, String> colorMap) {
            if (colorMap == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<PartPosition, String> entry : colorMap.entrySet()) {
                editor.putString(PREFIX_COLOR + entry.getKey().name(), entry.getValue());
            }
            editor.apply();
        }

        /**
         * The material picked for each part.
         */
        public static void saveMaterialHistory(@Nullable Map<PartPosition, Long> materialIds) {
            if (materialIds == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<PartPosition, Long> entry : materialIds.entrySet()) {
                editor.putLong(PREFIX_MATERIAL + entry.getKey().name(), entry.getValue());
            }
            editor.apply();
        }
    }
}
