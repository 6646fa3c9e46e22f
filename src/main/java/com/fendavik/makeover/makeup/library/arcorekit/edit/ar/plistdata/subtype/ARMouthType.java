/*
 * Maps lip finishes to native integer type codes in both directions.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype;

/**
 * Declaration order differs from the native numbering: WATER is 1 and MOIST is 0, so the ordinals
 * cannot be used as codes.
 */
public enum ARMouthType {
    WATER(1),
    MOIST(0),
    MATT(2),
    BIT(3);

    private int mNativeType;

    private ARMouthType(int nativeType) {
        this.mNativeType = nativeType;
    }

    /**
     * Searches linearly and falls back to MOIST for any unknown id. For example, get(7) returns
     * MOIST, the same as get(0).
     */
    public static ARMouthType get(int nativeId) {
        ARMouthType[] types = values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            ARMouthType armouthType = types[i];
            if (armouthType.getNativeType() == nativeId) {
                return armouthType;
            }
        }

        return getDefault();
    }

    public static ARMouthType getDefault() {
        return MOIST;
    }

    public int getNativeType() {
        return this.mNativeType;
    }
}
