/*
 * Stores at most one PlistData for each ARPlistDataType, keyed by the type that the data reports.
 * Adding data of a type already held replaces the earlier entry.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.layer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

import java.util.HashMap;

public class LayerMap {
    /**
     * Sized to the number of enum constants, since there can be no more keys than that.
     */
    private HashMap<ARPlistDataType, PlistData> layers =
            new HashMap<>(ARPlistDataType.values().length);

    public LayerMap() {
    }

    @Nullable
    public PlistData removeLayer(@NonNull ARPlistDataType plistDataType) {
        // Returns null when no layer of that type is held.
        PlistData plistDate = layers.remove(plistDataType);
        return plistDate;
    }

    public void addLayer(@NonNull PlistData plistData) {
        ARPlistDataType plistDataType = plistData.getType();
        layers.put(plistDataType, plistData);
    }

    @Nullable
    public PlistData getLayer(@NonNull ARPlistDataType plistDataType) {
        return layers.get(plistDataType);
    }
}
