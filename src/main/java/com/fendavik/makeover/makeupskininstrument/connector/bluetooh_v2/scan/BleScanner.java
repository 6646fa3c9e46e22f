/*
 * Runs one low-latency BLE scan at a time, collects the devices it sees and reports them through a
 * BleScanCallback. scan claims the scanning state under the object lock, posts onScanStarted,
 * starts the system scanner with service filters and arms the timeout. System results are wrapped
 * in BleDevice and posted to the main thread, where onFound drops repeats by address. stopScan is
 * reached from the timeout, a scan failure or the caller; it resets the state, stops the system
 * scan and posts onScanFinished with a copy of the found list. scanState, scanCallback and found
 * are guarded by this object's monitor.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleScanCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.config.BleConfig;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleScanState;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils.BleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One LE scan at a time, filtered on the configured services and stopped after the configured
 * timeout. Callbacks run on the main thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanner {

    /**
     * Every callback and the timeout are posted here, so callers see events on the main thread in
     * posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * STATE_SCANNING while a scan is active; scan refuses a second one until stopScan sets it back
     * to STATE_IDLE.
     */
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BluetoothLeScanner leScanner;
    private BleScanCallback scanCallback;
    /**
     * Devices of the current scan, one per address; cleared when a scan starts and copied when it
     * ends.
     */
    private final List<BleDevice> found = new ArrayList<>();

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A result without a device cannot be keyed by address, so it is dropped.
            if (result == null || result.getDevice() == null) {
                return;
            }
            final BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                    result.getTimestampNanos());
            // Posting moves the duplicate check and the callbacks onto the main thread, whatever
            // thread the system callback uses.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFound(device);
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult result : results) {
                    // Each batched result goes through the single-result path, so it is
                    // deduplicated the same way.
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLogger.logError("scan failed " + errorCode);
            // A failed scan still ends through stopScan, so the caller gets onScanFinished with
            // whatever was found.
            stopScan();
        }
    };

    public synchronized BleScanState getScanState() {
        return scanState;
    }

    public void scan(BluetoothAdapter adapter, BleConfig config, final BleScanCallback callback) {
        boolean started = false;
        synchronized (this) {
            // A running scan, a missing or disabled adapter, or no LE scanner leaves started
            // false, and onScanStarted(false) is then the only callback.
            if (scanState != BleScanState.STATE_SCANNING && adapter != null && adapter.isEnabled()) {
                leScanner = adapter.getBluetoothLeScanner();
                if (leScanner != null) {
                    scanCallback = callback;
                    found.clear();
                    scanState = BleScanState.STATE_SCANNING;
                    started = true;
                }
            }
        }
        final boolean success = started;
        // Reported before any result, which the scanner posts after this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanStarted(success);
                }
            }
        });
        if (!started) {
            return;
        }
        try {
            leScanner.startScan(buildFilters(config), new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), leCallback);
        } catch (SecurityException | IllegalStateException e) {
            BleLogger.logError("scan not started: " + e.getMessage());
            // The state is already STATE_SCANNING here, so stopScan resets it and reports an empty
            // list after the earlier onScanStarted(true).
            stopScan();
            return;
        }
        // Example: the default 10000 ms stops the scan ten seconds later; a timeout of 0 scans
        // until stopScan is called.
        long scanTimeout = config == null ? BleConfig.DEFAULT_SCAN_TIME : config.getScanTimeout();
        if (scanTimeout > 0) {
            mainHandler.postDelayed(timeout, scanTimeout);
        }
    }

    private static List<ScanFilter> buildFilters(BleConfig config) {
        UUID[] uuids = config == null ? null : config.getServiceUuids();
        if (uuids == null || uuids.length == 0) {
            // A null filter list makes the system scanner report every device; an array holding
            // only null UUIDs ends the same way.
            return null;
        }
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : uuids) {
            if (uuid != null) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        return filters.isEmpty() ? null : filters;
    }

    private void onFound(BleDevice device) {
        BleScanCallback callback;
        boolean isNew = true;
        synchronized (this) {
            // Results posted before a stop can arrive after it; they are ignored instead of
            // reaching a finished scan.
            if (scanState != BleScanState.STATE_SCANNING) {
                return;
            }
            callback = scanCallback;
            for (BleDevice known : found) {
                // A device whose address is null never matches, so every such result counts as
                // new.
                if (known.getMac() != null && known.getMac().equals(device.getMac())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                found.add(device);
            }
        }
        // Callbacks run outside the lock, so user code never runs while the scanner's state is
        // held.
        if (callback != null) {
            callback.onLeScan(device);
            if (isNew) {
                callback.onScanning(device);
            }
        }
    }

    /**
     * Ends the running scan, if any, and reports the devices it found.
     */
    public void stopScan() {
        final BleScanCallback callback;
        final List<BleDevice> devices;
        synchronized (this) {
            if (scanState != BleScanState.STATE_SCANNING) {
                return;
            }
            scanState = BleScanState.STATE_IDLE;
            // Without this, a leftover timeout could stop the next scan early.
            mainHandler.removeCallbacks(timeout);
            try {
                if (leScanner != null) {
                    leScanner.stopScan(leCallback);
                }
            } catch (SecurityException | IllegalStateException e) {
                BleLogger.logWarn("scan not stopped: " + e.getMessage());
            }
            callback = scanCallback;
            // Cleared so later results reach no one; the copy below stays fixed even when the next
            // scan clears found.
            scanCallback = null;
            devices = new ArrayList<>(found);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanFinished(devices);
                }
            }
        });
    }
}
