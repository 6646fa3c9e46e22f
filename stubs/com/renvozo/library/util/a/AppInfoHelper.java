/* Stand-in for the vendor app-info helper: the running app's version code, installed-app checks, opening another app. */
package com.renvozo.library.util.a;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.application.BaseApplication;

public class AppInfoHelper {

    private static final String TAG = "a_2";

    private AppInfoHelper() {
    }

    /** Version code of the running app, 0 when it cannot be read. */
    public static int getVersionCode() {
        Application app = BaseApplication.getApplication();
        if (app == null) {
            return 0;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
            return 0;
        }
    }

    /** Package name of the running app ("" without a running Application). */
    public static String getPackageName() {
        Application app = BaseApplication.getApplication();
        return app == null ? "" : app.getPackageName();
    }

    /** Whether the app with this package name is installed. */
    public static boolean isAppInstalled(String packageName) {
        Application app = BaseApplication.getApplication();
        if (app == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app with this package name; when it is not installed, opens its store page. */
    public static void openApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + packageName, e);
        }
    }
}
