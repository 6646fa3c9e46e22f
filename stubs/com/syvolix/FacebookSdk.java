/* Stand-in for the social SDK entry point: keeps the application context it was initialized with. */
package com.syvolix;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Log.d(TAG, "sdkInitialize " + applicationContext.getPackageName());
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
