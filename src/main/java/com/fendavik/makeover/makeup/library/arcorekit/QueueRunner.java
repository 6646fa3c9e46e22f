/*
 * Contract for running work on a thread, either now or posted for later.
 */
package com.fendavik.makeover.makeup.library.arcorekit;

public interface QueueRunner {
    void runOnThread(Runnable runnable);

    void postOnThread(Runnable runnable);
}
