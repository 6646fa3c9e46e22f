/* Stand-in for the face SDK's detection result: holds the number of faces found (see MTFaceDetector for the stand-in detection). */
package com.renvozo.face.ext;

import android.graphics.RectF;

import com.renvozo.face.bean.MTFaceFeature;

import java.util.ArrayList;

public class MTFaceData {

    private int faceCounts;
    private final ArrayList<RectF> faceRects = new ArrayList<>();
    private final ArrayList<MTFaceFeature> faceFeatures = new ArrayList<>();

    public MTFaceData() {
    }

    public MTFaceData(int faceCounts) {
        this.faceCounts = faceCounts;
    }

    /**
     * Adds one detected face.
     */
    public void addFace(RectF normalizedRect, MTFaceFeature feature) {
        faceRects.add(normalizedRect);
        faceFeatures.add(feature);
        faceCounts = faceFeatures.size();
    }

    public int getFaceCounts() {
        return faceCounts;
    }

    /**
     * Face rectangles, one per face, normalised to the picture size.
     */
    public ArrayList<RectF> getFaceRects() {
        return faceRects;
    }

    /**
     * Features of each face mapped to the detection frame; the stand-in detects on the picture
     * itself, so they are the original features.
     */
    public ArrayList<MTFaceFeature> getFaceFeautures() {
        return faceFeatures;
    }

    /**
     * Features of each face, in detection order.
     */
    public ArrayList<MTFaceFeature> getFaceFeaturesOriginal() {
        return faceFeatures;
    }
}
