/*
 * Client-side binder proxy for the service API. Each call marshals its arguments into a parcel and
 * performs a synchronous transaction using the codes defined in RemoteApiStub. It then rethrows
 * any exception the service reported.
 */
package android.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteApiProxy implements IRemoteApi
{
    private IBinder remote;

    RemoteApiProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public final IBinder asBinder()
    {
        return remote;
    }

    private static String getInterfaceDescriptor()
    {
        return "android.raltetix.rs.service.IRemoteApi";
    }

    public final void registerCallback(IRemoteApiCallback callback) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("android.raltetix.rs.service.IRemoteApi");
            // A null callback is sent as a null binder; the stub then registers null, which clears
            // the service's callback.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);

            remote.transact(RemoteApiStub.TRANSACTION_registerCallback, data, reply, 0);
            // Rethrows an exception the service recorded in the reply; a clean reply just moves
            // past the status header.
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public final int handleRequest(byte[] bundle, int bundleSize) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.raltetix.rs.service.IRemoteApi");
            // Array first, then length: the stub reads them back in this order, so changing the
            // order breaks the unpacking.
            data.writeByteArray(bundle);
            data.writeInt(bundleSize);

            remote.transact(RemoteApiStub.TRANSACTION_handleRequest, data, reply, 0);
            reply.readException();

            // Read only after readException, mirroring writeNoException followed by writeInt in
            // the stub.
            return reply.readInt();
        }
        finally
        {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
