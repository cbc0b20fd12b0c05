package com.raltetix.rs.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteApiCallbackProxy implements RemoteApiCallback {
	private IBinder remote;
	RemoteApiCallbackProxy(final IBinder remote) {
		this.remote = remote;
	}
	@Override
	public final IBinder asBinder() {
		return remote;
	}
	
	private static String getDescriptor() {
		return "com.raltetix.rs.service.IRemoteApiCallback";
	}
	
	@Override
	public final void onDataReceived(final byte[] data) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = null;
		try {
			_data.writeInterfaceToken(getDescriptor());
			_data.writeByteArray(data);
			remote.transact(RemoteApiCallbackStub.CALLBACK_CODE, _data, _reply, IBinder.FLAG_ONEWAY);
		} finally {
			_data.recycle();
		}
	}
}
