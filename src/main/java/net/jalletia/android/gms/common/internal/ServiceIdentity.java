/*
 * Immutable value pairing a service's package name and name with a trust flag and a version. The
 * constructor takes packageName before name, and the getters are package-private.
 */
package net.jalletia.android.gms.common.internal;

import android.support.annotation.NonNull;

/**
 * Identifies a service by package name, name and version.
 */
public class ServiceIdentity {
    @NonNull
    private final String name;
    @NonNull
    private final String packageName;
    private final int version;
    private final boolean trusted;

    public ServiceIdentity(@NonNull String packageName, @NonNull String name,
                           boolean trusted, int version) {
        this.name = name;
        this.packageName = packageName;
        this.trusted = trusted;
        this.version = version;
    }

    @NonNull
    final String getPackageName() {
        return packageName;
    }

    @NonNull
    final String getName() {
        return name;
    }

    final int getVersion() {
        return version;
    }
}
