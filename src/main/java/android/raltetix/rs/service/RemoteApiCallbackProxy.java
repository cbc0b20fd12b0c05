/*
 * Client-side binder proxy that delivers service messages to a remote callback by marshalling the
 * byte array into a parcel under the callback interface descriptor.
 */
package android.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteApiCallbackProxy implements IRemoteApiCallback
{
    private IBinder remote;

    RemoteApiCallbackProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public final IBinder asBinder()
    {
        return remote;
    }

    private static String getInterfaceDescriptor()
    {
        return "android.raltetix.rs.service.IRemoteApiCallback";
    }

    public final void onData(byte[] bundle) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.raltetix.rs.service.IRemoteApiCallback");
            data.writeByteArray(bundle);
            // One-way transaction with no reply parcel, so the call returns without waiting for
            // the receiver and reads no remote exception back.
            remote.transact(RemoteApiCallbackStub.TRANSACTION_onData, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            // The parcel goes back to the pool even when transact throws.
            data.recycle();
        }
    }
}
