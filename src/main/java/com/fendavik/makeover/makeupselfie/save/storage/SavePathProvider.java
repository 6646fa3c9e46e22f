package com.fendavik.makeover.makeupselfie.save.storage;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;

import java.io.File;

/**
 * Where the selfie camera writes its files.
 */
public class SavePathProvider {

    /**
     * Folder of recorded videos before they are saved, created when missing.
     */
    public static String getVideoDir() {
        File dir = new File(StoragePaths.BASE_DIR, "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
