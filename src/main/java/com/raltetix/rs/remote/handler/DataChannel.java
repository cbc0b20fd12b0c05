package com.raltetix.rs.remote.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.ConnectionListener;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.applock.ApplicationLock;
import com.raltetix.rs.applock.BluetoothMonitor;
import com.raltetix.rs.applock.ClipboardHelper;
import com.raltetix.rs.applock.FrameRenderer;
import com.raltetix.rs.applock.SecondaryBluetoothMonitor;
import com.raltetix.rs.applock.WallpaperChanger;
import com.raltetix.rs.callback.MessageCallback;
import com.raltetix.rs.codec.Encoder;
import com.raltetix.rs.device.DeviceInfo;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.engine.handler.RemoteDataEntry;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.transfer.TransferState;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's data channel. The engine queues each message of the agent in queue, keyed by its
 * sequence number, and signals; the session handler takes them in order and hands each command to
 * its handler on the screen's dispatcher. Commands to the agent go out through sendCommand and
 * send.
 *
 * A message is the engine's code (4 bytes, already read by the engine), then the command and its
 * sub command (4 bytes each), the data length (4 bytes) and the data. Outgoing messages have the
 * same layout, with byte 0 left for the engine's code.
 */
public final class DataChannel {
	private static final String TAG = "DataChannel";

	/** Byte 0 for the engine, then command, sub command and data length. */
	static final int HEADER_SIZE = 13;

	// Commands of the agent, all on the control command (231) like the answers sent back.
	static final int CMD_CONTROL = 231;
	static final int CMD_CLIPBOARD = 215;
	static final int SUB_RESET = 0;
	static final int SUB_SYSINFO = 12;
	static final int SUB_APP_RUN = 2;
	static final int SUB_CHAT = 41;
	static final int SUB_CHAT_STARTED = 61;
	static final int SUB_CONTROL_REQUEST = 65;
	static final int SUB_DRAW_START = 70;
	static final int SUB_DRAW_PAUSE = 71;
	static final int SUB_DRAW_STOP = 72;
	static final int SUB_DRAW_DATA = 73;
	static final int SUB_DRAW_FRAME = 74;
	static final int SUB_STATUS_TEXT = 80;
	static final int SUB_PAGE_MISSING = 81;
	static final int SUB_SCREEN_LOCK = 90;
	static final int SUB_SCREEN_UNLOCK = 91;
	static final int SUB_LOCK_APP_LIST = 180;
	static final int SUB_CLIPBOARD_REQUEST = 1;
	/** A request that AgentService carries out: its type, then after a blank its argument. */
	static final int SUB_SERVICE_REQUEST = 200;

	/** Failed sends in a row that are reported to the customer. */
	private static final int SEND_FAIL_LIMIT = 3;

	public static Context context;
	/** The session of the bound manager, cleared when the engine session closes. */
	public static DataChannel current;
	public static ApplicationLock appLock;
	/** The phone's monitors, from the session's start to its end (a reconnect keeps them). */
	private static BluetoothMonitor bluetoothMonitor;
	private static SecondaryBluetoothMonitor secondaryBluetoothMonitor;
	private static WallpaperChanger wallpaperChanger;
	public static Map<String, RemoteDataEntry> queue = new ConcurrentHashMap<String, RemoteDataEntry>();
	public static int sequence = 0;
	/** Sends the engine refused since the last success or connection. */
	private static int sendFailCount = 0;

	public boolean controlRequestPending = false;
	public SessionHandler sessionHandler;
	FrameRenderer frameRenderer;
	DeviceInfo deviceInfo;
	String foregroundPackage;
	String statusMessage;

	// Buffers of ClipboardSendTask
	byte[] clipboardBytes;
	byte[] clipboardBuffer;
	byte[] chunk;
	byte[] encodedChunk;
	Encoder encoder;
	byte[] sendBuffer = new byte[0x1000];

