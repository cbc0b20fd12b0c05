package com.raltetix.rs.process;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.raltetix.rs.util.Logger;

/**
 * Tells whether another remote support agent (a process of the com.raltetix.rs family other than
 * this app) is running, so that two agents never serve one phone at the same time.
 */
public final class ProcessChecker {
	private static final String TAG = "ProcessChecker";
	private static final String AGENT_PREFIX = "com.raltetix.rs.";

	private static String ownPackage;
	private static boolean busy;

	private ProcessChecker() {
	}

	public static void init(Context context) {
		ownPackage = context.getPackageName();
		busy = false;
	}

	// reads the running processes again
	public static void refresh(Context context) {
		busy = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if(processes == null)
			return;
		for(ActivityManager.RunningAppProcessInfo info : processes) {
			if(info.pid != Process.myPid() && info.processName != null
					&& info.processName.startsWith(AGENT_PREFIX) && !info.processName.startsWith(ownPackage)) {
				Logger.info(TAG, "running agent : " + info.processName);
				busy = true;
			}
		}
	}

	public static boolean isBusy(Context context) {
		return busy;
	}
}
