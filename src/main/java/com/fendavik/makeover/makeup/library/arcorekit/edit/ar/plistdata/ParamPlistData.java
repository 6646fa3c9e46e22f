/*
 * Generic parameter plist data: it stores alpha, colour values, colour strength and lighten, and
 * on apply writes each marked one to the native slider or colour controls chosen by flags from the
 * data type. Each setter sets a dirty bit: alpha 1, colour values 2, strength 4, lighten 8. Each
 * apply step returns early when its bit is unset, the type is null, its flag is 0, or no controls
 * match; otherwise it sets and commits every matching control. Subclasses extend apply and must
 * call this version.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamColorControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;

import java.util.ArrayList;

public class ParamPlistData extends PlistData {
    private BitFlags dirty = new BitFlags();
    private float alpha;
    private float strength;
    private float[] colorValues;
    /**
     * Only stored and returned; no apply step reads it.
     */
    private MakeupPartColor extraData;
    private float lighten;

    private void applyAlpha() {
        if (!dirty.has(1)) {
            return;
        }
        if (getType() == null) {
            return;
        }
        int flag = getType().getPartAlphaParamFlag();
        if (flag == 0) {
            return;
        }
        // Every slider control under the part-alpha flag gets the same value.
        ArrayList<ARKernelParamSliderControlJNI> child = getSliderControls(flag);
        if (ListUtils.isEmpty(child)) {
            return;
        }
        for (ARKernelParamSliderControlJNI c : child) {
            c.setValue(alpha);
            c.commit();
        }
    }

    private void applyColor() {
        // Mask 6 is the colour-values bit 2 plus the strength bit 4. Inside the loop each bit is
        // checked again, so only what a setter marked is written.
        if (!dirty.has(6)) {
            return;
        }
        if (getType() == null) {
            return;
        }
        int colorFlag = getType().getColorParamFlag();
        if (colorFlag == 0) {
            return;
        }
        ArrayList<ARKernelParamColorControlJNI> colors = getColorControls(colorFlag);
        if (ListUtils.isEmpty(colors)) {
            return;
        }
        for (ARKernelParamColorControlJNI color : colors) {
            if (dirty.has(2)) {
                color.setValues(colorValues);
            }
            if (dirty.has(4)) {
                color.setStrength(strength);
            }
            // Committed once per control, after both possible writes.
            color.commit();
        }
    }

    private void applyLighten() {
        if (!dirty.has(8)) {
            return;
        }
        if (getType() == null) {
            return;
        }
        // Lighten uses its own flag from the type, separate from the part-alpha flag.
        int flag = getType().getLightenAlphaParamFlag();
        if (flag == 0) {
            return;
        }
        ArrayList<ARKernelParamSliderControlJNI> child = getSliderControls(flag);
        if (ListUtils.isEmpty(child)) {
            return;
        }
        for (ARKernelParamSliderControlJNI c : child) {
            c.setValue(lighten);
            c.commit();
        }
    }

    public void setAlpha(@FloatRange(from = 0, to = 1.0) float alpha) {
        this.alpha = alpha;
        dirty.add(1);
    }

    public void setExtraData(MakeupPartColor extraData) {
        this.extraData = extraData;
    }

    public void setStrength(@FloatRange(from = 0, to = 1.0) float strength) {
        this.strength = strength;
        dirty.add(4);
    }

    public void setColorValues(float[] colorValues) {
        this.colorValues = colorValues;
        dirty.add(2);
    }

    @Override
    @CallSuper
    protected void apply() {
        applyAlpha();
        applyColor();
        applyLighten();
    }

    public MakeupPartColor getExtraData() {
        return extraData;
    }

    /**
     * Returns the last value passed to setStrength (0 before any call), not a value read from the
     * native controls.
     */
    public float getStrength() {
        return strength;
    }

    /**
     * The material's own strength, 0..100: the alpha slider's value in the loaded plist, or 70
     * (the neutral theme strength) while no slider is loaded.
     */
    public int getDefaultStrength() {
        int flag = getType() == null ? 0 : getType().getPartAlphaParamFlag();
        if (flag != 0) {
            ArrayList<ARKernelParamSliderControlJNI> sliders = getSliderControls(flag);
            if (!ListUtils.isEmpty(sliders)) {
                // Only the first slider under the flag is read. Example: a value of 0.456 gives
                // Math.round(45.6) = 46.
                return Math.round(sliders.get(0).getValue() * 100);
            }
        }
        return 70;
    }

    public void setLighten(float lighten) {
        this.lighten = lighten;
        dirty.add(8);
    }
}
