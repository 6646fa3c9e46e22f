package net.jalletia.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import net.jalletia.android.gms.internal.binder.BinderProxy;
import net.jalletia.android.gms.internal.binder.BinderStub;

/**
 * An object handed across a binder as an opaque handle. Within one process the handle is the stub
 * itself.
 */
public interface IObjectWrapper extends IInterface {

    String DESCRIPTOR = "net.jalletia.android.gms.dynamic.IObjectWrapper";

    abstract class ObjectWrapperStub extends BinderStub implements IObjectWrapper {
        public ObjectWrapperStub() {
            super(DESCRIPTOR);
        }

        /** A null binder gives null; a binder of this process is returned as is. */
        public static IObjectWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return new ObjectWrapperProxy(obj);
        }

        static final class ObjectWrapperProxy extends BinderProxy implements IObjectWrapper {
            ObjectWrapperProxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
