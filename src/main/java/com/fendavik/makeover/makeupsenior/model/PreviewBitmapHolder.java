/*
 * Holds the current original, mask and result bitmaps in one lazily created shared instance; the
 * setters only store references.
 */
package com.fendavik.makeover.makeupsenior.model;

import android.graphics.Bitmap;

//此类用于全局缓存原图，mask图，最终预览图
public class PreviewBitmapHolder {

    private PreviewBitmapHolder() {
    }

    private static final class SingletonHolder {
        private static final PreviewBitmapHolder instance = new PreviewBitmapHolder();
    }

    public static PreviewBitmapHolder getInstance() {
        return PreviewBitmapHolder.SingletonHolder.instance;
    }


    private Bitmap original;
    private Bitmap mask;
    //当相同的时候,只是引用不同，需要避免反复回收，导致的出现Canvas: trying to use a recycled bitmap
    private Bitmap result;

    public void setOriginal(Bitmap original) {
        this.original = original;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    public Bitmap getOriginal() {
        return original;
    }

    public void setResult(Bitmap result) {
        this.result = result;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getResult() {
        return result;
    }

    /**
     * Recycles only result, and skips it when it is the same object as mask; original and mask are
     * merely dropped, not recycled, and all three are null afterwards.
     */
    public void release() {
        if (result != mask) {
            com.renvozo.library.util.b.BitmapHelper.recycle(result);
        }
        original = null;
        mask = null;
        result = null;
    }
}
