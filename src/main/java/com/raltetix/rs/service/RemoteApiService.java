package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.Logger;

/**
 * supported api used inter process.
 */
public class RemoteApiService extends Service {
    /**
     * class name.
     */
	private final String tag = RemoteApiService.class.getSimpleName();
	private RemoteApiStub binder = new RemoteApiImpl(this);
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
        Logger.debug(tag, "binded");
		instance = this;
		return binder;
	}
	@Override
	public boolean onUnbind(final Intent intent) {
        Logger.debug(tag, "onUnbind");
	    return super.onUnbind(intent);
	}

    private static RemoteApi api;

	RemoteApiCallback callback;
	private static RemoteApiService instance;

	/** Ends the session as the customer's own end does, and reports the idle state (command 0). */
	static void handleRemoteStop() {
		ServiceBindManager.stopService();
		instance.report(0, STATE_IDLE);
	}

	/** Starts the app as its launcher does, and reports the busy state (command 1). */
	static void handleRemoteStart() {
		instance.startActivity(new Intent(instance, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		instance.report(1, STATE_BUSY);
	}

	/** The stored callback hears {command, state}. */
	private void report(int command, int state) {
		try {
			if (callback != null)
				callback.onDataReceived(new byte[] { (byte) command, (byte) state });
		} catch (RemoteException e) {
			Logger.exception(tag, e);
		}
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_BUSY = 1;
}
