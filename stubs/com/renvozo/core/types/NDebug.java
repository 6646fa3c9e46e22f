/* Stand-in for the vendor native-core debug logger: writes to android.util.Log. */
package com.renvozo.core.types;

import android.util.Log;

public class NDebug {

    private static final String TAG = "NDebug";

    private NDebug() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "" : msg);
    }
}
