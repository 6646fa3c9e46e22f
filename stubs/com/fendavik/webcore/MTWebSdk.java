/* Stand-in for the vendor web core SDK: picks the web engine; only the system WebView is available. */
package com.fendavik.webcore;

import android.content.Context;
import android.util.Log;

public class MTWebSdk {

    public enum WebType {
        SYSTEM
    }

    private static volatile WebType sWebType = WebType.SYSTEM;

    private MTWebSdk() {
    }

    public static void init(Context context, WebType type) {
        sWebType = type == null ? WebType.SYSTEM : type;
        Log.d("MTWebSdk", "init " + sWebType);
    }
}
