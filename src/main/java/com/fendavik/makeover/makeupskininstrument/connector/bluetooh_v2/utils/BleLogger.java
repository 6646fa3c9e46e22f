/*
 * Static wrappers over Android's Log that write under the tag "FastBle". Each one writes only
 * while the public enabled flag is true and the message is non-null, so null messages are dropped
 * without any output.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils;

import android.util.Log;

public final class BleLogger {
    private static String tag = "FastBle";
    public static boolean enabled = true;

    public static void logInfo(String message) {
        if (enabled && message != null)
            Log.i(tag, message);
    }

    public static void logWarn(String message) {
        if (enabled && message != null)
            Log.w(tag, message);
    }

    public static void logError(String message) {
        if (enabled && message != null)
            Log.e(tag, message);
    }
}
