/*
 * Builds plist data objects from a spec. Callers fill a PlistDataBuilder with a type, path,
 * sub-path and, for mouths, a mouth type, then freeze it into a PlistDataSpec and pass that to
 * create. DEFAULT picks the PlistData subclass for the type, applies any type-specific setup, and
 * calls init with the type, path and sub-path. PlistDataPresets wraps the builder for fixed
 * bundled data files, each with an empty sub-path. createExtra parses a makeup colour description
 * from a path.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;

public interface PlistDataFactory {
    /**
     * The cast to T is unchecked: the caller's T must match the class chosen for the type, or the
     * assignment at the call site throws ClassCastException.
     */
    PlistDataFactory DEFAULT = new PlistDataFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends PlistData> T create(PlistDataSpec spec) {
            // A null spec, or a spec built without a type, yields null rather than an object.
            if (spec == null) {
                return null;
            }
            PlistData data = null;
            ARPlistDataType type = spec.config.type;
            if (type == null) {
                return null;
            }
            switch (type) {
                case MAKEUP_FIRST:
                case MAKEUP_BACK: {
                    // Makeup data starts with the lighten switch marked off, so its first apply
                    // disables type 5 parts.
                    data = new MakeupPlistData();
                    ((MakeupPlistData) data).setLightenEnabled(false);
                    break;
                }
                case ERASER_START:
                case ERASER_END:
                case REMOVE_EYEBROWS: {
                    // Both eraser ends and eyebrow removal share one class and are told apart only
                    // by the type and path passed to init.
                    data = new EraserPlistData();
                    break;
                }
                case WATERMARK: {
                    data = new WatermarkPlistData();
                    break;
                }
                case REMOVE_SPOTS: {
                    data = new RemoveSpotsPlistData();
                    break;
                }
                case HAIR: {
                    data = new HairPlistData();
                    break;
                }
                case HAIR_DAUB: {
                    data = new HairDaubPlistData();
                    break;
                }
                case BEAUTY: {
                    data = new BeautyPlistData();
                    break;
                }
                case FACE_LIFT: {
                    data = new ARFaceLiftData();
                    break;
                }
                case MOUTH: {
                    MouthPlistData mouth = new MouthPlistData();
                    data = mouth;
                    // The mouth type is set before init; it is null when the builder never
                    // received one.
                    mouth.setMouthType(spec.config.mouthType);
                    break;
                }
                case EYESHADOW: {
                    data = new EyeshadowPlistData();
                    break;
                }
                // Every other type, HALF_FACE among them, gets plain parameter data.
                default: {
                    data = new ParamPlistData();
                    break;
                }
            }
            // Builder fields that were never set reach init as null.
            data.init(type, spec.config.path, spec.config.subPath);
            return (T) data;
        }

        @Override
        public MakeupPartColor createExtra(String path) {
            // A new colour object per call, filled by parsing the given path.
            MakeupPartColor part = new MakeupPartColor();
            part.parse(path);
            return part;
        }
    };

    <T extends PlistData> T create(PlistDataSpec spec);

    MakeupPartColor createExtra(String arMakeUpPath);

    /**
     * Holds the builder itself rather than a copy, so changing the builder after build also
     * changes what this spec yields. The constructor is private, so specs come from build.
     */
    class PlistDataSpec {
        private PlistDataBuilder config;

        private PlistDataSpec(PlistDataBuilder config) {
            this.config = config;
        }

        /**
         * Each setter returns the builder for chaining; any field left unset stays null.
         */
        public static class PlistDataBuilder {
            private ARPlistDataType type;
            private ARMouthType mouthType;
            private String path;
            private String subPath;

            public PlistDataBuilder setType(ARPlistDataType type) {
                this.type = type;
                return this;
            }

            public PlistDataBuilder setMouthType(ARMouthType mouthType) {
                this.mouthType = mouthType;
                return this;
            }

            public PlistDataBuilder setPath(String path) {
                this.path = path;
                return this;
            }

            public PlistDataSpec build() {
                return new PlistDataSpec(this);
            }

            public PlistDataBuilder setSubPath(String subPath) {
                this.subPath = subPath;
                return this;
            }
        }

        /**
         * Ready-made specs for data files bundled with the library; face lift has a still and a
         * real-time variant that share FACE_LIFT.
         */
        public static class PlistDataPresets {
            public static PlistDataSpec eraserEnd() {
                return PlistDataPresets.build(ARPlistDataType.ERASER_END, "arcorekit/arplistdata/eraser/eraser_end.mtdata");
            }


            /**
             * Every preset goes through here, so none sets a mouth type and each sub-path is
             * empty.
             */
            private static PlistDataSpec build(ARPlistDataType type, String path) {
                return new PlistDataBuilder()
                        .setType(type)
                        .setPath(path)
                        .setSubPath("")
                        .build();
            }

            public static PlistDataSpec eraserStart() {
                return PlistDataPresets.build(ARPlistDataType.ERASER_START, "arcorekit/arplistdata/eraser/eraser_start.mtdata");
            }

            public static PlistDataSpec faceLift() {
                return PlistDataPresets.build(ARPlistDataType.FACE_LIFT, "arcorekit/arplistdata/facelift/facelift.mtdata");
            }

            public static PlistDataSpec faceLiftRealTime() {
                return PlistDataPresets.build(ARPlistDataType.FACE_LIFT, "arcorekit/arplistdata/facelift/facelift_real_time.mtdata");
            }

            public static PlistDataSpec hairDaub() {
                return PlistDataPresets.build(ARPlistDataType.HAIR_DAUB, "arcorekit/arplistdata/hairdaub/hair_daub.mtdata");
            }

            public static PlistDataSpec halfFace() {
                return PlistDataPresets.build(ARPlistDataType.HALF_FACE, "arcorekit/arplistdata/half_face.mtdata");
            }

            public static PlistDataSpec removeEyebrows() {
                return PlistDataPresets.build(ARPlistDataType.REMOVE_EYEBROWS, "arcorekit/arplistdata/remove_eyebrows.mtdata");
            }

            public static PlistDataSpec removeSpots() {
                return PlistDataPresets.build(ARPlistDataType.REMOVE_SPOTS, "arcorekit/arplistdata/remove_spots.mtdata");
            }
        }
    }
}
