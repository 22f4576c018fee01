/*
 * Defines a Binder IPC contract with a single call that returns a step count. Stub is the
 * receiving side: it decodes incoming transactions and calls the concrete getStepCount.
 * asInterface gives callers either the local object or a Proxy that marshals the call across
 * processes.
 */
package com.weldeza.stepcount.stepcounter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoders;

public interface IStepCounterInterface extends IInterface {

    abstract class Stub extends Binder implements IStepCounterInterface {
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        private static final String DESCRIPTOR = StringDecoders.decodeString("");

        private static final int TRANSACTION_getStepCount = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * A null binder yields null. A same-process object with a matching descriptor is returned
         * unwrapped, skipping Parcel marshalling. Any other binder is wrapped in a new Proxy.
         */
        public static IStepCounterInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IStepCounterInterface) {
                return (IStepCounterInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard interface query with the descriptor, so callers can check
                // which interface the binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getStepCount: {
                    // Rejects the call unless the caller wrote the same descriptor token, matching
                    // writeInterfaceToken in Proxy.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getStepCount();
                    // The reply holds an exception header and then an int, which Proxy reads back
                    // in that order.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IStepCounterInterface {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getStepCount() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStepCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    int getStepCount()  throws RemoteException;

}
