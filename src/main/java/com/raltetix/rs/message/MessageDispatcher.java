package com.raltetix.rs.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a code to a listener on the main thread, as the what of a message.
 */
public class MessageDispatcher extends Handler {

	public MessageDispatcher() {
		super(Looper.getMainLooper());
	}

	public final void dispatch(MessageListener listener, int what) {
		Message msg = obtainMessage(what);
		msg.obj = listener;
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		((MessageListener) msg.obj).onMessage(msg);
	}
}
