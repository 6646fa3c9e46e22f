/*
 * Keeps one process-wide list of material downloads so that any caller can cancel a download by
 * its URL; downloaders add themselves on start and remove themselves in their terminal callbacks.
 */
package com.fendavik.makeover.makeuptry.trycolor.download;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {

    private CopyOnWriteArrayList<MaterialDownloader> tasks = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class builds the instance on the first getInstance call, lazily and thread-safely
     * under class-loading rules.
     */
    private static final class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public void addTask(MaterialDownloader task) {
        tasks.add(task);
    }

    public void cancelByUrl(String url) {
        // Copy-on-write iteration tolerates removeTask calls made from download callbacks; only
        // the first task with an equal URL is cancelled, and null matches null.
        for (MaterialDownloader task : tasks) {
            if (TextUtils.equals(task.getDownUrl(), url)) {
                task.cancel();
                break;
            }
        }
    }

    public void removeTask(MaterialDownloader task) {
        tasks.remove(task);
    }
}
