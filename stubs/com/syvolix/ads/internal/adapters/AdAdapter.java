/* Stand-in for the ad SDK's adapter type: the source an ad event came from. */
package com.syvolix.ads.internal.adapters;

public interface AdAdapter {
}
