package com.fendavik.makeover.makeupcore.util;

import com.renvozo.library.util.Debug.Debug;

/**
 * Debug log of the makeup editors (through the app's debug log).
 */
public class LogUtils {
    private static final String TAG = "Makeup";

    private LogUtils() {
    }

    public static void log(String message) {
        Debug.a(TAG, message);
    }
}
