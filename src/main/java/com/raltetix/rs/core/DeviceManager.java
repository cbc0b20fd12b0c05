package com.raltetix.rs.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raltetix.rs.util.AppUtil;

/**
 * Answers what kind of device this is and which settings screens it has.
 */
public final class DeviceManager {

	private static DeviceManager instance;

	public static DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * True when the device has a telephony radio (GSM, CDMA or SIP).
	 */
	public static boolean isPhoneType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * The activity that opens the main settings screen, or null when none is installed.
	 */
	public final ComponentName getMainSettingComponent() {
		return new Intent(Settings.ACTION_SETTINGS).resolveActivity(AppUtil.appContext.getPackageManager());
	}
}
