/*
 * Handler that sets ManualConnActivity's input state from msg.what: 1 enables the connect button
 * and access-code field and hides progress, while any other value disables both and shows
 * progress.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;

final class ManualConnStateHandler extends Handler {
	final ManualConnActivity activity;

	ManualConnStateHandler (ManualConnActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		boolean enable = msg.what == 1 ? true:false;
		activity.findViewById (R.id.connect).setEnabled (enable);
		activity.findViewById (R.id.accesscode).setEnabled (enable);
		activity.setProgressVisible(!enable);
	}
}
