package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback;

import android.bluetooth.BluetoothGatt;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;

/**
 * Connection events of one device, delivered on the main thread.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleException exception);

    /**
     * The link is up and its services are discovered.
     */
    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    /**
     * @param isActiveDisConnected true when the app asked for the disconnection
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
