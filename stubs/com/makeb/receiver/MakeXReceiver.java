/* Stand-in for the ad SDK's background receiver: remembers that it was started, schedules nothing. */
package com.makeb.receiver;

import android.content.Context;
import android.util.Log;

public class MakeXReceiver {
    private static final String TAG = "MakeXReceiver";
    private static boolean started;

    public static void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        Log.d(TAG, "start in " + context.getPackageName());
    }
}
