package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface controlling an ad's video. It declares no calls of its own.
 */
public interface VideoController extends IInterface {
}
