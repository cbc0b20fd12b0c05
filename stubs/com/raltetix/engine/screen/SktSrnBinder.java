package com.raltetix.engine.screen;

import android.content.Context;

import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.srn.SrnBinder;

/**
 * Stand-in for the phone maker's screen capture service of SK Telecom phones: not on this device, so
 * it behaves as SrnBinder (binding is never accepted).
 */
public class SktSrnBinder extends SrnBinder {
	public SktSrnBinder(Context context, MessageDispatcher observer) {
		super(context, observer);
	}
}
