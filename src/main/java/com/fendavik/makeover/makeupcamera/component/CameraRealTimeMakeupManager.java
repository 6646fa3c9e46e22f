package com.fendavik.makeover.makeupcamera.component;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;

/**
 * Real-time makeup of the camera: the hand-adjusted beauty parts.
 */
public class CameraRealTimeMakeupManager {

    /**
     * A beauty part the user adjusts from 0 to 100. Center-start parts are neutral at 50 and
     * change the face in either direction; the others start from 0. Skin smoothing and whitening
     * are done by the beauty renderer and have no face-lift part.
     */
    public enum FaceLiftPart {
        SMOOTH(null, false, 60),
        WHITEN(null, false, 40),
        BIG_EYE(ARFaceLiftPart.BIG_EYE, false, 0),
        THIN_FACE(ARFaceLiftPart.THIN_FACE, false, 0),
        CHIN(ARFaceLiftPart.CHIN, true, 50),
        NOSE(ARFaceLiftPart.NOSE, false, 0),
        MOUTH(ARFaceLiftPart.MOUTH, true, 50),
        EYE_DISTANCE(ARFaceLiftPart.EYE_DISTANCE, true, 50),
        SMALL_FACE(ARFaceLiftPart.SMALL_FACE, false, 0),
        NARROW_FACE(ARFaceLiftPart.NARROW_FACE, false, 0),
        HAIR_LINE(ARFaceLiftPart.FOREHEAD, true, 50);

        @Nullable
        private final ARFaceLiftPart arFaceLiftPart;
        private final boolean centerStart;
        private final int defaultValue;

        FaceLiftPart(@Nullable ARFaceLiftPart arFaceLiftPart, boolean centerStart, int defaultValue) {
            this.arFaceLiftPart = arFaceLiftPart;
            this.centerStart = centerStart;
            this.defaultValue = defaultValue;
        }

        @Nullable
        public ARFaceLiftPart getARFaceLiftPart() {
            return arFaceLiftPart;
        }

        public boolean isCenterStart() {
            return centerStart;
        }

        public int getDefaultValue() {
            return defaultValue;
        }
    }
}
