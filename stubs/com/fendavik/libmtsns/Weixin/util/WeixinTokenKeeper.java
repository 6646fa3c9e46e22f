/* Stand-in for the SNS SDK Weixin token store: reads the saved Weixin token from SharedPreferences (nothing here saves one). */
package com.fendavik.libmtsns.Weixin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WeixinTokenKeeper {

    private static final String PREFS_NAME = "sns_token_weixin";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private WeixinTokenKeeper() {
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
