package com.raltetix.rs.receiver;

/**
 * Receives the whole of data that was asked from the engine, once all its parts arrived.
 */
public interface DataReceiver {
	void onData(byte[] data);
}
