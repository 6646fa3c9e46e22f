/* Stand-in for the vendor app-info helper (readable name): whether an app is installed. */
package com.renvozo.library.util.app;

import com.renvozo.library.util.a.AppInfoHelper;

public class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        return AppInfoHelper.isAppInstalled(packageName);
    }
}
