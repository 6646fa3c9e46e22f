package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told when an ad is closed. It declares no calls of its own.
 */
public interface AdClosedListener extends IInterface {
}
