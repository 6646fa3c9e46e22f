/*
 * Two scan states, idle and scanning, each with an integer code; idle uses -1 rather than 0.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data;

public enum BleScanState {
    STATE_IDLE(-0x01),
    STATE_SCANNING(0x01);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
