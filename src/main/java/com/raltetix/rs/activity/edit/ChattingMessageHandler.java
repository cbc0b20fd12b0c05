/*
 * Handler that passes every received Message, unchanged, to ChattingActivity.appendChatMessage on
 * the thread this handler's looper belongs to.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ChattingMessageHandler extends Handler {
	final ChattingActivity activity;

	ChattingMessageHandler (ChattingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage (Message msg) {
		activity.appendChatMessage(msg);
	}
}
