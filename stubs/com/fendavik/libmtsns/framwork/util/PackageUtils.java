/* Stand-in for the SNS SDK package helper: asks the PackageManager whether an app is installed. */
package com.fendavik.libmtsns.framwork.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static final int INSTALLED = 1;
    public static final int NOT_INSTALLED = 0;

    private PackageUtils() {
    }

    public static int getInstallState(Context context, String packageName) {
        if (context == null || packageName == null) {
            return NOT_INSTALLED;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return NOT_INSTALLED;
        }
    }
}
