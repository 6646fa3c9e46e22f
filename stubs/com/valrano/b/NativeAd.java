/* Stand-in for the in-house ad SDK's native ad record, with the network it comes from. */
package com.valrano.b;

public class NativeAd extends BaseAd {
    private final String source;

    public NativeAd(String type, String target, String source) {
        super(type, target);
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
