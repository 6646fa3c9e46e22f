/* Stand-in for the vendor file download callback: where the file goes, and the progress, success and failure calls. */
package com.fendavik.grace.http.a;

import com.fendavik.grace.http.BaseHttpRequest;

/**
 * a(total, done): progress; b(total, done, elapsed): started; c(total, done, elapsed): finished;
 * a(request, code, e): failed.
 */
public abstract class a_2 {

    private final String savePath;

    public a_2(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public abstract void a(long total, long done);

    public abstract void a(BaseHttpRequest request, int code, Exception e);

    public abstract void b(long total, long done, long elapsed);

    public abstract void c(long total, long done, long elapsed);
}
