/*
 * Client side of the metadata listener. onAdMetadataChanged sends an empty parcel as transaction 1
 * to the remote listener, because the call has no arguments.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

public final class AdMetadataListenerProxy extends RemoteProxyBase implements AdMetadataListener {
    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() {
        transact(1, obtainParcel());
    }
}
