package com.fendavik.makeover.makeupcore.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes saved pictures visible in the gallery.
 */
public class MediaScanner {

    private MediaScanner() {
    }

    /**
     * Adds the JPEG file to the media store (the image table) unless it is there already.
     */
    public static void insertImage(String path, Context context) {
        if (path == null || context == null || !new File(path).exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
            // Already known to the media store, or the store refuses paths (newer Android).
        }
    }

    /**
     * Asks the media scanner to (re)read the file.
     */
    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
