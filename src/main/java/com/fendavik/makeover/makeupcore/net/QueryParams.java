package com.fendavik.makeover.makeupcore.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered request parameters; added to the url of a GET or sent as the form of a POST.
 */
public class QueryParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Adds a parameter; a null value is sent as an empty one.
     */
    public QueryParams put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return this;
    }

    public QueryParams put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public QueryParams put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * "?a=1&amp;b=2" with url encoded values, or "" when empty.
     */
    public String toQueryString() {
        if (params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
