package com.raltetix.rs.listener;

/**
 * Receives the state and error codes of a connection started through the remote API.
 */
public interface ConnectListener
{
	void onConnectState(int state);

	void onConnectError(int error);
}
