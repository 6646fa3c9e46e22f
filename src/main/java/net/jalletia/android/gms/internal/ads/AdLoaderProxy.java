package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Calling side of IAdLoader for a binder of another process.
 */
final class AdLoaderProxy extends RemoteProxyBase implements AdLoader {
    AdLoaderProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdLoader");
    }
}
