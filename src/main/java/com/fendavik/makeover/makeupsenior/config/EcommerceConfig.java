package com.fendavik.makeover.makeupsenior.config;

import com.renvozo.library.util.d.PreferenceHelper;

/**
 * Shopping settings of the save screen: whether the shopping panel is shown (set by the app's
 * online config) and whether the recommendation dialog was shown once.
 */
public class EcommerceConfig {
    private static final String TABLE = "MAKEUP_SENIOR";
    private static final String KEY_SHOW_ECOMMERCE = "SHOW_ECOMMERCE";
    private static final String KEY_RECOMMEND_SHOWN = "RECOMMEND_SHOWN";

    public static void setShowEcommerce(boolean show) {
        PreferenceHelper.putBoolean(TABLE, KEY_SHOW_ECOMMERCE, show);
    }

    public static boolean isShowEcommerce() {
        return PreferenceHelper.getBoolean(TABLE, KEY_SHOW_ECOMMERCE, false);
    }

    public static boolean hasShownRecommend() {
        return PreferenceHelper.getBoolean(TABLE, KEY_RECOMMEND_SHOWN, false);
    }

    public static void setShownRecommend(boolean shown) {
        PreferenceHelper.putBoolean(TABLE, KEY_RECOMMEND_SHOWN, shown);
    }
}
