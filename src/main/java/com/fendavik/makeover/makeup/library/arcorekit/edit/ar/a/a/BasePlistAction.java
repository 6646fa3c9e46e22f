/*
 * Holds the item list and the per-item steps that the concrete actions loop over. loadItem creates
 * and loads a native handle through the kernel interface, applyItem switches an existing handle
 * on, and deleteItem unregisters and releases it. applyItem and deleteItem log and skip items that
 * have no handle, while loadItem skips items that already have one.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.PlistOperation;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

import java.util.List;

public abstract class BasePlistAction implements PlistOperation, PlistOperation.JniApplicable {

    private static final String TAG = "Debug_" + BasePlistAction.class.getSimpleName();

    /**
     * Set by the constructor for apply and remove actions. Delete, clear and unload actions pass
     * null and fill it through setItems in collectTo.
     */
    private List<PlistData> items;

    public BasePlistAction(List<PlistData> dataList) {
        this.items = dataList;
    }

    private ARKernelPlistDataInterfaceJNI createNative(ARKernelInterfaceJNI instance, @NonNull String dirPath,
            @NonNull String key, @Nullable ARMouthType alphaType) {
        // The mouth type's native value is passed only for mouth data; any other data passes -1.
        return instance.createPlistData(dirPath, key, "", alphaType == null ? -1 : alphaType.getNativeType());
    }

    public List<PlistData> getItems() {
        return this.items;
    }

    void applyItem(PlistData data) {
        if (data == null) {
            return;
        }
        ARKernelPlistDataInterfaceJNI nativeData = data.getNativeData();
        // Without a handle there is nothing to switch on, so the item is logged and not marked
        // applied.
        if (nativeData == null) {
            ARCoreKitLog.b(TAG, "setPlistDataApply()... [" + data + "] already deleted.");
            return;
        }
        nativeData.setApply(true);
        // Registration happens only for a handle that has finished loading; an unloaded one just
        // keeps the apply flag.
        if (nativeData.isLoaded()) {
            nativeData.register();
        }
        data.markApplied();
    }

    boolean loadItem(ARKernelInterfaceJNI interfaceJNI, PlistData data) {
        // An existing handle counts as success, so loading the same item twice creates no second
        // native object.
        if (data.getNativeData() != null) {
            ARCoreKitLog.b(TAG, "loadPlistData()... [" + data + "] already loaded.");
            return true;
        }
        ARMouthType alphaType = null;
        if (data instanceof MouthPlistData) {
            alphaType = ((MouthPlistData) data).getMouthType();
        } else if (data instanceof ParamPlistData) {
            ParamPlistData paramData = (ParamPlistData) data;
            MakeupPartColor extraData = paramData.getExtraData();
            if (extraData != null) {
                paramData.setColorValues(extraData.getValues());
                paramData.setStrength(extraData.getStrength());
            }
            float strength = paramData.getStrength();
            // A strength of zero, from the item or its extra data, is raised to full strength 1.0,
            // while 0.4 stays 0.4.
            if (strength == 0.0F) {
                strength = 1.0F;
            }
            paramData.setStrength(strength);
        }
        ARKernelPlistDataInterfaceJNI create = this.createNative(interfaceJNI, data.getDirName(), data.getFileName(), alphaType);
        if (create == null) {
            return false;
        } else {
            boolean load = create.load();
            // The handle is stored even when load() returns false, so the item then counts as
            // loaded to later calls.
            data.setNativeData(create);
            return load;
        }
    }

    void deleteItem(ARKernelInterfaceJNI interfaceJNI, PlistData data) {
        if (data == null) {
            return;
        }

        if (!data.canDelete()) {
            ARCoreKitLog.b(TAG, "deleteNativePlistData()... [" + data + "] cancel delete.");
            return;
        }

        ARKernelPlistDataInterfaceJNI nativeData = data.getNativeData();
        if (nativeData == null) {
            ARCoreKitLog.b(TAG, "deleteNativePlistData()... [" + data + "] already deleted.");
            return;
        }
        // Unregister first, while the handle is still held, then mark the item and hand the handle
        // to the kernel for release.
        if (nativeData.isLoaded()) {
            nativeData.unregister();
        }
        data.markDeleted();
        interfaceJNI.releasePlistData(nativeData);
    }

    public void setItems(List<PlistData> dataList) {
        this.items = dataList;
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(this.getItems());
    }
}
