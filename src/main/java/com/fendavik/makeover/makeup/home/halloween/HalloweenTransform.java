/*
 * A Glide bitmap transformation that draws the source into a pooled bitmap of the requested size.
 * equals, hashCode and updateDiskCacheKey all rest on the type and on ID, so Glide treats every
 * instance as the same transformation for its memory and disk caches.
 */
package com.fendavik.makeover.makeup.home.halloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Halloween pictures are drawn edge to edge on a dark page: the picture is scaled to the target
 * width and kept top aligned, so whatever does not fit is cut at the bottom, never at the top.
 */
public class HalloweenTransform extends BitmapTransformation {

    private static final String ID = "com.fendavik.makeover.makeup.home.halloween.HalloweenTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Returning the input as it is lets Glide skip drawing a new bitmap.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // Only the width sets the scale, and the matrix has no translation, so the top edge stays
        // at row 0. For example, a 500x400 source for a 1000x1200 target gets scale 2 and becomes
        // 1000x800; the lower 400 rows get nothing drawn by this code.
        float scale = (float) outWidth / toTransform.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // getConfig can return null, so ARGB_8888 is the fallback.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        result.setHasAlpha(toTransform.hasAlpha());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // Detaches the canvas so it no longer holds the bitmap that is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HalloweenTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the same for every instance, so a change to the drawing that keeps ID would
        // reuse older cached results.
        messageDigest.update(ID_BYTES);
    }
}
