package com.fendavik.makeover.makeupcore.modular.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * State shared between the app's modules: the recorded update time and the media gallery
 * fallback of the album module.
 */
public class ModularConfig {
    private static final String PREFS = "modular_config";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_MEDIA_GALLERY_ERROR = "media_gallery_error";

    private ModularConfig() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until an update time has been recorded for this install.
     */
    public static boolean needUpdateTime() {
        return prefs().getLong(KEY_UPDATE_TIME, 0L) <= 0L;
    }

    public static void setUpdateTime(long time) {
        prefs().edit().putLong(KEY_UPDATE_TIME, time).apply();
    }

    /**
     * Records that the system media gallery failed on this device, so the album falls back to
     * its own picture list.
     */
    public static void handleMediaGalleryError() {
        prefs().edit().putBoolean(KEY_MEDIA_GALLERY_ERROR, true).apply();
    }
}
