/*
 * Contract for reporting, per call, whether faces appeared or changed, disappeared, or stayed
 * unchanged, given face data that may be null.
 */
package com.fendavik.makeover.makeup.library.facetracker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;

public interface FaceTracker {
    @NonNull
    TrackState track(@Nullable MTFaceData mtFaceData);

    enum  TrackState {
        APPEARED_OR_CHANGED,
        DISAPPEARED,
        UNCHANGED
    }
}
