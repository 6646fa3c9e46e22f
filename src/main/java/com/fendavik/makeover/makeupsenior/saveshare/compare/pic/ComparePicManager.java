package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

/**
 * Drives the before/after poster screen: asks the screen to (re)load the pictures, shows them on
 * the poster and tracks whether the poster changed since it was last saved.
 */
public class ComparePicManager {

    public interface PosterCompareCallback {
        /** The pictures are to be loaded (again). */
        void reloadCompareItems();

        /** The poster shows new content. */
        void onPosterItemRefresh();
    }

    private static final ComparePicManager INSTANCE = new ComparePicManager();

    private PosterLayout posterLayout;
    private PosterCompareCallback callback;
    private Bitmap before;
    private Bitmap after;
    private boolean dirty = true;

    public static ComparePicManager getInstance() {
        return INSTANCE;
    }

    public void init(PosterLayout posterLayout, PosterCompareCallback callback) {
        this.posterLayout = posterLayout;
        this.callback = callback;
        dirty = true;
    }

    /**
     * Shows the pictures already loaded, or asks for them.
     */
    public void loadPoster() {
        if (posterLayout != null && before != null && after != null) {
            posterLayout.setImages(before, after);
            if (callback != null) {
                callback.onPosterItemRefresh();
            }
        } else if (callback != null) {
            callback.reloadCompareItems();
        }
    }

    /**
     * Decodes the pictures and puts them on the poster.
     */
    public void showImages(List<CompareImage> images) {
        if (images == null) {
            return;
        }
        for (CompareImage image : images) {
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            if (image.isOriginal()) {
                before = bitmap;
            } else {
                after = bitmap;
            }
        }
        dirty = true;
        if (posterLayout != null) {
            posterLayout.setImages(before, after);
        }
        if (callback != null) {
            callback.onPosterItemRefresh();
        }
    }

    /**
     * Called before the poster is saved for sharing.
     */
    public void prepareSave() {
        if (posterLayout != null) {
            posterLayout.setDrawingCacheEnabled(false);
        }
    }

    /**
     * True when the poster changed since it was last saved; the call marks it saved.
     */
    public boolean needsSave() {
        boolean needs = dirty;
        dirty = false;
        return needs;
    }

    /** Drops the screen. */
    public void release() {
        posterLayout = null;
        callback = null;
    }

    /** Drops the decoded pictures. */
    public void clearImages() {
        before = null;
        after = null;
        dirty = true;
        if (posterLayout != null) {
            posterLayout.setImages(null, null);
        }
    }

    /** Forgets whether the poster was saved. */
    public void clearCache() {
        dirty = true;
    }
}
