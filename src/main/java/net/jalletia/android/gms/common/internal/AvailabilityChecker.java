/*
 * Answers availability checks for API clients by asking an AvailabilityResolver once per minimum
 * APK version and caching the code in a SparseIntArray keyed by that version. Clients that don't
 * need the service get 0 and nothing is cached, and clearCache forgets every stored code.
 */
package net.jalletia.android.gms.common.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;

import net.jalletia.android.gms.common.AvailabilityResolver;
import net.jalletia.android.gms.common.GoogleApiAvailability;
import net.jalletia.android.gms.common.api.Api;

/**
 * Provides a caching layer around {@link AvailabilityResolver} to avoid
 * checking an API for every single use.
 */
public class AvailabilityChecker {
    private final SparseIntArray cache;
    private AvailabilityResolver availability;

    public AvailabilityChecker() {
        this(GoogleApiAvailability.getInstance());
    }

    public AvailabilityChecker(@NonNull AvailabilityResolver provider) {
        this.cache = new SparseIntArray();
        Preconditions.checkNotNull(provider);
        availability = provider;
    }

    public int checkAvailability(@NonNull Context context, @NonNull Api.ApiClient client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);

        if (!client.isGooglePlayServicesRequired()) {
            return 0;
        }

        int m = client.getMinApkVersion();
        // -1 is the not-cached marker here, while 0 is the success code throughout the method.
        int result = cache.get(m, -1);
        if (result != -1) {
            return result;
        }
        // A cached success for a higher minimum version also covers this one.
        for (int i = 0; i < cache.size(); i++) {
            int key = cache.keyAt(i);
            if (key > m && cache.get(key) == 0) {
                result = 0;
                break;
            }
        }
        if (result == -1) {
            result = availability.getAvailabilityCode(context, m);
        }
        // Failure codes are stored as well as successes, so a failure keeps being returned until
        // clearCache runs. For example, with {12000: 0} cached, a query for 11000 stores 0 at
        // 11000 without calling the resolver.
        cache.put(m, result);
        return result;
    }

    public void clearCache() {
        cache.clear();
    }
}
