/* Stand-in for the ad SDK's launch guard: refuses a second page launch within a short interval. */
package com.fendavik.immersive.ad.util;

import android.os.SystemClock;

public class LaunchUtils {
    /** Launches closer together than this are taken as a double tap. */
    private static final long MIN_INTERVAL_MS = 1000L;
    private static long lastLaunchTime;

    public static synchronized boolean canLaunch() {
        long now = SystemClock.elapsedRealtime();
        if (lastLaunchTime != 0L && now - lastLaunchTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastLaunchTime = now;
        return true;
    }
}
