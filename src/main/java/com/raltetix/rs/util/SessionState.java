package com.raltetix.rs.util;

/**
 * The room and agent of the current session, as the gate gave them.
 */
public final class SessionState {
	public static String agentId;
	public static String roomId;
	public static String sessionInfo;

	private SessionState() {
	}
}
