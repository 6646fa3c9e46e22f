/*
 * Spot-removal plist data with a single on/off setting: setChecked records it and marks dirty bit
 * 1, and apply writes it to every check control under flag 4153, committing each one.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamCheckControlJNI;

import java.util.ArrayList;

public class RemoveSpotsPlistData extends PlistData {
    private BitFlags dirty = new BitFlags();
    private boolean checked;

    private void applyChecked() {
        if (!dirty.has(1)) {
            return;
        }
        // Uses a fixed flag rather than one taken from the data type; with no matching controls,
        // nothing is written.
        ArrayList<ARKernelParamCheckControlJNI> arKernelParamCheckControlJNIS = getCheckControls(4153);
        if (ListUtils.isEmpty(arKernelParamCheckControlJNIS)) {
            return;
        }
        for (ARKernelParamCheckControlJNI jni : arKernelParamCheckControlJNIS) {
            jni.setChecked(checked);
            jni.commit();
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        dirty.add(1);
    }

    @Override
    protected void apply() {
        applyChecked();
    }
}
