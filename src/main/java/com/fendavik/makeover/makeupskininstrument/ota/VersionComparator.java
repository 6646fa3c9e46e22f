package com.fendavik.makeover.makeupskininstrument.ota;

/**
 * Compares firmware version texts such as "1.2.10" part by part, numerically.
 */
public final class VersionComparator {

    private VersionComparator() {
    }

    /**
     * Positive when first is newer than second, negative when older, 0 when equal. Missing parts
     * count as 0 and non-digits separate parts, so "1.2" equals "1.2.0".
     */
    public static int compare(String first, String second) {
        String[] a = split(first);
        String[] b = split(second);
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            long x = i < a.length ? parse(a[i]) : 0L;
            long y = i < b.length ? parse(b[i]) : 0L;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static String[] split(String version) {
        if (version == null) {
            return new String[0];
        }
        String trimmed = version.trim().replaceAll("^[^0-9]+", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("[^0-9]+");
    }

    private static long parse(String part) {
        if (part.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
