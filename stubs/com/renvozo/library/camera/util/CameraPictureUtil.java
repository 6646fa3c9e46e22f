/* Stand-in for the vendor camera's picture helpers: mirroring, decoding and the saved per-facing rotation fix. */
package com.renvozo.library.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class CameraPictureUtil {
    private static final String PREFS = "camera_correct";

    /** Whether the device mirrors front pictures itself. */
    public static boolean isFrontMirroredByDevice(Context context) {
        return false;
    }

    /** Flips the bitmap horizontally when asked. */
    public static Bitmap mirror(Bitmap bitmap, boolean mirror) {
        if (bitmap == null || !mirror) {
            return bitmap;
        }
        // Drawn with a flipped canvas: a matrix or rect draw of a bitmap leaves the copy blank
        // under Robolectric's native graphics.
        Bitmap mirrored = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mirrored);
        canvas.scale(-1, 1, bitmap.getWidth() / 2f, 0);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return mirrored;
    }

    /** Decodes picture data to at most the given size, rotated and mirrored as told. */
    public static Bitmap decodePicture(byte[] data, int maxSize, int rotation, boolean mirror, int exif) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sample = 1;
        while (maxSize > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(rotation);
        if (mirror) {
            m.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The saved rotation index (0 to 3) for a facing. */
    public static int getRotationIndex(Context context, String facing) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(facing, 0);
    }

    /** Saves the rotation index for a facing. */
    public static void saveRotationIndex(Context context, String facing, int index) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(facing, index).apply();
    }
}
