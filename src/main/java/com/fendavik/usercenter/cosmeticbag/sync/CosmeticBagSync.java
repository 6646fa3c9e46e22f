package com.fendavik.usercenter.cosmeticbag.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Tracks whether the cosmetic history of the account still has to be checked with the server.
 * True until a check succeeded, and again after logout.
 */
public class CosmeticBagSync {

    private static final String PREFS_NAME = "cosmetic_bag";
    private static final String KEY_SYNC_NEEDED = "cosmetic_bag_sync_needed";

    private static volatile CosmeticBagSync instance;

    public static CosmeticBagSync getInstance() {
        if (instance == null) {
            synchronized (CosmeticBagSync.class) {
                if (instance == null) {
                    instance = new CosmeticBagSync();
                }
            }
        }
        return instance;
    }

    private CosmeticBagSync() {
    }

    private SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSyncNeeded() {
        return prefs().getBoolean(KEY_SYNC_NEEDED, true);
    }

    public void setSyncNeeded(boolean needed) {
        prefs().edit().putBoolean(KEY_SYNC_NEEDED, needed).apply();
    }
}
