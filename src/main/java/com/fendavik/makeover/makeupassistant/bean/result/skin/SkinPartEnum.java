package com.fendavik.makeover.makeupassistant.bean.result.skin;

/**
 * The skin findings of a report, by the key the server and the local analysis use.
 */
public enum SkinPartEnum {
    ACNE("acne"),
    SPOT("spot"),
    BLACKHEAD("blackhead"),
    DARK_CIRCLE("dark_circles"),
    WRINKLE("wrinkle"),
    PORE("pore"),
    SENSITIVE("sensitive_muscle");

    private final String key;

    SkinPartEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
