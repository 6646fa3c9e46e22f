package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told about store purchases started from an ad. It declares no calls of its own.
 */
public interface PlayStorePurchaseListener extends IInterface {
}
