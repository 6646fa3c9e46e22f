package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told about rewarded video events. It declares no calls of its own.
 */
public interface RewardedVideoListener extends IInterface {
}
