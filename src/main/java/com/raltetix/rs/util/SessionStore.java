package com.raltetix.rs.util;

/**
 * The session values ConnectionInfo publishes for the engine: room, agent and option string.
 */
public final class SessionStore {
	public static String agentId;
	public static String roomId;
	public static String connectionData = "";

	private SessionStore() {
	}
}
