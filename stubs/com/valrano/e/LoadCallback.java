/* Stand-in for the in-house ad SDK's load-task callback. */
package com.valrano.e;

public interface LoadCallback {
    void onLoaded();

    void onFailed(String message);
}
