package com.raltetix.rsperm;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.raltetix.rs.caller.ScreenCaller;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.bootstrap.Gateway;
import com.raltetix.rs.remote.handler.FtpChannel;
import com.raltetix.rs.engine.handler.FileQueue;
import com.raltetix.rs.engine.handler.RemoteDataEntry;
import com.raltetix.rs.remote.handler.DataChannel;
import com.raltetix.rs.engine.bind.ConnectionInfo;
import com.raltetix.rs.engine.bind.ConnectionListener;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.rs.message.MessageListener;
import com.raltetix.rs.receiver.DataReceiver;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.StackInfo;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

public final class RemoteSrnCaller implements ScreenCaller {
	private static final int CODE_GENERIC = 0;
	private static final int CODE_UNUSED_1 = 1;
	private static final int CODE_FILE_DATA = 2;
	private static final int CODE_STOP = 3;
	private static final int CODE_SCREEN_INFO = 4;
	private static final int CODE_ROTATE = 6;
	private static final int CODE_UNUSED_7 = 7;
	private static final int CODE_SCREEN_ENABLE = 9;

	public static final String TAG = "BindSrnCaller";

	static ISrnService srnService;

	// 중복 서비스 bind 방지용 flag
	static boolean bound = false;

	private final boolean enabled = false;
	private static final int STATUS_DISCONNECTED = 0;
	private static final int STATUS_CONNECTED = 1;

	private final String tagName = "BindSrnCaller";

	private static final byte FLAG_OFF = 0x00;
	private static final byte FLAG_ON = 0x01;

	private static final int DEFAULT_VERSION = 1;
	private static final int DEFAULT_MODE = 1;

	private static final int BUFFER_CHUNK_SIZE = 0x40;
	private final String libPath = "/data/local/tmp/libpsrn.so";
	private final String libNttPath = "/data/local/tmp/libpsrnntt.so";

	ConnectionListener statusListener = null;

	/**
	 * Result of binding to the service.
	 */
	private boolean connected = false;

	MessageListener callbackTarget = null;

	MessageDispatcher observer;

	private final int bindTimeout = 30;
	private Context context;
	private boolean loaded;
	Display display;
	Timer orientationTimer;

	static byte[] assembledBuffer;
	static int receivedBytes;
	static int expectedBytes;

	// data 수신 리스너
	static DataReceiver dataListener;

	SrnCallback srnCallback = new SrnCallbackHandler(this);

	private byte[] scratchBuffer;
	private ConnectionInfo connInfo;

	private ServiceConnection serviceConnection = new SrnServiceConnection(this);

	private RemoteSrnCaller(Context context, MessageDispatcher observer) {
		this.context = context;
		this.observer = observer;
		connected = bindOrUnbind(true);
	}

