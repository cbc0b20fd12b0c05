package com.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface RemoteApi extends IInterface {
    public abstract void registerCallback(RemoteApiCallback callback)
            throws RemoteException;

    /**
     * The length travels as a separate int next to the array, and nothing here checks it against
     * the array.
     */
    public abstract int sendData(byte[] data, int length)
            throws RemoteException;
}
