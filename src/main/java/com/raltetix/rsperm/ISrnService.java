package com.raltetix.rsperm;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ISrnService extends IInterface {

	public int loadLibrary(String path) throws RemoteException;

	public abstract int sendCommand(byte[] buffer, int size) throws RemoteException;

	public abstract void sendMotionEvent(int action, int p1, int p2, int vx, int vy, int pressure) throws RemoteException;

	public int sendInputEvent(int type, int code, int value) throws RemoteException;

	public abstract int resetSession(int code) throws RemoteException;

	public abstract void registerCallback(SrnCallback observer) throws RemoteException;

	public abstract void sendBulkData(byte[] data, int offset, int length) throws RemoteException;

	public abstract byte[] requestData(byte[] data, int length) throws RemoteException;

	public abstract ParcelFileDescriptor openFile(String path, int mode, int uid, int gid) throws RemoteException;
}
