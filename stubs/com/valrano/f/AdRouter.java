/* Stand-in for the in-house ad SDK's native-ad router: no ad network is linked, so every route fails with "no fill". */
package com.valrano.f;

import android.content.Context;

import com.valrano.AdErrorHandler;
import com.valrano.b.NativeAd;

public class AdRouter {
    private static AdRouter instance;

    private AdRouter() {
    }

    public static synchronized AdRouter getInstance(Context context) {
        if (instance == null) {
            instance = new AdRouter();
        }
        return instance;
    }

    public void route(String source, NativeAd ad, AdErrorHandler errorHandler) {
        if (errorHandler != null) {
            errorHandler.onError("no fill: " + source);
        }
    }
}
