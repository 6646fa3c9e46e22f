package com.fendavik.makeover.makeupbusiness;

import android.util.Log;

import com.fendavik.analytics.AdTracker;

/**
 * Ad impression and click events of the app's own ad places, keyed by ad id.
 */
public class BusinessStats {
    private static final String TAG = "BusinessStats";

    public static void logEvent(String event, String adId) {
        Log.d(TAG, event + " adId=" + adId);
        AdTracker.reportAdEvent(event, adId);
    }
}
