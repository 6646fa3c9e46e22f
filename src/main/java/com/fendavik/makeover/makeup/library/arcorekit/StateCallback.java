/*
 * Callback pair notified when a component starts and when it stops.
 */
package com.fendavik.makeover.makeup.library.arcorekit;

public interface StateCallback {

    void onStart();

    void onStop();
}
