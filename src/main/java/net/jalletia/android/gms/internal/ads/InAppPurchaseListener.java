package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told about in-app purchases started from an ad. It declares no calls of its own.
 */
public interface InAppPurchaseListener extends IInterface {
}
