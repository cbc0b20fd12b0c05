package com.raltetix.rs.activity.edit;

final class ChattingEmptyTask implements Runnable {
	final ChattingActivity activity;

	ChattingEmptyTask (ChattingActivity conn) {
		activity = conn;
	}

	/**
	 * run has no body, so posting this task changes nothing.
	 */
	public final void run() {
	}
}
