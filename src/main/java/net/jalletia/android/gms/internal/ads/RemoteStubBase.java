package net.jalletia.android.gms.internal.ads;

import net.jalletia.android.gms.internal.binder.BinderStub;

/**
 * Receiving side of the ad binder interfaces: checks each call's interface token and hands the
 * call to dispatchTransaction.
 */
public abstract class RemoteStubBase extends BinderStub {
    protected RemoteStubBase(String descriptor) {
        super(descriptor);
    }
}
