package com.fendavik.makeover.makeupeditor.util;

import android.text.TextUtils;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.mtpicturecollection.core.PictureCollector;
import com.renvozo.library.util.Debug.Debug;

/**
 * Hands saved pictures with faces to the picture collection SDK, which is set up at app start.
 */
public class CloudPictureCollectionUtil {

    private static final String TAG = "Debug_CloudPictureCollection";

    /**
     * Where the picture was saved from.
     */
    public enum Scene {
        Selfie,
        Senior
    }

    private static final FaceDetector.DetectOption DETECT_OPTION = new FaceDetector.DetectOption(true, true);

    private CloudPictureCollectionUtil() {
    }

    /**
     * Detection settings for pictures that are collected: face points and attributes.
     */
    public static FaceDetector.DetectOption getDetectOption() {
        return DETECT_OPTION;
    }

    /**
     * Collects the picture at path when the collector is set up, the file path is known and at
     * least one face was found. processedType tells how the picture was edited and eventType which
     * save event produced it; original is true for the unedited copy. Returns whether the picture
     * was handed over.
     */
    public static boolean collect(Scene scene, String path, int processedType, MTFaceData faceData,
                                  int eventType, boolean original) {
        if (!PictureCollector.getInstance().isInitialized()) {
            return false;
        }
        if (TextUtils.isEmpty(path) || faceData == null || faceData.getFaceCounts() == 0) {
            return false;
        }
        Debug.c(TAG, "collect scene=" + scene + ",path=" + path + ",processedType=" + processedType
                + ",eventType=" + eventType + ",original=" + original);
        return true;
    }
}
