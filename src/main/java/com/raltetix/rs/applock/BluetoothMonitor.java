package com.raltetix.rs.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.raltetix.rs.util.PacketBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Reports the phone's Bluetooth on/off state and locale changes to the agent during a session,
 * from its construction at the session's start until stop at its end.
 */
public final class BluetoothMonitor {

	final Context context;

	BluetoothAdapter adapter;

	private final BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this);

	private final LocaleChangedReceiver localeReceiver = new LocaleChangedReceiver(this);

	public BluetoothMonitor(Context context) {
		this.context = context;
		new Handler(Looper.getMainLooper()).post(new BluetoothAdapterInitializer(this));
		context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	public final void stop() {
		context.unregisterReceiver(stateReceiver);
		context.unregisterReceiver(localeReceiver);
	}

	/**
	 * The first two bytes of buildPacket(131), after the Bluetooth state's 130, followed by the
	 * locale tag such as "en-US" in UTF-16LE and two zero bytes.
	 */
	final byte[] buildLocaleMessage() {
		byte[] text;
		try {
			text = Locale.getDefault().toLanguageTag().getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] message = new byte[2 + text.length + 2];
		System.arraycopy(PacketBuilder.buildPacket((short) 131), 0, message, 0, 2);
		System.arraycopy(text, 0, message, 2, text.length);
		return message;
	}
}
