/*
 * Broadcast receiver for a NetworkStateMonitor that starts a new NetworkEventThread for each
 * broadcast. It skips any broadcast that arrives while the monitor's handling flag is set.
 */
package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StateChangeReceiver extends BroadcastReceiver {

	final NetworkStateMonitor monitor;

	StateChangeReceiver(NetworkStateMonitor networkStateMonitor) {
		monitor = networkStateMonitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (monitor.handling)
			return;

		new NetworkEventThread(this, intent, context).start();
	}

}
