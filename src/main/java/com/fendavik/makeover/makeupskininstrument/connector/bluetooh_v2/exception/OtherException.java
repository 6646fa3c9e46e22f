/*
 * A BleException that always carries code 102 and a description supplied by the caller.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
