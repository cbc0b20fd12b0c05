package com.raltetix.rs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteApiCallbackStub extends Binder implements RemoteApiCallback {

	private static final String DESCRIPTOR = "com.raltetix.rs.service.IRemoteApiCallback";

	public RemoteApiCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case CALLBACK_CODE: {
				data.enforceInterface(DESCRIPTOR);
				final byte[] bytes = data.createByteArray();
				this.onDataReceived(bytes);
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}


	static final int CALLBACK_CODE = (IBinder.FIRST_CALL_TRANSACTION + 0);



	private static RemoteApiCallback asInterface(final IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof RemoteApiCallback))) {
			return ((RemoteApiCallback) iin);
		}
		return new RemoteApiCallbackProxy(obj);
	}


}
