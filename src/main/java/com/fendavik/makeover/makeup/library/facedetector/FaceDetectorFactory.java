/*
 * Static entry points that build a FaceDetector for one attribute type or for several at once.
 */
package com.fendavik.makeover.makeup.library.facedetector;

import android.content.Context;

import com.renvozo.face.detect.feature.MTAttributeDetector;

/**
 * Builds face detectors for one or several attribute types.
 */
public class FaceDetectorFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private FaceDetectorFactory() {
    }

    public static FaceDetector createDetector(Context context, MTAttributeDetector.MTAttributeType type) {
        return new FaceDetector(context, type);
    }

    public static FaceDetector createMultiDetector(Context context, MTAttributeDetector.MTAttributeType... types) {
        return new FaceDetector(context, types);
    }
}
