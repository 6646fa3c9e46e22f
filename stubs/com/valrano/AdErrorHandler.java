/* Stand-in for the in-house ad SDK's error callback. */
package com.valrano;

public interface AdErrorHandler {
    void onError(String message);
}
