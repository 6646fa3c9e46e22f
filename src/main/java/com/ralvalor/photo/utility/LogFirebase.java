package com.ralvalor.photo.utility;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Screen events of the ad template. No analytics backend is linked into this build, so each event
 * is built as it would be sent and written to the log.
 */
public class LogFirebase {
    private static final String TAG = "LogFirebase";

    /**
     * Logs that a screen was created. screenName names the screen, version tells which layout
     * variant of it is shown.
     */
    public static void logEventOnCreate(Context context, String screenName, String version) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("version", version);
        bundle.putString("package", context.getPackageName());
        Log.d(TAG, "on_create_" + screenName + " " + bundle);
    }
}
