/*
 * Lenient number parsing with a caller default: whitespace is trimmed, null or unparsable text
 * gives the default, and ints also accept decimal text.
 */
package com.fendavik.makeover.makeupcore.util;

/**
 * Parses numbers from the strings the server sends, without throwing.
 */
public class ParseUtils {

    private ParseUtils() {
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The decimal fallback casts a double to int, truncating toward zero: "3.9" gives
                // 3 and "-2.5" gives -2, while values beyond int range clamp to Integer.MAX_VALUE
                // or MIN_VALUE.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Unlike parseInt there is no decimal fallback, so "3.0" gives the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
