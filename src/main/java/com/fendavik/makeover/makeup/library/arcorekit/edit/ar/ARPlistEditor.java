/*
 * Manages plist data items for one fixed layer: one item per ARPlistDataType in a LayerMap, plus a
 * single face-lift item held apart from that map. Applying an item stamps it with the editor's
 * layer and dispatches one sequence that removes the item it replaces and applies the new one.
 * Alpha setters change an already applied item in place and commit it without dispatching, and
 * return early when there is nothing to change.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARFaceLiftData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.layer.LayerMap;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;

public class ARPlistEditor {
    private static final String TAG = "Debug_" + ARPlistEditor.class.getSimpleName();

    private AREditManager manager;
    /**
     * Layer index given to every item this editor applies, fixed at construction.
     */
    private int layer;

    private LayerMap dataStore = new LayerMap();
    private ARFaceLiftData faceLiftData;

    public ARPlistEditor(@NonNull AREditManager manager, int layer) {
        this.manager = manager;
        this.layer = layer;
    }

    public void applyType(@NonNull ARPlistDataType type) {
        // Removes the stored item of this type and dispatches its removal; a type with no stored
        // item is a no-op.
        PlistData data = dataStore.removeLayer(type);
        if (data == null) {
            return;
        }

        ActionSequence sequence = new ActionSequence.Builder()
                .addRemove(data)
                .build();

        manager.dispatch(sequence);
    }

    public void setTypeAlpha(@NonNull ARPlistDataType type,
                             @FloatRange(from = 0f, to = 1f) float value) {
        PlistData data = dataStore.getLayer(type);
        if (data == null) {
            return;
        }

        // The stored item must be a ParamPlistData or the cast throws ClassCastException; a type
        // with no stored item is silently ignored.
        ParamPlistData paramPlistData = (ParamPlistData) data;
        paramPlistData.setAlpha(value);
        paramPlistData.commit();
    }

    public void applyData(@NonNull PlistData data) {

        // Read before addLayer stores the new item, so the replaced one is captured and removed in
        // the same sequence.
        PlistData garbage = dataStore.getLayer(data.getType());

        // apply the current layer
        data.setLayer(layer);
        dataStore.addLayer(data);

        ActionSequence sequence = new ActionSequence.Builder()
                .addRemove(garbage)
                .addApply(data)
                .build();

        manager.dispatch(sequence);
    }

    public void applyFaceLift(@NonNull ARFaceLiftData data) {
        // Face-lift data bypasses dataStore, so each editor holds only one face-lift item at a
        // time.
        ARFaceLiftData garbage = faceLiftData;
        this.faceLiftData = data;

        faceLiftData.setLayer(layer);

        ActionSequence sequence = new ActionSequence.Builder()
                .addRemove(garbage)
                .addApply(data)
                .build();

        manager.dispatch(sequence);
    }

    public void adjustFaceLiftAlpha2(ARFaceLiftPart part,
                                     @FloatRange(from = 0f, to = 1f) float alpha) {
        // Logs and returns when no face-lift item has been applied yet.
        if (faceLiftData == null) {
            ARCoreKitLog.error(TAG, "adjustFaceLiftAlpha()...mPlistDataFaceLift=null");
            return;
        }

        faceLiftData.setPartAlpha(part, alpha);
        faceLiftData.commit();
    }
}
