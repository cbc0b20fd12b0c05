package com.raltetix.rs.caller;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.raltetix.rs.engine.bind.ConnectionInfo;
import com.raltetix.rs.engine.bind.ConnectionListener;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.receiver.DataReceiver;

import java.io.UnsupportedEncodingException;

/**
 * A screen engine that ServiceBindManager binds to: the permission service (RemoteSrnCaller) or a
 * phone maker's screen service. It carries the session's command buffers to the engine and hands
 * the engine's callback codes to the message listener.
 */
public interface ScreenCaller {
	void setMessageListener(MessageListener listener);

	/** Whether binding to the engine's service was accepted. */
	boolean isConnected();

	/** The engine's package, service class and version code. */
	ConnectionInfo getConnectionInfo();

	void setServiceInfo(String host, String pkg, String className);

	boolean loadJni(String path);

	boolean sendOptions() throws RemoteException;

	boolean requestFile(String path, DataReceiver receiver) throws RemoteException;

	ParcelFileDescriptor openRemoteFile(String path) throws RemoteException;

	boolean sendData(byte[] data, int size) throws RemoteException;

	boolean sendBuffer(byte[] buffer, int size) throws RemoteException;

	void release();

	void connect() throws RemoteException, UnsupportedEncodingException;

	void manualReconnect() throws RemoteException, UnsupportedEncodingException;

	void reconnectSession() throws RemoteException, AgentException, UnsupportedEncodingException;

	boolean sendValue(int val) throws RemoteException;

	boolean setScreenEnabled(boolean enable) throws RemoteException;

	boolean checkState(boolean enable) throws RemoteException;

	/** Whether the engine's service is connected now. */
	boolean isBound();

	void setConnectionListener(ConnectionListener listener);

	boolean initScreenInfo() throws RemoteException;

	boolean sendText(String text) throws RemoteException;
}
