/* Stand-in for the in-house ad SDK's BannerAd record. */
package com.valrano.b;

public class BannerAd extends BaseAd {
    public BannerAd(String type, String target) {
        super(type, target);
    }
}
