package com.fendavik.makeover.makeupcore.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings of one request: timeouts and extra headers.
 */
public class CommonParams {
    private static final CommonParams DEFAULT = new CommonParams();

    private int connectTimeoutMs = 15000;
    private int readTimeoutMs = 20000;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * The shared default settings (not to be changed).
     */
    public static CommonParams getDefault() {
        return DEFAULT;
    }

    /**
     * Fresh settings that the caller may change.
     */
    public static CommonParams create() {
        return new CommonParams();
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
