/*
 * Checks that every picture in a before/after list is a readable file whose header decodes to a
 * positive size, without loading the pixels.
 */
package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.List;

/**
 * Checks that the poster's pictures can still be read.
 */
public class CompareImageChecker {

    public static boolean canReadAll(List<CompareImage> images) {
        if (images == null || images.isEmpty()) {
            return false;
        }
        for (CompareImage image : images) {
            File file = new File(image.getPath());
            if (!file.isFile() || !file.canRead()) {
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header and allocates no bitmap; a file that is not a decodable
            // image leaves the sizes non-positive.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
        }
        return true;
    }
}
