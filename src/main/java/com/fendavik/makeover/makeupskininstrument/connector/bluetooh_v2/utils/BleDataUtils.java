package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils;

import java.util.Locale;

/**
 * Hex text to bytes and back, for the values and commands exchanged with a device.
 */
public final class BleDataUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BleDataUtils() {
    }

    /**
     * Upper-case hex, two digits a byte, no separators; null gives null.
     */
    public static String bytesToString(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Parses hex text (spaces allowed, odd length padded with a leading 0); null or empty gives
     * an empty array.
     */
    public static byte[] stringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replace(" ", "").toUpperCase(Locale.US);
        if (clean.length() % 2 != 0) {
            clean = "0" + clean;
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(clean.charAt(i * 2), 16);
            int low = Character.digit(clean.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
