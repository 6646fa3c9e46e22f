package com.syvolix.ads.listener;

import android.view.View;

import com.syvolix.ads.AdError;
import com.syvolix.ads.internal.adapters.AdAdapter;

/**
 * Callbacks for the loading, display and click events of an ad.
 */
public interface AdEventListener {
    /**
     * Called when an ad has loaded.
     */
    void onAdLoaded(AdAdapter adapter);

    /**
     * Called with the view of an ad.
     */
    void onAdViewReady(AdAdapter adapter, View view);

    /**
     * Called if there's an error with the ad.
     */
    void onAdFailed(AdAdapter adapter, AdError error);

    /**
     * Called when the ad was clicked.
     */
    void onAdClicked(AdAdapter adapter);

    /**
     * Called when the ad impression has been logged.
     */
    void onAdImpression(AdAdapter adapter);

    /**
     * Called when the ad was closed.
     */
    void onAdClosed(AdAdapter adapter);
}
