/* Stand-in for the AR kernel's plist data object: keeps its path, load state, apply flag and layer index; it has no part controls. */
package com.renvozo.mtlab.arkernelinterface.core;

import java.io.File;

public class ARKernelPlistDataInterfaceJNI {

    private static final ARKernelPartControlInterfaceJNI[] NO_PARTS = new ARKernelPartControlInterfaceJNI[0];

    private final String path;
    private final String key;
    private final int mouthType;
    private boolean loaded;
    private boolean registered;
    private boolean apply;
    private int layer;

    public ARKernelPlistDataInterfaceJNI(String path, String key, int mouthType) {
        this.path = path;
        this.key = key;
        this.mouthType = mouthType;
    }

    /**
     * Sets whether the data takes part in rendering.
     */
    public void setApply(boolean apply) {
        this.apply = apply;
    }

    /**
     * Sets the layer index.
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Part controls of the loaded data.
     */
    public ARKernelPartControlInterfaceJNI[] getPartControls() {
        return NO_PARTS;
    }

    /**
     * Loads the data; true when the plist file exists, given either as a folder and file name or
     * as one path.
     */
    public boolean load() {
        boolean found = false;
        if (path != null && key != null && !key.isEmpty()) {
            found = new File(path, key).isFile();
        }
        if (!found && path != null) {
            found = new File(path).isFile();
        }
        loaded = found;
        return loaded;
    }

    /**
     * Whether the data is loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Registers the loaded data for rendering.
     */
    public void register() {
        registered = true;
    }

    /**
     * Unregisters the data.
     */
    public void unregister() {
        registered = false;
    }

    public boolean isApply() {
        return apply;
    }

    public boolean isRegistered() {
        return registered;
    }

    public int getLayer() {
        return layer;
    }

    public String getPath() {
        return path;
    }

    public int getMouthType() {
        return mouthType;
    }
}
