package com.raltetix.rsperm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The callback the permission service calls with the engine's messages: each message starts with
 * its code as a four-byte int.
 */
public interface SrnCallback extends IInterface {
	String DESCRIPTOR = "com.raltetix.rsperm.SrnCallback";
	int TRANSACTION_ON_MESSAGE = 1;

	int extractCode(byte[] bytes) throws RemoteException;

	void onMessage(byte[] bytes) throws RemoteException;
}
