package com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect;

/**
 * Beauty effects of the real-time effect renderer.
 */
public enum RtEffectBeautyPart {
    BLUR,
    FACE_COLOR,
    REMOVE_POUCH,
    BRIGHT_EYE,
    WHITE_TEETH,
    FLECK_FLAW,
    NEED_FLECK_FLAW_MASK_DETECT
}
