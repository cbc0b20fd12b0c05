package com.raltetix.usb;

import android.content.Context;
import android.os.RemoteException;

import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.rs.message.MessageListener;

/**
 * Stand-in for the phone maker's USB remote engine (a session carried over the USB cable): it is
 * not on this device, so starting it reports the session disconnected (code 2) and nothing is
 * sent.
 */
public class UsbEngine {
	private static final int INFO_DISCONNECTED = 2;

	private final Context context;
	private final MessageDispatcher observer;
	private MessageListener listener;

	public UsbEngine(Context context, MessageDispatcher observer) {
		this.context = context;
		this.observer = observer;
	}

	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	public void prepare() {
	}

	public void start() {
		if (observer != null && listener != null) {
			observer.dispatch(listener, INFO_DISCONNECTED);
		}
	}

	public void close() {
	}

	public boolean sendBytes(byte[] buffer, int length) throws RemoteException {
		return false;
	}

	public boolean sendBytesAlt(byte[] buffer, int length) throws RemoteException {
		return false;
	}

	public boolean setFlag(boolean flag) throws RemoteException {
		return false;
	}

	public boolean setFlagAlt(boolean flag) throws RemoteException {
		return false;
	}

	public boolean sendCode(int code) throws RemoteException {
		return false;
	}
}
