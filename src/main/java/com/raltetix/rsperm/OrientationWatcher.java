package com.raltetix.rsperm;

import android.os.RemoteException;

import com.raltetix.rs.util.Logger;

import java.util.TimerTask;

final class OrientationWatcher extends TimerTask {
	private int lastOrientation = 0;
	final RemoteSrnCaller owner;

	OrientationWatcher(RemoteSrnCaller remoteSrnCaller) {
		owner = remoteSrnCaller;
	}

	@Override
	public final void run() {
		int currentOrientation = owner.display.getOrientation();
		if (lastOrientation != currentOrientation) {
			try {
				RemoteSrnCaller.sendScreenRotate(currentOrientation * 90);
				lastOrientation = currentOrientation;
			} catch (RemoteException e) {
				Logger.error("BindSrnCaller", e.toString());
			}
		}
	}
}
