package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface of an ad's event listener. It declares no calls of its own.
 */
public interface AdListener2 extends IInterface {
}
