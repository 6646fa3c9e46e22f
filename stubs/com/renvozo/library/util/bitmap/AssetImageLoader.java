/* Stand-in for the vendor bitmap helper (readable name): decodes, rotates, saves and recycles bitmaps. */
package com.renvozo.library.util.bitmap;

import android.graphics.Bitmap;

import com.renvozo.library.util.b.BitmapHelper;

public class AssetImageLoader {

    private AssetImageLoader() {
    }

    /** Decodes the image file to fit within maxWidth x maxHeight. */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        return BitmapHelper.decodeFileToFit(path, maxWidth, maxHeight);
    }

    public static Bitmap loadFromFile(String path) {
        return BitmapHelper.decodeFile(path);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return BitmapHelper.isAvailable(bitmap);
    }

    public static boolean isValid(Bitmap bitmap) {
        return BitmapHelper.isAvailable(bitmap);
    }

    public static Bitmap rotate(Bitmap source, float degrees) {
        return BitmapHelper.rotate(source, degrees);
    }

    /** Rotates; the source is recycled when recycleSource is set and a new bitmap was made. */
    public static Bitmap rotate(Bitmap source, float degrees, boolean recycleSource) {
        Bitmap rotated = BitmapHelper.rotate(source, degrees);
        if (recycleSource && rotated != null && rotated != source) {
            BitmapHelper.recycle(source);
        }
        return rotated;
    }

    public static boolean saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return BitmapHelper.save(bitmap, path, format);
    }

    public static void recycle(Bitmap bitmap) {
        BitmapHelper.recycle(bitmap);
    }

    public static void release(Bitmap bitmap) {
        BitmapHelper.recycle(bitmap);
    }
}
