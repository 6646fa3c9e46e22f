package com.fendavik.makeover.makeup.startup.ad;

/**
 * Told when the startup ad begins and when it is over, so the start flow can go on.
 */
public interface StartupAdListener {

    void onAdStart();

    void onAdEnd();
}
