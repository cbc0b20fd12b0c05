/*
 * Declares the two calls a bound client makes: registering its callback and submitting a raw
 * command buffer together with its length.
 */
package android.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteApi extends IInterface
{
    void registerCallback(IRemoteApiCallback callback) throws RemoteException;
    
    int handleRequest(byte[] bundle, int bundleSize) throws RemoteException;
}
