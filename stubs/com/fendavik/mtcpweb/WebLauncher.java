/* Stand-in for the ad web kit's launcher: starts the page activity, in a new task when needed. */
package com.fendavik.mtcpweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WebLauncher {
    private static final String TAG = "WebLauncher";

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startActivity failed", e);
        }
    }
}
