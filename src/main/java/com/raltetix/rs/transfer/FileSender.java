package com.raltetix.rs.transfer;

import android.content.Context;

import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.ByteUtil;
import com.raltetix.rs.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Hands a file to the engine's buffer channel (sendBuffer), which carries it to the agent. Each
 * chunk is the transfer id and up to 16 KB of the file after the engine's code; a chunk without
 * file bytes ends the file, also one that can't be read.
 */
public final class FileSender {

	private static final String tag = "FileSender";

	private static final int CHUNK_SIZE = 0x4000;

	/**
	 * Blocks until the whole file is handed over. TransferState.busy is raised meanwhile.
	 */
	public static void sendFile(File file, Context context) {
		TransferState.busy = true;
		FileInputStream in = null;
		try {
			ServiceBindManager manager = ServiceBindManager.getInstance(context);
			byte[] buf = new byte[5 + CHUNK_SIZE];
			int header = ByteUtil.putInt(TransferState.transferId, buf, 1);
			try {
				in = new FileInputStream(file);
				int count;
				while ((count = in.read(buf, header, CHUNK_SIZE)) > 0) {
					manager.sendBuffer(buf, header + count);
				}
			} finally {
				// Also when the file can't be read: the chunk without bytes ends the agent's transfer.
				manager.sendBuffer(buf, header);
			}
			Logger.info(tag, "sent " + file.getPath());
		} catch (Exception e) {
			Logger.error(tag, file.getPath() + " : " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			TransferState.busy = false;
		}
	}
}
