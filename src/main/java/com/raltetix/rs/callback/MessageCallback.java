package com.raltetix.rs.callback;

import com.raltetix.rs.message.MessageListener;

/**
 * The handlers of the engine's and the agent's messages: a MessageListener under the name the
 * handlers implement.
 */
public interface MessageCallback extends MessageListener {
}
