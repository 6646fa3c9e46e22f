/* Stand-in for the vendor's debug logger: writes every call to android.util.Log. */
package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * Levels of the obfuscated methods: a = verbose, b = warn, c = debug, d = info, e = error.
 * Calls with only a message log under {@link #DEFAULT_TAG}.
 */
public class Debug {

    public static final String DEFAULT_TAG = "Debug";

    private Debug() {
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text.isEmpty() ? Log.getStackTraceString(tr) : text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, text);
    }

    // a: verbose
    public static void a(String msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void a(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void a(Throwable tr) {
        log(Log.VERBOSE, DEFAULT_TAG, null, tr);
    }

    public static void a(String tag, Throwable tr) {
        log(Log.VERBOSE, tag, null, tr);
    }

    public static void a(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    // b: warn
    public static void b(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void b(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void b(Throwable tr) {
        log(Log.WARN, DEFAULT_TAG, null, tr);
    }

    public static void b(String tag, Throwable tr) {
        log(Log.WARN, tag, null, tr);
    }

    public static void b(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    // c: debug
    public static void c(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void c(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void c(Throwable tr) {
        log(Log.DEBUG, DEFAULT_TAG, null, tr);
    }

    public static void c(String tag, Throwable tr) {
        log(Log.DEBUG, tag, null, tr);
    }

    public static void c(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    // d: info
    public static void d(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void d(Throwable tr) {
        log(Log.INFO, DEFAULT_TAG, null, tr);
    }

    public static void d(String tag, Throwable tr) {
        log(Log.INFO, tag, null, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    // e: error
    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    public static void e(String tag, Throwable tr) {
        log(Log.ERROR, tag, null, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    // Named forms used by some callers.
    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void error(Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void printStackTrace(Throwable tr) {
        log(Log.WARN, DEFAULT_TAG, null, tr);
    }
}
