/* Stand-in for the ad SDK's ad callbacks. */
package com.makeb.ads;

public interface AdsListener {
    void onDismissed(String id);

    void onError(String id, String message);

    void onLoaded(String id);
}
