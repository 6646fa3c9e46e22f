/* Stand-in for the SNS SDK Facebook token store: reads the saved Facebook token from SharedPreferences (nothing here saves one). */
package com.fendavik.libmtsns.Facebook.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookTokenKeeper {

    private static final String PREFS_NAME = "sns_token_facebook";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private FacebookTokenKeeper() {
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
