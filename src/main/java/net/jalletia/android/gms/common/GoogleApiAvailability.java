/*
 * Returns the first failed check for the services package, tested in a fixed order: missing, then
 * disabled, then too old. A package that is both disabled and too old therefore reports
 * SERVICE_DISABLED.
 */
package net.jalletia.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks the services package on the device: installed, enabled and at least the version asked
 * for.
 */
public class GoogleApiAvailability implements AvailabilityResolver {
    /** Package that hosts the services. */
    public static final String SERVICES_PACKAGE = "net.jalletia.android.gms";

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /**
     * Package-private; other code uses the shared instance from getInstance.
     */
    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int getAvailabilityCode(Context context, int minApkVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        // When applicationInfo is null, the enabled check is skipped and only the version decides.
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return SERVICE_DISABLED;
        }
        // Example: versionCode 100 with minApkVersion 200 gives SERVICE_VERSION_UPDATE_REQUIRED
        // (2). An equal version passes.
        if (info.versionCode < minApkVersion) {
            return SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return SUCCESS;
    }
}
