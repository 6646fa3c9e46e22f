package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told when a native app-install ad has loaded. It declares no calls of its own.
 */
public interface NativeAppInstallAdListener extends IInterface {
}
