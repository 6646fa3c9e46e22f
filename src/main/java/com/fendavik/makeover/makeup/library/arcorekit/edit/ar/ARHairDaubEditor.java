/*
 * Keeps one hair colour item and one daub item applied to the kernel as a pair through
 * AREditManager, and lets the daub item's level, shade and path be changed afterwards.
 * applyHairData swaps in a new pair with one sequence that removes the previous pair and applies
 * the new one on a shared layer. The setters work only after applyHairData has run; before that
 * they log an error and return.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.HairDaubPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;

public class ARHairDaubEditor {
    private static final String TAG = "Debug_" + ARHairDaubEditor.class.getSimpleName();

    private AREditManager manager;

    private ParamPlistData colorData;
    private HairDaubPlistData daubData;

    public ARHairDaubEditor(AREditManager manager) {
        this.manager = manager;
    }

    /**
     * Changes the level and commits it; unlike applyHairData it dispatches no sequence.
     */
    public void setDaubMode2(int value) {
        if (daubData == null) {
            ARCoreKitLog.error(TAG, "setDaubMode()... mPlistDataHairDaub=null");
            return;
        }

        daubData.setLevel(value);
        daubData.commit();
    }

    public void applyHairData(@NonNull ParamPlistData hairColor,
                              @NonNull HairDaubPlistData daubMode,
                              int layer) {
        // Previous items are kept so the same sequence removes them; on the first call both are
        // null.
        ParamPlistData colorGarbage = colorData;
        HairDaubPlistData daubGarbage = daubData;

        colorData = hairColor;
        daubData = daubMode;

        // apply the current layer
        hairColor.setLayer(layer);
        daubMode.setLayer(layer);

        ActionSequence sequence = new ActionSequence.Builder()
                .addRemove(colorGarbage).addRemove(daubGarbage)
                .addApply(colorData).addApply(daubData)
                .build();

        // Links the daub item to the colour item after the sequence is built but before dispatch,
        // so the link is in place when the manager collects and loads them.
        daubData.setSource(colorData);

        manager.dispatch(sequence);
    }

    public void saveDaubMask2(String path) {
        if (daubData == null) {
            ARCoreKitLog.error(TAG, "saveDaubMask()... mPlistDataHairDaub=null");
            return;
        }

        // Only stores the path; no commit is made here.
        daubData.setDaubPath(path);
    }

    public void setBrushSize2(int size) {
        if (daubData == null) {
            ARCoreKitLog.error(TAG, "setBrushSize()... mPlistDataHairDaub=null");
            return;
        }

        // The brush size is written as the shade, then committed.
        daubData.setShade(size);
        daubData.commit();
    }
}
