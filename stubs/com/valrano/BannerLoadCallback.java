/* Stand-in for the in-house ad SDK's banner load callback: a failed load goes to the holder's error handler. */
package com.valrano;

import com.valrano.e.LoadCallback;

public class BannerLoadCallback implements LoadCallback {
    private final InhAdsListener listener;

    BannerLoadCallback(InhAdsListener listener) {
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
