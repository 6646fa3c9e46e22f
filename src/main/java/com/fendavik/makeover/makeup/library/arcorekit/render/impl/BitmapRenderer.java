/*
 * Copies the offscreen engine's result framebuffer into a caller-supplied Bitmap. draw binds the
 * result framebuffer and hands the bitmap and a reusable direct pixel buffer to
 * GlUtils.readPixels, and does nothing without a bitmap that is set and not recycled.
 */
package com.fendavik.makeover.makeup.library.arcorekit.render.impl;

import android.graphics.Bitmap;

import com.fendavik.makeover.makeup.library.arcorekit.GLOffscreenRenderEngine;
import com.fendavik.makeover.makeup.library.arcorekit.render.Renderer;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;
import com.fendavik.makeover.makeup.library.opengl.core.Framebuffer;
import com.fendavik.makeover.makeup.library.opengl.core.TextureRenderer;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapRenderer implements Renderer {
    private static final String TAG = "a";

    private Bitmap bitmap;
    /**
     * Direct little-endian scratch buffer sized to the bitmap, kept between draws and reallocated
     * only when the size changes.
     */
    private ByteBuffer pixelBuffer;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the bitmap drops the buffer; setting a new one keeps it, and draw reuses it
        // only if the byte count matches.
        if (bitmap == null) {
            pixelBuffer = null;
        }
    }

    @Override
    public void draw(TextureRenderer renderer, GLOffscreenRenderEngine.OutputTarget outputTarget) {
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        // Four bytes per pixel; for example 1080 x 1920 needs 8,294,400 bytes.
        int byteCount = bitmap.getWidth() * bitmap.getHeight() * 4;
        if (pixelBuffer == null || pixelBuffer.capacity() != byteCount) {
            pixelBuffer = ByteBuffer.allocateDirect(byteCount)
                    .order(ByteOrder.LITTLE_ENDIAN);
            pixelBuffer.rewind();
        }

        /* the result render texture */
        Framebuffer resultFbo = outputTarget.getTexture();

        // Pixels are read only if the bind succeeds; on failure the bitmap is left unchanged.
        if (!resultFbo.bind()) {
            ARCoreKitLog.error(TAG, "display()... resultFbo.bindToCurrentGL() failed.");
            return;
        }

        GlUtils.readPixels(bitmap, pixelBuffer);
    }

}
