package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told about clicks on an ad. It declares no calls of its own.
 */
public interface AdClickListener extends IInterface {
}
