package com.fendavik.makeover.makeup.library.camerakit.capture.frame;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of skin analysis for the preview, built on the camera's face detector. The face filter
 * picks the faces that are analysed.
 */
public class CameraFrameSource {

    private final FaceDetector faceEngine;
    @Nullable
    private FaceFilter faceFilter;

    public CameraFrameSource(@NonNull FaceDetector faceEngine) {
        this.faceEngine = faceEngine;
    }

    public void setFaceFilter(@Nullable FaceFilter faceFilter) {
        this.faceFilter = faceFilter;
    }

    public FaceDetector getFaceEngine() {
        return faceEngine;
    }

    /**
     * The features of the faces in the detection result that the filter keeps.
     */
    public List<MTFaceFeature> selectFaces(@Nullable MTFaceData faceData) {
        List<MTFaceFeature> selected = new ArrayList<>();
        if (faceData == null) {
            return selected;
        }
        for (MTFaceFeature feature : faceData.getFaceFeaturesOriginal()) {
            if (faceFilter == null || !faceFilter.filter(faceData, feature)) {
                selected.add(feature);
            }
        }
        return selected;
    }
}
