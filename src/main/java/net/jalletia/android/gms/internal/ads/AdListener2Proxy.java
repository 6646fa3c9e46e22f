package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Calling side of IAdListener for a binder of another process.
 */
final class AdListener2Proxy extends RemoteProxyBase implements AdListener2 {
    AdListener2Proxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdListener");
    }
}
