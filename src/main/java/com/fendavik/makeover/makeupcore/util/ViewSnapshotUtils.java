package com.fendavik.makeover.makeupcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views (share posters).
 */
public class ViewSnapshotUtils {

    private ViewSnapshotUtils() {
    }

    /**
     * The view drawn into a bitmap at its current size; null when it has no size yet.
     */
    public static Bitmap capture(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the view as a JPEG file; false when it cannot be drawn or written.
     */
    public static boolean saveToFile(View view, String path) throws IOException {
        Bitmap bitmap = capture(view);
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(file);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
    }
}
