package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface that supplies the id tying related ad requests together. It declares no calls of its own.
 */
public interface CorrelationIdProvider extends IInterface {
}
