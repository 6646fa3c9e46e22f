/* Stand-in for the vendor bitmap helper: decodes, scales, rotates, saves and recycles bitmaps. */
package com.renvozo.library.util.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapHelper {

    private static final String TAG = "a_2";

    private BitmapHelper() {
    }

    /** Whether the bitmap can be used: not null and not recycled. */
    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Recycles the bitmap if it is still usable. */
    public static void recycle(Bitmap bitmap) {
        if (isAvailable(bitmap)) {
            bitmap.recycle();
        }
    }

    /** Decodes an image from the app's assets, null on failure. */
    public static Bitmap decodeAsset(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(is);
        } catch (IOException | OutOfMemoryError e) {
            Log.w(TAG, "cannot decode asset " + assetPath, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Width and height of the image file, read without decoding its pixels ({0, 0} when unknown). */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** Decodes the image file at full size, null on failure. */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory decoding " + path, e);
            return null;
        }
    }

    /** Decodes the image file so that it fits within maxWidth x maxHeight, null on failure. */
    public static Bitmap decodeFileToFit(String path, int maxWidth, int maxHeight) {
        int[] size = getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (size[0] / (sample * 2) >= maxWidth && size[1] / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory decoding " + path, e);
            return null;
        }
        if (!isAvailable(decoded)) {
            return null;
        }
        float scale = getFitScale(maxWidth, maxHeight, decoded.getWidth(), decoded.getHeight(), false);
        return scale < 1f ? scale(decoded, scale, true) : decoded;
    }

    /**
     * The scale that fits width x height into maxWidth x maxHeight keeping the aspect ratio. Unless
     * enlarge is set, the scale is at most 1.
     */
    public static float getFitScale(float maxWidth, float maxHeight, int width, int height, boolean enlarge) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        float scale = Math.min(maxWidth / width, maxHeight / height);
        return !enlarge && scale > 1f ? 1f : scale;
    }

    /** The bitmap scaled by the factor; the source is recycled when recycleSource is set. Null on failure. */
    public static Bitmap scale(Bitmap source, float scale, boolean recycleSource) {
        if (!isAvailable(source) || scale <= 0f) {
            return null;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled;
        try {
            scaled = Bitmap.createScaledBitmap(source, w, h, true);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory scaling", e);
            return null;
        }
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /** The bitmap rotated by the degrees (a new bitmap; the source is kept). Null on failure. */
    public static Bitmap rotate(Bitmap source, float degrees) {
        if (!isAvailable(source)) {
            return null;
        }
        if (degrees % 360f == 0f) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory rotating", e);
            return null;
        }
    }

    /** Writes the bitmap to the file (parent folders are made). True on success. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!isAvailable(bitmap) || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(format, 100, os);
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + path, e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
