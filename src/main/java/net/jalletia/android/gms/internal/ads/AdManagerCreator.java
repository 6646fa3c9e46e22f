/*
 * Declares the remote call that builds an ad manager for a given ad size, string, version info and
 * two ints, and returns the new manager's binder.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;

public interface AdManagerCreator extends IInterface {
    IBinder createAdManager(IObjectWrapper iObjectWrapper, AdSizeParcel adSizeParcel, String str, VersionInfoParcel versionInfoParcel, int i, int i2) throws RemoteException;
}
