/*
 * Runs work on the main thread: runOnMainThread executes the task at once when the caller is
 * already on the main looper and otherwise queues it, while postDelayed always queues it.
 */
package com.fendavik.makeover.makeupskininstrument.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers.
 */
public final class DeviceUtils {

    /**
     * Bound to the main looper when the class loads, so every task posted through it runs on the
     * main thread whichever thread posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DeviceUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Runs the task on the main thread after the delay in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }
}
