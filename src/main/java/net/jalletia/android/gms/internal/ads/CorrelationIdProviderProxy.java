package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Calling side of ICorrelationIdProvider for a binder of another process.
 */
final class CorrelationIdProviderProxy extends RemoteProxyBase implements CorrelationIdProvider {
    CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}
