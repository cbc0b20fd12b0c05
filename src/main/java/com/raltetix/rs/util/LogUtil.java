package com.raltetix.rs.util;

/**
 * Log calls of the gate classes; they go to Logger.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.info(tag, msg);
	}
}
