/*
 * Service-side binder base for the API. onTransact checks the interface token and unpacks the
 * arguments written by RemoteApiProxy. It then calls the abstract registerCallback or
 * handleRequest, which RemoteApiImpl implements, and writes the status and any result into the
 * reply. Transaction codes 1 and 2 are shared with the proxy, so both sides must agree on them.
 */
package android.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteApiStub extends Binder implements IRemoteApi
{
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_handleRequest = 2;

    private static final String DESCRIPTOR = "android.raltetix.rs.service.IRemoteApi";

    public RemoteApiStub()
    {
        // Lets same-process callers get this object back from queryLocalInterface without going
        // through a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an android.raltetix.rs.service.IRemoteApi
     * interface, generating a proxy if needed.
     */
    private static IRemoteApi asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

        if (((iin != null)) && ((iin instanceof IRemoteApi)))
        {
            return ((IRemoteApi)iin);
        }

        return new RemoteApiProxy(obj);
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
        case TRANSACTION_registerCallback:
        {
            // Rejects a parcel whose token does not match this descriptor before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);

            // Converted the same way asInterface would: a local object is used directly and a
            // remote one is wrapped in RemoteApiCallbackProxy. null stays null and clears the
            // registration.
            IBinder callbackBinder = data.readStrongBinder();
            IRemoteApiCallback callback;
            if (callbackBinder == null)
            {
                callback = null;
            }
            else
            {
                IInterface iin = callbackBinder.queryLocalInterface("android.raltetix.rs.service.IRemoteApiCallback");
                if (((iin != null)) && ((iin instanceof IRemoteApiCallback)))
                {
                    callback = ((IRemoteApiCallback)iin);
                }
                else
                {
                    callback = new RemoteApiCallbackProxy(callbackBinder);
                }
            }
            registerCallback(callback);

            // The status header must come first in the reply, because RemoteApiProxy calls
            // readException before anything else.
            reply.writeNoException();

            result = true;
        }
            break;
        case TRANSACTION_handleRequest:
        {
            data.enforceInterface(DESCRIPTOR);

            // Read in the order RemoteApiProxy writes them: the array, then the caller's length,
            // which is passed on as is and not checked against the array.
            byte[] bundle = data.createByteArray();
            int bundleSize = data.readInt();
            int responseValue = handleRequest(bundle, bundleSize);
            reply.writeNoException();
            // Written after the status header, matching the proxy's readException followed by
            // readInt.
            reply.writeInt(responseValue);

            result = true;
        }
            break;
        case INTERFACE_TRANSACTION:
        {
            // Answers the binder framework's descriptor query with the string the constructor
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
