/*
 * Builds one process-wide thread pool the first time getExecutor is called, and every later call
 * returns that same instance. execute and runOnWorker both reach the pool through getExecutor, so
 * whichever runs first creates it. runOnWorker looks at the calling thread's looper: a task called
 * from the main thread goes to the pool, and a task called from any other thread runs inline on
 * that thread. Null tasks are dropped without error.
 */
package com.fendavik.makeover.makeupcore.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background thread pool of the app.
 */
public class ThreadUtils {
    /**
     * Takes processors minus one and clamps it to the range 2..4: with 8 cores min(7, 4) = 4, and
     * with 2 cores max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
    private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Volatile so that a thread skipping the lock in the first null check still sees a fully built
     * executor, not a partly published one.
     */
    private static volatile ExecutorService sExecutor;

    private ThreadUtils() {
    }

    /**
     * The shared executor; AsyncTasks of the app run on it through executeOnExecutor.
     */
    public static Executor getExecutor() {
        if (sExecutor == null) {
            synchronized (ThreadUtils.class) {
                // Checked a second time inside the lock because another thread may have created
                // the pool while this one waited, and a second pool would leak threads.
                if (sExecutor == null) {
                    // The counter belongs to this single pool, so thread names run
                    // makeup-worker-1, makeup-worker-2 and so on for the life of the process.
                    final AtomicInteger count = new AtomicInteger(1);
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread thread = new Thread(r, "makeup-worker-" + count.getAndIncrement());
                                    // One step below normal priority so that background work gives
                                    // way to the UI thread.
                                    thread.setPriority(Thread.NORM_PRIORITY - 1);
                                    return thread;
                                }
                            });
                    // Core threads also stop after 30 idle seconds, so an idle app keeps no worker
                    // threads; the pool starts new ones when tasks arrive.
                    executor.allowCoreThreadTimeOut(true);
                    sExecutor = executor;
                }
            }
        }
        return sExecutor;
    }

    /**
     * Runs the task on the shared executor.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            getExecutor().execute(runnable);
        }
    }

    /**
     * Runs the task off the main thread: directly when already on a worker, otherwise on the
     * shared executor.
     */
    public static void runOnWorker(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Plain pool threads have a null looper, which differs from the main looper, so their
        // tasks run inline; any other looper thread also runs the task inline and is blocked until
        // it ends.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            runnable.run();
        } else {
            execute(runnable);
        }
    }
}
