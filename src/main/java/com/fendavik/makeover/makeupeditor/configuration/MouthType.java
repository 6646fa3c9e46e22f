package com.fendavik.makeover.makeupeditor.configuration;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.fendavik.makeover.makeupeditor.R;

/**
 * Lip textures. The native type is the value stored with materials and preferences and matches
 * the AR kernel's mouth type of the same name.
 */
public enum MouthType {
    WATER(ARMouthType.WATER, R.drawable.makeup_mouth_type_water),
    MOIST(ARMouthType.MOIST, R.drawable.makeup_mouth_type_moist),
    MATT(ARMouthType.MATT, R.drawable.makeup_mouth_type_matt),
    BIT(ARMouthType.BIT, R.drawable.makeup_mouth_type_bit);

    private final ARMouthType arMouthType;
    private final int iconRes;

    MouthType(ARMouthType arMouthType, int iconRes) {
        this.arMouthType = arMouthType;
        this.iconRes = iconRes;
    }

    /**
     * Looks a texture up by native type; unknown values give the default.
     */
    public static MouthType get(int nativeType) {
        for (MouthType type : values()) {
            if (type.getNativeType() == nativeType) {
                return type;
            }
        }
        return getDefault();
    }

    /**
     * Looks a texture up by the name the server sends (the constant name, case ignored); unknown or
     * missing names give the default.
     */
    public static MouthType getByServiceName(String serviceName) {
        if (serviceName != null) {
            for (MouthType type : values()) {
                if (type.name().equalsIgnoreCase(serviceName.trim())) {
                    return type;
                }
            }
        }
        return getDefault();
    }

    public static MouthType getDefault() {
        return MOIST;
    }

    public int getNativeType() {
        return arMouthType.getNativeType();
    }

    public ARMouthType getARMouthType() {
        return arMouthType;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Display name of the texture.
     */
    public int getNameRes() {
        switch (this) {
            case WATER:
                return R.string.makeup_mouth_type_water_name;
            case MATT:
                return R.string.makeup_mouth_type_matt_name;
            case BIT:
                return R.string.makeup_mouth_type_bit_name;
            default:
                return R.string.makeup_mouth_type_moist_name;
        }
    }

    public String getStaticsName() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
