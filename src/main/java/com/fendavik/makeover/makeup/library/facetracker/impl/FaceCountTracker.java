/*
 * Reduces face data to a face count and reports a state from how that count differs from the count
 * stored by the previous call. The tracker therefore keeps state and depends on call order.
 */
package com.fendavik.makeover.makeup.library.facetracker.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.facetracker.FaceTracker;
import com.renvozo.face.ext.MTFaceData;

public class FaceCountTracker implements FaceTracker{

    /**
     * Count from the previous call. It starts at 0, so a first call with no faces reports
     * UNCHANGED.
     */
    private int faceCount = 0;

    @NonNull
    @Override
    public TrackState track(@Nullable MTFaceData mtFaceData) {
        int curCount = 0;
        if (mtFaceData !=null){
            curCount = mtFaceData.getFaceCounts();
        }
        // Null data counts as 0 faces. For example, 2 then 2 gives UNCHANGED, 2 then 0 or null
        // gives DISAPPEARED, and 1 then 3 gives APPEARED_OR_CHANGED.
        if (faceCount == curCount){
            return  TrackState.UNCHANGED;
        }
        faceCount = curCount;
        return faceCount == 0 ? TrackState.DISAPPEARED: TrackState.APPEARED_OR_CHANGED;
    }
}
