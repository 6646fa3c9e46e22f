package net.jalletia.android.gms.internal.ads;

import android.util.Log;

/**
 * Log output of the ad code, under one tag.
 */
final class AdLogger {
    private static final String TAG = "Ads";

    private AdLogger() {
    }

    static void info(String message) {
        Log.i(TAG, message);
    }
}
