/* Stand-in for the vendor file download callback: where the file goes, and the progress, success and failure calls. */
package com.fendavik.grace.http.a;

import com.fendavik.grace.http.BaseHttpRequest;

/**
 * onProgress(total, done): progress; onStart(total, done, elapsed): started; onComplete(total, done, elapsed): finished;
 * onFailure(request, code, e): failed.
 */
public abstract class FileDownloadCallback {

    private final String savePath;

    public FileDownloadCallback(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public abstract void onProgress(long total, long done);

    public abstract void onFailure(BaseHttpRequest request, int code, Exception e);

    public abstract void onStart(long total, long done, long elapsed);

    public abstract void onComplete(long total, long done, long elapsed);
}
