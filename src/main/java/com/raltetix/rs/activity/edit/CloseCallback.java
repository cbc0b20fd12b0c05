/*
 * Initialisation callback for CloseActivity: a state of 0 marks the session inactive and finishes
 * the screen, any other state exits the app, and on start a reconnect runs only if
 * reconnectRequested is set.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.callback.InitCallback;

final class CloseCallback extends InitCallback {
	final CloseActivity activity;

	CloseCallback (CloseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int state) {
	    if(state == 0) {
	    	AppConfig.sessionActive = false;
	    	activity.finish();
	    } else {
	    	activity.exitApp();
	    }
	}

	@Override
	public final void onStarted() {
	    if(activity.reconnectRequested) {
	    	activity.startReconnect();
	    }
	}
}
