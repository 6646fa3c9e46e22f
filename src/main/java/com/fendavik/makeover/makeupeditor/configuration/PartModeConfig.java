package com.fendavik.makeover.makeupeditor.configuration;

/**
 * Which part editors offer an extra mode. Part ids are native part values.
 */
public class PartModeConfig {

    private PartModeConfig() {
    }

    /**
     * Parts with a separate colour material: eyebrow, eyeliner and eyelash.
     */
    public static boolean isColorPart(int partId) {
        return partId == PartPosition.EYE_BROW.getNativeValue()
                || partId == PartPosition.EYE_LINER.getNativeValue()
                || partId == PartPosition.EYE_LASH.getNativeValue();
    }

    /**
     * The blusher, whose style and colour are chosen separately.
     */
    public static boolean isBlusherPart(int partId) {
        return partId == PartPosition.BLUSHER.getNativeValue()
                || partId == PartPosition.BLUSHER_COLOR.getNativeValue();
    }
}
