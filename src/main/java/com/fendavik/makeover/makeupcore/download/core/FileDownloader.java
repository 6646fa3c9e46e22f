/*
 * Downloads a url into a save path on a fixed pool of worker threads and merges duplicate
 * requests. download() registers each new url-and-path key in a lock-guarded map and queues one
 * transfer for it; later callers with the same key only add their listener. The worker streams the
 * body into a .tmp file beside the target, renames it, and reports percent changes to the current
 * listeners. When the transfer ends, the entry is removed and each listener in the final snapshot
 * gets the callback matching the outcome code.
 */
package com.fendavik.makeover.makeupcore.download.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on a small thread pool. A request for a url and save path that is
 * already downloading joins the running task instead of starting a second one.
 */
public class FileDownloader {

    private static final int THREADS = 3;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * At most THREADS transfers run at once; further new keys wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    /**
     * Maps each key to its in-flight download; every access to it, and to each Running's listener
     * list, happens under a lock on this map.
     */
    private final Map<String, Running> running = new HashMap<>();

    private FileDownloader() {
    }

    private static final class Holder {
        private static final FileDownloader INSTANCE = new FileDownloader();
    }

    public static FileDownloader getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Running {
        final DownloadTask task;
        final List<DownloadListener> listeners = new ArrayList<>();

        Running(DownloadTask task) {
            this.task = task;
        }
    }

    /**
     * A null listener is allowed. A listener that joins a running task gets progress only from the
     * next percent change on, plus the final outcome.
     */
    public DownloadTask download(String url, String savePath, DownloadListener listener) {
        final String key = DownloadTask.keyOf(url, savePath);
        final Running run;
        synchronized (running) {
            Running existing = running.get(key);
            if (existing != null) {
                if (listener != null) {
                    existing.listeners.add(listener);
                }
                return existing.task;
            }
            run = new Running(new DownloadTask(url, savePath));
            if (listener != null) {
                run.listeners.add(listener);
            }
            running.put(key, run);
        }
        // Only the caller that created the entry reaches here, so each key has at most one
        // transfer queued or running.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(key, run);
            }
        });
        return run.task;
    }

    private List<DownloadListener> listenersOf(Running run) {
        synchronized (running) {
            // The copy lets callbacks run without holding the lock while other callers keep
            // appending listeners.
            return new ArrayList<>(run.listeners);
        }
    }

    private List<DownloadListener> finish(String key, Running run) {
        synchronized (running) {
            // Removing and copying in one locked step means a request that joined before this is
            // notified, and one arriving after it starts a fresh download.
            running.remove(key);
            return new ArrayList<>(run.listeners);
        }
    }

    private void execute(String key, Running run) {
        DownloadTask task = run.task;
        int outcome;
        try {
            outcome = transfer(run);
        } catch (IOException | RuntimeException e) {
            // Any IOException, such as a timeout or a malformed url, or any RuntimeException
            // counts as failure, so listeners still get onException.
            outcome = 2;
        }
        List<DownloadListener> listeners = finish(key, run);
        for (DownloadListener listener : listeners) {
            if (outcome == 0) {
                listener.onFinish(task);
            } else if (outcome == 1) {
                listener.onCancel(task);
            } else {
                listener.onException(task);
            }
        }
    }

    /**
     * Returns 0 when the file is saved, 1 when cancelled, 2 on a bad response.
     */
    private int transfer(Running run) throws IOException {
        DownloadTask task = run.task;
        if (task.getUrl() == null || task.getUrl().isEmpty() || task.getSavePath() == null) {
            return 2;
        }
        File target = new File(task.getSavePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return 2;
        }
        // Writing to a side file means the target is replaced only once the whole body has
        // arrived.
        File temp = new File(task.getSavePath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 2;
            }
            // This is -1 when the server sends no length, which turns off progress reporting
            // below.
            long total = connection.getContentLength();
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // This is checked after each read, so a cancel takes effect within one 16 KB
                    // buffer; the return still closes both streams and deletes the temp file.
                    if (task.isCancelled()) {
                        return 1;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long, so the product does not overflow: 16384 of 200000 bytes
                        // gives 1638400 / 200000 = 8 percent.
                        int percent = (int) (done * 100 / total);
                        // Reporting only changes keeps callbacks to one per percent step rather
                        // than one per read.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            for (DownloadListener listener : listenersOf(run)) {
                                listener.onProgress(task, percent);
                            }
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Catches a cancel that arrived during the last reads, before the file is moved into
            // place.
            if (task.isCancelled()) {
                return 1;
            }
            if (target.exists() && !target.delete()) {
                return 2;
            }
            return temp.renameTo(target) ? 0 : 2;
        } finally {
            connection.disconnect();
            // After a successful rename the temp file is gone; on every other path this removes
            // the partial file.
            if (temp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
        }
    }
}
