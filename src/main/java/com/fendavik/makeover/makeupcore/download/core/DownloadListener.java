package com.fendavik.makeover.makeupcore.download.core;

/**
 * Callbacks of a file download, run on the download thread. Exactly one of onCancel, onException
 * and onFinish ends each download.
 */
public interface DownloadListener {

    void onCancel(DownloadTask task);

    /**
     * progress runs from 0 to 100.
     */
    void onProgress(DownloadTask task, double progress);

    void onException(DownloadTask task);

    void onFinish(DownloadTask task);
}
