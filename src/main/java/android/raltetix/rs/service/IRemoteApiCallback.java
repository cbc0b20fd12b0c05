package android.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteApiCallback extends IInterface
{
    void onData(byte[] bundle) throws RemoteException;
}
