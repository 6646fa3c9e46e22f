package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.kernel.ArKernelBuilder;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamCheckControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamColorControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;

import java.io.File;
import java.util.ArrayList;

/**
 * One layer of AR data: its type, the plist file it is loaded from and the kernel object once
 * loaded. Subclasses cache values in setters and send them to the kernel in apply, which runs
 * when the data is applied and on every commit while loaded.
 */
public abstract class PlistData {

    private ARPlistDataType type;
    private String path;
    private String subPath;
    private volatile ARKernelPlistDataInterfaceJNI nativeData;
    private volatile boolean applied;
    private volatile boolean deleted;
    private volatile boolean active;
    private int layer;
    private volatile boolean visible = true;

    /**
     * Set once by the factory.
     */
    void init(ARPlistDataType type, String path, String subPath) {
        this.type = type;
        this.path = path;
        this.subPath = subPath;
    }

    public ARPlistDataType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getSubPath() {
        return subPath;
    }

    /**
     * Folder of the plist file; an empty string when the path has none.
     */
    public String getDirName() {
        if (path == null) {
            return "";
        }
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /**
     * Name of the plist file inside getDirName().
     */
    public String getFileName() {
        return path == null ? "" : new File(path).getName();
    }

    /**
     * Creates the kernel object for this data from its path and sub path.
     */
    protected ARKernelPlistDataInterfaceJNI createJni() {
        return ArKernelBuilder.getInstance().createPlistData(getPath(), getSubPath(), null);
    }

    public ARKernelPlistDataInterfaceJNI getNativeData() {
        return nativeData;
    }

    public void setNativeData(ARKernelPlistDataInterfaceJNI nativeData) {
        this.nativeData = nativeData;
        this.deleted = false;
    }

    /**
     * Called once the kernel object is applied; sends the cached values.
     */
    public void markApplied() {
        applied = true;
        if (nativeData != null) {
            apply();
        }
    }

    /**
     * Called once the kernel object is released; the data can be loaded again later.
     */
    public void markDeleted() {
        deleted = true;
        applied = false;
        nativeData = null;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Data still taking part in a pending operation (inactive) is not deleted.
     */
    public boolean canDelete() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows or hides the layer; refresh sends the change to the kernel.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Sends the visibility to the kernel object while loaded.
     */
    public void refresh() {
        ARKernelPlistDataInterfaceJNI data = nativeData;
        if (data != null) {
            data.setApply(visible);
        }
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }

    /**
     * Data on a negative layer is drawn below the face lift.
     */
    public boolean isBelowFaceLift() {
        return layer < 0;
    }

    /**
     * True when there is no plist file to load.
     */
    public boolean isEmpty() {
        return path == null || path.isEmpty();
    }

    /**
     * True once the kernel object is loaded and applied.
     */
    public boolean isReady() {
        return nativeData != null && applied;
    }

    /**
     * True when the material behind the data is damaged: its plist file is gone or can't be read,
     * so the material has to be fetched again. Data without a path is never dirty.
     */
    public boolean isDirty() {
        if (isEmpty()) {
            return false;
        }
        File file = new File(path);
        return !file.isFile() || !file.canRead();
    }

    /**
     * Whether the layer is drawn as a 3D decoration.
     */
    public boolean is3D() {
        return type != null && type.is3D();
    }

    /**
     * Sends the cached values to the kernel while loaded; otherwise they wait for markApplied.
     */
    public void commit() {
        if (nativeData != null) {
            apply();
        }
    }

    /**
     * Drops the applied state, so the next markApplied sends the values again.
     */
    public void reset() {
        applied = false;
    }

    protected abstract void apply();

    protected ARKernelPartControlInterfaceJNI[] getPartControls() {
        ARKernelPlistDataInterfaceJNI data = nativeData;
        return data == null ? null : data.getPartControls();
    }

    private <T extends ARKernelParamControlJNI> ArrayList<T> getParamControls(Class<T> clazz, int flag) {
        ArrayList<T> result = new ArrayList<>();
        ARKernelPartControlInterfaceJNI[] parts = getPartControls();
        if (parts == null) {
            return result;
        }
        for (ARKernelPartControlInterfaceJNI part : parts) {
            ARKernelParamControlJNI[] params = part.getParamControls();
            if (params == null) {
                continue;
            }
            for (ARKernelParamControlJNI param : params) {
                if (clazz.isInstance(param) && param.getParamFlag() == flag) {
                    result.add(clazz.cast(param));
                }
            }
        }
        return result;
    }

    protected ArrayList<ARKernelParamSliderControlJNI> getSliderControls(int flag) {
        return getParamControls(ARKernelParamSliderControlJNI.class, flag);
    }

    protected ArrayList<ARKernelParamColorControlJNI> getColorControls(int flag) {
        return getParamControls(ARKernelParamColorControlJNI.class, flag);
    }

    protected ArrayList<ARKernelParamCheckControlJNI> getCheckControls(int flag) {
        return getParamControls(ARKernelParamCheckControlJNI.class, flag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", path=" + path + "}";
    }
}
