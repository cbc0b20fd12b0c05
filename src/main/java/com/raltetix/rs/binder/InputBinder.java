package com.raltetix.rs.binder;

import com.raltetix.rs.engine.bind.ConnectionListener;

/**
 * A phone maker's input service that injects the agent's touches and keys, bound together with a
 * screen service by ServiceBindManager.
 */
public interface InputBinder {
	/** Whether binding to the service was accepted. */
	boolean bind();

	/** Whether the service is connected and ready for input. */
	boolean isReady();

	boolean supportsUdsServer();

	boolean enableUdsServer(String name);

	boolean sendJniInfo(String path);

	void setBinderListener(ConnectionListener listener);

	void close();
}
