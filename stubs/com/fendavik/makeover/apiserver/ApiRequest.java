/* Stand-in for the app's API server: one parsed request (query, form, multipart parts) of the local server. */
package com.fendavik.makeover.apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A request to the local API server: method, path (without the leading slash), the parameters of
 * the url and of a form or multipart body (body values win), the raw body and an uploaded file.
 */
final class ApiRequest {
    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final byte[] body;
    final String contentType;
    /** Name and bytes of the multipart part that carries a file name; null without one. */
    String fileName;
    byte[] fileBytes;
    /** Scheme and host the client used, e.g. "http://127.0.0.1:8089". */
    final String base;

    ApiRequest(HttpExchange exchange, String fallbackBase) throws IOException {
        method = exchange.getRequestMethod().toUpperCase(Locale.US);
        String rawPath = exchange.getRequestURI().getRawPath();
        String decoded = decode(rawPath == null ? "" : rawPath);
        while (decoded.startsWith("/")) {
            decoded = decoded.substring(1);
        }
        path = decoded;
        String host = exchange.getRequestHeaders().getFirst("Host");
        base = host == null || host.isEmpty() ? fallbackBase : "http://" + host;
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        String lower = contentType.toLowerCase(Locale.US);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/form-data")) {
            parseMultipart();
        }
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Splits a multipart/form-data body into its fields; the part with a file name is kept as the
     * uploaded file.
     */
    private void parseMultipart() {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.US).startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart = skipLineEnd(partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd >= 0 && headerEnd < partEnd) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = new byte[partEnd - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = headerValue(headers, "name");
                String file = headerValue(headers, "filename");
                if (file != null) {
                    fileName = file;
                    fileBytes = content;
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            return null;
        }
        i += 2 + marker.length();
        int end = headers.indexOf('"', i);
        return end < 0 ? null : headers.substring(i, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
