/* Stand-in for the ad SDK's init callback. */
package com.makeb.ads;

public interface RequestListener {
    void onFinish(int id, String message);
}
