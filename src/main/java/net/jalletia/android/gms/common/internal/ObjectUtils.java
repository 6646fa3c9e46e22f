package net.jalletia.android.gms.common.internal;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for value classes.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** Hash of the values in order; null values count as 0. */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
