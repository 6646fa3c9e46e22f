/*
 * Singleton facade over BLE. init stores the application and its Bluetooth adapter, scans go to
 * one BleScanner with the current BleConfig, and each connect creates a BleBluetooth for the
 * device and stores it in a map keyed by MAC. Later reads, writes, indications and MTU requests
 * find the link by the device's MAC and hand off to it, reporting failure to the callback when no
 * link is stored. The map is guarded by synchronizing on it, and bulk disconnect and destroy copy
 * it under the lock before calling into the links.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.bluetooth.BleBluetooth;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleMtuCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleNotifyCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleResponseCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleScanCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.config.BleConfig;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.OtherException;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.scan.BleScanner;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils.BleLogger;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils.BleLruHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the BLE library: scanning, connections (one per device, at most
 * {@link #MAX_CONNECTIONS}, the least recently used dropped first) and GATT operations by device.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleManager {

    /**
     * Also the capacity given to the connections map.
     */
    public static final int MAX_CONNECTIONS = 7;
    /**
     * Operation timeout in milliseconds, used until setOperateTimeout changes it.
     */
    private static final long DEFAULT_OPERATE_TIMEOUT = 5000L;

    /**
     * Holder class: the instance is created on the first getInstance, and class loading makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final BleManager instance = new BleManager();
    }

    /**
     * Set once by init; before that it is null, so isSupportBle is false and connect hands a null
     * context to BleBluetooth.
     */
    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private BleConfig scanConfig = new BleConfig.Builder().build();
    /**
     * Zero means a failed attempt is not retried.
     */
    private int reconnectCount = 0;
    private long operateTimeout = DEFAULT_OPERATE_TIMEOUT;
    private final BleScanner scanner = new BleScanner();
    /**
     * Links keyed by MAC address; at most one link per MAC is stored.
     */
    private final BleLruHashMap<String, BleBluetooth> connections = new BleLruHashMap<>(MAX_CONNECTIONS);

    public static BleManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application application) {
        // Only the first non-null application is kept; repeated calls change nothing.
        if (context != null || application == null) {
            return;
        }
        context = application;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // If the Bluetooth service is missing, the adapter stays null and getBluetoothAdapter
        // falls back to the default adapter.
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }
    }

    public Context getContext() {
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            // Falls back to the default adapter, which is null on devices without Bluetooth.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    public boolean isSupportBle() {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Whether Bluetooth is on.
     */
    public boolean isEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // False also when the device has no adapter at all.
        return adapter != null && adapter.isEnabled();
    }

    public BleManager enableLog(boolean enable) {
        BleLogger.enabled = enable;
        return this;
    }

    /**
     * Retries of a failed connection attempt before it is reported failed.
     */
    public BleManager setReconnectCount(int count) {
        // Negative counts are clamped, so setReconnectCount(-3) stores 0.
        this.reconnectCount = Math.max(0, count);
        return this;
    }

    /**
     * Milliseconds a read, write, subscription or MTU request may take.
     */
    public BleManager setOperateTimeout(long timeout) {
        // Not clamped; the value is copied into each BleBluetooth at connect time, so links made
        // earlier keep their old timeout.
        this.operateTimeout = timeout;
        return this;
    }

    public void setScanConfig(BleConfig config) {
        // A null config is ignored and the previous one is kept.
        if (config != null) {
            this.scanConfig = config;
        }
    }

    public BleConfig getScanConfig() {
        return scanConfig;
    }

    //-----------------------------scan-----------------------------------

    public void scan(BleScanCallback callback) {
        // Uses the adapter and the scanConfig as they are when scan is called.
        scanner.scan(getBluetoothAdapter(), scanConfig, callback);
    }

    public void cancelScan() {
        scanner.stopScan();
    }

    //-----------------------------connect-----------------------------------

    /**
     * Connects to the device (dropping an earlier link to it); returns the new GATT, or null when
     * the attempt could not start (the callback then hears onConnectFail).
     */
    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        // Both early exits report through onConnectFail only when a callback was given.
        if (device == null || device.getMac() == null) {
            if (callback != null) {
                callback.onConnectFail(new OtherException("Not Found Device Exception Occurred!"));
            }
            return null;
        }
        if (!isEnabled()) {
            BleLogger.logError("Bluetooth not enable!");
            if (callback != null) {
                callback.onConnectFail(new OtherException("Bluetooth not enable!"));
            }
            return null;
        }
        BleBluetooth bluetooth;
        // Removing, destroying and replacing under one lock keeps a single link per MAC even when
        // two connects for the same device race.
        synchronized (connections) {
            BleBluetooth old = connections.remove(device.getMac());
            if (old != null) {
                old.destroy();
            }
            bluetooth = new BleBluetooth(device);
            bluetooth.setOperateTimeout(operateTimeout);
            connections.put(device.getMac(), bluetooth);
        }
        // The connect itself starts after the lock is released, with the retry count current at
        // this moment.
        return bluetooth.connect(context, callback, reconnectCount);
    }

    /**
     * Forgets a link that went down.
     */
    public void removeConnection(BleBluetooth bluetooth) {
        synchronized (connections) {
            String mac = bluetooth.getDevice().getMac();
            // The identity check protects a newer link: when connect has already replaced this
            // link for the same MAC, this late removal leaves the replacement in place.
            if (connections.get(mac) == bluetooth) {
                connections.remove(mac);
            }
        }
    }

    /**
     * Returns the stored link whether or not it is still connected; a null device or MAC gives
     * null.
     */
    private BleBluetooth getConnection(BleDevice device) {
        if (device == null || device.getMac() == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(device.getMac());
        }
    }

    public boolean isConnected(BleDevice device) {
        BleBluetooth bluetooth = getConnection(device);
        return bluetooth != null && bluetooth.isConnected();
    }

    /**
     * Whether any device is connected.
     */
    public boolean isConnected() {
        // Checks every stored link under the lock; an empty map gives false.
        synchronized (connections) {
            for (BleBluetooth bluetooth : connections.values()) {
                if (bluetooth.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The GATT of the device's link, or null when it has none.
     */
    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        BleBluetooth bluetooth = getConnection(device);
        return bluetooth == null ? null : bluetooth.getGatt();
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        synchronized (connections) {
            for (BleBluetooth bluetooth : connections.values()) {
                if (bluetooth.isConnected()) {
                    devices.add(bluetooth.getDevice());
                }
            }
        }
        return devices;
    }

    public void disconnect(BleDevice device) {
        BleBluetooth bluetooth = getConnection(device);
        if (bluetooth != null) {
            bluetooth.disconnect();
        }
    }

    public void disconnectAllDevice() {
        List<BleBluetooth> all;
        synchronized (connections) {
            // Links are copied under the lock and disconnected outside it, so a disconnect that
            // leads to removeConnection does not change the map while it is being iterated.
            all = new ArrayList<>(connections.values());
        }
        for (BleBluetooth bluetooth : all) {
            bluetooth.disconnect();
        }
    }

    /**
     * Stops scanning and drops every link and pending operation without callbacks.
     */
    public void destroy() {
        cancelScan();
        List<BleBluetooth> all;
        synchronized (connections) {
            all = new ArrayList<>(connections.values());
            // The map is emptied before the links are destroyed, so lookups made meanwhile find no
            // link.
            connections.clear();
        }
        for (BleBluetooth bluetooth : all) {
            bluetooth.destroy();
        }
    }

    //-----------------------------operations-----------------------------------

    public void read(BleDevice device, String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        // Read, write, indicate and setMtu all follow this pattern. With no stored link for the
        // MAC, the matching failure callback gets an OtherException if a callback was given;
        // otherwise the link handles the request.
        BleBluetooth bluetooth = getConnection(device);
        if (bluetooth == null) {
            if (callback != null) {
                callback.onReadFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        bluetooth.read(serviceUuid, characteristicUuid, callback);
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data,
                      BleResponseCallback callback) {
        BleBluetooth bluetooth = getConnection(device);
        if (bluetooth == null) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        bluetooth.write(serviceUuid, characteristicUuid, data, callback);
    }

    public void indicate(BleDevice device, String serviceUuid, String characteristicUuid,
                         BleNotifyCallback callback) {
        BleBluetooth bluetooth = getConnection(device);
        if (bluetooth == null) {
            if (callback != null) {
                callback.onIndicateFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        bluetooth.indicate(serviceUuid, characteristicUuid, callback);
    }

    public boolean stopIndicate(BleDevice device, String serviceUuid, String characteristicUuid) {
        BleBluetooth bluetooth = getConnection(device);
        // False when no link is stored for the device, otherwise whatever the link reports.
        return bluetooth != null && bluetooth.stopIndicate(serviceUuid, characteristicUuid);
    }

    public void setMtu(BleDevice device, int mtu, BleMtuCallback callback) {
        BleBluetooth bluetooth = getConnection(device);
        if (bluetooth == null) {
            if (callback != null) {
                callback.onSetMTUFailure(new OtherException("This device not connect!"));
            }
            return;
        }
        bluetooth.setMtu(mtu, callback);
    }
}
