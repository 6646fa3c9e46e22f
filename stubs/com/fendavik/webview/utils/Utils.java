/* Stand-in for the vendor web SDK utilities: its debug log. */
package com.fendavik.webview.utils;

import android.util.Log;

public class Utils {

    private Utils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }
}
