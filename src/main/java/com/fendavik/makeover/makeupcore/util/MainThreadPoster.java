package com.fendavik.makeover.makeupcore.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public class MainThreadPoster {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
