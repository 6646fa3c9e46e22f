/*
 * Declares the one remote call that takes a wrapped object, a string, version info and an int, and
 * returns the binder of a new ad loader builder.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import net.jalletia.android.gms.dynamic.IObjectWrapper;

public interface AdLoaderBuilderCreator extends IInterface {
    IBinder createAdLoaderBuilder(IObjectWrapper iObjectWrapper, String str, VersionInfoParcel versionInfoParcel, int i) throws RemoteException;
}
