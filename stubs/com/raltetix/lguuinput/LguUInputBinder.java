package com.raltetix.lguuinput;

import android.content.Context;

import com.raltetix.uinput.UInputBinder;

/**
 * Stand-in for the phone maker's input injection service of LG U+ phones: not on this device, so
 * it behaves as UInputBinder (binding is never accepted).
 */
public class LguUInputBinder extends UInputBinder {
	public LguUInputBinder(Context context) {
		super(context);
	}
}
