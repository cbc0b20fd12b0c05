package com.raltetix.rs.receiver;

import com.raltetix.rs.applock.OperationRecord;

final class ServiceCommandThread extends Thread {
	private final int code;
	private final String message;
	final SystemEventReceiver receiver;

	ServiceCommandThread(SystemEventReceiver receiver, int code, String mcn) {
		message = mcn;
		this.code = code;

		this.receiver = receiver;
	}

	@Override
	public final void run() {
		// Records the operation off the caller's thread, passing code and message through
		// unchanged.
		OperationRecord.getInstance().recordOperationForApp(code, message);
	}
}
