/* Stand-in for the Audience Network ad SDK entry point: records that it was initialized, serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static final String TAG = "AudienceNetworkAds";
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.d(TAG, "initialize " + context.getPackageName() + " (stand-in, no ads served)");
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
