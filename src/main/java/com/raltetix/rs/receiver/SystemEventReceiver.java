package com.raltetix.rs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raltetix.rs.applock.OperationRecord;
import com.raltetix.rs.util.Logger;

/**
 * System broadcasts seen during a session. A locale change reloads the support label, an app
 * installed or removed goes into the operation record, and any other event is only logged.
 */
public final class SystemEventReceiver extends BroadcastReceiver {

	/** Bound to the looper of the thread that makes the receiver. */
	Handler localeHandler = new LocaleHandler(this);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("SystemEventReceiver", "onReceive : " + action);
		// Made on this thread first, so the record's handler gets this thread's looper and not the
		// looper-less OperationRecordThread's.
		OperationRecord.getInstance();
		if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			new Thread(new LocaleChangeTask(this)).start();
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getData() != null) {
			new OperationRecordThread(this, OperationRecord.TYPE_APP_INSTALL, intent.getData().getSchemeSpecificPart()).start();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && intent.getData() != null) {
			new OperationRecordThread(this, OperationRecord.TYPE_APP_DEL, intent.getData().getSchemeSpecificPart()).start();
		}
	}
}
