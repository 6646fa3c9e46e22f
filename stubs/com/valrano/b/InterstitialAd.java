/* Stand-in for the in-house ad SDK's InterstitialAd record. */
package com.valrano.b;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(String type, String target) {
        super(type, target);
    }
}
