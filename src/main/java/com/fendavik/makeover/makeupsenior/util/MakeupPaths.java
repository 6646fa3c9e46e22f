package com.fendavik.makeover.makeupsenior.util;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;

import java.io.File;

/**
 * Working directories of the photo makeup editor, under the app's private files.
 */
public class MakeupPaths {
    public static final String BASE_PATH = StoragePaths.BASE_DIR;

    /** Relative temp directory, cleared when the editor closes. */
    public static String getTempPath() {
        return ensure("/senior/temp/");
    }

    /** Relative cache directory, cleared when the editor closes. */
    public static String getCachePath() {
        return ensure("/senior/cache/");
    }

    /** The photo a face-photo material produced, to be drawn over the picture. */
    public static String getFacePhotoPath() {
        return BASE_PATH + getCachePath() + "face_photo.jpg";
    }

    private static String ensure(String relative) {
        File dir = new File(BASE_PATH + relative);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return relative;
    }
}
