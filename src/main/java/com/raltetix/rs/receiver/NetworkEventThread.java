/*
 * Handles one connectivity or Wi-Fi state broadcast on its own thread, updating the monitor's
 * shared networkType and forwarding codes to its listener. While it runs it holds the monitor's
 * handling flag, so StateChangeReceiver drops broadcasts that arrive meanwhile, and it clears the
 * flag before each return.
 */
package com.raltetix.rs.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.raltetix.rs.util.Logger;

final class NetworkEventThread extends Thread {

	final private Context context;
	final StateChangeReceiver owner;
	private final Intent intent;

	NetworkEventThread(StateChangeReceiver receiver, Intent intent,
			Context context) {
		owner = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void run() {
		owner.monitor.handling = true;
		// Also marks the monitor as registered, which unregisterForNetBroadcasts requires before
		// it acts.
		owner.monitor.registered = true;
		final String action = intent.getAction();

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();

			// Same codes as queryNetworkType: 0 for no active network, 11 for the type name WIFI,
			// 3 for any other type.
			int type = 0;

			if (networkInfo == null) {
				type = 0;
			} else if (networkInfo.getTypeName().equals("WIFI")) {
				type = 11;
			} else {
				type = 3;
			}

			// A repeat of the current type, such as 11 while already 11, is dropped without
			// logging or notifying.
			if (owner.monitor.networkType == type) {
				owner.monitor.handling = false;
				return;
			}

			Logger.info("NetworkState", "[SrnCaller]"
					+ String.format("network(0.none, 11.wifi, 3.3g, -1.transition) : %d -> %d", owner.monitor.networkType, type));
			owner.monitor.networkType = type;

			if (owner.monitor.networkType == 0) {
				// no network: the listener is not notified
				owner.monitor.handling = false;
				return ;
			}

			owner.monitor.listener.sendCode(owner.monitor.networkType);

		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
			// Only WIFI_STATE_DISABLING (0) is acted on: it sends -1 when the last known type was
			// 11, and networkType stays unchanged.
			case 0: // disabling
				if (owner.monitor.networkType == 11) {
					Logger.info("NetworkState", "[SrnCaller]disable for block useless screen sending(Wifi->3G)");
					
					owner.monitor.listener.sendCode(-1);
				}
				break;
			}
		}

		owner.monitor.handling = false;
	}

}
