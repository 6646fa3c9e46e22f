package net.jalletia.android.gms.common.api;

/**
 * Names one API that clients connect to. Scopes in client settings are kept per Api.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** A client of an API, as far as the availability check needs it. */
    public interface ApiClient {
        /** Whether the client needs the services package at all. */
        boolean isGooglePlayServicesRequired();

        /** Lowest services version the client works with. */
        int getMinApkVersion();
    }
}
