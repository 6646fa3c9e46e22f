package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device seen in a scan (or restored from storage): its address, name, signal and advertisement.
 * The system device object is looked up again from the address when it is not at hand, so a
 * restored device can be connected.
 */
public class BleDevice implements Parcelable {

    private transient BluetoothDevice device;
    private String mac;
    private String name;
    private int rssi;
    private byte[] scanRecord;
    private long timestamp;

    public BleDevice(BluetoothDevice device) {
        this(device, 0, null, 0L);
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.mac = device == null ? null : device.getAddress();
        this.name = readName(device);
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    protected BleDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        rssi = in.readInt();
        scanRecord = in.createByteArray();
        timestamp = in.readLong();
    }

    private static String readName(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        try {
            return device.getName();
        } catch (SecurityException e) {
            // Reading the name needs the connect permission on Android 12 and later.
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    /**
     * Name and address together: the key under which connections are kept.
     */
    public String getKey() {
        return name + mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The system device; for a restored device it is looked up from the address.
     */
    public BluetoothDevice getDevice() {
        if (device == null && mac != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                device = adapter.getRemoteDevice(mac);
            }
        }
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + mac + ", name=" + name + ", rssi=" + rssi + "}";
    }
}
