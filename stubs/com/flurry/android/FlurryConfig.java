/* Stand-in for the remote-config SDK: no config service is reachable, so a fetch reports an error and lookups give their defaults. */
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryConfig {
    private static final String TAG = "FlurryConfig";
    private static FlurryConfig instance;

    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    /** Values fetched but not yet activated; stays empty as nothing is ever fetched. */
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FlurryConfig getInstance() {
        if (instance == null) {
            instance = new FlurryConfig();
        }
        return instance;
    }

    public synchronized void registerListener(FlurryConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(FlurryConfigListener listener) {
        listeners.remove(listener);
    }

    /** Reports a failed fetch to every listener, later on the main thread. */
    public void fetchConfig() {
        Log.d(TAG, "fetchConfig: no config service in this build");
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FlurryConfigListener listener : snapshot()) {
                    listener.onFetchError(false);
                }
            }
        });
    }

    /** Moves fetched values into the active set and tells the listeners. */
    public void activateConfig() {
        synchronized (this) {
            active.putAll(fetched);
            fetched.clear();
        }
        for (FlurryConfigListener listener : snapshot()) {
            listener.onActivateComplete(false);
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = active.get(key);
        return value != null ? value : defaultValue;
    }

    private synchronized List<FlurryConfigListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
