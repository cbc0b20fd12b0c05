package com.raltetix.rs.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface RemoteApiCallback extends IInterface {
    /**
     * Registered through RemoteApi.registerCallback; it receives byte arrays.
     */
    public abstract void onDataReceived(byte[] data)
            throws RemoteException;
}
