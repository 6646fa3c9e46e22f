package com.fendavik.makeover.makeupbusiness;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app's ad places. init() switches business on for the process, start(Activity) starts
 * it from the first screen, and ad places are then prepared or started by their id. The ad
 * services behind it serve no ad in this build, so places only record their state.
 */
public class BusinessStarter {
    private static final String TAG = "BusinessStarter";

    private static boolean enabled;
    private static boolean started;
    private static final Set<String> preparedPlaces = new LinkedHashSet<>();
    private static final Set<String> startedPlaces = new LinkedHashSet<>();

    public static synchronized void init() {
        enabled = true;
        Log.d(TAG, "init");
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** Starts business from the given screen. Does nothing before init() or when already started. */
    public static synchronized void start(Activity activity) {
        if (!enabled || started) {
            return;
        }
        started = true;
        Log.d(TAG, "start from " + activity.getClass().getSimpleName());
    }

    /** Marks an ad place as prepared, to be loaded ahead of its screen. */
    public static synchronized void prepare(String placeId) {
        if (!enabled || TextUtils.isEmpty(placeId)) {
            return;
        }
        if (preparedPlaces.add(placeId)) {
            Log.d(TAG, "prepare " + placeId);
        }
    }

    /** Starts an ad place; a place that was not prepared first is prepared with it. */
    public static synchronized void start(String placeId) {
        if (!enabled || TextUtils.isEmpty(placeId)) {
            return;
        }
        preparedPlaces.add(placeId);
        if (startedPlaces.add(placeId)) {
            Log.d(TAG, "start place " + placeId);
        }
    }
}
