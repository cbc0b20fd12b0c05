/*
 * Receiving side of the callback binder. Subclasses implement onData, and onTransact unpacks the
 * parcels written by RemoteApiCallbackProxy and hands the array to it.
 */
package android.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteApiCallbackStub extends Binder implements IRemoteApiCallback
{
    static final int TRANSACTION_onData = 1;

    private static final String DESCRIPTOR = "android.raltetix.rs.service.IRemoteApiCallback";

    public RemoteApiCallbackStub()
    {
        // Registers this object under the descriptor, so a same-process queryLocalInterface
        // returns it directly instead of a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    private static IRemoteApiCallback asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        // A local hit skips parcelling entirely; otherwise calls go through
        // RemoteApiCallbackProxy.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null)) && ((iin instanceof IRemoteApiCallback)))
        {
            return ((IRemoteApiCallback)iin);
        }
        return new RemoteApiCallbackProxy(obj);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        boolean result;

        switch (code)
        {
        case TRANSACTION_onData:
        {
            // Throws SecurityException if the sender's interface token does not match this
            // descriptor, before any payload is read.
            data.enforceInterface(DESCRIPTOR);
            byte[] bundle = data.createByteArray();
            // No reply is written, matching the one-way call made by the proxy.
            onData(bundle);

            result = true;
        }
            break;
        case INTERFACE_TRANSACTION:
        {
            // Answers the binder framework's descriptor query with the same string the constructor
            // registered.
            reply.writeString(DESCRIPTOR);
            result = true;
        }
            break;
        default:
            // Any other code goes to Binder's default handling.
            result = super.onTransact(code, data, reply, flags);
        }

        return result;
    }
}
