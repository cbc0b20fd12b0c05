/*
 * Tracks the device's network type and reports it as an integer code to a ServiceBindManager. The
 * public constructor queries the current type, stores it and sends it once. It then registers a
 * StateChangeReceiver for Wi-Fi state and connectivity broadcasts. Later changes are handled by
 * NetworkEventThread, which reads and writes networkType, handling and registered directly.
 * unregisterForNetBroadcasts stops updates and is also called from finalize.
 */
package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.Logger;

public final class NetworkStateMonitor {

	/**
	 * Runs first from the public constructor and builds the receiver that registerForNetBroadcasts
	 * registers.
	 */
	private NetworkStateMonitor() {
		registered = false;

		receiver = new StateChangeReceiver(this);

	}

	/**
	 * True while a NetworkEventThread runs; StateChangeReceiver ignores broadcasts during that
	 * time.
	 */
	boolean handling;
	/**
	 * Set once the receiver is registered; unregistering does nothing before.
	 */
	boolean registered;
	private Context context;
	ServiceBindManager listener;
	private BroadcastReceiver receiver;
	private final String tag = "NetworkState";

	public NetworkStateMonitor(Context context, ServiceBindManager listener) {
		this();

		handling = false;

		this.context = context;
		this.listener = listener;

		final int reportCode = queryNetworkType(context);
		networkType = reportCode;
		listener.sendCode(reportCode);

		registerForNetBroadcasts();
	}
	
	// 0: no network, 11: wifi, 3: mobile, -1: transition
	int networkType = 0;
	
	private static int queryNetworkType(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return 0;
		}

		if (networkInfo.getTypeName().equals("WIFI")) {
			return 11;
		} else {
			return 3;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		unregisterForNetBroadcasts();
		super.finalize();
	}

	private void registerForNetBroadcasts() {
		Logger.info(tag, "registerForNetBroadcasts");

		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, wifiFilter);
		registered = true;
	}

	public final void unregisterForNetBroadcasts() {
		Logger.info(tag, "unregisterForNetBroadcasts");
		// The receiver is nulled whether or not unregistering throws, so repeat calls only log.
		if (receiver != null && registered == true) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				Logger.error(tag, e.getLocalizedMessage());
			}

			receiver = null;
		}
	}
}
