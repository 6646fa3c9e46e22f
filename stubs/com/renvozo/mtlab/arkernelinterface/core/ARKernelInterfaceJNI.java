/* Stand-in for the AR render kernel: creates and releases plist data objects; it renders nothing and reports no segmentation support. */
package com.renvozo.mtlab.arkernelinterface.core;

import java.util.ArrayList;
import java.util.List;

public class ARKernelInterfaceJNI {

    private final List<ARKernelPlistDataInterfaceJNI> plistDataList = new ArrayList<>();
    private boolean inFrame;

    /**
     * Creates the kernel object for a plist file. The last argument is the mouth type, -1 for none.
     */
    public synchronized ARKernelPlistDataInterfaceJNI createPlistData(String path, String key, String extra, int mouthType) {
        ARKernelPlistDataInterfaceJNI data = new ARKernelPlistDataInterfaceJNI(path, key, mouthType);
        plistDataList.add(data);
        return data;
    }

    /**
     * Releases a plist data object created by this kernel.
     */
    public synchronized void releasePlistData(ARKernelPlistDataInterfaceJNI data) {
        if (data != null) {
            data.unregister();
            plistDataList.remove(data);
        }
    }

    /**
     * Begins a frame of updates.
     */
    public synchronized void beginFrame() {
        inFrame = true;
    }

    /**
     * Ends a frame of updates.
     */
    public synchronized void endFrame() {
        inFrame = false;
    }

    public synchronized boolean isInFrame() {
        return inFrame;
    }

    /**
     * Body segmentation support.
     */
    public boolean isBodySegmentationSupported() {
        return false;
    }

    /**
     * Hair segmentation support.
     */
    public boolean isHairSegmentationSupported() {
        return false;
    }

    /**
     * Sky segmentation support.
     */
    public boolean isSkySegmentationSupported() {
        return false;
    }
}
