package com.raltetix.rs.applock;

import android.content.ComponentName;
import android.content.Intent;
import android.telecom.TelecomManager;

import com.raltetix.rs.core.DeviceManager;
import com.raltetix.rs.util.AppUtil;

/**
 * Picks the call settings screen for the device's phone type.
 */
public final class CallSettingsHelper {

	private static CallSettingsHelper instance;

	public static CallSettingsHelper getInstance() {
		if (instance == null) {
			instance = new CallSettingsHelper();
		}
		return instance;
	}

	/**
	 * The call settings activity, or null on a device without telephony or without such a
	 * screen.
	 */
	public final ComponentName getComponent() {
		if (!DeviceManager.isPhoneType(AppUtil.appContext)) {
			return null;
		}
		return new Intent(TelecomManager.ACTION_SHOW_CALL_SETTINGS).resolveActivity(AppUtil.appContext.getPackageManager());
	}
}
