package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

/**
 * Indications of one characteristic: whether subscribing worked, then each value the device sends.
 */
public abstract class BleNotifyCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
