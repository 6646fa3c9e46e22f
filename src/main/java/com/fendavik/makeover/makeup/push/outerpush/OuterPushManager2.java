package com.fendavik.makeover.makeup.push.outerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.google.gson.Gson;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * Keeps the outer push that is waiting to be shown on the home screen. The push is stored as
 * JSON in SharedPreferences, so it outlives the process until the home screen takes it.
 */
public class OuterPushManager2 {

    private static final String TAG = "OuterPushManager2";
    private static final String PREFS_NAME = "outer_push_cache";
    private static final String KEY_PENDING_PUSH = "PENDING_PUSH";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the parked push and removes it, so it is shown once. Null when none is parked or the
     * stored JSON cannot be read.
     */
    public static synchronized PushData takePendingPush() {
        String json = prefs().getString(KEY_PENDING_PUSH, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        prefs().edit().remove(KEY_PENDING_PUSH).apply();
        try {
            return new Gson().fromJson(json, PushData.class);
        } catch (Exception e) {
            Debug.c(TAG, e);
            return null;
        }
    }

    /**
     * Drops everything cached for outer pushes.
     */
    public static synchronized void clearCache() {
        prefs().edit().clear().apply();
    }
}
