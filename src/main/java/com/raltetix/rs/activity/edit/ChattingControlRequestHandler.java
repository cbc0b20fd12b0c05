/*
 * Handler that, for any message it receives, asks ChattingActivity to show its control-request
 * dialog; the message contents are ignored.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ChattingControlRequestHandler extends Handler {
	final ChattingActivity activity;

	ChattingControlRequestHandler (ChattingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage (Message msg) {
		activity.showControlRequestDialog();
	}
}
