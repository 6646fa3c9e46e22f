/* Stand-in for the vendor picture-collection SDK: keeps its settings; collects and uploads no pictures. */
package com.renvozo.library.mtpicturecollection.core;

import android.util.Log;

public class PictureCollector {

    private static final String TAG = "PictureCollector";

    private static final PictureCollector INSTANCE = new PictureCollector();

    private volatile CollectionConfig config;

    private PictureCollector() {
    }

    public static PictureCollector getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void init(CollectionConfig config) {
        this.config = config;
        if (config != null && config.debug) {
            Log.d(TAG, "init");
        }
    }

    /** Stops the collector when the app exits; it must be initialized again to be used. */
    public void stop() {
        config = null;
    }
}
