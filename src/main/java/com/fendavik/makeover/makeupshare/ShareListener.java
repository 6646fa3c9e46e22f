package com.fendavik.makeover.makeupshare;

/**
 * Told by ShareManager when a share has finished.
 */
public interface ShareListener {

    void onShareFinished();
}
