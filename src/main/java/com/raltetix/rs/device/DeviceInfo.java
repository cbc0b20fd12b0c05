package com.raltetix.rs.device;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network identity of this device, sent to the gateway with each request.
 */
public final class DeviceInfo {

	private static Context context;

	/**
	 * Keeps the application context so the Wi-Fi service can be asked for the MAC address.
	 */
	public DeviceInfo(Activity activity) {
		context = activity.getApplicationContext();
	}

	/**
	 * The first IPv4 address of an interface that is up and not loopback, or "" when there is
	 * none.
	 */
	public static String getLocalAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The Wi-Fi MAC address once a DeviceInfo has been made, else the hardware address of the
	 * first interface that has one, as "aa:bb:cc:dd:ee:ff". "" when there is none.
	 */
	public static String getMacAddress() {
		try {
			if (context != null) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null && wifi.getConnectionInfo() != null && wifi.getConnectionInfo().getMacAddress() != null) {
					return wifi.getConnectionInfo().getMacAddress();
				}
			}
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					sb.append(String.format(i == 0 ? "%02x" : ":%02x", mac[i]));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
