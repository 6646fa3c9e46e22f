/* Stand-in for the in-house ad SDK's ad-list load callback. */
package com.valrano.g;

public interface AdLoadListener {
    void onLoaded();

    void onError(String message);
}
