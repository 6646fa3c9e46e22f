package com.fendavik.makeover.makeupsenior.event;

import android.graphics.Bitmap;

/**
 * Result of placing the face points by hand: whether the face was adjusted, the rotation of the
 * picture in degrees and the rotated picture.
 */
public class FaceAdjustEvent {
    private final boolean adjusted;
    private final int rotation;
    private final Bitmap bitmap;

    public FaceAdjustEvent(boolean adjusted) {
        this(adjusted, 0, null);
    }

    public FaceAdjustEvent(boolean adjusted, int rotation, Bitmap bitmap) {
        this.adjusted = adjusted;
        this.rotation = rotation;
        this.bitmap = bitmap;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
