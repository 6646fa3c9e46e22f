package com.fendavik.makeover.makeupcore.modular.session;

import android.graphics.Bitmap;

/**
 * The picture being edited, shared between the album, the scheme entry and the editors: its
 * bitmap, the file it came from, whether another app sent it, and the beauty state applied to it.
 */
public class BeautyPhotoSession {
    private static BeautyPhotoSession sInstance;

    private Bitmap bitmap;
    private String imagePath;
    private byte[] imageData;
    private boolean fromOtherApp;
    private boolean beautyEnabled;
    private Object beautySession;

    private BeautyPhotoSession() {
    }

    public static synchronized BeautyPhotoSession getInstance() {
        if (sInstance == null) {
            sInstance = new BeautyPhotoSession();
        }
        return sInstance;
    }

    /**
     * Starts a new session; the next getInstance() returns an empty one.
     */
    public static synchronized void clear() {
        sInstance = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Path of the file the picture was read from.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Encoded picture data, when the picture came as bytes.
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setFromOtherApp(boolean fromOtherApp) {
        this.fromOtherApp = fromOtherApp;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    /**
     * The beauty (skin smoothing) edit applied to the picture, or null when there is none.
     */
    public Object getBeautySession() {
        return beautySession;
    }
}
