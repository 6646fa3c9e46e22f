/* Stand-in for the vendor HTTP callback: the response or the failure of an asynchronous request. */
package com.fendavik.grace.http.callback;

import com.fendavik.grace.http.HttpRequest;

import java.util.List;
import java.util.Map;

public abstract class HttpCallback {

    public abstract void onResponse(int statusCode, Map<String, List<String>> headers, String response);

    public abstract void onException(HttpRequest httpRequest, Exception e);
}
