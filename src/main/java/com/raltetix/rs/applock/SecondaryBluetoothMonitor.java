package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the phone's Bluetooth on/off state with the 2100 header type during a session, from its
 * construction at the session's start until stop at its end.
 */
public final class SecondaryBluetoothMonitor {

	final Context context;

	BluetoothAdapter adapter;

	private final SecondaryBluetoothStateReceiver stateReceiver = new SecondaryBluetoothStateReceiver(this);

	public SecondaryBluetoothMonitor(Context context) {
		this.context = context;
		new Handler(Looper.getMainLooper()).post(new SecondaryBluetoothAdapterInitializer(this));
		context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	public final void stop() {
		context.unregisterReceiver(stateReceiver);
	}
}
