package com.raltetix.engine.input2;

import android.content.Context;

import com.raltetix.uinput.UInputBinder;

/**
 * Stand-in for the phone maker's input injection service of SK Telecom phones: not on this device, so
 * it behaves as UInputBinder (binding is never accepted).
 */
public class SktUInputBinder extends UInputBinder {
	public SktUInputBinder(Context context) {
		super(context);
	}
}
