/*
 * Parameter plist data whose native object is built with a mouth subtype as well as the path and
 * sub-path.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.kernel.ArKernelBuilder;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

public class MouthPlistData extends ParamPlistData {
    private ARMouthType mouthType;

    public void setMouthType(ARMouthType mouthType) {
        this.mouthType = mouthType;
    }

    @Override
    protected ARKernelPlistDataInterfaceJNI createJni() {
        return ArKernelBuilder.getInstance().createPlistData(getPath(), getSubPath(), mouthType);
    }

    public ARMouthType getMouthType() {
        return mouthType;
    }
}
