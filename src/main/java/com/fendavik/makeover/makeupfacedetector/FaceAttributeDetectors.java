/*
 * Hands out face attribute detectors built through FaceDetectorFactory with the application
 * context: one shared multi-attribute detector that is created lazily, or a new detector on each
 * create call. getDetector uses double-checked locking on a volatile field, so callers that arrive
 * at the same time on first use all get the same instance.
 */
package com.fendavik.makeover.makeupfacedetector;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetectorFactory;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.library.application.BaseApplication;

public class FaceAttributeDetectors {

    /**
     * Volatile so that a thread reading it outside the lock sees the detector only once it is
     * fully built.
     */
    private static volatile FaceDetector sharedDetector;

    /**
     * One attribute detector shared by callers that detect now and then; created on first use.
     */
    public static FaceDetector getDetector() {
        if (sharedDetector == null) {
            synchronized (FaceAttributeDetectors.class) {
                // The second null check stops a thread that waited on the lock from building a
                // second detector after another thread has set the field.
                if (sharedDetector == null) {
                    sharedDetector = createAttributeDetector();
                }
            }
        }
        return sharedDetector;
    }

    /**
     * Builds a new race-only detector on every call; it is not cached or shared.
     */
    public static FaceDetector createRaceDetector() {
        return FaceDetectorFactory.createDetector(BaseApplication.getApplication(),
                MTAttributeDetector.MTAttributeType.RACE);
    }

    /**
     * Builds a new detector covering age, gender, race, jaw, cheek and eyelid on every call;
     * getDetector calls this once and caches the result.
     */
    public static FaceDetector createAttributeDetector() {
        return FaceDetectorFactory.createMultiDetector(BaseApplication.getApplication(),
                MTAttributeDetector.MTAttributeType.AGE,
                MTAttributeDetector.MTAttributeType.GENDER,
                MTAttributeDetector.MTAttributeType.RACE,
                MTAttributeDetector.MTAttributeType.JAW,
                MTAttributeDetector.MTAttributeType.CHEEK,
                MTAttributeDetector.MTAttributeType.EYELID
        );
    }

}