	public RemoteSrnCaller(Context context, MessageDispatcher observer, ConnectionInfo connInfo) {
		this.context = context;
		this.observer = observer;

		try {
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(connInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (this.connInfo == null) {
				this.connInfo = new ConnectionInfo(connInfo.host, connInfo.packageName, connInfo.className);
			}
			if (pi != null) {
				this.connInfo.versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		connected = bindOrUnbind(true);
	}

	@Override
	public final void setMessageListener(MessageListener listener) {
		this.callbackTarget = listener;
	}

	@Override
	public final boolean isConnected() {
		return this.connected;
	}

	@Override
	public final ConnectionInfo getConnectionInfo() {
		return this.connInfo;
	}

	private void setConnInfo(ConnectionInfo connInfo) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(connInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (this.connInfo == null) {
				this.connInfo = new ConnectionInfo(connInfo.host, connInfo.packageName, connInfo.className);
			}
			if (pi != null) {
				this.connInfo.versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setServiceInfo(String host, String pkg, String className) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (connInfo == null) {
				connInfo = new ConnectionInfo(host, pkg, className);
			}
			if (pi != null) {
				connInfo.versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean loadJni(String path) {
		Logger.info(tagName, "BindSrnCaller loadjni start");
		if (null != srnService) {
			Logger.info(tagName, path + " is loaded.");
			try {
				Logger.info(tagName, "BindSrnCaller loadjni : " + path);
				loaded = srnService.loadLibrary(path) >= 0;
				return loaded;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private synchronized boolean bindOrUnbind(final boolean on) {
		boolean result = false;
		try {
			if (on && null == srnService && !bound) {
				Intent intent = new Intent();
				intent.setClassName(this.connInfo.packageName, this.connInfo.className);
				result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				if (result) {
					bound = true;
				}
				restartOrientationTimer(true);
			} else if (!on && null != srnService && bound) {
				context.unbindService(serviceConnection);
				bound = false;
				restartOrientationTimer(false);
				srnService = null;
			}
		} catch (Exception e) {
			Logger.error(tagName, "bind error : " + e.getLocalizedMessage());
		}
		return result;
	}

	public static final int CODE_FTP_DATA = 0x0b;

	public static final int CODE_CLOSE = 0x03;
	public static final int CODE_ERROR = -1;

	public static final int CODE_DUMP_COMPLETE = 0x0d;
	public static final int CODE_DUMP_ERROR = 0x0e;

	public static final int CODE_NONE = 0x00;
	public static final int CODE_SRN_DATA = 0x0b;
	public static final int CODE_SRN_BUFFER = 0x0c;
	public static final byte CODE_RESTART = 0x08;
	public static final int CODE_REQUEST_10 = 0x0a;

	public static final int CODE_PACKAGE_NAME = 15;

	public static final int CODE_HANDSHAKE = 16;

	@Override
	public final boolean sendOptions() throws RemoteException {
		Logger.debug(tagName,
				String.format("set opArgs: 3gbuf.%d, wifibuf.%d, bigArea.%d, to3GCheckArea.%d, to3GState.%d\n",
						0x1000, 0x4000,
						75,
						500, 200));

		byte[] options = new byte[0x80];
		int index;
		int buffer_byte_size = 0x1000;
		int buffer_byte_size_3g = 0x4000;
		int big_area = 75;
		int square_block_size_3g = 500;
		int check_value_3g = 200;

		int ratio_3g = 40;

		index = 1;
		index = ByteUtil.putInt(buffer_byte_size, options, index);
		index = ByteUtil.putInt(buffer_byte_size_3g, options, index);
		index = ByteUtil.putInt(big_area, options, index);
		index = ByteUtil.putInt(square_block_size_3g, options, index);
		index = ByteUtil.putInt(check_value_3g, options, index);

		index = ByteUtil.putInt(ratio_3g, options, index);
		index = ByteUtil.putInt(3072, options, index);
		index = ByteUtil.putInt(buffer_byte_size_3g, options, index);
		index = ByteUtil.putInt(0x8000, options, index);

		options[0] = 0x07;

		return srnService.sendCommand(options, index) > 0;
	}

	private boolean sendPackageFlag() throws RemoteException {
		context.getPackageName();

		byte[] _buf = new byte[2];
		_buf[0] = CODE_PACKAGE_NAME;
		_buf[1] = 0x01;
		if (srnService.sendCommand(_buf, _buf.length) > 0) {
			return true;
		}
		return false;
	}

	private boolean sendHandshake() throws RemoteException {
		context.getPackageName();

		byte[] _buf = new byte[5];
		_buf[0] = CODE_HANDSHAKE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			_buf[1] = 65;
			_buf[2] = 70;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			_buf[2] = 70;
			_buf[1] = 65;
		} else {
			_buf[2] = 70;
		}
		if (srnService.sendCommand(_buf, _buf.length) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean requestFile(String path, DataReceiver receiver) throws RemoteException {
		dataListener = receiver;
		byte[] _buf = new byte[path.length() + 1];
		_buf[0] = 0x1e;
		System.arraycopy(path.getBytes(), 0, _buf, 1, path.length());
		if (srnService.sendCommand(_buf, _buf.length) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final ParcelFileDescriptor openRemoteFile(String path) throws RemoteException {
		return srnService != null ? srnService.openFile(path, 1, 0, 0) : null;
	}

	/**
	 * 화면 각도 데이터 전송
	 */
	public static boolean sendScreenRotate(int value) throws RemoteException {
		if (null != srnService && ServiceBindManager.sessionConnected) {

			Logger.debug(TAG, "screen rotate: " + value);

			byte[] _buf = new byte[8];

			_buf[0] = CODE_ROTATE;
			int _index = 1;
			_index = ByteUtil.putInt(value, _buf, _index);
			return srnService.sendCommand(_buf, _index) > 0;
		}
		return false;
	}

	/**
	 * Asks the permission service for a job that needs the phone's system rights: CODE_RESTART
	 * restarts the phone, CODE_DUMP_COMPLETE makes the state report, which ends with that code or
	 * CODE_DUMP_ERROR. False without the service.
	 */
	public static boolean sendRequest(int code) {
		try {
			return null != srnService && srnService.sendCommand(new byte[] { (byte) code }, 1) > 0;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean sendData(byte[] data, int size) throws RemoteException {
		if (null != srnService) {
			data[0] = CODE_GENERIC;
			if (srnService.sendCommand(data, size) > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean sendBuffer(byte[] buffer, int size) throws RemoteException {
		if (null != srnService) {
			buffer[0] = CODE_SRN_BUFFER;
			if (srnService.sendCommand(buffer, size) > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void release() {
		if (ServiceBindManager.sessionConnected) {
			if (null == srnService) {
				bindOrUnbind(false);
				return;
			}

			if (loaded) {
				try {
					srnService.resetSession(0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				byte[] _buf = new byte[1];
				_buf[0] = CODE_STOP;
				try {
					srnService.sendCommand(_buf, _buf.length);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		bindOrUnbind(false);
	}

	private static void clearReconnectInfo() {
		SharedPreferences sharedPreferences = AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("connurl", "");
		editor.putString("roomid", "");
		editor.putString("agentid", "");
		editor.putString("guid", "");
		editor.commit();
	}

	private void sendConnUrl(String url) throws RemoteException, UnsupportedEncodingException {
		int messageSize;

		byte[] connectionMessage;

		int byteLength = url.getBytes("UTF-8").length;

		byteLength += 5;
		AppUtil.checkReconnect();

		context.getPackageName();

		byte[] _buf = new byte[5];
		_buf[0] = CODE_HANDSHAKE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			_buf[1] = 65;
			_buf[2] = 70;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			_buf[2] = 70;
			_buf[1] = 65;
		} else {
			_buf[2] = 70;
		}
		srnService.sendCommand(_buf, _buf.length);

		connectionMessage = new byte[byteLength];
		connectionMessage[0] = 2;
		messageSize = ByteUtil.putString(connectionMessage, 1, url);
		srnService.sendCommand(connectionMessage, messageSize);
	}

	@Override
	public final void connect() throws RemoteException, UnsupportedEncodingException {
		if (null != srnService) {
			Gateway.getInstance();
			sendConnUrl(Gateway.getSessionInfo());
		}
	}

	@Override
	public final void manualReconnect() throws RemoteException, UnsupportedEncodingException {
		if (null == srnService) {
			return;
		}
		String connInfo = GateInfo.getInstance().getDeviceToken();
		Logger.info(tagName, "ConnManager manualReconnect connInfo : " + connInfo);

		sendConnUrl(connInfo);
		Logger.info(tagName, "ConnManager manualReconnect End");
	}

	@Override
	public final void reconnectSession() throws RemoteException, AgentException, UnsupportedEncodingException {
		if (null == srnService) {
			return;
		}

		com.raltetix.rs.bootstrap.ConnectionInfo connInfo = new com.raltetix.rs.bootstrap.ConnectionInfo();
		connInfo.reconnect();
		SharedPreferences sharedPreferences = AppUtil.context.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("connurl", "");
		editor.putString("roomid", "");
		editor.putString("agentid", "");
		editor.putString("guid", "");
		editor.commit();

		sendConnUrl(connInfo.connectionData);
	}

	@Override
	public final boolean sendValue(int val) throws RemoteException {
		if (null == srnService) {
			return false;
		}
		byte[] scratch = new byte[16];
		scratch[0] = 1;
		int offset = 1;
		offset = ByteUtil.putInt(val, scratch, offset);
		offset = ByteUtil.putInt(-81, scratch, offset);
		if (srnService.sendCommand(scratch, offset) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean setScreenEnabled(final boolean enable) throws RemoteException {

		Logger.debug(tagName, "screen enable update: " + enable);

		byte[] _buf = new byte[8];

		_buf[0] = CODE_SCREEN_ENABLE;
		int _index = 1;
		_index = ByteUtil.putInt(enable ? FLAG_ON : FLAG_OFF, _buf, _index);
		return srnService.sendCommand(_buf, _index) > 0;
	}

	@Override
	public final boolean checkState(final boolean enable) throws RemoteException {
		Logger.debug(tagName, StackInfo.current() + enable);

		byte[] _buf = new byte[8];

		_buf[0] = CODE_REQUEST_10;
		int _index = 1;
		_index = ByteUtil.putInt(enable ? FLAG_ON : FLAG_OFF, _buf, _index);
		return srnService.sendCommand(_buf, _index) > 0;
	}

	private boolean sendPackageName() throws RemoteException {
		String pkgName = context.getPackageName();
		Logger.debug(tagName, StackInfo.current() + pkgName);

		byte[] _buf = new byte[128];
		int _index = 0;

		_buf[_index++] = 14;
		_index = ByteUtil.putString(_buf, _index, pkgName);
		return srnService.sendCommand(_buf, _index) > 0;
	}

	static void queueSrnData(byte[] bytes, int offset) {
		DataChannel.queue.put(String.valueOf(DataChannel.sequence),
				new RemoteDataEntry(bytes, DataChannel.sequence, offset));
		ServiceBindManager.getInstance(null).dataChannel.signal();
		DataChannel.sequence++;
	}

	static void queueFileData(byte[] bytes, int offset) {
		FileQueue.queue.put(String.valueOf(FileQueue.sequence),
				new RemoteDataEntry(bytes, FileQueue.sequence, offset));
		ServiceBindManager.getInstance(null).fileChannel.signal();
		FileQueue.sequence++;
	}

	static void queueFtpData(byte[] bytes, int offset) {
		Logger.info("BindSrnCaller", String.format("ftp-channel data: %dByte", bytes.length - 4));
		FtpChannel.queue.put(String.valueOf(FtpChannel.sequence),
				new RemoteDataEntry(bytes, FtpChannel.sequence, offset));
		ServiceBindManager.getInstance(null).ftpChannel.signal();
		FtpChannel.sequence++;
	}

	private static void reassembleChunk(byte[] bytes, int index) {

		int msgSizeIndex = index + 1;
		if (index < 0 || bytes.length < 5 || bytes.length <= index) {
			return;
		}
		if (bytes[index] == 0) {
			if (bytes.length < msgSizeIndex + 4) {
				return;
			}
			int totalBytes = ByteUtil.getInt(bytes, msgSizeIndex);
			if (totalBytes < 0) {
				return;
			}
			receivedBytes = 0;
			expectedBytes = totalBytes;
			msgSizeIndex += 4;
			assembledBuffer = new byte[expectedBytes];
			int copyLength = Math.max(0, Math.min(expectedBytes, bytes.length - msgSizeIndex));
			System.arraycopy(bytes, msgSizeIndex, assembledBuffer, 0,
					copyLength);
			receivedBytes += copyLength;
		} else if (bytes[4] == 1) {
			msgSizeIndex += 9;
			int copyLength = Math.min(expectedBytes - receivedBytes,
					bytes.length - msgSizeIndex);
			if (assembledBuffer != null && copyLength > 0 && receivedBytes >= 0
					&& copyLength <= bytes.length - 5
					&& receivedBytes + copyLength <= assembledBuffer.length) {
				System.arraycopy(bytes, 5, assembledBuffer, receivedBytes, copyLength);

				receivedBytes += copyLength;
			}
		}
		if (receivedBytes == expectedBytes) {
			if (dataListener != null) {
				dataListener.onData(assembledBuffer);
			}
		}
	}

	private static void stopAgentService() {
		Intent intent = new Intent(AppUtil.context, AgentService.class);
		intent.putExtra("type", "close");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtil.context.startService(intent);
	}

	@Override
	public final boolean isBound() {
		return bound && srnService != null;
	}

	private void restartOrientationTimer(boolean start) {

		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		if (start) {
			if (display == null) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				this.display = wm.getDefaultDisplay();
			}
			OrientationWatcher orientationTimerTask = new OrientationWatcher(this);
			orientationTimer = new Timer();
			orientationTimer.schedule(orientationTimerTask, 100, 500);
		}
	}

	@Override
	public final void setConnectionListener(ConnectionListener listener) {
		this.statusListener = listener;
	}

	@Override
	public final boolean initScreenInfo() throws RemoteException {
		if (null == srnService) {
			return false;
		}

		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = ((WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE));
			wm.getDefaultDisplay().getMetrics(dm);
			byte[] data = new byte[20];
			data[0] = CODE_SCREEN_INFO;
			int byteIndex = 1;
			byteIndex = ByteUtil.putInt(DEFAULT_VERSION, data, byteIndex);
			byteIndex = ByteUtil.putInt(65, data, byteIndex);
			byteIndex = ByteUtil.putInt(dm.widthPixels, data, byteIndex);
			byteIndex = ByteUtil.putInt(dm.heightPixels, data, byteIndex);

			Logger.info("UInputCaller", srnService + "");

			return srnService.sendCommand(data, byteIndex) > 0;
		}
	}

	@Override
	public final boolean sendText(String text) throws RemoteException {
		if (null == srnService) {
			return false;
		}
		byte[] scratch = new byte[0x200];
		int offset = 0;
		scratch[offset++] = 0x01;
		offset = ByteUtil.putString(scratch, offset, text);

		if (srnService.sendCommand(scratch, offset) > 0) {
			return true;
		}
		return false;
	}

}
