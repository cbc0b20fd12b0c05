package com.raltetix.srn;

import android.content.Context;

import com.raltetix.rs.message.MessageDispatcher;

/**
 * Stand-in for the phone maker's screen capture service of LG U+ phones: not on this device, so
 * it behaves as SrnBinder (binding is never accepted).
 */
public class LguSrnBinder extends SrnBinder {
	public LguSrnBinder(Context context, MessageDispatcher observer) {
		super(context, observer);
	}
}
