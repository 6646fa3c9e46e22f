package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;

import java.util.List;

/**
 * Scan events, delivered on the main thread.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Each device the first time this scan sees it.
     */
    public abstract void onScanning(BleDevice device);

    /**
     * All devices found, when the scan times out or is cancelled.
     */
    public abstract void onScanFinished(List<BleDevice> devices);

    /**
     * Every advertisement received, repeated devices included.
     */
    public void onLeScan(BleDevice bleDevice) {
    }
}
