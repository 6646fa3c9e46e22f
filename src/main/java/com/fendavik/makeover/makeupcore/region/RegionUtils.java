/*
 * Reports whether the country of the default locale is in a fixed list of Asian codes; an empty or
 * unlisted country gives false.
 */
package com.fendavik.makeover.makeupcore.region;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Region of the user, taken from the device locale.
 */
public class RegionUtils {
    private static final List<String> ASIA = Arrays.asList("CN", "TW", "HK", "MO", "JP", "KR", "SG", "MY",
            "TH", "VN", "ID", "PH", "IN", "KH", "LA", "MM", "BN");

    private RegionUtils() {
    }

    public static boolean isAsia() {
        return ASIA.contains(Locale.getDefault().getCountry().toUpperCase(Locale.US));
    }
}
