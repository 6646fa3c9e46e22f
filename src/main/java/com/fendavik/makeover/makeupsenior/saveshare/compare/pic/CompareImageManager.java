package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

import android.graphics.Bitmap;

import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.renvozo.library.util.bitmap.AssetImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of the before/after poster: the photo and the made-up photo of the save screen,
 * written to temp files so the poster screen can load them.
 */
public class CompareImageManager {
    private static final CompareImageManager INSTANCE = new CompareImageManager();
    private static final String DIR = AppConfig.CACHE_DIR + "/compare";

    private ArrayList<CompareImage> images;

    public static CompareImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The poster's pictures; written on the first call. Empty when the save screen holds no
     * pictures.
     */
    public synchronized ArrayList<CompareImage> getImages() {
        if (images != null) {
            return images;
        }
        ArrayList<CompareImage> list = new ArrayList<>(2);
        Bitmap original = PreviewBitmapHolder.getInstance().getOriginal();
        Bitmap result = PreviewBitmapHolder.getInstance().getMask();
        if (AssetImageLoader.isAvailable(original) && AssetImageLoader.isAvailable(result)) {
            new File(DIR).mkdirs();
            String originalPath = DIR + "/original.jpg";
            String resultPath = DIR + "/result.jpg";
            if (AssetImageLoader.saveToFile(original, originalPath, Bitmap.CompressFormat.JPEG)
                    && AssetImageLoader.saveToFile(result, resultPath, Bitmap.CompressFormat.JPEG)) {
                list.add(new CompareImage(originalPath, true));
                list.add(new CompareImage(resultPath, false));
            }
        }
        images = list;
        return images;
    }

    /**
     * Shows the pictures on the poster.
     */
    public void applyImages(ArrayList<CompareImage> list) {
        ComparePicManager.getInstance().showImages(list);
    }

    /** Forgets the pictures; the files stay until clearTemp. */
    public synchronized void release() {
        images = null;
    }

    /** Deletes the temp files. */
    public synchronized void clearTemp() {
        File[] files = new File(DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Forgets the pictures and deletes their files. */
    public void clearCache() {
        release();
        clearTemp();
    }
}
