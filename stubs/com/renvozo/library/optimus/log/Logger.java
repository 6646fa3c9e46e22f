/* Stand-in for the vendor logger: writes to android.util.Log. */
package com.renvozo.library.optimus.log;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? "Logger" : tag, msg == null ? "" : msg);
    }
}
