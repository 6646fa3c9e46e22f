package com.fendavik.makeover.makeupbusiness;

import android.util.Log;

/**
 * Application-wide setup of the business (ads) module. Runs once per process.
 */
public class BusinessModule {
    private static final String TAG = "BusinessModule";
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.d(TAG, "business module ready");
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
