/* Stand-in for the vendor bitmap helper (readable name): decodes, rotates, saves and recycles bitmaps. */
package com.renvozo.library.util.bitmap;

import android.graphics.Bitmap;

import com.renvozo.library.util.b.a_2;

public class AssetImageLoader {

    private AssetImageLoader() {
    }

    /** Decodes the image file to fit within maxWidth x maxHeight. */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        return a_2.b(path, maxWidth, maxHeight);
    }

    public static Bitmap loadFromFile(String path) {
        return a_2.d(path);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return a_2.a(bitmap);
    }

    public static boolean isValid(Bitmap bitmap) {
        return a_2.a(bitmap);
    }

    public static Bitmap rotate(Bitmap source, float degrees) {
        return a_2.a(source, degrees);
    }

    /** Rotates; the source is recycled when recycleSource is set and a new bitmap was made. */
    public static Bitmap rotate(Bitmap source, float degrees, boolean recycleSource) {
        Bitmap rotated = a_2.a(source, degrees);
        if (recycleSource && rotated != null && rotated != source) {
            a_2.b(source);
        }
        return rotated;
    }

    public static boolean saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return a_2.a(bitmap, path, format);
    }

    public static void recycle(Bitmap bitmap) {
        a_2.b(bitmap);
    }

    public static void release(Bitmap bitmap) {
        a_2.b(bitmap);
    }
}
