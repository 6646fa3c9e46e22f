/*
 * A lazily created singleton holding two copy-on-write lists of running MakeupDownloadTask
 * objects, one for AR-category concretes and one for the rest. MakeupDownloadTask adds itself when
 * it starts and removes itself when it ends, so hasNormalTasks and hasArTasks tell whether a
 * download of that kind is still in flight.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务管理器
 */
public class DownloadTaskManager {

    private CopyOnWriteArrayList<MakeupDownloadTask> normalTasks = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<MakeupDownloadTask> arTasks = new CopyOnWriteArrayList<>();

    private DownloadTaskManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialisation
     * creates the instance once.
     */
    private static final class DownloadTaskManagerHolder {
        private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    }

    public static DownloadTaskManager getInstance() {
        return DownloadTaskManagerHolder.INSTANCE;
    }

    public void addNormalTask(MakeupDownloadTask downloadTask) {
        normalTasks.add(downloadTask);
    }

    /**
     * Removes the first equal element; MakeupDownloadTask does not override equals, so the match
     * is by identity.
     */
    public void removeNormalTask(MakeupDownloadTask downloadTask) {
        normalTasks.remove(downloadTask);
    }

    public boolean hasNormalTasks() {
        return !normalTasks.isEmpty();
    }


    public void addArTask(MakeupDownloadTask downloadTask) {
        arTasks.add(downloadTask);
    }

    public boolean hasArTasks() {
        return !arTasks.isEmpty();
    }

    public void removeArTask(MakeupDownloadTask downloadTask) {
        arTasks.remove(downloadTask);
    }

}
