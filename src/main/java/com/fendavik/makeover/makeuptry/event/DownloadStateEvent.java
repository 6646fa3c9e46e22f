package com.fendavik.makeover.makeuptry.event;

import com.fendavik.makeover.makeuptry.util.TryMakeupDownloadState;

/**
 * Posted with the outcome of a product download (done, offline, version not supported ...).
 */
public class DownloadStateEvent {
    private final TryMakeupDownloadState state;

    public DownloadStateEvent(TryMakeupDownloadState state) {
        this.state = state;
    }

    public TryMakeupDownloadState getState() {
        return state;
    }
}
