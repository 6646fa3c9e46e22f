/* Stand-in for the vendor stream helper (readable name): opens assets, reads streams, closes quietly. */
package com.renvozo.library.util.data;

import android.content.Context;

import com.renvozo.library.util.d.StreamHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    private IoUtils() {
    }

    public static InputStream openAsset(Context context, String assetPath) throws IOException {
        return StreamHelper.openAsset(context, assetPath);
    }

    public static String readString(InputStream is) throws IOException {
        return StreamHelper.readString(is);
    }

    public static void closeQuietly(Closeable closeable) {
        StreamHelper.closeQuietly(closeable);
    }
}
