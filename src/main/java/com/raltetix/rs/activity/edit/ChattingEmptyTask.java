/*
 * Runnable whose run does nothing; it only holds a ChattingActivity reference.
 */
package com.raltetix.rs.activity.edit;

final class ChattingEmptyTask implements Runnable {
	final ChattingActivity activity;

	ChattingEmptyTask (ChattingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
	}
}
