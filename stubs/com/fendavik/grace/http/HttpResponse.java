/* Stand-in for the vendor HTTP response: status code, headers and body text. */
package com.fendavik.grace.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    final int code;
    final Map<String, List<String>> headers;
    final String body;

    HttpResponse(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        this.body = body;
    }

    /** The body as text. */
    public String getBodyText() {
        return body;
    }
}
