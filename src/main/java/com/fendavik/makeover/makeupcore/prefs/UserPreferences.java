package com.fendavik.makeover.makeupcore.prefs;

import android.content.Context;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * What the user has bought. Nothing is bought unless a purchase was recorded.
 */
public class UserPreferences {

    private UserPreferences() {
    }

    /**
     * True only after the "no ads" purchase has been recorded.
     */
    public static boolean isNoAdsUser() {
        Context context = AppContextHolder.getContext();
        return context != null && context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getBoolean("no_ads_purchased", false);
    }
}
