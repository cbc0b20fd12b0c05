package com.raltetix.rs.message;

import android.os.Message;

/**
 * Receives a message that a MessageDispatcher hands on, on the dispatcher's thread.
 */
public interface MessageListener {
	void onMessage(Message msg);
}
