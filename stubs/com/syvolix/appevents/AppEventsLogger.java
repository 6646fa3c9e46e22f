/* Stand-in for the social SDK's app-event logger: records app activations in memory and logs them. */
package com.syvolix.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<String> activations = new ArrayList<>();

    public static void activateApp(Context context) {
        activateApp(context, null);
    }

    public static void activateApp(Context context, String applicationId) {
        String entry = context.getPackageName() + (applicationId == null ? "" : "/" + applicationId);
        synchronized (activations) {
            activations.add(entry);
        }
        Log.d(TAG, "activateApp " + entry);
    }
}
