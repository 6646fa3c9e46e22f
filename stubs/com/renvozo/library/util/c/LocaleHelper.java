/* Stand-in for the vendor locale helper: tells whether the device language is (simplified) Chinese. */
package com.renvozo.library.util.c;

import java.util.Locale;

public class LocaleHelper {

    private LocaleHelper() {
    }

    /** Simplified Chinese: language zh with country CN (or the Hans script). */
    public static boolean isZhCn() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }

    /** Any Chinese: language zh. */
    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
