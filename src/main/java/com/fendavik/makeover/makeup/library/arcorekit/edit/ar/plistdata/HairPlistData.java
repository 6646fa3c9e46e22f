/*
 * Hair-colour plist data: on top of the inherited parameter handling, it holds a colour array and
 * writes it to every static part control when apply runs. getColors reports the stored array once
 * a colour has been set; otherwise it reads the first static part's colours from the native side.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

public class HairPlistData extends ParamPlistData {
    private BitFlags dirty = new BitFlags();
    /**
     * Kept by reference, so changes a caller makes to the array after setColors show up in the
     * next apply.
     */
    private float[] colors;

    private void applyHairColor() {
        if (!dirty.has(1)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI child : children) {
            if (child instanceof ARKernelStaticPartControlInterfaceJNI) {
                ((ARKernelStaticPartControlInterfaceJNI) child).setColors(colors);
            }
        }
    }

    public void setColors(float[] colors) {
        this.colors = colors;
        dirty.add(1);
    }

    @Override
    protected void apply() {
        // The inherited alpha, colour-parameter and lighten steps run before the hair colour is
        // written.
        super.apply();
        applyHairColor();
    }

    public float[] getColors() {
        // Once set, the stored value wins, even if apply has not yet pushed it to the part
        // controls.
        if (dirty.has(1)) {
            return colors;
        }
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return null;
        }
        for (ARKernelPartControlInterfaceJNI child : children) {
            if (child instanceof ARKernelStaticPartControlInterfaceJNI) {
                return ((ARKernelStaticPartControlInterfaceJNI) child).getColors();
            }
        }
        return null;
    }
}
