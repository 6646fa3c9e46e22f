package net.jalletia.android.gms.common.internal;

import android.os.IInterface;

/**
 * Listener with a single completion callback.
 */
public interface CompletionListener extends IInterface {
    /**
     * Implementations must also supply asBinder, which is inherited from IInterface.
     */
    void onComplete();
}
