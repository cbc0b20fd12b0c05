package com.raltetix.rs.listener;

/**
 * Receives the state and error codes of a counter (help desk) request started through the remote API.
 */
public interface CounterListener
{
	void onCounterState(int state);

	void onCounterError(int error);
}
