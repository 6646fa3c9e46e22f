package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception;

/**
 * A GATT operation ended with a status other than success.
 */
public class GattException extends BleException {

    private int gattStatus;

    public GattException(int gattStatus) {
        super(101, "Gatt Exception Occurred! status " + gattStatus);
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
