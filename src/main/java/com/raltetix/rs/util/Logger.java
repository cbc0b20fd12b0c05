package com.raltetix.rs.util;

import android.util.Log;

import com.raltetix.rs.confirm.AgentConfig;

/**
 * The app's log: every call goes to android.util.Log under its tag. Debug lines are written only
 * when AgentConfig.DEBUG is set.
 */
public final class Logger {

	private Logger() {
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (AgentConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void logError(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}

	public static void exception(String tag, Throwable t) {
		logError(tag, t);
	}

	public static void logException(String tag, Throwable t) {
		logError(tag, t);
	}
}
