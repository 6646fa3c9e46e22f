package com.fendavik.makeover.makeup.service.download;

import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.renvozo.library.application.BaseApplication;

/**
 * The one background download of the app update APK (at most one at a time).
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private DownloadService.DownloadTask currentTask;

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isDownloading() {
        return currentTask != null && !currentTask.isFinished();
    }

    /**
     * Fetches the APK of the given version into the download directory, unless one is already
     * being fetched.
     */
    public synchronized void start(int version, String url) {
        if (isDownloading()) {
            return;
        }
        currentTask = new DownloadService.DownloadTask(BaseApplication.getApplication(), url,
                AppConfig.DOWNLOAD_DIR + "/", null, version, false);
        DownloadService.EXECUTOR.execute(currentTask);
    }

    public synchronized void cancel() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }
}
