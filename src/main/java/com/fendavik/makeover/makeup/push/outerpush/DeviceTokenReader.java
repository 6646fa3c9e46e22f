package com.fendavik.makeover.makeup.push.outerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the push service's device token of this install in SharedPreferences.
 */
public class DeviceTokenReader {
    private static final String PREFS = "outer_push";
    private static final String KEY_TOKEN = "device_token";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Takes in a token the push service delivered; an empty one is ignored.
     */
    public static void readToken(Context context, String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The stored token, or "" when none has been delivered yet.
     */
    public static String readDeviceToken(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_TOKEN, "");
    }
}
