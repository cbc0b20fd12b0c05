package com.raltetix.srn;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.raltetix.rs.caller.ScreenCaller;
import com.raltetix.rs.engine.bind.ConnectionInfo;
import com.raltetix.rs.engine.bind.ConnectionListener;
import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.receiver.DataReceiver;

/**
 * Stand-in for the phone maker's screen capture service (LG's srn service): it is not on this
 * device, so binding is never accepted and nothing is sent; ServiceBindManager then falls back to
 * its own PermissionEngine.
 */
public class SrnBinder implements ScreenCaller {
	protected final Context context;
	protected final MessageDispatcher observer;
	protected MessageListener listener;
	protected ConnectionListener connectionListener;

	public SrnBinder(Context context, MessageDispatcher observer) {
		this.context = context;
		this.observer = observer;
	}

	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	/** The service is not available. */
	public boolean isConnected() {
		return false;
	}

	public boolean isBound() {
		return false;
	}

	public ConnectionInfo getConnectionInfo() {
		return null;
	}

	public void setServiceInfo(String host, String pkg, String className) {
	}

	public boolean loadJni(String path) {
		return false;
	}

	public boolean sendOptions() {
		return false;
	}

	public boolean requestFile(String path, DataReceiver receiver) {
		return false;
	}

	public ParcelFileDescriptor openRemoteFile(String path) {
		return null;
	}

	public boolean sendData(byte[] data, int size) {
		return false;
	}

	public boolean sendBuffer(byte[] msg, int size) {
		return false;
	}

	public void release() {
	}

	public void connect() {
	}

	public void manualReconnect() {
	}

	public void reconnectSession() {
	}

	public boolean sendValue(int val) {
		return false;
	}

	public boolean setScreenEnabled(boolean enable) {
		return false;
	}

	public boolean checkState(boolean enable) {
		return false;
	}

	public void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	public boolean initScreenInfo() {
		return false;
	}

	public boolean sendText(String text) {
		return false;
	}
}
