/*
 * Holds the single HairPlistData currently applied through AREditManager, replacing it with a
 * remove-then-apply sequence and adjusting its alpha in place. Alpha changes and mask reads need
 * an applied item; without one they log or return null.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar;

import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.HairPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;

public class ARHairEditor {
    private static final String TAG = "Debug_" + ARHairEditor.class.getSimpleName();

    private AREditManager manager;

    private HairPlistData plistData;

    public ARHairEditor(AREditManager manager) {
        this.manager = manager;
    }

    public void setDaubStrength(@FloatRange(from = 0f, to = 1f) float value) {
        if (plistData == null) {
            ARCoreKitLog.error(TAG, "setDaubMode()... mPlistDataHairDaub=null");
            return;
        }

        plistData.setAlpha(value);
        plistData.commit();
    }

    /**
     * Null is accepted: the current item is removed and the editor is left empty, after which
     * setDaubStrength only logs.
     */
    public void setPlistData(@Nullable HairPlistData data) {
        HairPlistData garbage = plistData;
        plistData = data;
        ActionSequence sequence = new ActionSequence.Builder().addRemove(garbage).addApply(data).build();
        manager.dispatch(sequence);
    }

    public float[] getMaskValues() {
        // Returns the item's colours, or null when no item is set.
        if (plistData == null) {
            return null;
        }

        return plistData.getColors();
    }
}
