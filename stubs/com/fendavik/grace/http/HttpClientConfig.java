/* Stand-in for the vendor HTTP client settings: the timeout. */
package com.fendavik.grace.http;

public class HttpClientConfig {

    static final int DEFAULT_TIMEOUT_MS = 15000;

    int timeoutMs = DEFAULT_TIMEOUT_MS;

    /** Connect and read timeout in milliseconds; 0 or less keeps the default. */
    public HttpClientConfig setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs > 0 ? (int) Math.min(timeoutMs, Integer.MAX_VALUE) : DEFAULT_TIMEOUT_MS;
        return this;
    }
}
