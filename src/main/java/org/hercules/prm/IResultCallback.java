/*
 * Hand-written Binder interface in which Stub is the receiving side and Proxy the sending side.
 * asInterface returns the local object when the binder lives in this process and wraps a remote
 * binder in a Proxy otherwise. Both methods send the interface token and a string array.
 * onTransact checks the token, reads the array and dispatches by transaction code; unknown codes
 * go to Binder.
 */
package org.hercules.prm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL-style callback through which {@link PermissionService} reports the result of one request:
 * {@code accept} when every permission was granted, {@code deny} with the ones refused.
 */
public interface IResultCallback extends IInterface {

    void accept(String[] permissions) throws RemoteException;

    void deny(String[] permissions) throws RemoteException;

    abstract class Stub extends Binder implements IResultCallback {
        static final String DESCRIPTOR = "org.hercules.prm.IResultCallback";
        /**
         * Both ends must use the same codes: accept is the first call code and deny the next.
         * Reordering them would swap the two results across processes.
         */
        static final int TRANSACTION_accept = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_deny = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResultCallback) {
                return (IResultCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_accept || code == TRANSACTION_deny) {
                // enforceInterface throws SecurityException when the parcel's token is not this
                // descriptor, so a foreign parcel is never read as an array.
                data.enforceInterface(DESCRIPTOR);
                String[] permissions = data.createStringArray();
                if (code == TRANSACTION_accept) {
                    accept(permissions);
                } else {
                    deny(permissions);
                }
                // This pairs with reply.readException in Proxy.call, which then returns normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void accept(String[] permissions) throws RemoteException {
                call(TRANSACTION_accept, permissions);
            }

            @Override
            public void deny(String[] permissions) throws RemoteException {
                call(TRANSACTION_deny, permissions);
            }

            private void call(int code, String[] permissions) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(permissions);
                    // Flags of 0 make the call synchronous: transact waits until the other side
                    // has handled it.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
