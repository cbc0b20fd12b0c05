package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ChattingUpdateHandler extends Handler {
	final ChattingActivity activity;

	ChattingUpdateHandler (ChattingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each message carries the agent's line in obj.
	 */
	public final void handleMessage (Message msg) {
		activity.appendReceivedMessage((String) msg.obj);
	}
}
