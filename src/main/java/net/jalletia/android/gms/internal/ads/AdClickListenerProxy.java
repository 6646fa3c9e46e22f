package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Calling side of IAdClickListener for a binder of another process.
 */
final class AdClickListenerProxy extends RemoteProxyBase implements AdClickListener {
    AdClickListenerProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdClickListener");
    }
}
