package com.fendavik.makeover.makeupcore.storage;

import android.content.Context;
import android.os.Environment;

import com.renvozo.library.application.BaseApplication;

import java.io.File;

/**
 * Directories the app keeps its files in.
 */
public class StoragePaths {
    /**
     * Root of the app's private files (materials, caches, temp files).
     */
    public static final String BASE_DIR = resolveBaseDir();
    /**
     * Unpacked makeup materials.
     */
    public static final String MATERIAL_DIR = BASE_DIR + "/material";
    /**
     * Thumbnails of recently used makeups.
     */
    public static final String thumbDir = BASE_DIR + "/thumb";

    private StoragePaths() {
    }

    private static String resolveBaseDir() {
        Context context = BaseApplication.getApplication();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "makeup");
        }
        return dir.getAbsolutePath();
    }

    /**
     * Album directory where pictures for the user are saved; ends with a separator so a file
     * name can be appended directly. Created when missing. From Android 10 on, where apps may not
     * write to shared folders by path, this is the app's own Pictures folder.
     */
    public static String getSaveDir() {
        File dir = null;
        Context context = BaseApplication.getApplication();
        if (android.os.Build.VERSION.SDK_INT >= 29 && context != null) {
            File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (pictures != null) {
                dir = new File(pictures, "Makeup");
            }
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Makeup");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
