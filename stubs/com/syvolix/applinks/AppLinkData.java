/* Stand-in for the deferred app-link SDK: there is no install referrer service here, so every fetch answers null at once. */
package com.syvolix.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /**
     * Answers on the calling thread with null: no deferred link exists.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        if (handler != null) {
            handler.onDeferredAppLinkDataFetched(null);
        }
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
