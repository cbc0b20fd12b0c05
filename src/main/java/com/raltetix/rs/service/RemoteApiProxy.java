package com.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteApiProxy implements RemoteApi {
    private static String getDescriptor() {
        return "com.raltetix.rs.service.IRemoteApi";

    }

    private IBinder remote;

    RemoteApiProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Flag 0 makes the call synchronous: it blocks until the remote side replies, and
     * readException rethrows any remote failure.
     */
    public final void registerCallback(RemoteApiCallback callback) 
      throws RemoteException
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
        // A null callback is sent as a null binder.
        _data.writeStrongBinder((callback != null)?callback.asBinder():null);
        remote.transact(RemoteApiStub.TRANSACTION_registerCallback, _data, _reply, 0);
        _reply.readException();
      }
      finally {
        // Both parcels are recycled even when transact or readException throws.
        _reply.recycle();
        _data.recycle();      }
    }

    public final int sendData(byte[] data, int data_len) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.raltetix.rs.service.IRemoteApi");
            _data.writeByteArray(data);
            // The write order must match the stub's reads: array first, then length.
            _data.writeInt(data_len);
            remote.transact(RemoteApiStub.TRANSACTION_sendData, _data, _reply, 0);
            _reply.readException();
            return _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
