package com.raltetix.rsperm;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder side of SrnCallback: a message sent across processes arrives in onMessage.
 */
public abstract class SrnMessageHandler extends Binder implements SrnCallback {

	public SrnMessageHandler() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	/** The callback behind a binder: the object itself in this process, else a proxy. */
	public static SrnCallback asInterface(final IBinder binder) {
		if (binder == null)
			return null;
		SrnCallback local = (SrnCallback) binder.queryLocalInterface(DESCRIPTOR);
		if (local != null)
			return local;
		return new SrnCallback() {
			public IBinder asBinder() {
				return binder;
			}

			public int extractCode(byte[] bytes) {
				return bytes.length < 4 ? -1 : com.raltetix.rs.util.ByteUtil.getInt(bytes, 0);
			}

			public void onMessage(byte[] bytes) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(bytes);
					binder.transact(TRANSACTION_ON_MESSAGE, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		};
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_ON_MESSAGE) {
			data.enforceInterface(DESCRIPTOR);
			onMessage(data.createByteArray());
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
