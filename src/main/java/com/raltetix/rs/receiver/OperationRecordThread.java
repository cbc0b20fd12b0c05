package com.raltetix.rs.receiver;

import com.raltetix.rs.applock.OperationRecord;

final class OperationRecordThread extends Thread {
	private final int code;
	private final String packageName;
	final SystemEventReceiver receiver;

	OperationRecordThread(SystemEventReceiver receiver, int code, String packageName) {
		this.packageName = packageName;
		this.code = code;

		this.receiver = receiver;
	}

	@Override
	public final void run() {
		// Records the operation off the caller's thread, passing code and package through
		// unchanged.
		OperationRecord.getInstance().recordOperationForApp(code, packageName);
	}
}
