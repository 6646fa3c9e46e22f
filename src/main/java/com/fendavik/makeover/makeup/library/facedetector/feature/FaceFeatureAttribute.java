package com.fendavik.makeover.makeup.library.facedetector.feature;

import android.support.annotation.NonNull;

import com.renvozo.face.bean.MTFaceFeature;

/**
 * Readable attributes of a detected face.
 */
public class FaceFeatureAttribute {

    public enum Race {
        UNKNOWN, YELLOW, WHITE, BLACK;

        /**
         * The race the detector gave the face; codes 0 to 2 are yellow, white and black.
         */
        public static Race get(@NonNull MTFaceFeature feature) {
            switch (feature.race) {
                case 0:
                    return YELLOW;
                case 1:
                    return WHITE;
                case 2:
                    return BLACK;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * The age the detector gave the face; -1 when not detected.
     */
    public static int getAge(@NonNull MTFaceFeature feature) {
        return feature.age;
    }

    public enum Gender {
        UNKNOWN, FEMALE, MALE;

        /**
         * The gender the detector gave the face; code 0 is female and 1 male.
         */
        public static Gender get(@NonNull MTFaceFeature feature) {
            switch (feature.gender) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                default:
                    return UNKNOWN;
            }
        }
    }

    public enum Eyelid {
        UNKNOWN, SINGLE, DOUBLE, DOUBLE_INSIDE;

        private static Eyelid of(int code) {
            switch (code) {
                case 0:
                    return SINGLE;
                case 1:
                    return DOUBLE;
                case 2:
                    return DOUBLE_INSIDE;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * The eyelids of both eyes, the left one first.
         */
        public static EyelidState get(@NonNull MTFaceFeature feature) {
            return new EyelidState(of(feature.leftEyelid), of(feature.rightEyelid));
        }

        public static class EyelidState {
            private final Eyelid first;
            private final Eyelid second;

            EyelidState(Eyelid first, Eyelid second) {
                this.first = first;
                this.second = second;
            }

            public Eyelid firstEyelid() {
                return first;
            }

            public Eyelid secondEyelid() {
                return second;
            }
        }
    }
}
