package com.raltetix.rs.callback;

/**
 * Progress of a start-up step: started, then its result state.
 */
public abstract class InitCallback {
	public abstract void onStarted();

	public abstract void onResult(int state);
}
