/* Stand-in for the vendor HTTP client under its readable name: sends a request off the calling thread. */
package com.fendavik.grace.http;

import com.fendavik.grace.http.callback.HttpCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** Sends the request with the shared client; the callback runs on a worker thread. */
    public void requestAsync(final HttpRequest request, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = SyncHttpClient.getInstance().execute(request);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onException(request, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(response.code, response.headers, response.body);
                }
            }
        });
    }
}
