package com.raltetix.rs;

import com.raltetix.rs.message.MessageDispatcher;

/**
 * The screen that starts a session: engines created for it report their callback codes through
 * its dispatcher, and the session runs its command handlers there.
 */
public interface ConnectionListener {
	MessageDispatcher getMessageDispatcher();
}
