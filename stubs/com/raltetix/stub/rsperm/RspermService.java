/*
 * Stand-in for the phone maker's permission service (class com.raltetix.rsperm.i in an rsperm
 * package) that RemoteSrnCaller binds: the device side of a session. On the connect command (2) it
 * opens a connection to the session server named by the parameters' vHubIP and vHubPort (see
 * com.raltetix.stub.session.SessionServer for the wire), and reports to the app's SrnCallback
 * 1 connected, 2 disconnected (the server ended the session), 3 service gone, 41/42/43 reconnect start, done and
 * failed (the connection dropped); the agent's messages come as code 4, the app's generic
 * messages (0) go out. The file channels: the server's messages starting with -7 (file request)
 * and -11 (file chunk) come as codes 7 and 11 without that marker; the app's file chunks (12) go
 * out behind -11. The requests that need the phone's system rights: restart (8) is recorded in
 * requests; state dump (13) writes the state report to dumpstate.txt in the service's files,
 * sends it to the session server as file 13 on the file channel and reports 13, or 14 when the
 * report can't be written or sent.
 */
package com.raltetix.stub.rsperm;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;

import com.raltetix.rsperm.SrnCallback;
import com.raltetix.rsperm.SrnServiceStub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RspermService extends Service {
	/** The restart and state-dump requests so far, in order: "reboot", "dumpstate". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Engine engine = new Engine();

	@Override
	public IBinder onBind(Intent intent) {
		return engine;
	}

	@Override
	public void onDestroy() {
		engine.close();
		engine.report(3, new byte[0]);
		super.onDestroy();
	}

	final class Engine extends SrnServiceStub {
		private SrnCallback callback;
		private String parameters;
		private Socket socket;
		private DataOutputStream out;

		public int loadLibrary(String path) {
			return 0;
		}

		public synchronized int sendCommand(byte[] buf, int size) {
			switch (buf[0]) {
			case 2:
				ByteBuffer b = ByteBuffer.wrap(buf, 1, size - 1);
				byte[] text = new byte[b.getInt()];
				b.get(text);
				parameters = new String(text, StandardCharsets.UTF_8);
				if (!open())
					return -1;
				report(1, new byte[0]);
				return size;
			case 0:
				if (out == null)
					return -1;
				try {
					out.writeInt(size - 1);
					out.write(buf, 1, size - 1);
					out.flush();
				} catch (IOException e) {
					return -1;
				}
				return size;
			case 3:
				close();
				return size;
			case 8:
				requests.add("reboot");
				return size;
			case 13:
				requests.add("dumpstate");
				new Thread(new Runnable() {
					public void run() {
						report(dumpState() ? 13 : 14, new byte[0]);
					}
				}, "rsperm-dumpstate").start();
				return size;
			case 12:
				if (out == null)
					return -1;
				try {
					out.writeInt(size + 3);
					out.writeInt(-11);
					out.write(buf, 1, size - 1);
					out.flush();
				} catch (IOException e) {
					return -1;
				}
				return size;
			default:
				return size;
			}
		}

		public void sendMotionEvent(int action, int p1, int p2, int vx, int vy, int pressure) {
		}

		public int sendInputEvent(int type, int code, int value) {
			return 0;
		}

		public int resetSession(int code) {
			close();
			return 0;
		}

		public void registerCallback(SrnCallback observer) {
			callback = observer;
		}

		public void sendBulkData(byte[] data, int offset, int length) {
		}

		public byte[] requestData(byte[] data, int length) {
			return new byte[0];
		}

		public ParcelFileDescriptor openFile(String path, int mode, int uid, int gid) {
			return null;
		}

		/** Writes the phone's state report and sends it to the session server as file 13. */
		private boolean dumpState() {
			File report = new File(getFilesDir(), "dumpstate.txt");
			try (FileWriter writer = new FileWriter(report)) {
				writer.write("dumpstate " + new java.util.Date() + "\nbuild: " + Build.FINGERPRINT + "\nsdk: "
						+ Build.VERSION.SDK_INT + "\nuptime ms: " + SystemClock.elapsedRealtime() + "\nmemory free: "
						+ Runtime.getRuntime().freeMemory() + " of " + Runtime.getRuntime().totalMemory() + "\n");
			} catch (IOException e) {
				return false;
			}
			synchronized (this) {
				if (out == null)
					return false;
				try {
					byte[] bytes = java.nio.file.Files.readAllBytes(report.toPath());
					out.writeInt(8 + bytes.length);
					out.writeInt(-11);
					out.writeInt(13);
					out.write(bytes);
					out.writeInt(8);
					out.writeInt(-11);
					out.writeInt(13);
					out.flush();
					return true;
				} catch (IOException e) {
					return false;
				}
			}
		}

		private String parameter(String key) {
			for (String pair : parameters.split("&"))
				if (pair.startsWith(key + "="))
					return pair.substring(key.length() + 1);
			return "";
		}

		/** Connects to the session server and says hello with the parameters. */
		private synchronized boolean open() {
			try {
				final Socket s = new Socket(parameter("vHubIP"), Integer.parseInt(parameter("vHubPort")));
				socket = s;
				out = new DataOutputStream(s.getOutputStream());
				byte[] hello = parameters.getBytes(StandardCharsets.UTF_8);
				out.writeInt(hello.length);
				out.write(hello);
				out.flush();
				new Thread(new Runnable() {
					public void run() {
						read(s);
					}
				}, "rsperm-session").start();
				return true;
			} catch (IOException | NumberFormatException e) {
				return false;
			}
		}

		synchronized void close() {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// closed
				}
				socket = null;
				out = null;
			}
		}

		private void read(Socket s) {
			boolean ended = false;
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					byte[] message = new byte[in.readInt()];
					in.readFully(message);
					if (message.length == 0) {
						ended = true;
						break;
					}
					int marker = message.length >= 4 ? ByteBuffer.wrap(message).getInt() : 0;
					if (marker == -7 || marker == -11)
						report(-marker, java.util.Arrays.copyOfRange(message, 4, message.length));
					else
						report(4, message);
				}
			} catch (IOException e) {
				// dropped, or closed by the app
			}
			synchronized (this) {
				if (socket != s)
					return;
				close();
			}
			if (ended) {
				report(2, new byte[0]);
			} else {
				report(41, new byte[0]);
				report(open() ? 42 : 43, new byte[0]);
			}
		}

		void report(int code, byte[] data) {
			if (callback == null)
				return;
			try {
				callback.onMessage(ByteBuffer.allocate(4 + data.length).putInt(code).put(data).array());
			} catch (RemoteException e) {
				// the app is gone
			}
		}
	}
}
