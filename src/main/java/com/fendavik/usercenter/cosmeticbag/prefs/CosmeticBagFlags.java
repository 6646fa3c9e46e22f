package com.fendavik.usercenter.cosmeticbag.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Whether the cosmetic bag entry is shown: set once the signed-in account is known to have
 * cosmetic history, cleared on logout.
 */
public class CosmeticBagFlags {

    private static final String PREFS_NAME = "cosmetic_bag";
    private static final String KEY_ENABLED = "cosmetic_bag_enabled";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isCosmeticBagEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public static void setCosmeticBagEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
