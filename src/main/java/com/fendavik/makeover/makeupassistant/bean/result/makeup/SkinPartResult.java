package com.fendavik.makeover.makeupassistant.bean.result.makeup;

/**
 * The skin labels of a report: skin type, skin colour and skin age, as display texts.
 */
public class SkinPartResult {

    private String skin_quality;
    private String skin_color;
    private String skin_age;

    public String getSkin_quality() {
        return skin_quality;
    }

    public String getSkin_color() {
        return skin_color;
    }

    public String getSkin_age() {
        return skin_age;
    }
}
