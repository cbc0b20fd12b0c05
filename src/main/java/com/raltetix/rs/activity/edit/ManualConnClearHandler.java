/*
 * Handler that empties the access-code EditText of ManualConnActivity on any message, looking the
 * view up again each time.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.raltetix.rs.activity.mcn.R;

final class ManualConnClearHandler extends Handler {
	final ManualConnActivity activity;

	ManualConnClearHandler (ManualConnActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(final Message msg) {
		((EditText)activity.findViewById (R.id.accesscode)).setText("");
	}
}
