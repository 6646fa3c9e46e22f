package com.fendavik.makeover.makeupcore.userguide.core;

/**
 * Told when a user guide has been closed (all steps seen or dismissed).
 */
public interface UserGuideListener {
    void onFinish();
}
