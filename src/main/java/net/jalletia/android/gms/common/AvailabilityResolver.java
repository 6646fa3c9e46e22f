package net.jalletia.android.gms.common;

import android.content.Context;

/**
 * Tells whether the services an API needs are present in at least the given version.
 */
public interface AvailabilityResolver {
    /** 0 when available; otherwise one of the codes of {@link GoogleApiAvailability}. */
    int getAvailabilityCode(Context context, int minApkVersion);
}
