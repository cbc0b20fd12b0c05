package com.raltetix.rs.bootstrap;

/**
 * The agent's viewer of the current session, as the gate describes it.
 */
final class ViewerInfo {
	static String parent;
	static String viewerId;
	static String serverInfo;
	static String connectUrl;

	private ViewerInfo() {
	}
}
