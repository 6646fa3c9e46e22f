/* Stand-in for the SNS SDK SinaWeibo token store: reads the saved SinaWeibo token from SharedPreferences (nothing here saves one). */
package com.fendavik.libmtsns.SinaWeibo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaWeiboTokenKeeper {

    private static final String PREFS_NAME = "sns_token_sinaweibo";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static String getRefreshToken(Context context) {
        return prefs(context).getString(KEY_REFRESH_TOKEN, null);
    }

    private SinaWeiboTokenKeeper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
