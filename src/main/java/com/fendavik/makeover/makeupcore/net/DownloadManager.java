package com.fendavik.makeover.makeupcore.net;

import android.os.SystemClock;

import com.fendavik.grace.http.SyncHttpClient;
import com.fendavik.grace.http.BaseHttpRequest;
import com.fendavik.grace.http.HttpResponse;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * File downloads and simple form requests on the vendor HTTP client.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url to the callback's save path on the worker pool. The callback gets onStart() when
     * the transfer starts, onProgress(total, done) for progress, onComplete() when the file is complete, or
     * onFailure(request, status, exception) on failure (the partial file is removed).
     */
    public void download(final String url, final com.fendavik.grace.http.a.FileDownloadCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BaseHttpRequest request = new BaseHttpRequest().url(url);
                File target = new File(callback.getSavePath());
                long start = SystemClock.elapsedRealtime();
                HttpURLConnection conn = null;
                int code = 0;
                try {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code);
                    }
                    long total = conn.getContentLength();
                    callback.onStart(total, 0, 0);
                    InputStream is = conn.getInputStream();
                    OutputStream os = new FileOutputStream(target);
                    long done = 0;
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = is.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                            done += n;
                            callback.onProgress(total, done);
                        }
                    } finally {
                        os.close();
                        is.close();
                    }
                    callback.onComplete(total, done, SystemClock.elapsedRealtime() - start);
                } catch (Exception e) {
                    Debug.b(TAG, "download failed: " + url + " " + e);
                    target.delete();
                    callback.onFailure(request, code, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Sends a request to the app's API (the url is pointed at the configured API address like
     * {@link BaseRequest} does) and waits for the reply. The params are sent as a form (POST),
     * headers as request headers and query parameters are added to the url. Null when the
     * request cannot be made.
     */
    public HttpResponse request(String url, Map<String, String> params, Map<String, String> headers, Map<String, String> query) {
        try {
            StringBuilder target = new StringBuilder(BaseRequest.resolveUrl(url));
            if (query != null && !query.isEmpty()) {
                QueryParams qp = new QueryParams();
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    qp.put(entry.getKey(), entry.getValue());
                }
                String qs = qp.toQueryString();
                target.append(target.indexOf("?") >= 0 ? "&" + qs.substring(1) : qs);
            }
            BaseHttpRequest request = new BaseHttpRequest().url(target.toString());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    request.addForm(entry.getKey(), entry.getValue());
                }
            }
            return SyncHttpClient.getInstance().execute(request);
        } catch (APIException e) {
            Debug.b(TAG, "request not sent: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Debug.b(TAG, "request failed: " + e);
            return null;
        }
    }
}
