package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

/**
 * Layer types the AR kernel draws. Each type names the kernel parameters it has: the part alpha
 * slider, the colour control and the lighten slider. A flag of 0 means the type has no such
 * parameter.
 */
public enum ARPlistDataType {
    REMOVE_SPOTS(0, 0, 0),
    BEAUTY(Flags.ALPHA, 0, 0),
    REMOVE_EYEBROWS(0, 0, 0),
    FOUNDATION(Flags.ALPHA, Flags.COLOR, 0),
    MAKEUP_FIRST(Flags.ALPHA, 0, 0),
    ERASER_START(0, 0, 0),
    BRONZERS(Flags.ALPHA, 0, 0),
    BLUSHER(Flags.ALPHA, Flags.COLOR, 0),
    MOUTH(Flags.ALPHA, Flags.COLOR, Flags.LIGHTEN),
    EYE_PUPIL(Flags.ALPHA, 0, 0),
    EYESHADOW(Flags.ALPHA, Flags.COLOR, 0),
    EYELINER(Flags.ALPHA, Flags.COLOR, 0),
    EYELASH(Flags.ALPHA, Flags.COLOR, 0),
    EYEBROW(Flags.ALPHA, Flags.COLOR, 0),
    DOUBLE_EYELID(Flags.ALPHA, 0, 0),
    HAIR_DAUB(0, 0, 0),
    HAIR(Flags.ALPHA, Flags.COLOR, 0),
    ERASER_END(0, 0, 0),
    FACE_LIFT(Flags.ALPHA, 0, 0),
    ACCESSORIES(Flags.ALPHA, 0, 0),
    HEADDRESS(Flags.ALPHA, 0, 0),
    FACE_DECORATE(Flags.ALPHA, 0, 0),
    EAR_DROP(Flags.ALPHA, 0, 0),
    EYE_DECORATE(Flags.ALPHA, 0, 0),
    NECKLACE(Flags.ALPHA, 0, 0),
    SPECIAL_FACE_DECORATE(Flags.ALPHA, 0, 0),
    BACKSIDE(Flags.ALPHA, 0, 0),
    ATMOSPHERE(Flags.ALPHA, 0, 0),
    MAKEUP_BACK(Flags.ALPHA, 0, 0),
    HALF_FACE(0, 0, 0),
    WATERMARK(0, 0, 0);

    /**
     * Kernel parameter flags.
     */
    public static final class Flags {
        public static final int ALPHA = 1;
        public static final int COLOR = 2;
        public static final int LIGHTEN = 4;

        private Flags() {
        }
    }

    private final int partAlphaParamFlag;
    private final int colorParamFlag;
    private final int lightenAlphaParamFlag;

    ARPlistDataType(int partAlphaParamFlag, int colorParamFlag, int lightenAlphaParamFlag) {
        this.partAlphaParamFlag = partAlphaParamFlag;
        this.colorParamFlag = colorParamFlag;
        this.lightenAlphaParamFlag = lightenAlphaParamFlag;
    }

    /**
     * Decorations worn on the head and body are 3D models; makeup layers are flat.
     */
    public boolean is3D() {
        switch (this) {
            case HEADDRESS:
            case EAR_DROP:
            case EYE_DECORATE:
            case NECKLACE:
            case SPECIAL_FACE_DECORATE:
            case BACKSIDE:
            case ATMOSPHERE:
                return true;
            default:
                return false;
        }
    }

    public int getPartAlphaParamFlag() {
        return partAlphaParamFlag;
    }

    public int getColorParamFlag() {
        return colorParamFlag;
    }

    public int getLightenAlphaParamFlag() {
        return lightenAlphaParamFlag;
    }
}
