/* Stand-in for the in-house ad SDK's native load callback: a failed load goes to the holder's error handler. */
package com.valrano;

import com.valrano.e.LoadCallback;

public class NativeLoadCallback implements LoadCallback {
    private final InhAdsListener listener;

    NativeLoadCallback(InhAdsListener listener) {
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
