package com.fendavik.makeover.makeupcore.common.cache;

import com.bumptech.glide.Glide;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * Frees memory before a screen that needs large bitmaps: empties Glide's memory cache and asks
 * for a garbage collection. Call on the main thread.
 */
public class MemoryCleaner {

    private MemoryCleaner() {
    }

    public static void clean() {
        if (AppContextHolder.getContext() != null) {
            Glide.get(AppContextHolder.getContext()).clearMemory();
        }
        System.gc();
    }
}
