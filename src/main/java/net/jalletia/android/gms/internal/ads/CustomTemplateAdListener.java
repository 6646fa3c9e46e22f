package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Binder interface told when a custom template ad has loaded. It declares no calls of its own.
 */
public interface CustomTemplateAdListener extends IInterface {
}
