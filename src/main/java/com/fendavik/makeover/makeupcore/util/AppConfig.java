package com.fendavik.makeover.makeupcore.util;

import android.os.Environment;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;

import java.io.File;

/**
 * Working directories of the app and the storage check.
 */
public class AppConfig {
    /**
     * Downloaded APKs and other downloads.
     */
    public static final String DOWNLOAD_DIR = StoragePaths.BASE_DIR + "/download";
    /**
     * Pictures prepared for upload.
     */
    public static final String CACHE_DIR = StoragePaths.BASE_DIR + "/upload_cache";
    /**
     * Pictures waiting to be sent.
     */
    public static final String SEND_DIR = StoragePaths.BASE_DIR + "/upload_send";
    /**
     * Files the user takes inside the app (e.g. feedback photos); ends with a separator.
     */
    public static final String SAVE_DIR = StoragePaths.BASE_DIR + "/save" + File.separator;

    static {
        for (String dir : new String[]{DOWNLOAD_DIR, CACHE_DIR, SEND_DIR, SAVE_DIR}) {
            new File(dir).mkdirs();
        }
    }

    private AppConfig() {
    }

    /**
     * Whether shared storage is mounted and writable.
     */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
