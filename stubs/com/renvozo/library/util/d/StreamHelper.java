/* Stand-in for the vendor stream helper: opens assets, reads streams to strings, closes quietly. */
package com.renvozo.library.util.d;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamHelper {

    private StreamHelper() {
    }

    /** Opens an asset of the app. */
    public static InputStream openAsset(Context context, String assetPath) throws IOException {
        if (context == null) {
            throw new IOException("no context to open " + assetPath);
        }
        return context.getAssets().open(assetPath);
    }

    /** Reads the whole stream as UTF-8 text (the stream is left open). */
    public static String readString(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Closes the stream, ignoring a null stream and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
