/*
 * Replaces a pair of EraserPlistData items as a unit through AREditManager. Each call dispatches
 * one sequence that removes both previous items and applies both new ones, so both removals and
 * both applies go through a single dispatch.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.EraserPlistData;

public class ARPlistPairUpdater {
    private static final String TAG = "Debug_" + ARPlistPairUpdater.class.getSimpleName();

    private AREditManager manager;

    private EraserPlistData first;
    private EraserPlistData second;

    public ARPlistPairUpdater(AREditManager manager) {
        this.manager = manager;
    }

    public void replacePair(@NonNull EraserPlistData first, @NonNull EraserPlistData second) {
        // Previous pair, both null on the first call.
        EraserPlistData garbage1 = this.first;
        EraserPlistData garbage2 = this.second;
        this.first = first;
        this.second = second;

        ActionSequence sequence = new ActionSequence.Builder()
                .addRemove(garbage1).addRemove(garbage2)
                .addApply(first).addApply(second)
                .build();

        manager.dispatch(sequence);
    }

}
