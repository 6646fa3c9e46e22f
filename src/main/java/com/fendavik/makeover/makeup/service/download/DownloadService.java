/*
 * Runs file downloads as an Android service, with every job going through one single-thread
 * executor so downloads run one after another. The static start helpers pack the url, directory,
 * file name, version and report flag into an intent. onStartCommand turns that intent into a
 * DownloadTask, queues it, and counts it in activeTasks. When the last queued task ends, the
 * service stops itself. Each task streams into a temporary file and then renames it. For a version
 * above zero, the task marks DownloadStore as busy and, on success, stores the file's path and
 * version there.
 */
package com.fendavik.makeover.makeup.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files (mostly the app update APK) in the background, one after another. A download
 * with a version code is recorded in DownloadStore once complete, so the home page can offer to
 * install it.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_FILE_NAME = "file_name";
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_REPORT = "report";

    /**
     * Package-visible so DownloadTaskManager can queue its own update task on the same thread; its
     * tasks wait behind the service's downloads.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set in onCreate and cleared in onDestroy, so it tells whether a service instance is alive,
     * not whether bytes are flowing.
     */
    private static volatile boolean running;
    /**
     * Counts tasks queued but not yet finished; the service stops only when this drops to zero.
     */
    private final AtomicInteger activeTasks = new AtomicInteger();

    /**
     * Downloads url into saveDir under the name the url ends with.
     */
    public static void startDownload(Context context, String url, String saveDir) {
        // A version of -1 marks a plain file, so DownloadStore is left untouched.
        start(context, url, saveDir, null, -1, false);
    }

    /**
     * Downloads url into the download directory as fileName; with isDataReport, the finished
     * download is reported to analytics.
     */
    public static void startDownload(Context context, String url, int version, String fileName, boolean isDataReport) {
        start(context, url, AppConfig.DOWNLOAD_DIR + "/", fileName, version, isDataReport);
    }

    /**
     * Downloads the update APK of the given version into saveDir.
     */
    public static void downloadApk(Context context, String url, int version, String saveDir) {
        start(context, url, saveDir, null, version, false);
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    /**
     * An empty url is dropped here, before any service start.
     */
    private static void start(Context context, String url, String saveDir, String fileName, int version, boolean report) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DIR, saveDir);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_VERSION, version);
        intent.putExtra(EXTRA_REPORT, report);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // An intent with no url adds no work; the service stops only if no earlier download is
        // still queued or running.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
            if (activeTasks.get() == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        activeTasks.incrementAndGet();
        final DownloadTask task = new DownloadTask(getApplicationContext(),
                intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_DIR),
                intent.getStringExtra(EXTRA_FILE_NAME), intent.getIntExtra(EXTRA_VERSION, -1),
                intent.getBooleanExtra(EXTRA_REPORT, false));
        // The counter is decremented after task.run returns, and that task's startId stops the
        // service only when no other task is left.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (activeTasks.decrementAndGet() == 0) {
                    stopSelf(startId);
                }
            }
        });
        // START_NOT_STICKY: if the process is killed, the service is not recreated and any queued
        // downloads are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One download: fetched into a ".tmp" file first and renamed when complete.
     */
    static class DownloadTask implements Runnable {
        private final String url;
        private final String saveDir;
        private final String fileName;
        private final int version;
        private final boolean report;
        private volatile boolean cancelled;
        private volatile boolean finished;

        DownloadTask(Context context, String url, String saveDir, String fileName, int version, boolean report) {
            this.url = url;
            // An empty directory falls back to the app download directory.
            this.saveDir = TextUtils.isEmpty(saveDir) ? AppConfig.DOWNLOAD_DIR + "/" : saveDir;
            String name = fileName;
            if (TextUtils.isEmpty(name)) {
                name = Uri.parse(url).getLastPathSegment();
            }
            // A url with no path segment gets a name derived from the url's hash.
            this.fileName = TextUtils.isEmpty(name) ? "download_" + Math.abs(url.hashCode()) : name;
            this.version = version;
            this.report = report;
        }

        void cancel() {
            cancelled = true;
        }

        boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            File dir = new File(saveDir);
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".tmp");
            // The busy flag in DownloadStore is set only for update downloads and is cleared in
            // the finally block.
            if (version > 0) {
                DownloadStore.setPendingDownload(true);
            }
            HttpURLConnection connection = null;
            boolean ok = false;
            try {
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // Any 2xx code passes, e.g. 200/100 = 2; a 304 gives 3 and fails.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("http " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Checks for cancel between buffers, so cancel takes effect after at most one
                    // more read.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // Success needs no cancel, any old target removed, and a successful rename;
                // otherwise the partial .tmp is deleted below.
                ok = !cancelled && (!target.exists() || target.delete()) && temp.renameTo(target);
            } catch (IOException e) {
                Debug.b(TAG, "download failed: " + url + " " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (!ok) {
                    temp.delete();
                }
                if (version > 0) {
                    DownloadStore.setPendingDownload(false);
                    if (ok) {
                        DownloadStore.setDownloadPath(target.getAbsolutePath());
                        DownloadStore.setDownloadVersion(version);
                    }
                }
                if (ok && report) {
                    AnalyticsAgent.logEvent("download_finished", Collections.singletonMap("file", fileName));
                }
                // Set in finally, so DownloadTaskManager sees the task as over whether it
                // succeeded or failed.
                finished = true;
            }
            Debug.c(TAG, "download " + (ok ? "done: " : "not done: ") + target.getAbsolutePath());
        }
    }
}
