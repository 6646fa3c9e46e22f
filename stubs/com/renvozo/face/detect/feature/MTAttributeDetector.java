/* Stand-in for the native face attribute detector SDK: only the attribute type names the app passes around. */
package com.renvozo.face.detect.feature;

public class MTAttributeDetector {

    public enum MTAttributeType {
        AGE,
        GENDER,
        RACE,
        JAW,
        CHEEK,
        EYELID
    }
}
