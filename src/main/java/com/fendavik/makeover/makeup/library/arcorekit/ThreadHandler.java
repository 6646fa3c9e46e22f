/*
 * Thread access for GLOffscreenRenderEngine: queue uses runNow, runSynchronized uses postLater.
 */
package com.fendavik.makeover.makeup.library.arcorekit;

public interface ThreadHandler {
    void runNow(Runnable runnable);

    void postLater(Runnable runnable);
}
