package com.raltetix.uinput;

import android.content.Context;

import com.raltetix.rs.binder.InputBinder;
import com.raltetix.rs.engine.bind.ConnectionListener;

/**
 * Stand-in for the phone maker's input injection service (uinput, LG phones): it is not on this
 * device, so binding is never accepted; ServiceBindManager then falls back to its own
 * PermissionEngine.
 */
public class UInputBinder implements InputBinder {
	protected final Context context;
	protected ConnectionListener listener;

	public UInputBinder(Context context) {
		this.context = context;
	}

	/** The service is not available. */
	public boolean bind() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public boolean supportsUdsServer() {
		return false;
	}

	public boolean enableUdsServer(String name) {
		return false;
	}

	public boolean sendJniInfo(String path) {
		return false;
	}

	public void setBinderListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public void close() {
	}
}
