package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface of a built ad loader. It declares no calls of its own.
 */
public interface AdLoader extends IInterface {
}
