/* Stand-in for the in-house ad SDK's ad record: its type and the package it promotes. */
package com.valrano.b;

public abstract class BaseAd {
    private final String type;
    private final String target;

    protected BaseAd(String type, String target) {
        this.type = type;
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
