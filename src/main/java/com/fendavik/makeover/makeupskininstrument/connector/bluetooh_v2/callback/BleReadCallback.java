/*
 * Receives the outcome of a read: the bytes returned on success, or a BleException describing the
 * failure.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
