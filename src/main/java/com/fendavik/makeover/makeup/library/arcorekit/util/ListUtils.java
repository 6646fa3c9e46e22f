package com.fendavik.makeover.makeup.library.arcorekit.util;

import java.util.Collection;

/**
 * Collection helpers of the AR core kit.
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
