/*
 * Lists beauty parts, each with a native parameter flag and a capability bit. Bit 1 marks a part
 * as on/off, and bit 2 marks it as adjustable by slider. WHITEN is the only part that supports a
 * slider, and all the others are check-only.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;

@Deprecated
public enum ARBeautyPart {
    AUTO_CONTRAST(8448, 1),
    ADJUST_TUNE(8449, 1),
    BRIGHT_EYES(8450, 1),
    DARK_CIRCLES(8451, 1),
    BEAUTIFY(8452, 1),
    WHITEN(4156, 2),
    SMART_SHAPE(8453, 1),
    BIG_EYES(8454, 1),
    WHITE_TEETH(8455, 1),
    REMOVE_SPOTS(8456, 1),
    ABROAD(8458, 1);

    private BitFlags mBitFlag;
    private int mParamFlag;

    private ARBeautyPart(int paramFlag, int bitFlag) {
        this.mBitFlag = new BitFlags();
        this.mParamFlag = paramFlag;
        this.mBitFlag.add(bitFlag);
    }

    public int getParamFlag() {
        return this.mParamFlag;
    }

    /**
     * Each constant stores exactly one bit, so a part answers true to at most one of these two
     * checks.
     */
    public boolean isCheckSupported() {
        return this.mBitFlag.has(1);
    }

    public boolean isSlideSupported() {
        return this.mBitFlag.has(2);
    }
}
