/*
 * Keeps one timestamp in the private "material_error_upload" preferences;
 * MaterialErrorReporter.uploadAll writes it with System.currentTimeMillis() after sending the
 * pending errors.
 */
package com.fendavik.makeover.makeupeditor.material.errorupload;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Remembers when the pending material errors were last uploaded.
 */
public class ErrorUploadState {

    private static final String PREFS_NAME = "material_error_upload";
    private static final String KEY_LAST_UPLOAD_TIME = "LAST_UPLOAD_TIME";

    private ErrorUploadState() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing was uploaded yet.
     */
    public static long getLastUploadTime() {
        return prefs().getLong(KEY_LAST_UPLOAD_TIME, 0L);
    }

    public static void setLastUploadTime(long time) {
        // apply() saves in the background, yet getLastUploadTime returns the new value at once
        // from memory.
        prefs().edit().putLong(KEY_LAST_UPLOAD_TIME, time).apply();
    }
}
