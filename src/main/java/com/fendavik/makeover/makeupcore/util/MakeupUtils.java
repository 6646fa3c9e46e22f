package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's cache (its cache directories): size shown in the settings and clearing it; and the
 * flag that the local database must be filled again.
 */
public class MakeupUtils {

    /**
     * Told the (new) cache size as readable text, on a worker thread.
     */
    public interface CacheSizeCallback {
        void onCacheSizeChanged(String sizeStr);
    }

    private static final MakeupUtils INSTANCE = new MakeupUtils();
    private final CopyOnWriteArrayList<CacheSizeCallback> callbacks = new CopyOnWriteArrayList<CacheSizeCallback>();

    private MakeupUtils() {
    }

    public static MakeupUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the callback and reports the current size to it.
     */
    public void addCacheSizeCallback(final CacheSizeCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.addIfAbsent(callback);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                callback.onCacheSizeChanged(formatSize(measure()));
            }
        });
    }

    /**
     * Unregisters a callback added with {@link #addCacheSizeCallback}.
     */
    public void removeCacheSizeCallback(CacheSizeCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Deletes the cached files, then reports the remaining size to the callback and to the
     * registered ones.
     */
    public void clearCache(final CacheSizeCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (File dir : cacheDirs()) {
                    deleteContents(dir);
                }
                String size = formatSize(measure());
                if (callback != null) {
                    callback.onCacheSizeChanged(size);
                }
                for (CacheSizeCallback registered : callbacks) {
                    if (registered != callback) {
                        registered.onCacheSizeChanged(size);
                    }
                }
            }
        });
    }

    /**
     * Records whether the local database holds the built-in data; false makes the app fill it
     * again on its next start.
     */
    public static void setDatabaseReady(Context context, boolean ready) {
        if (context != null) {
            context.getSharedPreferences("makeup_utils", Context.MODE_PRIVATE).edit()
                    .putBoolean("database_ready", ready).apply();
        }
    }

    private static File[] cacheDirs() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return new File[0];
        }
        File external = context.getExternalCacheDir();
        File app = new File(AppContextHolder.cacheDir);
        return external != null ? new File[]{context.getCacheDir(), external, app}
                : new File[]{context.getCacheDir(), app};
    }

    private static long measure() {
        long total = 0;
        for (File dir : cacheDirs()) {
            total += sizeOf(dir);
        }
        return total;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        Context context = AppContextHolder.getContext();
        return context == null ? bytes + " B" : Formatter.formatFileSize(context, bytes);
    }
}
