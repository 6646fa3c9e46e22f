/*
 * A size-capped LinkedHashMap kept in access order, so each get or put moves its entry to the tail
 * and the least recently used entry sits at the head. When a put pushes the size past the cap, the
 * eldest entry is removed. If that entry's value is a BleBluetooth, it is disconnected first.
 */
package com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.utils;

import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.bluetooth.BleBluetooth;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleLruHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int MAX_SIZE;

    public BleLruHashMap(int maxSize) {
        // An initial capacity of ceil(maxSize / 0.75) + 1 avoids rehashing before the cap is
        // reached; for example, maxSize 7 gives 10 + 1 = 11. The true argument selects access
        // order over insertion order.
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        this.MAX_SIZE = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Disconnecting happens only when the eldest entry will really be evicted; values of other
        // types are just removed.
        if(size() > MAX_SIZE && eldest.getValue() instanceof BleBluetooth) {
            ((BleBluetooth) eldest.getValue()).disconnect();
        }
        return size() > MAX_SIZE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            sb.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
