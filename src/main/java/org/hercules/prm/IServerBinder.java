/*
 * Binder interface of the permission service, with Stub receiving calls and Proxy sending them.
 * Each call carries the token, the long request id and then either the callback's binder or a
 * string array, and onTransact reads them back in that order. asInterface returns the local object
 * in this process and a Proxy otherwise.
 */
package org.hercules.prm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL-style interface of {@link PermissionService}: a client registers the callback of a request id,
 * then asks for the permissions of that request.
 */
public interface IServerBinder extends IInterface {

    void registerCallback(long requestId, IResultCallback callback) throws RemoteException;

    void requestpermission(long requestId, String[] permissions) throws RemoteException;

    abstract class Stub extends Binder implements IServerBinder {
        static final String DESCRIPTOR = "org.hercules.prm.IServerBinder";
        /**
         * Both sides must use the same codes: registerCallback is the first call code and
         * requestpermission the next.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_requestpermission = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServerBinder) {
                return (IServerBinder) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read back becomes a callback through
                    // IResultCallback.Stub.asInterface. An in-process callback is used directly, a
                    // remote one goes through a Proxy, and a null binder gives a null callback.
                    registerCallback(data.readLong(), IResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestpermission:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the id before the array, the order in which Proxy writes them;
                    // changing the order on one side only would misread the parcel.
                    requestpermission(data.readLong(), data.createStringArray());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than these two fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IServerBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(long requestId, IResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(requestId);
                    // A null callback is written as a null binder, which the receiving side turns
                    // back into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestpermission(long requestId, String[] permissions) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(requestId);
                    data.writeStringArray(permissions);
                    remote.transact(TRANSACTION_requestpermission, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels go back in finally, even if transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
