/*
 * Defines a binder interface with three calls, loading an IMSI, answering a challenge and choosing
 * a SIM subscription, plus the plumbing to use it across processes. A service subclasses Stub and
 * implements the three methods, and onTransact unpacks each incoming Parcel by transaction code
 * and calls them. A client passes the service's IBinder to asInterface and gets either the local
 * object or a Proxy2 that packs arguments into Parcels. Both sides must agree on DESCRIPTOR, the
 * transaction numbers and the order in which values are written and read.
 */
package com.att.csoiam.mobilekey.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EapService extends IInterface {
    /**
     * Returns the IMSI value.
     */
    String loadImsi() throws RemoteException;

    /**
     * Returns the response to the given challenge.
     */
    String loadChallengeResponse(String challange) throws RemoteException;

    /**
     * Sets the SIM subscription id to use.
     */
    void setSIMSubscriptionId(int subId) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements EapService {
        /**
         * Interface token written by Proxy2 before every call and checked by the stub with
         * enforceInterface, which rejects a call whose token does not match.
         */
        private static final String DESCRIPTOR = "com.att.csoiam.mobilekey.lib.EapService";
        /**
         * Transaction codes shared by Proxy2 and onTransact; renumbering one side alone sends
         * calls to the wrong method.
         */
        static final int TRANSACTION_loadImsi = 1;
        static final int TRANSACTION_loadChallengeResponse = 2;
        static final int TRANSACTION_setSIMSubscriptionId = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.att.csoiam.mobilekey.lib.EapService interface,
         * generating a proxy if needed.
         */
        public static EapService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // Parcel marshalling; for a remote binder it returns null and a proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof EapService) {
                return (EapService) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                // Answers Binder's built-in descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loadImsi: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.loadImsi();
                    // writeNoException must precede the result, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_loadChallengeResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the same order Proxy2 wrote them, after the interface
                    // token.
                    String _challenge = data.readString();
                    String _result = this.loadChallengeResponse(_challenge);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setSIMSubscriptionId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _subId = data.readInt();
                    this.setSIMSubscriptionId(_subId);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements EapService {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String loadChallengeResponse(String challenge) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(challenge);
                    // Flags 0 makes a blocking two-way call; readException then rethrows any
                    // exception the service reported before the result is read.
                    mRemote.transact(Stub.TRANSACTION_loadChallengeResponse, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels come from a shared pool and are recycled in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String loadImsi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_loadImsi, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSIMSubscriptionId(int subId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(subId);
                    mRemote.transact(Stub.TRANSACTION_setSIMSubscriptionId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
