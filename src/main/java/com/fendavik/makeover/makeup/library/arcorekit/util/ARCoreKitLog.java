/*
 * Routes every log call through one private helper that reads a shared volatile level and, unless
 * it is NONE, prints to android.util.Log at the chosen priority.
 */
package com.fendavik.makeover.makeup.library.arcorekit.util;

import android.util.Log;

/**
 * Log output of the AR core kit. ARCoreKit.setDebugEnabled picks the level: ALL writes every call
 * to android.util.Log, NONE drops them all.
 */
public class ARCoreKitLog {

    public enum DebugLevel {
        NONE,
        ALL
    }

    private static volatile DebugLevel debugLevel = DebugLevel.NONE;

    private ARCoreKitLog() {
    }

    public static void setDebugLevel(DebugLevel level) {
        // A null level turns logging off rather than leaving the level null.
        debugLevel = level == null ? DebugLevel.NONE : level;
    }

    public static DebugLevel getDebugLevel() {
        return debugLevel;
    }

    private static void log(int priority, String tag, String msg) {
        if (debugLevel == DebugLevel.NONE) {
            return;
        }
        // A null tag falls back to the kit tag and a null message to an empty string.
        Log.println(priority, tag == null ? "ARCoreKit" : tag, msg == null ? "" : msg);
    }

    /**
     * Warning.
     */
    public static void b(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * Information.
     */
    public static void d(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /**
     * Error.
     */
    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}
