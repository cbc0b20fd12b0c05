package com.raltetix.rs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
		return binder;
	}
	@Override
	public boolean onUnbind(final Intent intent) {
        Logger.debug(tag, "onUnbind");
	    return super.onUnbind(intent);
	}

    private static RemoteApi api;

	RemoteApiCallback callback;

	static void handleRemoteStop() {
	}

	static void handleRemoteStart() {
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_BUSY = 1;
}
