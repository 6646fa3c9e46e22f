/*
 * Null-safe emptiness check: a null collection counts as empty, so callers skip a separate null
 * test.
 */
package com.fendavik.makeover.makeupcore.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
