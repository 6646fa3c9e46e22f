package com.fendavik.makeover.makeupcore.modular.storage;

import android.content.Context;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * Storage-side switches. Cloud collection of pictures is off unless turned on in the
 * preference.
 */
public class StorageConfig {
    private static final String PREFS = "storage_config";

    private StorageConfig() {
    }

    public static boolean isCloudCollectEnabled() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("cloud_collect_enabled", false);
    }
}
