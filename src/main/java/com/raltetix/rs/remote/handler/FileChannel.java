package com.raltetix.rs.remote.handler;

import android.content.Context;
import android.os.Environment;

import com.raltetix.rs.engine.handler.RemoteDataEntry;
import com.raltetix.rs.engine.handler.FileQueue;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The session's file channel: files the agent sends to the phone. The engine queues them in
 * FileQueue in chunks like FileSender's, the transfer id then the file's bytes, and a chunk without
 * bytes ends the file. Each file is saved in the app's download folder under its transfer id.
 */
public final class FileChannel {
	private static final String TAG = "FileChannel";

	private final Context context;
	/** The next sequence number to take from FileQueue. */
	private int readSequence = FileQueue.sequence;
	private int transferId = -1;
	private FileOutputStream out;

	public FileChannel(Context context) {
		this.context = context;
	}

	/** Writes the chunks queued so far, in sequence. */
	public final synchronized void signal() {
		RemoteDataEntry entry;
		while ((entry = FileQueue.queue.remove(String.valueOf(readSequence))) != null) {
			readSequence++;
			writeChunk(entry.data, entry.offset);
		}
	}

	private void writeChunk(byte[] bytes, int offset) {
		if (bytes.length < offset + 4) {
			return;
		}
		int id = ByteUtil.getInt(bytes, offset);
		int start = offset + 4;
		try {
			if (out == null || id != transferId) {
				closeFile();
				transferId = id;
				File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				out = new FileOutputStream(new File(dir, String.valueOf(id)));
			}
			if (bytes.length > start) {
				out.write(bytes, start, bytes.length - start);
			} else {
				Logger.info(TAG, "received file " + id);
				closeFile();
			}
		} catch (IOException e) {
			Logger.error(TAG, "file " + id + " : " + e.getMessage());
			closeFile();
		}
	}

	private void closeFile() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
}
