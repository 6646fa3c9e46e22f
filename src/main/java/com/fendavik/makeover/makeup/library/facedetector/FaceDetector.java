package com.fendavik.makeover.makeup.library.facedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A face detector set up for a fixed set of attribute types. The native detection engine is not
 * part of this build, so init only records the state, no model is loaded, and a detection looks
 * at the picture's own pixels (see MTFaceDetector).
 */
public class FaceDetector {

    private final Context context;
    private final Set<MTAttributeDetector.MTAttributeType> attributeTypes;
    private volatile boolean initialized;
    private volatile int maxFaceCount = 1;

    FaceDetector(Context context, MTAttributeDetector.MTAttributeType... types) {
        this.context = context == null ? null : context.getApplicationContext();
        EnumSet<MTAttributeDetector.MTAttributeType> set = EnumSet.noneOf(MTAttributeDetector.MTAttributeType.class);
        if (types != null) {
            set.addAll(Arrays.asList(types));
        }
        this.attributeTypes = Collections.unmodifiableSet(set);
    }

    /**
     * Prepares the detector. Calling it again is harmless.
     */
    public synchronized void init() {
        initialized = true;
    }

    /**
     * The most faces one detection reports.
     */
    public void setFaceCount(int maxFaceCount) {
        this.maxFaceCount = Math.max(1, maxFaceCount);
    }

    public int getFaceCount() {
        return maxFaceCount;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void release() {
        initialized = false;
    }

    public Context getContext() {
        return context;
    }

    public Set<MTAttributeDetector.MTAttributeType> getAttributeTypes() {
        return attributeTypes;
    }

    public DetectRequest newRequest() {
        return new DetectRequest();
    }

    /**
     * What a detection should compute besides the face rectangles.
     */
    public static class DetectOption {
        private final boolean facePoints;
        private final boolean attributes;

        public DetectOption(boolean facePoints, boolean attributes) {
            this.facePoints = facePoints;
            this.attributes = attributes;
        }

        public boolean isFacePoints() {
            return facePoints;
        }

        public boolean isAttributes() {
            return attributes;
        }
    }

    /**
     * One detection on one picture.
     */
    public class DetectRequest {
        private Bitmap bitmap;
        private final List<RectF> faceRects = new ArrayList<>();
        private DetectOption option;
        private final Set<MTAttributeDetector.MTAttributeType> types =
                EnumSet.noneOf(MTAttributeDetector.MTAttributeType.class);

        public DetectRequest setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Faces already known, so detection only refines them.
         */
        public DetectRequest setFaceRects(List<RectF> rects) {
            faceRects.clear();
            if (rects != null) {
                faceRects.addAll(rects);
            }
            return this;
        }

        public DetectRequest setOption(DetectOption option) {
            this.option = option;
            return this;
        }

        /**
         * Limits the attributes to compute; only types this detector was made for count.
         */
        public DetectRequest setAttributeTypes(MTAttributeDetector.MTAttributeType... attributeTypes) {
            types.clear();
            if (attributeTypes != null) {
                for (MTAttributeDetector.MTAttributeType type : attributeTypes) {
                    if (FaceDetector.this.attributeTypes.contains(type)) {
                        types.add(type);
                    }
                }
            }
            return this;
        }

        /**
         * Runs the detection; a missing or recycled picture holds no face.
         */
        public MTFaceData detect() {
            if (!initialized) {
                init();
            }
            // The native engine is stood in for by a detection on the picture's own pixels.
            return bitmap == null || bitmap.isRecycled() ? new MTFaceData(0)
                    : com.renvozo.face.detect.MTFaceDetector.detect(bitmap);
        }
    }
}
