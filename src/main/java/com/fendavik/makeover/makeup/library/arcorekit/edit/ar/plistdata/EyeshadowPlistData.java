/*
 * Keeps one colour array per eye shadow slot and, in apply, sends the common parameters through
 * the superclass, then every cached colour to each static part control of the loaded kernel
 * object. The setter and apply lock the same map, so the map never changes while it is being sent.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

import java.util.EnumMap;
import java.util.Map;

/**
 * Eye shadow layer. Besides the common parameters it keeps one colour (with alpha) per eye shadow
 * slot, sent to the static parts.
 */
public class EyeshadowPlistData extends ParamPlistData {

    private final EnumMap<AREyeShadowColor, float[]> colors = new EnumMap<>(AREyeShadowColor.class);

    public void setColor(AREyeShadowColor slot, float[] colorAlpha) {
        synchronized (colors) {
            // The caller's array is stored as is, so later changes to it reach the next apply.
            colors.put(slot, colorAlpha);
        }
    }

    @Override
    protected void apply() {
        super.apply();
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return;
        }
        synchronized (colors) {
            for (ARKernelPartControlInterfaceJNI child : children) {
                // Only static parts take eye shadow colours; other parts are skipped.
                if (!(child instanceof ARKernelStaticPartControlInterfaceJNI)) {
                    continue;
                }
                for (Map.Entry<AREyeShadowColor, float[]> entry : colors.entrySet()) {
                    ((ARKernelStaticPartControlInterfaceJNI) child).setEyeShadowColor(entry.getKey().getEyeShadowType(), entry.getValue());
                }
            }
        }
    }
}
