package com.raltetix.rs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * The phone as the app expects it: its capture engine library installed where ServiceBindManager
 * looks for it (the library itself is the device's; an empty file stands for it).
 */
public final class DeviceFixture {
	private DeviceFixture() {
	}

	public static void installEngineLibrary() throws IOException {
		File dir = new File("/data/data/com.raltetix.rs.activity.mcn/lib");
		dir.mkdirs();
		new File(dir, "libpsrn.so").createNewFile();
		new File(dir, "libpsrn_neon.so").createNewFile();
	}

	/** The phone is on Wi-Fi (its active network named "WIFI", as the app checks it), mobile data off. */
	public static void connectWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}
}
