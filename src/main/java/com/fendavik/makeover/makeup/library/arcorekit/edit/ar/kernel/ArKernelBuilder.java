package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.kernel;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParseData.ARKernelMakeupPartColorData;

/**
 * Shared kernel used to create plist data objects and to read part colour files outside a render
 * session.
 */
public class ArKernelBuilder {

    private final ARKernelInterfaceJNI kernel = new ARKernelInterfaceJNI();

    private ArKernelBuilder() {
    }

    private static final class Holder {
        private static final ArKernelBuilder INSTANCE = new ArKernelBuilder();
    }

    public static ArKernelBuilder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null mouth type reaches the kernel as -1.
     */
    public ARKernelPlistDataInterfaceJNI createPlistData(String path, String subPath, @Nullable ARMouthType mouthType) {
        return kernel.createPlistData(path, subPath == null ? "" : subPath, "", mouthType == null ? -1 : mouthType.getNativeType());
    }

    public ARKernelMakeupPartColorData parseMakeupPartColor(String path) {
        return new ARKernelMakeupPartColorData(path);
    }
}
