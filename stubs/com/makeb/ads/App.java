/* Stand-in for the ad SDK's app hooks: init reports back at once, pause/resume are tracked; no ad is served. */
package com.makeb.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class App {
    private static final String TAG = "makeb.App";
    private static boolean initialized;
    private static boolean resumed;

    /**
     * Keeps the ids for the log only. The listener hears back on the main thread with the team id
     * it passed.
     */
    public static void init(final int teamId, Activity activity, String flurryKey, String appId,
            String apiKey, final RequestListener listener) {
        initialized = true;
        Log.d(TAG, "init team " + teamId + " in " + activity.getPackageName());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(teamId, "no ad service");
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onPause() {
        resumed = false;
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        resumed = true;
        Log.d(TAG, "onResume");
    }

    public static boolean isResumed() {
        return resumed;
    }
}
