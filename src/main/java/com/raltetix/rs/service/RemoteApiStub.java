package com.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteApiStub extends Binder implements RemoteApi {
    /**
     * The descriptor must equal the token RemoteApiProxy writes, or enforceInterface rejects the
     * call.
     */
    private static final String DESCRIPTOR = "com.raltetix.rs.service.IRemoteApi";
    /**
     * These codes must equal the ones RemoteApiProxy passes to transact.
     */
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_sendData = 2;

    public RemoteApiStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. In-process callers get the local object directly; remote binders
     * are wrapped in a RemoteApiProxy.
     */
    private static RemoteApi asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin != null) && (iin instanceof RemoteApi))
            return (RemoteApi) iin;
        return new RemoteApiProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        RemoteApiCallback callback = null;
        int length;
        byte[] bytes;
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            // The reply carries the descriptor.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                IBinder callbackBinder = data.readStrongBinder();
                // A null callback binder reaches registerCallback as null.
                if (callbackBinder != null) {
                    IInterface iin = callbackBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
                    if ((iin != null) && ((iin instanceof RemoteApiCallback)))
                        callback = (RemoteApiCallback) iin;
                    else
                        callback = new RemoteApiCallbackProxy(callbackBinder);
                }
                registerCallback(callback);
                reply.writeNoException();
                return true;
            case TRANSACTION_sendData:
                data.enforceInterface(DESCRIPTOR);
                // The array and the length are read in the order the proxy writes them. The length
                // is passed on without a check against the array.
                bytes = data.createByteArray();
                length = data.readInt();
                int result = sendData(bytes, length);
                // writeNoException must come before the result so that the proxy's readException
                // sees a clean header.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
        }
    }
}
