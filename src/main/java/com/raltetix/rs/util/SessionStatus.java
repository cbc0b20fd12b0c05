package com.raltetix.rs.util;

/**
 * State of the engine session kept by ServiceBindManager (its STATE_* values) and what went with
 * the last change.
 */
public final class SessionStatus {
	public static int state;
	public static long disconnectedAt;
	public static long retryStartTime;
	public static String lastError = "";
	public static int networkState;

	private SessionStatus() {
	}
}
