/* Stand-in for the vendor camera's object pool: hands out kept objects, null when it holds none. */
package com.renvozo.library.camera.util;

import java.util.ArrayDeque;

public class ObjectPool<T> {
    private final int max;
    private final ArrayDeque<T> pool = new ArrayDeque<>();

    public ObjectPool(int max) {
        this.max = max;
    }

    /** A recycled object, or null when none is left. */
    public synchronized T acquire() {
        return pool.poll();
    }
}
