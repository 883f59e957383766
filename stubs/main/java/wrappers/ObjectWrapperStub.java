// A stand-in replacing the play-services object wrapper stub (binder to interface), written from
// its caller here (TextAppender.readInterfaceAndRecycle).
package wrappers;

import android.os.IBinder;
import android.os.IInterface;

public final class ObjectWrapperStub {
    /** The local interface if the binder has one, otherwise a proxy over the binder; null stays null. */
    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(ObjectWrapper.DESCRIPTOR);
        if (local instanceof ObjectWrapper) {
            return (ObjectWrapper) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy implements ObjectWrapper {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
