package com.raltetix.rs.remote.engine.session;

import com.raltetix.rs.engine.handler.FileQueue;
import com.raltetix.rs.remote.handler.FtpChannel;
import com.raltetix.rs.remote.handler.DataChannel;

/**
 * The data the engine queued for a session: released with the engine so that a new session starts
 * without the old one's messages.
 */
public final class SessionCore {
	private SessionCore() {
	}

	public static void release() {
		DataChannel.queue.clear();
		FtpChannel.queue.clear();
		FileQueue.queue.clear();
	}
}
