/*
 * Static ad-id source; getAdId returns null, so callers must accept null.
 */
package com.fendavik.analytics;

public class AdIdProvider {
    public static String getAdId() {
        return null;
    }
}
