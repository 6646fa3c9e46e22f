/* Stand-in for the ad SDK's placements: every load ends in a "no fill" error sent to the current listener. */
package com.makeb.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdConfig {
    private static final String TAG = "makeb.AdConfig";
    public static final String NO_FILL = "no fill";

    private static AdsListener adListener;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setAdListener(AdsListener listener) {
        adListener = listener;
    }

    /**
     * Reports the failure on the main thread after the current message, so a listener set right
     * after this call still hears it.
     */
    public static void loadAndShowAds(final String itemName, Activity activity) {
        Log.d(TAG, "loadAndShowAds " + itemName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdsListener listener = adListener;
                if (listener != null) {
                    listener.onError(itemName, NO_FILL);
                }
            }
        });
    }
}
