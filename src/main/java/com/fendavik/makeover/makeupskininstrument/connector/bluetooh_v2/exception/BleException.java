/*
 * Not a Throwable: it is passed to failure callbacks, not thrown. Being abstract, each kind of
 * failure is a subclass that fixes its code, as GattException uses 101 with the GATT status in the
 * text.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception;

import java.io.Serializable;

/**
 * Failure of a BLE operation: a numeric code and a readable description.
 */
public abstract class BleException implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
