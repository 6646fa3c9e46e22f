/* Stand-in for the vendor analytics extension services: logs the start requests, starts nothing. */
package com.renvozo.library.analytics.extend;

import android.util.Log;

public class TeemoExtend {

    private static final String TAG = "TeemoExtend";

    private TeemoExtend() {
    }

    /** The SDK's broadcast receiver; the stand-in registers none. */
    public static void startReceiverBroadcast() {
        Log.d(TAG, "startReceiverBroadcast");
    }

    /** The A/B-testing SDK; the stand-in fetches no experiments. */
    public static void startABSDK(boolean enable, Object callback) {
        Log.d(TAG, "startABSDK enable=" + enable);
    }
}
