package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.config;

import java.util.UUID;

/**
 * Scan settings: the services a device must advertise to be reported, and how long a scan runs.
 */
public class BleConfig {

    public static final long DEFAULT_SCAN_TIME = 10000L;

    private UUID[] serviceUuids;
    private long scanTimeout = DEFAULT_SCAN_TIME;

    private BleConfig() {
    }

    /**
     * Services to filter on; null or empty reports every device.
     */
    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    /**
     * Milliseconds after which a scan stops by itself; 0 or less scans until cancelled.
     */
    public long getScanTimeout() {
        return scanTimeout;
    }

    public static class Builder {

        private UUID[] serviceUuids;
        private long scanTimeout = DEFAULT_SCAN_TIME;

        public Builder setServiceUuids(UUID[] serviceUuids) {
            this.serviceUuids = serviceUuids;
            return this;
        }

        public Builder setScanTimeout(long scanTimeout) {
            this.scanTimeout = scanTimeout;
            return this;
        }

        public BleConfig build() {
            BleConfig config = new BleConfig();
            config.serviceUuids = serviceUuids;
            config.scanTimeout = scanTimeout;
            return config;
        }
    }
}
