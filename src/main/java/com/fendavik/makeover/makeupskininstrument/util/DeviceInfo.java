package com.fendavik.makeover.makeupskininstrument.util;

import android.os.Build;

/**
 * Facts about the phone.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The maker's brand as the system reports it (e.g. "OPPO").
     */
    public static String getBrand() {
        return Build.BRAND;
    }
}
