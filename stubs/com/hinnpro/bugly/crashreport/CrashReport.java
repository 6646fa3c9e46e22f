/* Stand-in for the vendor crash reporter: logs uncaught exceptions locally and then hands them on; uploads nothing. */
package com.hinnpro.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static volatile boolean sInitialized;

    private CrashReport() {
    }

    /** Settings of the reporter. */
    public static class UserStrategy {
        private final Context context;
        private String appChannel;

        public UserStrategy(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }

    /**
     * Installs an uncaught-exception handler that logs the crash (with the channel) and passes it
     * on to the handler that was there before. Called twice, it installs once.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug,
            final UserStrategy strategy) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                String channel = strategy == null ? null : strategy.appChannel;
                Log.e(TAG, "crash in thread " + thread.getName() + ", channel " + channel, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        if (debug) {
            Log.d(TAG, "initCrashReport");
        }
    }
}
