/*
 * Keeps a process-wide list of in-flight MaterialDownloadTask objects so they can be cancelled
 * together. Each task adds itself in startDownload and removes itself on cancel, error or finish.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 素材下载管理器
 */
public class MaterialDownloadManager {

    private CopyOnWriteArrayList<MaterialDownloadTask> tasks = new CopyOnWriteArrayList<>();

    private MaterialDownloadManager() {
    }

    private static final class MaterialDownloadManagerHolder {

        private static final MaterialDownloadManager INSTANCE = new MaterialDownloadManager();

    }

    public static MaterialDownloadManager getInstance() {
        return MaterialDownloadManagerHolder.INSTANCE;
    }

    public void addTask(MaterialDownloadTask downloadTask) {
        tasks.add(downloadTask);
    }

    /**
     * Iterates a snapshot of the copy-on-write list, so removals made while cancelling do not
     * disturb the loop.
     */
    public void cancelAll() {
        for (MaterialDownloadTask task : tasks) {
            task.cancel();
        }
    }

    public void removeTask(MaterialDownloadTask downloadTask) {
        tasks.remove(downloadTask);
    }
}
