package com.fendavik.makeover.makeupcore.util;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs web page requests: a "sig" over the request path, the sorted parameters and the access
 * token, plus the "sigTime" it was made at, so the server can tell the parameters were not
 * changed.
 */
public class RequestSigner {
    public static final String KEY_SIG = "sig";
    public static final String KEY_SIG_TIME = "sigTime";

    private RequestSigner() {
    }

    /**
     * Returns the url with sig and sigTime appended (params are the parameters already in it).
     */
    public static String signRequestUrl(String url, String token, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        String time = String.valueOf(System.currentTimeMillis());
        String sig = sign(url, token, params, time);
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(KEY_SIG, sig)
                .appendQueryParameter(KEY_SIG_TIME, time)
                .build().toString();
    }

    /**
     * Adds sig and sigTime to the form body of a POST request.
     */
    public static void signRequestParams(String url, String token, Map<String, String> body) {
        if (body == null) {
            return;
        }
        String time = String.valueOf(System.currentTimeMillis());
        String sig = sign(url, token, body, time);
        body.put(KEY_SIG, sig);
        body.put(KEY_SIG_TIME, time);
    }

    private static String sign(String url, String token, Map<String, String> params, String time) {
        String path = url == null ? "" : Uri.parse(url).getPath();
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (KEY_SIG.equals(entry.getKey()) || KEY_SIG_TIME.equals(entry.getKey())) {
                    continue;
                }
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        sb.append('&').append(time);
        if (token != null) {
            sb.append('&').append(token);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
