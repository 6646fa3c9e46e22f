package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface naming the ad system a manager serves, sent with its name. It declares no calls of its own.
 */
public interface AdSystemType extends IInterface {
}
