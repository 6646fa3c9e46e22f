package com.fendavik.makeover.makeupcore.modular.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * Small flags the modules share: the user center guide and the uid of the signed-in account.
 */
public class ModularPrefs {
    private static final String PREFS = "modular_prefs";

    private ModularPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isGuideNeeded() {
        return prefs().getBoolean("guide_needed", true);
    }

    public static void setGuideNeeded(boolean needed) {
        prefs().edit().putBoolean("guide_needed", needed).apply();
    }

    /**
     * Remembers the uid of the signed-in account; null clears it.
     */
    public static void setAccountUid(String uid) {
        if (uid == null) {
            prefs().edit().remove("account_uid").apply();
        } else {
            prefs().edit().putString("account_uid", uid).apply();
        }
    }
}
