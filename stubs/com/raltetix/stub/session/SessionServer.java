/*
 * Stand-in for the support centre's session server (the relay that the gate names as
 * SessionSVR/VhubIP and VhubPort), where the agent's viewer meets the phone's engine. It accepts
 * one phone at a time on 127.0.0.1, prints what the app sends and sends the agent's commands.
 * Wire: each message is a 4-byte big-endian length and its bytes; the phone's first message is its
 * connection parameters (UTF-8), then each message is command, sub command, data length (4 bytes
 * each) and data. An empty message ends the session; a dropped connection does not. The file
 * channels: a message starting with -7 is the agent's request for a phone file (transfer id, then
 * the path as length and UTF-8), one starting with -11 a chunk of a file (transfer id, then bytes;
 * no bytes end the file), from the agent or from the phone.
 * Start: java -cp target/classes com.raltetix.stub.session.SessionServer [port]
 * Console: "<command> <sub> [text]" sends a command (text as UTF-16LE), "end" ends the session,
 * "drop" drops the connection, "file <id> <path>" asks for a phone file. Chat lines (231/41) both
 * ways are kept in order as the agent's transcript.
 */
package com.raltetix.stub.session;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionServer {
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> chat = Collections.synchronizedList(new ArrayList<String>());
	private final java.util.Map<Integer, java.io.ByteArrayOutputStream> files = new java.util.HashMap<Integer, java.io.ByteArrayOutputStream>();
	private final java.util.Map<Integer, byte[]> filesDone = new java.util.HashMap<Integer, byte[]>();
	private final Map<String, byte[]> data = new ConcurrentHashMap<String, byte[]>();
	private ServerSocket server;
	private Socket session;
	private DataOutputStream out;
	private int sessions;
	private String parameters;

	/** Starts on 127.0.0.1 at port (0 picks a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "session-accept");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed
		}
		drop();
	}

	/** The app's messages so far, as "command/sub". */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/** The chat so far, each line "agent: text" or "phone: text". */
	public List<String> chat() {
		synchronized (chat) {
			return new ArrayList<String>(chat);
		}
	}

	/** The phone's file of the transfer id once it has ended, or null. */
	public synchronized byte[] file(int id) {
		return filesDone.get(id);
	}

	/** The agent sends a file to the phone: its chunks under the transfer id, then an empty chunk. */
	public synchronized boolean sendFile(int id, byte[] bytes) {
		for (int at = 0; at < bytes.length; at += 0x4000) {
			int n = Math.min(0x4000, bytes.length - at);
			if (!write(ByteBuffer.allocate(8 + n).putInt(-11).putInt(id).put(bytes, at, n).array()))
				return false;
		}
		return write(ByteBuffer.allocate(8).putInt(-11).putInt(id).array());
	}

	/** The agent asks the phone for its file at path, to come back under the transfer id. */
	public synchronized boolean requestFile(int id, String path) {
		byte[] name = path.getBytes(StandardCharsets.UTF_8);
		return write(ByteBuffer.allocate(12 + name.length).putInt(-7).putInt(id).putInt(name.length).put(name).array());
	}

	/** The data of the app's last "command/sub" message, or null. */
	public byte[] data(String name) {
		return data.get(name);
	}

	/** Phones that have connected so far. */
	public synchronized int sessions() {
		return sessions;
	}

	public synchronized boolean inSession() {
		return session != null;
	}

	/** The connection parameters of the current or last phone. */
	public synchronized String parameters() {
		return parameters;
	}

	/** Sends the agent's command with text (UTF-16LE, zero-terminated) to the phone. */
	public synchronized boolean send(int command, int sub, String text) {
		if (command == 231 && sub == 41 && out != null)
			chat.add("agent: " + text);
		return sendData(command, sub, text == null ? new byte[0] : (text + "\0").getBytes(StandardCharsets.UTF_16LE));
	}

	/** Sends the agent's command with its data to the phone. */
	public synchronized boolean sendData(int command, int sub, byte[] data) {
		ByteBuffer message = ByteBuffer.allocate(12 + data.length);
		message.putInt(command).putInt(sub).putInt(data.length).put(data);
		return write(message.array());
	}

	/** The agent ends the session: an empty message, then the connection closes. */
	public synchronized void endSession() {
		write(new byte[0]);
		drop();
	}

	/** The connection breaks without the session ending. */
	public synchronized void drop() {
		if (session != null) {
			try {
				session.close();
			} catch (IOException e) {
				// closed
			}
			session = null;
			out = null;
		}
	}

	private synchronized boolean write(byte[] message) {
		if (out == null)
			return false;
		try {
			out.writeInt(message.length);
			out.write(message);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				synchronized (this) {
					drop();
					session = s;
					out = new DataOutputStream(s.getOutputStream());
					sessions++;
				}
				read(s);
			} catch (IOException e) {
				// server closed
			}
		}
	}

	private void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] hello = new byte[in.readInt()];
			in.readFully(hello);
			synchronized (this) {
				parameters = new String(hello, StandardCharsets.UTF_8);
			}
			System.out.println("phone connected: " + parameters);
			while (true) {
				byte[] message = new byte[in.readInt()];
				in.readFully(message);
				if (message.length >= 8 && ByteBuffer.wrap(message).getInt() == -11) {
					fileChunk(ByteBuffer.wrap(message, 4, message.length - 4));
					continue;
				}
				if (message.length < 12)
					continue;
				ByteBuffer b = ByteBuffer.wrap(message);
				String name = b.getInt() + "/" + b.getInt();
				byte[] body = new byte[Math.min(b.getInt(), b.remaining())];
				b.get(body);
				data.put(name, body);
				received.add(name);
				System.out.println("app: " + name + " (" + body.length + " bytes)");
				if (name.equals("231/41"))
					chat.add("phone: " + text(message, 12, body.length));
				// 200/8 is the app's end of session
				if (name.equals("200/8"))
					endSession();
			}
		} catch (IOException e) {
			System.out.println("phone disconnected");
		}
		synchronized (this) {
			if (session == s)
				drop();
		}
	}

	/** A chunk of the phone's file: appended under its transfer id; an empty one ends the file. */
	private synchronized void fileChunk(ByteBuffer b) {
		int id = b.getInt();
		if (!files.containsKey(id))
			files.put(id, new java.io.ByteArrayOutputStream());
		if (b.hasRemaining()) {
			files.get(id).write(b.array(), b.position(), b.remaining());
		} else {
			filesDone.put(id, files.remove(id).toByteArray());
			System.out.println("app: file " + id + " (" + filesDone.get(id).length + " bytes)");
		}
	}

	/** UTF-16LE text up to its terminating zero. */
	private static String text(byte[] message, int offset, int length) {
		int end = offset;
		while (end + 1 < offset + length && (message[end] != 0 || message[end + 1] != 0))
			end += 2;
		return new String(message, offset, end - offset, StandardCharsets.UTF_16LE);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
		SessionServer server = new SessionServer();
		server.start(port);
		System.out.println("session server on 127.0.0.1:" + port);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			String[] words = line.trim().split(" ", 3);
			if (words[0].equals("end"))
				server.endSession();
			else if (words[0].equals("drop"))
				server.drop();
			else if (words[0].equals("file") && words.length == 3)
				System.out.println(server.requestFile(Integer.parseInt(words[1]), words[2]) ? "sent" : "no phone");
			else if (words.length >= 2)
				System.out.println(server.send(Integer.parseInt(words[0]), Integer.parseInt(words[1]),
						words.length > 2 ? words[2] : null) ? "sent" : "no phone");
		}
	}
}
