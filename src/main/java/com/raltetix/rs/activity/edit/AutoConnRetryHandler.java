/*
 * Drives the connection polling loop for AutoConnActivity. Each message either ends the loop, once
 * ServiceBindManager reports a session or elapsedSeconds has passed timeoutSeconds, or queues the
 * next message 3000 ms later and tries the access code again. Both ending paths re-enable the
 * screen's controls.
 */
package com.raltetix.rs.activity.edit;

import android.raltetix.rs.service.RemoteApiService;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;

final class AutoConnRetryHandler extends Handler {
	final AutoConnActivity activity;

	AutoConnRetryHandler (AutoConnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage (Message msg) {

		 // The comparison is strict: starting from 0 with timeoutSeconds 9, retries count 3, 6, 9
		 // and 12, and the message after that sees 12 > 9 and stops.
		 if (ServiceBindManager.sessionConnected || activity.elapsedSeconds > activity.timeoutSeconds) {
		     // Reaching the limit without a session is reported as a timeout.
		     if (!ServiceBindManager.sessionConnected) {
		          activity.showMessage(activity.getString(R.string.maxWaitTimeOutMessage));
		          RemoteApiService.sendStatus(RemoteApiService.STATUS_TIMEOUT);
		          activity.setEnableState(true);
		      } else {
		    	 System.out.println("Connection Complete");
		         activity.setEnableState(true);
		      }
		 } else {
	    	 // Retry every 3 seconds until connected or the timeout has elapsed
	    	 activity.elapsedSeconds += 3;
	         // The next tick is queued before the attempt, so the loop keeps going whatever
	         // connectWithAccessCode does.
	         activity.retryHandler.sendEmptyMessageDelayed(0, 3000);
	         activity.connectWithAccessCode();
	         RemoteApiService.sendStatus(RemoteApiService.STATUS_RETRY);
	         System.out.println("3 seconds, the connection attempt : " + activity.elapsedSeconds + " seconds");
		 }
	}	
}