	/** The next sequence number to take from queue. */
	private int readSequence = 0;
	private ConnectionListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Handler screenLockHandler = new ScreenLockHandler(this, Looper.getMainLooper());
	private final Handler chatStartedHandler = new ChatStartedHandler(this, Looper.getMainLooper());
	private final MessageCallback chatMessageHandler = new ChatMessageHandler(this);
	private final MessageCallback frameDataHandler = new FrameDataHandler(this);
	private final MessageCallback frameTimeHandler = new FrameTimeHandler(this);
	private final MessageCallback lockAppListHandler = new LockAppListHandler(this);
	private final MessageCallback pageMissingHandler = new PageMissingHandler(this);
	private final MessageCallback remotePauseHandler = new RemotePauseHandler(this);
	private final MessageCallback remoteStartHandler = new RemoteStartHandler(this);
	private final MessageCallback remoteStopHandler = new RemoteStopHandler(this);
	private final MessageCallback resetHandler = new ResetHandler(this);
	private final MessageCallback sysInfoHandler = new SysInfoHandler(this);
	private final MessageCallback appRunHandler = new AppRunHandler(this);
	private final MessageCallback statusMessageHandler = new StatusMessageHandler(this);

	// Last states seen by the status poll
	private String lastClipboard;
	private boolean networkLost = false;

