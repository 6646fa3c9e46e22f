/*
 * Client side of the app event listener. onAppEvent writes both strings in argument order and
 * sends them to the remote listener as transaction 1.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

public final class AppEventListenerProxy extends RemoteProxyBase implements AppEventListener {
    AppEventListenerProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    public final void onAppEvent(String str, String str2) {
        Parcel data = obtainParcel();
        // The order matters, because the receiving stub reads the first string first.
        data.writeString(str);
        data.writeString(str2);
        transact(1, data);
    }
}
