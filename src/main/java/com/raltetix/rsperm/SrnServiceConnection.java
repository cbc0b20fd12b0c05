package com.raltetix.rsperm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.util.Logger;
import com.raltetix.rs.util.StackInfo;

final class SrnServiceConnection implements ServiceConnection {

	final RemoteSrnCaller owner;

	SrnServiceConnection(RemoteSrnCaller remoteSrnCaller) {
		owner = remoteSrnCaller;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.info("BindSrnCaller", StackInfo.current());
		Logger.info("BindSrnCaller", "BindSrnCaller onServiceDisconnected : " + name);
		RemoteSrnCaller.srnService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info("BindSrnCaller", "BindSrnCaller onServiceConnected");
		RemoteSrnCaller.srnService = SrnServiceStub.asInterface(service);

		try {
			RemoteSrnCaller.srnService.registerCallback(owner.srnCallback);
		} catch (RemoteException e) {
			Logger.error("BindSrnCaller", StackInfo.current());
			e.printStackTrace();
		}
		Logger.debug("BindSrnCaller", "binded screen");
	}
}
