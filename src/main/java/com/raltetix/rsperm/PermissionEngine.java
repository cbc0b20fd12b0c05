package com.raltetix.rsperm;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.bootstrap.Gateway;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.bootstrap.ConnectionInfo;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

/**
 * The app's own engine, used when no permission or phone maker service binds: the combined
 * library (libpsrn.so) loaded into the app. It takes the same command buffers as the permission
 * service (RemoteSrnCaller) and calls back onEngineMessage with the same codes.
 */
public final class PermissionEngine {
	private static final String TAG = "PermissionEngine";

	private static final byte CODE_GENERIC = 0;
	private static final byte CODE_VALUE = 1;
	private static final byte CODE_CONNECT = 2;
	private static final byte CODE_STOP = 3;
	private static final byte CODE_SCREEN_ENABLE = 9;
	private static final byte CODE_REQUEST_10 = 10;
	private static final byte CODE_SRN_BUFFER = 12;
	private static final byte CODE_HANDSHAKE = 16;

	/** The library stays loaded for the life of the process. */
	private static boolean loaded = false;

	private final Context context;
	private final MessageDispatcher observer;
	private MessageListener callbackTarget;

	public PermissionEngine(Context context, MessageDispatcher observer) {
		this.context = context;
		this.observer = observer;
	}

	public final void setMessageListener(MessageListener listener) {
		this.callbackTarget = listener;
	}

	/** Loads the combined library that ServiceBindManager found. */
	public final void prepare() throws AgentException {
		if (loaded) {
			return;
		}
		ServiceBindManager manager = ServiceBindManager.getCurrentInstance();
		String path = manager == null ? null : manager.combinedLibPath;
		Logger.info(TAG, "load : " + path);
		try {
			System.load(path);
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			throw new AgentException(TAG, 20010, e);
		} catch (NullPointerException e) {
			throw new AgentException(TAG, 20010, e);
		}
	}

	private native int sendCommand(byte[] buffer, int size);

	private native int resetSession(int code);

	/** Called by the library with each message; data and file chunks go to their queues. */
	final void onEngineMessage(byte[] bytes) {
		int code = ByteUtil.getInt(bytes, 0);
		switch (code) {
		case 4:
			RemoteSrnCaller.queueSrnData(bytes, 4);
			break;
		case 7:
			RemoteSrnCaller.queueFtpData(bytes, 4);
			break;
		case 11:
			RemoteSrnCaller.queueFileData(bytes, 4);
			break;
		default:
			if (observer != null && callbackTarget != null) {
				observer.dispatch(callbackTarget, code);
			}
			break;
		}
	}

	private boolean send(byte[] buffer, int size) {
		return loaded && sendCommand(buffer, size) > 0;
	}

	/** Handshake, then the connection address, as RemoteSrnCaller sends them. */
	private boolean sendConnUrl(String url) {
		byte[] handshake = new byte[5];
		handshake[0] = CODE_HANDSHAKE;
		handshake[1] = 65;
		handshake[2] = 70;
		send(handshake, handshake.length);

		byte[] message = new byte[url.length() * 3 + 5];
		message[0] = CODE_CONNECT;
		int size = ByteUtil.putString(message, 1, url);
		return send(message, size);
	}

	public final boolean startNewSession() {
		return sendConnUrl(Gateway.getSessionInfo());
	}

	public final boolean startManualReconnect() {
		return sendConnUrl(GateInfo.getInstance().getDeviceToken());
	}

	public final boolean startAutoReconnect() throws AgentException {
		ConnectionInfo info = new ConnectionInfo();
		info.reconnect();
		SharedPreferences.Editor editor = AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE).edit();
		editor.putString("connurl", "");
		editor.putString("roomid", "");
		editor.putString("agentid", "");
		editor.putString("guid", "");
		editor.commit();
		return sendConnUrl(info.connectionData);
	}

	public final boolean sendBytes(byte[] buffer, int length) {
		buffer[0] = CODE_GENERIC;
		return send(buffer, length);
	}

	public final boolean sendBuffer(byte[] buffer, int length) {
		buffer[0] = CODE_SRN_BUFFER;
		return send(buffer, length);
	}

	public final boolean sendCode(int code) {
		byte[] buffer = new byte[9];
		buffer[0] = CODE_VALUE;
		int index = ByteUtil.putInt(code, buffer, 1);
		index = ByteUtil.putInt(-81, buffer, index);
		return send(buffer, index);
	}

	public final boolean setScreenEnabled(boolean enable) {
		return sendFlag(CODE_SCREEN_ENABLE, enable);
	}

	public final boolean setFlagAlt(boolean flag) {
		return sendFlag(CODE_REQUEST_10, flag);
	}

	private boolean sendFlag(byte code, boolean flag) {
		byte[] buffer = new byte[5];
		buffer[0] = code;
		int index = ByteUtil.putInt(flag ? 1 : 0, buffer, 1);
		return send(buffer, index);
	}

	/** Ends the library's session; the library itself stays loaded. */
	public final void close() {
		if (loaded) {
			resetSession(0);
			send(new byte[] { CODE_STOP }, 1);
		}
	}
}
