/*
 * Puts an empty .nomedia marker next to the app's external cache directory so that media scanners
 * skip that folder.
 */
package com.fendavik.makeover.makeup.util;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;

public class NoMediaFile {

    /**
     * create hidden .nomedia file
     */
    public static boolean createNoMediaFile() {
        // Returns true when the file already exists or was just created. It returns false when
        // there is no external cache directory, when createNewFile fails, or when an exception is
        // caught.
        boolean result = false;
        try {
            Context context = BaseApplication.getApplication();
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                // The parent of the cache directory is used, so the marker covers that directory
                // and its subfolders, the cache included.
                File file = externalCacheDir.getParentFile();
                Debug.a("MIgnoreFileUtil", "externalCacheDir: " + file);
                File configFile = new File(file, ".nomedia");
                if (!configFile.exists()) {
                    result = configFile.createNewFile();
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Debug.a("MIgnoreFileUtil", "config create successfully: " + result);
        return result;
    }

}
