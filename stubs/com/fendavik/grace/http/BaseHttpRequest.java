/* Stand-in for the vendor HTTP request: the URL, headers and form fields of one request. */
package com.fendavik.grace.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseHttpRequest {

    String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> forms = new LinkedHashMap<>();

    public BaseHttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public BaseHttpRequest addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value == null ? "" : value);
        }
        return this;
    }

    /** A form field; a request with form fields is sent as a POST. */
    public BaseHttpRequest addForm(String name, String value) {
        if (name != null) {
            forms.put(name, value == null ? "" : value);
        }
        return this;
    }

    public String getUrl() {
        return url;
    }
}
