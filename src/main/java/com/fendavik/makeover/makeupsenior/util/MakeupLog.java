package com.fendavik.makeover.makeupsenior.util;

import android.util.Log;

/**
 * Debug log of the photo makeup editor.
 */
public class MakeupLog {
    private static final String TAG = "MakeupSenior";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
