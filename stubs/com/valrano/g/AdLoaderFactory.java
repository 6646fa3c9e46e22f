/* Stand-in for the in-house ad SDK's ad loader: no ad service, so there is never an ad to load. */
package com.valrano.g;

import android.content.Context;

import com.valrano.b.BaseAd;

public class AdLoaderFactory {
    private static AdLoaderFactory instance;

    private AdLoaderFactory() {
    }

    public static synchronized AdLoaderFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoaderFactory();
        }
        return instance;
    }

    public BaseAd load() {
        return null;
    }
}
