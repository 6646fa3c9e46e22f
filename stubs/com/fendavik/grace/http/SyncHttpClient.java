/* Stand-in for the vendor HTTP client: sends requests with HttpURLConnection. */
package com.fendavik.grace.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SyncHttpClient {

    private static final SyncHttpClient INSTANCE = new SyncHttpClient();

    private volatile HttpClientConfig config = new HttpClientConfig();

    SyncHttpClient() {
    }

    /** The shared client. */
    public static SyncHttpClient getInstance() {
        return INSTANCE;
    }

    /** Sets the client settings. */
    public void setConfig(HttpClientConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /** Sends the request and waits for the response (GET, or POST when it has form fields). */
    public HttpResponse execute(BaseHttpRequest request) throws IOException {
        if (request == null || request.url == null) {
            throw new IOException("no url");
        }
        HttpClientConfig cfg = config;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(cfg.timeoutMs);
            conn.setReadTimeout(cfg.timeoutMs);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!request.forms.isEmpty()) {
                byte[] form = encodeForm(request.forms).getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(form);
                } finally {
                    os.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, conn.getHeaderFields(), readText(is));
        } finally {
            conn.disconnect();
        }
    }

    private static String encodeForm(Map<String, String> forms) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : forms.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readText(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
