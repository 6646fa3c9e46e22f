/* Stand-in for an AR kernel static part: keeps colours, eye shadow colours and watermark data set on it. */
package com.renvozo.mtlab.arkernelinterface.core.PartControl;

import android.graphics.RectF;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;

import java.util.EnumMap;

public class ARKernelStaticPartControlInterfaceJNI extends ARKernelPartControlInterfaceJNI {

    public enum EyeShadowType {
        EyeShadowFirst,
        EyeShadowSecond,
        EyeShadowSequins,
        EyeShadowThird,
        EyeShadowFourth
    }

    public enum WaterMarkAlign {
        WaterMark_ALIGN_LEFT_TOP,
        WaterMark_ALIGN_RIGHT_TOP,
        WaterMark_ALIGN_LEFT_BOTTOM,
        WaterMark_ALIGN_RIGHT_BOTTOM,
        WaterMark_ALIGN_MIDDLE_TOP,
        WaterMark_ALIGN_MIDDLE_BOTTOM
    }

    /**
     * Watermark data: the bound, the image file and the alignment.
     */
    public static class WatermarkData {
        public RectF bound;
        public String filePath;
        public WaterMarkAlign align;
    }

    private final boolean switchable;
    private float[] colors;
    private final EnumMap<EyeShadowType, float[]> eyeShadowColors = new EnumMap<>(EyeShadowType.class);
    private WatermarkData watermark;

    public ARKernelStaticPartControlInterfaceJNI(int type, boolean switchable) {
        super(type);
        this.switchable = switchable;
    }

    /**
     * Whether the part follows the visibility switch.
     */
    public boolean isSwitchable() {
        return switchable;
    }

    public void setColors(float[] colors) {
        this.colors = colors;
    }

    public float[] getColors() {
        return colors;
    }

    public void setEyeShadowColor(EyeShadowType type, float[] colorAlpha) {
        eyeShadowColors.put(type, colorAlpha);
    }

    public float[] getEyeShadowColor(EyeShadowType type) {
        return eyeShadowColors.get(type);
    }

    public void setWatermark(WatermarkData watermark) {
        this.watermark = watermark;
    }

    /**
     * Watermark data of the part, null when it has none.
     */
    public WatermarkData getWatermark() {
        return watermark;
    }
}
