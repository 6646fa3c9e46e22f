package com.fendavik.makeover.makeup.service.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Bookkeeping of the app update download, kept in SharedPreferences: where the downloaded APK is,
 * which version it holds, whether a download is still running, and whether the home page has
 * already looked at the stored file in this process.
 */
public class DownloadStore {
    private static final String PREFS = "update_download";
    private static final String KEY_PATH = "download_path";
    private static final String KEY_VERSION = "download_version";
    private static final String KEY_RUNNING = "download_running";
    private static final String KEY_AUTO = "auto_download";

    private static volatile boolean downloadChecked = false;

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True while an update download has been started and has not finished yet.
     */
    public static boolean hasPendingDownload() {
        return prefs().getBoolean(KEY_RUNNING, false);
    }

    static void setPendingDownload(boolean running) {
        prefs().edit().putBoolean(KEY_RUNNING, running).apply();
    }

    public static String getDownloadPath() {
        return prefs().getString(KEY_PATH, "");
    }

    public static void setDownloadPath(String path) {
        prefs().edit().putString(KEY_PATH, path).apply();
    }

    /**
     * Version code of the downloaded APK, -1 when none.
     */
    public static int getDownloadVersion() {
        return prefs().getInt(KEY_VERSION, -1);
    }

    public static void setDownloadVersion(int version) {
        prefs().edit().putInt(KEY_VERSION, version).apply();
    }

    public static boolean isDownloadChecked() {
        return downloadChecked;
    }

    public static void setDownloadChecked(boolean checked) {
        downloadChecked = checked;
    }

    /**
     * Whether a declined update may still be fetched in the background; on unless turned off.
     */
    public static boolean canAutoDownload() {
        return prefs().getBoolean(KEY_AUTO, true);
    }
}
