/*
 * Receives the outcome of an MTU change: the new MTU size on success, or a BleException on
 * failure.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleMtuCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
