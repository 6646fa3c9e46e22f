/*
 * Static reads of device facts: screen pixel size from the context's display metrics, the SIM
 * serial number with a caller fallback, and the wlan0 hardware address as colon-separated hex.
 * Each method stands alone and keeps no state, and the two identifier reads swallow failures and
 * answer with the fallback or null.
 */
package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Device facts for layouts and request parameters.
 */
public class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * SIM serial number, or the fallback when it cannot be read (no SIM, no permission).
     */
    public static String getIccid(Context context, String fallback) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service counts as an unreadable serial and falls through to the
            // fallback.
            String iccid = manager == null ? null : manager.getSimSerialNumber();
            return iccid == null ? fallback : iccid;
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * MAC address of wlan0 as aa:bb:cc:dd:ee:ff, or null when the system does not give it.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // Once wlan0 is found but has no address, the method returns null at once without
                // looking at later interfaces.
                if (mac == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x writes each byte as two lowercase hex digits, so byte -1 becomes ff and
                    // six bytes give aa:bb:cc:dd:ee:ff.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 interface exists or listing the interfaces threw.
        return null;
    }
}
