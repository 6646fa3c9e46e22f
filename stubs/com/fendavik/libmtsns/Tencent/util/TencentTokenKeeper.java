/* Stand-in for the SNS SDK Tencent token store: reads the saved Tencent token from SharedPreferences (nothing here saves one). */
package com.fendavik.libmtsns.Tencent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TencentTokenKeeper {

    private static final String PREFS_NAME = "sns_token_tencent";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static String getExpiresIn(Context context) {
        return prefs(context).getString(KEY_EXPIRES_IN, null);
    }

    private TencentTokenKeeper() {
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
