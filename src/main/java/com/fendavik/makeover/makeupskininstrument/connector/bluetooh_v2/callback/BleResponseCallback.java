package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

/**
 * Result of a characteristic write.
 */
public abstract class BleResponseCallback {

    /**
     * @param code   GATT status of the write
     * @param length number of bytes written
     * @param data   the bytes written
     */
    public abstract void onWriteSuccess(int code, int length, byte[] data);

    public abstract void onWriteFailure(BleException exception);
}
