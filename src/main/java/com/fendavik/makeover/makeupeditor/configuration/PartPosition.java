package com.fendavik.makeover.makeupeditor.configuration;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;

/**
 * Makeup parts. Each part has the value the server and the stored materials use, the native part
 * id of the makeup kernel, the name sent with statistics, and the AR layer type it is drawn on.
 * Colour sub-parts share the layer of their part; their native ids are the part id times 100
 * plus 1 (eyebrow 4 gives eyebrow colour 401).
 */
public enum PartPosition {
    UNKNOWN(-1, -1, "", null),
    FOUNDATION(1, 1, "粉底", ARPlistDataType.FOUNDATION),
    MOUTH(2, 2, "唇彩", ARPlistDataType.MOUTH),
    BLUSHER(3, 3, "腮红样式", ARPlistDataType.BLUSHER),
    BLUSHER_COLOR(601, 601, "腮红颜色", ARPlistDataType.BLUSHER),
    EYE_BROW(4, 4, "眉毛", ARPlistDataType.EYEBROW),
    EYE_BROW_COLOR(401, 401, "眉毛颜色", ARPlistDataType.EYEBROW),
    EYE_SHADOW(5, 5, "眼影", ARPlistDataType.EYESHADOW),
    BRONZERS(6, 6, "五官立体", ARPlistDataType.BRONZERS),
    EYE_PUPIL(7, 7, "美瞳", ARPlistDataType.EYE_PUPIL),
    ACCESSORIES(8, 8, "装扮", ARPlistDataType.ACCESSORIES),
    DOUBLE_EYELID(9, 9, "双眼皮", ARPlistDataType.DOUBLE_EYELID),
    EYE_LINER(10, 10, "眼线", ARPlistDataType.EYELINER),
    EYE_LINER_COLOR(1001, 1001, "眼线颜色", ARPlistDataType.EYELINER),
    EYE_LASH(11, 11, "睫毛", ARPlistDataType.EYELASH),
    EYE_LASH_COLOR(1101, 1101, "睫毛颜色", ARPlistDataType.EYELASH),
    HAIR(12, 12, "染发", ARPlistDataType.HAIR),
    MAKEUP_FIRST(13, 13, "MAKEUP_FIRST", ARPlistDataType.MAKEUP_FIRST),
    MAKEUP_BACK(14, 14, "MAKEUP_BACK", ARPlistDataType.MAKEUP_BACK),
    HEADWEAR(15, 15, "HEADWEAR", ARPlistDataType.HEADDRESS),
    EYE_DECORATE(16, 16, "EYE_DECORATE", ARPlistDataType.EYE_DECORATE),
    EARDROP(17, 17, "EARDROP", ARPlistDataType.EAR_DROP),
    BEAUTY_DEGREE(18, 18, "BEAUTY_DEGREE", ARPlistDataType.BEAUTY),
    AR(19, 19, "AR", null),
    WATERMARK(20, 20, "WATERMARK", ARPlistDataType.WATERMARK);

    private final int value;
    private final int nativeValue;
    private final String statisticName;
    private final ARPlistDataType arPlistDataType;

    PartPosition(int value, int nativeValue, String statisticName, ARPlistDataType arPlistDataType) {
        this.value = value;
        this.nativeValue = nativeValue;
        this.statisticName = statisticName;
        this.arPlistDataType = arPlistDataType;
    }

    /**
     * Looks a part up by its value; unknown values give UNKNOWN, never null.
     */
    public static PartPosition get(int value) {
        for (PartPosition position : values()) {
            if (position.value == value) {
                return position;
            }
        }
        return UNKNOWN;
    }

    /**
     * Looks a part up by its native id; unknown ids give UNKNOWN, never null.
     */
    public static PartPosition getByNativeValue(int nativeValue) {
        for (PartPosition position : values()) {
            if (position.nativeValue == nativeValue) {
                return position;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }

    public int getNativeValue() {
        return nativeValue;
    }

    public String getStatisticName() {
        return statisticName;
    }

    /**
     * The AR layer type, or null for UNKNOWN and AR.
     */
    public ARPlistDataType getARPlistDataType() {
        return arPlistDataType;
    }
}
