/*
 * Defines the steps run on plist data: collectTo updates a shared list of PlistData, JniApplicable
 * applies through the kernel interface, and JniLoadable adds a load step.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.util.List;

public interface PlistOperation {

    interface JniLoadable extends JniApplicable {
        void load(ARKernelInterfaceJNI arKernelInterfaceJNI);
    }

    interface JniApplicable {
        void apply(ARKernelInterfaceJNI arKernelInterfaceJNI);
    }

    void collectTo(List<PlistData> list);
}
