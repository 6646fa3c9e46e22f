package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Version of the installed app, and the check of material/config version ranges against it.
 */
public class VersionUtils {
    private static String sVersionName;

    private VersionUtils() {
    }

    public static String getVersionName() {
        if (sVersionName == null) {
            String name = "";
            Context context = AppContextHolder.getContext();
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (info.versionName != null) {
                        name = info.versionName;
                    }
                } catch (Exception ignored) {
                }
            }
            sVersionName = name;
        }
        return sVersionName;
    }

    /**
     * Internal test builds carry "test" in their version name.
     */
    public static boolean isTestVersion() {
        return getVersionName().toLowerCase(Locale.US).contains("test");
    }

    /**
     * Whether the app version lies in [minVersion, maxVersion]. An empty or unparsable bound
     * does not limit, so a material without a range is always supported.
     */
    public static boolean isVersionSupported(String maxVersion, String minVersion) {
        String current = getVersionName();
        if (TextUtils.isEmpty(current)) {
            return true;
        }
        if (!TextUtils.isEmpty(minVersion) && isValid(minVersion) && compare(current, minVersion) < 0) {
            return false;
        }
        if (!TextUtils.isEmpty(maxVersion) && isValid(maxVersion) && compare(current, maxVersion) > 0) {
            return false;
        }
        return true;
    }

    private static boolean isValid(String version) {
        return version.trim().matches("\\d+(\\.\\d+)*");
    }

    /**
     * Compares dotted versions part by part ("5.10.0" > "5.9"); missing parts count as 0 and
     * anything after the numbers (e.g. "-beta") is ignored.
     */
    public static int compare(String a, String b) {
        String[] pa = numericPrefix(a).split("\\.");
        String[] pb = numericPrefix(b).split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? parse(pa[i]) : 0;
            long vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String numericPrefix(String version) {
        String v = version == null ? "" : version.trim();
        int end = 0;
        while (end < v.length() && (Character.isDigit(v.charAt(end)) || v.charAt(end) == '.')) {
            end++;
        }
        return v.substring(0, end);
    }

    private static long parse(String part) {
        try {
            return part.isEmpty() ? 0 : Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
