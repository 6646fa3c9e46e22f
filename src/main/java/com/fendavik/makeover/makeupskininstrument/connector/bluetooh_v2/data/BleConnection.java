/*
 * Holds one GATT connection. The callback, BluetoothGatt and priority are fixed at construction.
 * The connected flag and the device are filled in later through setters, and until then they read
 * as false and null.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data;

import android.bluetooth.BluetoothGatt;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleGattCallback;

public class BleConnection {

    private BleGattCallback callback;

    private BluetoothGatt gatt;
    /**
     * Stored exactly as given, because this class never reads or orders by it; any meaning comes
     * from the code that builds and queries the connection.
     */
    private int priority;

    private boolean connected;

    private BleDevice device;

    public BleConnection(BleGattCallback callback, BluetoothGatt gatt, int priority) {
        this.callback = callback;
        this.gatt = gatt;
        this.priority = priority;
    }

    public BleGattCallback getCallback() {
        return callback;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isConnected() {
        return connected;
    }

    public BleDevice getDevice() {
        return device;
    }
}
