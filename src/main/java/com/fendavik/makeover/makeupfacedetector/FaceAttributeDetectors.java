package com.fendavik.makeover.makeupfacedetector;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetectorFactory;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.library.application.BaseApplication;

public class FaceAttributeDetectors {

    /**
     * Builds a detector limited to the race attribute only.
     */
    public static FaceDetector createRaceDetector() {
        return FaceDetectorFactory.createDetector(BaseApplication.a(),
                MTAttributeDetector.MTAttributeType.RACE);
    }

    /**
     * One detector covering six attribute types at once, rather than one detector per attribute.
     */
    public static FaceDetector createAttributeDetector() {
        return FaceDetectorFactory.createMultiDetector(BaseApplication.a(),
                MTAttributeDetector.MTAttributeType.AGE,
                MTAttributeDetector.MTAttributeType.GENDER,
                MTAttributeDetector.MTAttributeType.RACE,
                MTAttributeDetector.MTAttributeType.JAW,
                MTAttributeDetector.MTAttributeType.CHEEK,
                MTAttributeDetector.MTAttributeType.EYELID
        );
    }

}
