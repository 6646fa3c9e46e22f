package com.fendavik.makeover.makeup.startup.ad;

import android.app.Activity;

import com.renvozo.library.util.Debug.Debug;

/**
 * Ad stand-in for the startup (cold) and hot-start ads: it serves no ad. show() ends at once, so
 * the start flow goes straight on; showHotAd() shows nothing.
 */
public class HotAdManager {

    private static final String TAG = "HotAdManager";

    private static volatile HotAdManager instance;

    private HotAdManager() {
    }

    public static HotAdManager getInstance() {
        if (instance == null) {
            synchronized (HotAdManager.class) {
                if (instance == null) {
                    instance = new HotAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * No ad is served: the listener hears the start and the end at once, on the caller's thread.
     */
    public void show(Activity activity, StartupAdListener listener) {
        Debug.a(TAG, "startup ad: no ad served");
        if (listener != null) {
            listener.onAdStart();
            listener.onAdEnd();
        }
    }

    /**
     * The hot-start ad shown when the app comes back to the front; no ad is served.
     */
    public void showHotAd(Activity activity) {
        Debug.a(TAG, "hot ad: no ad served");
    }
}
