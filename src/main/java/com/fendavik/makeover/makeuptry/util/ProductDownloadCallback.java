/*
 * Listener through which the download manager reports a product download's start, success and
 * error.
 */
package com.fendavik.makeover.makeuptry.util;

public interface ProductDownloadCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);

    void onStart();
}
