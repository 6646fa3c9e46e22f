package com.fendavik.makeover.makeup.library.camerakit.capture.frame;

import android.support.annotation.NonNull;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

/**
 * Decides which faces skin analysis leaves out: true skips the face.
 */
public interface FaceFilter {
    boolean filter(@NonNull MTFaceData faceData, @NonNull MTFaceFeature feature);
}
