package com.fendavik.makeover.makeupsenior.model;

import android.graphics.Bitmap;

/**
 * Hands the pictures to the hair colour screen: the photo without hair colour and the last makeup
 * picture. Bitmaps are too large for an intent.
 */
public class HairBitmapHolder {
    private static final HairBitmapHolder INSTANCE = new HairBitmapHolder();

    private Bitmap hairBitmap;
    private Bitmap makeupBitmap;

    public static HairBitmapHolder getInstance() {
        return INSTANCE;
    }

    public void setHairBitmap(Bitmap hairBitmap) {
        this.hairBitmap = hairBitmap;
    }

    public Bitmap getHairBitmap() {
        return hairBitmap;
    }

    public void setMakeupBitmap(Bitmap makeupBitmap) {
        this.makeupBitmap = makeupBitmap;
    }

    public Bitmap getMakeupBitmap() {
        return makeupBitmap;
    }

    public void clear() {
        hairBitmap = null;
        makeupBitmap = null;
    }
}
