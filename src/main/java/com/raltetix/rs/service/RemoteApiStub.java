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
        attachInterface(this, "com.raltetix.rs.service.IRemoteApi");
    }

    /**
     * A null binder gives null. In-process callers get the local object directly; remote binders
     * are wrapped in a RemoteApiProxy.
     */
    private static RemoteApi asInterface(IBinder paramIBinder) {
        if (paramIBinder == null)
            return null;
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApi");
        if ((localIInterface != null) && (localIInterface instanceof RemoteApi))
            return (RemoteApi) localIInterface;
        return new RemoteApiProxy(paramIBinder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException {
        RemoteApiCallback localRemoteApiCallback = null;
        int j;
        byte[] arrayOfByte;
        switch (paramInt1) {
            default:
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            // 1598968902 is Binder's INTERFACE_TRANSACTION; the reply carries the descriptor.
            case 1598968902:
                paramParcel2.writeString("com.raltetix.rs.service.IRemoteApi");
                return true;
            case 1:
                paramParcel1.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                IBinder localIBinder = paramParcel1.readStrongBinder();
                // A null callback binder reaches registerCallback as null.
                if (localIBinder != null) {
                    IInterface localIInterface = localIBinder.queryLocalInterface("com.raltetix.rs.service.IRemoteApiCallback");
                    if ((localIInterface != null) && ((localIInterface instanceof RemoteApiCallback)))
                        localRemoteApiCallback = (RemoteApiCallback) localIInterface;
                    else
                        localRemoteApiCallback = new RemoteApiCallbackProxy(localIBinder);
                }
                registerCallback(localRemoteApiCallback);
                paramParcel2.writeNoException();
                return true;
            case 2:
                paramParcel1.enforceInterface("com.raltetix.rs.service.IRemoteApi");
                // The array and the length are read in the order the proxy writes them. The length
                // is passed on without a check against the array.
                arrayOfByte = paramParcel1.createByteArray();
                j = paramParcel1.readInt();
                int k = sendData(arrayOfByte, j);
                // writeNoException must come before the result so that the proxy's readException
                // sees a clean header.
                paramParcel2.writeNoException();
                paramParcel2.writeInt(k);
                return true;
        }
    }
}
