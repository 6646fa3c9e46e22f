/* Stand-in for the vendor's on-device debug tool: init only logs that developer mode started it. */
package com.devtools.debug;

import android.content.Context;
import android.util.Log;

public class AndroidDebug {

    public static void init(Context context) {
        Log.d("AndroidDebug", "debug tools started for " + context.getPackageName());
    }
}
