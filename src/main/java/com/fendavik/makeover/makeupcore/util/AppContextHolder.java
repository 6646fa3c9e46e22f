package com.fendavik.makeover.makeupcore.util;

import android.content.Context;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.renvozo.library.application.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Gives the application context and the names/paths of the files the app writes.
 */
public class AppContextHolder {
    /**
     * Scratch files of the app (cleared before a new save).
     */
    public static final String cacheDir = StoragePaths.BASE_DIR + "/cache";
    /**
     * Temporary files of the try-on save flow.
     */
    public static final String TEMP_DIR = StoragePaths.BASE_DIR + "/temp";

    private AppContextHolder() {
    }

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static String inDir(String dir, String name) {
        new File(dir).mkdirs();
        return dir + File.separator + name;
    }

    /**
     * A file name that is unique for this install (no directory).
     */
    public static String getUniqueName() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + ".jpg";
    }

    /**
     * File name for an edited picture saved to the album directory.
     */
    public static String createFileName() {
        return "Makeup_" + timeStamp() + ".jpg";
    }

    /**
     * File name for a saved makeup photo.
     */
    public static String createImageName() {
        return "Makeup_" + timeStamp() + ".jpg";
    }

    /**
     * Full path of the small copy used for sharing.
     */
    public static String createSmallImageName() {
        return inDir(cacheDir, "share_small_" + timeStamp() + ".jpg");
    }

    /**
     * Full path of the copy collected for the cloud.
     */
    public static String createCloudImageName() {
        return inDir(cacheDir, "cloud_" + timeStamp() + ".jpg");
    }

    /**
     * Full path where the compare poster is saved.
     */
    public static String getSaveImagePath() {
        return inDir(StoragePaths.getSaveDir(), "Makeup_compare_" + timeStamp() + ".jpg");
    }

    public static String getOriginTempPath() {
        return inDir(TEMP_DIR, "origin.jpg");
    }

    public static String getShareTempPath() {
        return inDir(TEMP_DIR, "share.jpg");
    }

    public static String getOriginFileName() {
        return "Makeup_origin_" + timeStamp() + ".jpg";
    }

    public static String getShareFileName() {
        return "Makeup_share_" + timeStamp() + ".jpg";
    }

    public static String newOriginalFileName() {
        return "Selfie_origin_" + timeStamp() + ".jpg";
    }

    public static String newPhotoFileName() {
        return "Selfie_" + timeStamp() + ".jpg";
    }

    /**
     * Full path of the preview frame collected from the camera.
     */
    public static String newCollectFilePath() {
        return inDir(cacheDir, "collect_" + timeStamp() + ".jpg");
    }
}
