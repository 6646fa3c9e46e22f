package com.fendavik.makeover.makeupcore.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class checks (low-end machine, tablet).
 */
public class DeviceUtil {
    private static final long LOW_END_MEMORY = 2L * 1024 * 1024 * 1024;

    private static volatile Boolean lowEnd;

    private DeviceUtil() {
    }

    /**
     * Measures the device once (may be called off the main thread).
     */
    public static void init() {
        isLowEndDevice();
    }

    /**
     * Low-end: the system says so, or less than 2 GB memory, or at most 4 cores.
     */
    public static boolean isLowEndDevice() {
        if (lowEnd == null) {
            boolean result = Runtime.getRuntime().availableProcessors() <= 4;
            Context context = AppContextHolder.getContext();
            if (context != null) {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    manager.getMemoryInfo(info);
                    if (manager.isLowRamDevice() || (info.totalMem > 0 && info.totalMem < LOW_END_MEMORY)) {
                        result = true;
                    }
                }
            }
            lowEnd = result;
        }
        return lowEnd;
    }

    /**
     * A tablet: the screen is at least "large".
     */
    public static boolean isPad() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
