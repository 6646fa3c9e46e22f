/*
 * A BleException with the fixed code 100 and a fixed timeout description.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
