/* Stand-in for the in-house ad SDK's interstitial load callback: a failed load goes to the holder's error handler. */
package com.valrano;

import com.valrano.e.LoadCallback;

public class InterstitialLoadCallback implements LoadCallback {
    private final InhAdsListener listener;

    InterstitialLoadCallback(InhAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onFailed(String message) {
        listener.onError(message);
    }
}
