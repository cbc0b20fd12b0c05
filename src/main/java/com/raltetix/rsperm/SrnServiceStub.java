package com.raltetix.rsperm;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * The binder of ISrnService: the permission service extends it, and asInterface gives the app
 * the service behind a bound binder, the object itself in the same process, else a proxy that
 * sends each call as a transaction.
 */
public abstract class SrnServiceStub extends Binder implements ISrnService {
	static final String DESCRIPTOR = "com.raltetix.rsperm.ISrnService";
	static final int LOAD_LIBRARY = 1, SEND_COMMAND = 2, SEND_MOTION = 3, SEND_INPUT = 4, RESET = 5,
			REGISTER = 6, SEND_BULK = 7, REQUEST_DATA = 8, OPEN_FILE = 9;

	public SrnServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public static ISrnService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		ISrnService local = (ISrnService) binder.queryLocalInterface(DESCRIPTOR);
		return local != null ? local : new Proxy(binder);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code < LOAD_LIBRARY || code > OPEN_FILE)
			return super.onTransact(code, data, reply, flags);
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case LOAD_LIBRARY:
			reply.writeInt(loadLibrary(data.readString()));
			break;
		case SEND_COMMAND:
			reply.writeInt(sendCommand(data.createByteArray(), data.readInt()));
			break;
		case SEND_MOTION:
			sendMotionEvent(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
			break;
		case SEND_INPUT:
			reply.writeInt(sendInputEvent(data.readInt(), data.readInt(), data.readInt()));
			break;
		case RESET:
			reply.writeInt(resetSession(data.readInt()));
			break;
		case REGISTER:
			registerCallback(SrnMessageHandler.asInterface(data.readStrongBinder()));
			break;
		case SEND_BULK:
			sendBulkData(data.createByteArray(), data.readInt(), data.readInt());
			break;
		case REQUEST_DATA:
			reply.writeByteArray(requestData(data.createByteArray(), data.readInt()));
			break;
		default:
			ParcelFileDescriptor fd = openFile(data.readString(), data.readInt(), data.readInt(), data.readInt());
			reply.writeInt(fd != null ? 1 : 0);
			if (fd != null)
				fd.writeToParcel(reply, 0);
		}
		return true;
	}

	private static final class Proxy implements ISrnService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		private Parcel call(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
			} finally {
				data.recycle();
			}
			return reply;
		}

		private static Parcel args() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		private int intCall(int code, Parcel data) throws RemoteException {
			Parcel reply = call(code, data);
			int result = reply.readInt();
			reply.recycle();
			return result;
		}

		public int loadLibrary(String path) throws RemoteException {
			Parcel data = args();
			data.writeString(path);
			return intCall(LOAD_LIBRARY, data);
		}

		public int sendCommand(byte[] buf, int size) throws RemoteException {
			Parcel data = args();
			data.writeByteArray(buf);
			data.writeInt(size);
			return intCall(SEND_COMMAND, data);
		}

		public void sendMotionEvent(int action, int p1, int p2, int vx, int vy, int pressure) throws RemoteException {
			Parcel data = args();
			for (int v : new int[] { action, p1, p2, vx, vy, pressure })
				data.writeInt(v);
			call(SEND_MOTION, data).recycle();
		}

		public int sendInputEvent(int type, int code, int value) throws RemoteException {
			Parcel data = args();
			data.writeInt(type);
			data.writeInt(code);
			data.writeInt(value);
			return intCall(SEND_INPUT, data);
		}

		public int resetSession(int code) throws RemoteException {
			Parcel data = args();
			data.writeInt(code);
			return intCall(RESET, data);
		}

		public void registerCallback(SrnCallback observer) throws RemoteException {
			Parcel data = args();
			data.writeStrongBinder(observer.asBinder());
			call(REGISTER, data).recycle();
		}

		public void sendBulkData(byte[] buf, int offset, int length) throws RemoteException {
			Parcel data = args();
			data.writeByteArray(buf);
			data.writeInt(offset);
			data.writeInt(length);
			call(SEND_BULK, data).recycle();
		}

		public byte[] requestData(byte[] buf, int length) throws RemoteException {
			Parcel data = args();
			data.writeByteArray(buf);
			data.writeInt(length);
			Parcel reply = call(REQUEST_DATA, data);
			byte[] result = reply.createByteArray();
			reply.recycle();
			return result;
		}

		public ParcelFileDescriptor openFile(String path, int mode, int uid, int gid) throws RemoteException {
			Parcel data = args();
			data.writeString(path);
			data.writeInt(mode);
			data.writeInt(uid);
			data.writeInt(gid);
			Parcel reply = call(OPEN_FILE, data);
			ParcelFileDescriptor fd = reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
			reply.recycle();
			return fd;
		}
	}
}
