package com.fendavik.makeover.makeupcore.util;

/**
 * Null-safe unboxing of the wrapper values the beans carry.
 */
public class BooleanUtils {

    private BooleanUtils() {
    }

    /**
     * True only for a non-null TRUE.
     */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean toBoolean(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int toInt(Integer value) {
        return toInt(value, 0);
    }

    public static int toInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static float toFloat(Float value, float defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * The id, or 0 when it is null.
     */
    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }
}
