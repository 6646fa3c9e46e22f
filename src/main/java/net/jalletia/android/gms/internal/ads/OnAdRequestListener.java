package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told when an ad loader sends a request. It declares no calls of its own.
 */
public interface OnAdRequestListener extends IInterface {
}
