package com.raltetix.ktsrn;

import android.content.Context;

import com.raltetix.rs.message.MessageDispatcher;
import com.raltetix.srn.SrnBinder;

/**
 * Stand-in for the phone maker's screen capture service of KT phones: not on this device, so
 * it behaves as SrnBinder (binding is never accepted).
 */
public class KtSrnBinder extends SrnBinder {
	public KtSrnBinder(Context context, MessageDispatcher observer) {
		super(context, observer);
	}
}
