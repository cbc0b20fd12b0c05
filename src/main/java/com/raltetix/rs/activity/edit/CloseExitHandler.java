/*
 * Handler that, on any message, calls exitProcess on CloseActivity from the thread of this
 * handler's looper.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class CloseExitHandler extends Handler {
	final CloseActivity activity;

	CloseExitHandler (final CloseActivity activity) {
		this.activity = activity;
	}

    public final void handleMessage(Message msg) {
    	activity.exitProcess();
    }
}
