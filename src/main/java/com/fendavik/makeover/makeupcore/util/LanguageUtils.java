package com.fendavik.makeover.makeupcore.util;

import java.util.Locale;

/**
 * The device language as the server expects it.
 */
public class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * Language tag for requests: "zh-Hans" / "zh-Hant" for Chinese, otherwise the ISO language
     * code (e.g. "en", "ja").
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry().toUpperCase(Locale.US);
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equalsIgnoreCase(locale.getScript());
            return traditional ? "zh-Hant" : "zh-Hans";
        }
        return language;
    }

    /**
     * Locale of the device as language_COUNTRY (e.g. "en_US"), or just the language.
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Country of the device locale (ISO code), may be empty.
     */
    public static String getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }
}
