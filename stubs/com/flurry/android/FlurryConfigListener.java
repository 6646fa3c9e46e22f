/* Stand-in for the remote-config SDK's listener: fetch and activation callbacks. */
package com.flurry.android;

public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
