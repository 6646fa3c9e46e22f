package com.fendavik.makeover.makeupskininstrument.ota;

/**
 * Stages of a firmware update, reported on the main thread.
 */
public interface OtaListener {

    void onStart();

    /**
     * The device was asked to restart into its update mode.
     */
    void onEnterOtaMode();

    void onRebooting();

    void onReconnecting();

    void onConnected();

    /**
     * @param progress percent of the image sent, 0 to 100
     * @param otaRate  transfer speed, as text
     */
    void onProgress(int progress, String otaRate);

    void onComplete();

    void onFailure(String message);
}
