package com.raltetix.rsperm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the rsperm helper's system control: restarting the phone and writing its
 * dumpstate report need system rights (REBOOT, DUMP) that this app does not have. It only
 * records each request, in order.
 */
public final class SystemControl {

	public static final List<String> requests = new ArrayList<String>();

	public static synchronized void reboot() {
		requests.add("reboot");
	}

	public static synchronized void dumpState() {
		requests.add("dumpstate");
	}
}
