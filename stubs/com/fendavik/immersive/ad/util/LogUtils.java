/* Stand-in for the ad SDK's logger: debug lines through android.util.Log. */
package com.fendavik.immersive.ad.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
