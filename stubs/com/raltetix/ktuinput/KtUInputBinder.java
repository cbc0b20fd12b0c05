package com.raltetix.ktuinput;

import android.content.Context;

import com.raltetix.uinput.UInputBinder;

/**
 * Stand-in for the phone maker's input injection service of KT phones: not on this device, so
 * it behaves as UInputBinder (binding is never accepted).
 */
public class KtUInputBinder extends UInputBinder {
	public KtUInputBinder(Context context) {
		super(context);
	}
}
