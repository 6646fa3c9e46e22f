/* Stand-in for the vendor stream helper (readable name): opens assets, reads streams, closes quietly. */
package com.renvozo.library.util.data;

import android.content.Context;

import com.renvozo.library.util.d.e;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    private IoUtils() {
    }

    public static InputStream openAsset(Context context, String assetPath) throws IOException {
        return e.a(context, assetPath);
    }

    public static String readString(InputStream is) throws IOException {
        return e.a(is);
    }

    public static void closeQuietly(Closeable closeable) {
        e.a(closeable);
    }
}
