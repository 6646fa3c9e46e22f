/*
 * Gates all GL-related logging behind a static flag that starts false, so nothing is written until
 * setEnabled(true) is called. Every message goes to Android Log under one fixed prefix tag, with
 * the caller's tag in brackets. The throttled variants share a single last-log timestamp across
 * levels and tags, so a message is dropped if any throttled message was logged within its
 * interval.
 */
package com.fendavik.makeover.makeup.library.opengl.util;

import android.util.Log;

public class GlLogger {
    private static boolean enabled = false;
    private static long lastLogTime = 0;
    private static final String TAG_PREFIX = "MLOpenGL";

    /**
     * The errorWithCause variants skip throttling and do not update lastLogTime.
     */
    public static void errorWithCause(String tag, String msg, Throwable t) {
        if(!enabled) return;
        Log.e(TAG_PREFIX, "[" + tag + "] " + msg, t);
    }

    public static void errorWithCause(String tag, Throwable t) {
        if(!enabled) return;
        Log.e(TAG_PREFIX, "[" + tag + "] ", t);
    }

    public static void error(String tag, String msg) {
        errorThrottled(tag, msg, 0);
    }

    public static void debug(String tag, String msg) {
        debugThrottled(tag, msg, 0);
    }

    public static void warn(String tag, String msg) {
        warnThrottled(tag, msg, 0);
    }

    public static void debugThrottled(String tag, String msg, long logIntervalMs) {
        if(!enabled) return;
        long now = System.currentTimeMillis();
        // With an interval of 0 this passes whenever the clock has not moved backwards. With 1000,
        // a message logged 400 ms earlier by any method causes this one to be skipped.
        if(now - lastLogTime >= logIntervalMs) {
            lastLogTime = now;
            Log.d(TAG_PREFIX, "[" + tag + "] " + msg);
        }
    }

    public static void errorThrottled(String tag, String msg, long logIntervalMs) {
        if(!enabled) return;
        long now = System.currentTimeMillis();
        if(now - lastLogTime >= logIntervalMs) {
            lastLogTime = now;
            Log.e(TAG_PREFIX, "[" + tag + "] " + msg);
        }
    }

    public static void warnThrottled(String tag, String msg, int logIntervalMs) {
        if(!enabled) return;
        long now = System.currentTimeMillis();
        if(now - lastLogTime >= logIntervalMs) {
            lastLogTime = now;
            Log.w(TAG_PREFIX, "[" + tag + "] " + msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        GlLogger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
