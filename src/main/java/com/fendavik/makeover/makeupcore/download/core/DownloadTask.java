package com.fendavik.makeover.makeupcore.download.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One file download. Several callers asking for the same url and save path share one task; the
 * first listener that handles the finished file calls setResult(true), and the listeners after it
 * then see a mark and know the file was already taken care of.
 */
public class DownloadTask {

    private final String url;
    private final String savePath;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private volatile boolean result;

    DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    static String keyOf(String url, String savePath) {
        return url + "|" + savePath;
    }

    public String getKey() {
        return keyOf(url, savePath);
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Non-null once a listener has handled the finished file.
     */
    public Object getMark() {
        return result ? Boolean.TRUE : null;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public String toString() {
        return "DownloadTask{url=" + url + ", savePath=" + savePath + "}";
    }
}
