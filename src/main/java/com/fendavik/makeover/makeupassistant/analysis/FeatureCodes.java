/*
 * Translates analysis enums from the face and skin detectors into the numeric levels and string
 * codes used elsewhere. Each switch lists only some constants, and every other constant falls
 * through to a fallback value after the switch. A null argument makes the switch throw a
 * NullPointerException.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import com.fendavik.makeover.makeup.library.facedetector.feature.FaceFeatureAttribute;
import com.renvozo.core.skin.MTSkinData;

public class FeatureCodes {

    public static int pandaEyeLevelCode(MTSkinData.PANDAEYE_LEVEL level) {
        switch (level) {
            case PE_LEVEL_Mild:
                return 1;
            case PE_LEVEL_Moderate:
                return 2;
            case PE_LEVEL_Serious:
                return 3;
        }
        return 0;
    }

    public static String eyelidTypeCode(FaceFeatureAttribute.Eyelid type) {
        switch (type) {
            case DOUBLE:
                return "bb02";
            case DOUBLE_INSIDE:
                return "bb03";
        }
        return "bb01";
    }

    public static String pandaEyeTypeCode(MTSkinData.PANDAEYE_TYPE type) {
        switch (type) {
            // These ja codes are the three types that logSkinResult counts as dark circles; ja04
            // falls outside them.
            case eye_shadow:
                return "ja02";
            case eye_pigment:
                return "ja01";
            case eye_bloodVessel:
                return "ja03";
        }
        return "ja04";
    }

    public static String skinTypeCode(MTSkinData.SKIN_TYPE type) {
        switch (type) {
            case skinType_dry:
                return "ha02";
            case skinType_neutral:
                return "ha03";
            case skinType_oil:
                return "ha01";
        }
        return "ha04";
    }

}