	public DataChannel(Context ctx) {
		context = ctx;
		current = this;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public final void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public static void resetSendFailCount() {
		sendFailCount = 0;
	}

	/**
	 * The engine reports the session connected: the session handler starts reading from the
	 * oldest message queued, and the status poll and the phone's monitors start unless they run
	 * already.
	 */
	public static void onConnected() {
		if (current != null) {
			current.start();
		}
	}

	private void start() {
		int first = sequence;
		for (String key : queue.keySet()) {
			first = Math.min(first, Integer.parseInt(key));
		}
		readSequence = first;
		if (sessionHandler != null) {
			sessionHandler.stop();
		}
		sessionHandler = new SessionHandler(this);
		new Thread(sessionHandler).start();
		if (!ServiceBindManager.engineRunning) {
			ServiceBindManager.engineRunning = true;
			new Thread(new StatusPollTask(this)).start();
		}
		mainHandler.post(new PrepareHelpersTask(this));
		if (wallpaperChanger == null) {
			Context app = context.getApplicationContext();
			bluetoothMonitor = new BluetoothMonitor(app);
			secondaryBluetoothMonitor = new SecondaryBluetoothMonitor(app);
			wallpaperChanger = new WallpaperChanger(app);
			wallpaperChanger.backupWallpaper();
		}
	}

	/** Restores the pending control request of a screen rebuilt from its saved state. */
	public final void restoreState(Bundle state) {
		if (state != null) {
			controlRequestPending = state.getBoolean("controlRequestPending", controlRequestPending);
		}
	}

	/** Wakes the session handler for a newly queued message. */
	public final void signal() {
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	/**
	 * Waits for the next message in sequence and returns it, or null when woken without one.
	 */
	final RemoteDataEntry takeNext() throws InterruptedException {
		String key = String.valueOf(readSequence);
		synchronized (queue) {
			if (!queue.containsKey(key)) {
				queue.wait(1000);
			}
		}
		RemoteDataEntry entry = queue.remove(key);
		if (entry != null) {
			readSequence++;
		}
		return entry;
	}

	/**
	 * Reads one message of the agent and hands it to its handler.
	 */
	final void handleEntry(RemoteDataEntry entry) {
		byte[] bytes = entry.data;
		int offset = entry.offset;
		if (bytes == null || bytes.length < offset + 12) {
			Logger.error(TAG, "short message : " + (bytes == null ? 0 : bytes.length));
			return;
		}
		int command = ByteUtil.getInt(bytes, offset);
		int sub = ByteUtil.getInt(bytes, offset + 4);
		int length = Math.min(ByteUtil.getInt(bytes, offset + 8), bytes.length - offset - 12);
		byte[] data = new byte[Math.max(length, 0)];
		System.arraycopy(bytes, offset + 12, data, 0, data.length);
		Logger.log(TAG, "command : " + command + "/" + sub + " (" + data.length + ")");

		if (command == CMD_CLIPBOARD) {
			if (sub == SUB_CLIPBOARD_REQUEST) {
				new Thread(new ClipboardSendTask(this)).start();
			}
			return;
		}
		if (command != CMD_CONTROL) {
			return;
		}
		switch (sub) {
		case SUB_RESET:
			dispatch(resetHandler, sub, null);
			break;
		case SUB_SYSINFO:
			dispatch(sysInfoHandler, sub, null);
			break;
		case SUB_CHAT:
			dispatch(chatMessageHandler, sub, toText(data));
			break;
		case SUB_CHAT_STARTED:
			chatStartedHandler.sendEmptyMessage(0);
			break;
		case SUB_CONTROL_REQUEST:
			// The chat screen asks the customer when it comes up with the request pending.
			controlRequestPending = true;
			Intent chatIntent = new Intent(context, AgentService.class);
			chatIntent.putExtra("type", "chat");
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(chatIntent);
			break;
		case SUB_DRAW_START:
			dispatch(remoteStartHandler, sub, null);
			break;
		case SUB_DRAW_PAUSE:
			dispatch(remotePauseHandler, sub, null);
			break;
		case SUB_DRAW_STOP:
			dispatch(remoteStopHandler, sub, null);
			break;
		case SUB_DRAW_DATA:
			dispatch(frameDataHandler, sub, data);
			break;
		case SUB_DRAW_FRAME:
			dispatch(frameTimeHandler, sub, data);
			break;
		case SUB_STATUS_TEXT:
			statusMessage = toText(data);
			dispatch(statusMessageHandler, sub, null);
			break;
		case SUB_PAGE_MISSING:
			dispatch(pageMissingHandler, sub, null);
			break;
		case SUB_SCREEN_LOCK:
			AppConfig.screenLockEnabled = true;
			screenLockHandler.sendEmptyMessage(0);
			break;
		case SUB_SCREEN_UNLOCK:
			AppConfig.screenLockEnabled = false;
			break;
		case SUB_LOCK_APP_LIST:
			dispatch(lockAppListHandler, sub, toText(data));
			break;
		case SUB_SERVICE_REQUEST:
			requestService(toText(data));
			break;
		default:
			Logger.log(TAG, "unknown command : " + command + "/" + sub);
			break;
		}
	}

	/**
	 * Hands the agent's request to AgentService, "browser" with its address as the argument.
	 * "userconfirm" takes the mode of ApplicationLockActivity, then for files the file count and
	 * the file name, separated by ':'.
	 */
	private void requestService(String request) {
		String[] words = request.split(" ", 2);
		String argument = words.length > 1 ? words[1] : "";
		if (words[0].equals("userconfirm")) {
			String[] confirm = argument.split(":", 3);
			try {
				ApplicationLockActivity.setMode(Integer.parseInt(confirm[0]));
				if (confirm.length == 3) {
					ApplicationLockActivity.fileCount = Integer.parseInt(confirm[1]);
					AgentService.lastSetting = confirm[2];
					AgentService.lastPackage = confirm[2];
				}
			} catch (NumberFormatException e) {
				Logger.error(TAG, "bad request : " + request);
				return;
			}
		}
		Intent intent = new Intent(context, AgentService.class);
		intent.putExtra("type", words[0]);
		intent.putExtra("url", argument);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
	}

	/** Text of the agent: UTF-16LE, up to its terminating zero. */
	private static String toText(byte[] data) {
		int end = 0;
		while (end + 1 < data.length && (data[end] != 0 || data[end + 1] != 0)) {
			end += 2;
		}
		try {
			return new String(data, 0, end, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Runs the handler on the screen's dispatcher, or on the main thread without a screen.
	 */
	private void dispatch(final MessageCallback callback, int what, Object obj) {
		final Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		Handler target = listener != null ? listener.getMessageDispatcher() : mainHandler;
		target.post(new Runnable() {
			@Override
			public void run() {
				callback.onMessage(msg);
			}
		});
	}

	/**
	 * Sends a command with data to the agent; false when the engine refused it.
	 */
	public final boolean send(int command, int sub, byte[] data, int length) {
		ServiceBindManager manager = ServiceBindManager.getInstance(null);
		if (manager == null) {
			return false;
		}
		boolean ok = false;
		synchronized (this) {
			byte[] buf = (HEADER_SIZE + length <= sendBuffer.length) ? sendBuffer : new byte[HEADER_SIZE + length];
			int index = ByteUtil.putInt(command, buf, 1);
			index = ByteUtil.putInt(sub, buf, index);
			index = ByteUtil.putInt(length, buf, index);
			if (length > 0) {
				System.arraycopy(data, 0, buf, index, length);
			}
			try {
				ok = manager.sendBytes(buf, index + length);
			} catch (RemoteException e) {
				Logger.logError(TAG, e);
			} catch (RuntimeException e) {
				// no engine is loaded
				Logger.logError(TAG, e);
			}
		}
		if (ok) {
			sendFailCount = 0;
		} else {
			sendFailCount++;
			Logger.error(TAG, "send fail : " + command + "/" + sub + " (" + sendFailCount + ")");
		}
		return ok;
	}

	public final boolean sendCommand(int command, int sub) {
		return send(command, sub, null, 0);
	}

	/** Sends a clipboard packet header: its type and the size of the data that follows. */
	final boolean sendPacket(int sub, com.raltetix.rs.remote.packet.Packet pack) {
		byte[] header = new byte[5];
		header[0] = (byte) pack.type;
		ByteUtil.putInt(pack.size, header, 1);
		return send(CMD_CLIPBOARD, sub, header, header.length);
	}

	/** Ends the file transfer in progress, such as after a deleted file was confirmed. */
	public final void stopFileTransfer() {
		TransferState.reset();
		ServiceBindManager manager = ServiceBindManager.getInstance(null);
		if (manager != null && manager.ftpChannel != null) {
			manager.ftpChannel.reset();
		}
	}

	/** The screen changed under the drawing: the drawn frame is cleared. */
	public final void clearDrawScreen() {
		if (frameRenderer != null) {
			frameRenderer.pause();
			frameRenderer.release();
			frameRenderer = null;
		}
	}

	/** The engine reconnected: the drawing restarts and the agent gets the session state again. */
	public final void refresh() {
		clearDrawScreen();
		sendCommand(CMD_CONTROL, AppConfig.screenLockEnabled ? 191 : 193);
	}

	/** Ends the session: the handlers' state is released, the monitors stop and nothing more is read. */
	public final void close() {
		if (sessionHandler != null) {
			sessionHandler.stop();
			sessionHandler = null;
		}
		clearDrawScreen();
		controlRequestPending = false;
		queue.clear();
		if (appLock != null) {
			ApplicationLock.clearState();
			appLock = null;
		}
		if (wallpaperChanger != null) {
			bluetoothMonitor.stop();
			secondaryBluetoothMonitor.stop();
			wallpaperChanger.restoreWallpaper();
			wallpaperChanger = null;
		}
	}

	/** Ends the session for a reconnect: the drawing and app lock stay for the next session. */
	public final void closeForReconnect() {
		if (sessionHandler != null) {
			sessionHandler.stop();
			sessionHandler = null;
		}
		queue.clear();
	}

	// Checks run by StatusPollTask every 2 seconds while the engine runs.

	/** Tells the customer once when the network goes down. */
	void checkNetwork() {
		boolean lost = !AppUtil.isNetworkConnected();
		if (lost && !networkLost) {
			statusMessage = AppUtil.getString(R.string.err_failnetwork);
			dispatch(statusMessageHandler, 0, null);
		}
		networkLost = lost;
	}

	/** Tells the customer when the engine keeps refusing what the session sends. */
	void checkSendFailures() {
		if (sendFailCount >= SEND_FAIL_LIMIT) {
			sendFailCount = 0;
			statusMessage = AgentException.messageOf(20001);
			dispatch(statusMessageHandler, 0, null);
		}
	}

	/** Sends the phone's clipboard to the agent when its text changed. */
	void checkClipboard() {
		String text = ClipboardHelper.getInstance(context).getText();
		if (text != null && !text.equals(lastClipboard)) {
			if (lastClipboard != null) {
				new ClipboardSendTask(this).run();
			}
			lastClipboard = text;
		}
	}

	/** Records the app the customer brought to the front. */
	void checkForegroundApp() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return;
		}
		String top = tasks.get(0).topActivity.getPackageName();
		if (!top.equals(foregroundPackage)) {
			foregroundPackage = top;
			dispatch(appRunHandler, SUB_APP_RUN, null);
		}
	}

	/** Clears the drawing left on the screen once the session is down. */
	void checkSession() {
		if (!ServiceBindManager.sessionConnected && frameRenderer != null) {
			dispatch(remoteStopHandler, SUB_DRAW_STOP, null);
		}
	}
}
