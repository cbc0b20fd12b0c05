package com.raltetix.rs.remote.handler;

import android.content.Context;
import android.content.Intent;

import com.raltetix.rs.engine.handler.RemoteDataEntry;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's FTP channel. The engine queues the agent's file requests here, keyed by sequence
 * number; each is the transfer id and the path of a file on the phone, which AgentService then
 * sends to the agent.
 */
public final class FtpChannel {
	private static final String TAG = "FtpChannel";

	public static Map<String, RemoteDataEntry> queue = new ConcurrentHashMap<String, RemoteDataEntry>();
	public static int sequence = 0;

	private final Context context;
	/** The next sequence number to take from queue. */
	private int readSequence = sequence;

	public FtpChannel(Context context) {
		this.context = context;
	}

	/** Handles the requests queued so far, in sequence. */
	public final synchronized void signal() {
		RemoteDataEntry entry;
		while ((entry = queue.remove(String.valueOf(readSequence))) != null) {
			readSequence++;
			handleRequest(entry.data, entry.offset);
		}
	}

	private void handleRequest(byte[] bytes, int offset) {
		if (bytes.length < offset + 8) {
			Logger.error(TAG, "short request : " + bytes.length);
			return;
		}
		int id = ByteUtil.getInt(bytes, offset);
		String path = ByteUtil.getString(bytes, offset + 4);
		Logger.info(TAG, "file request " + id + " : " + path);
		Intent intent = new Intent(context, AgentService.class);
		intent.putExtra("type", "ftpfiledownload");
		intent.putExtra("filefullname", path);
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
	}

	/** Drops the requests not handled yet; the next one queued is read next. */
	public final synchronized void reset() {
		queue.clear();
		readSequence = sequence;
	}
}
