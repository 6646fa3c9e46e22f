/* Stand-in for the native-core bitmap: holds a copy of an Android bitmap. */
package com.renvozo.core.types;

import android.graphics.Bitmap;

public class NativeBitmap {

    private Bitmap bitmap;

    private NativeBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        Bitmap copy = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return new NativeBitmap(copy);
    }

    public Bitmap getImage() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public boolean isRecycled() {
        return bitmap == null;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
